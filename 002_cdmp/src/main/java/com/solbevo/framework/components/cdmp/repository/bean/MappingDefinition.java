package com.solbevo.framework.components.cdmp.repository.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 数据映射定义: built from the row maps of the mapping, of each transformation with its attribute
 * and compensation rows, and of the links between the transformations.
 */
public class MappingDefinition {
	private String mappingId;
	private String name;
	private List<TransformationDefinition> transDefinitionList = new ArrayList<TransformationDefinition>();
	private List<MappingLink> mappingLinkList = new ArrayList<MappingLink>();

	/**
	 * Takes MAPPING_ID and NAME from the mapping row.
	 */
	public void init(Map map) {
		// MAPPING_ID and NAME must be Strings, or the cast throws; a missing key leaves null.
		// Calling again overwrites both.
		this.mappingId = (String) map.get("MAPPING_ID");
		this.name = (String) map.get("NAME");
	}

	/**
	 * Adds one transformation built from its row, its attribute rows and its compensations (each
	 * compensation row mapped to its attribute rows).
	 */
	public void initTrans(Map transMap, List transAttributeList, Map compensMap) {
		// Each call appends, so the list keeps call order; the same row passed twice gives two
		// definitions.
		transDefinitionList.add(new TransformationDefinition(transMap, transAttributeList, compensMap));
	}

	/**
	 * Adds one link per link row.
	 */
	public void initMappingLink(List mappingLinkList) {
		// Every element must be a Map; links are appended, so a second call adds duplicates.
		for (Object linkMap : mappingLinkList) {
			this.mappingLinkList.add(new MappingLink((Map) linkMap));
		}
	}

	public String getMappingId() {
		return mappingId;
	}

	public void setMappingId(String mappingId) {
		this.mappingId = mappingId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the live list; changes made through it alter this mapping.
	 */
	public List<TransformationDefinition> getTransDefinitionList() {
		return transDefinitionList;
	}

	public void setTransDefinitionList(List<TransformationDefinition> transDefinitionList) {
		this.transDefinitionList = transDefinitionList;
	}

	public List<MappingLink> getMappingLinkList() {
		return mappingLinkList;
	}

	public void setMappingLinkList(List<MappingLink> mappingLinkList) {
		this.mappingLinkList = mappingLinkList;
	}
}
