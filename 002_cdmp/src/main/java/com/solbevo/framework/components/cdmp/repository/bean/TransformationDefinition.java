/*
 * Builds a transformation's definition from query-result maps: the constructor reads the id, name
 * and type from one row map, wraps each attribute row in a TransAttribute and turns each entry of
 * the compensation map into a CompensationDefinition. Both lists start empty, so a transformation
 * without attributes or compensations yields empty lists, not null. The setters replace the lists
 * outright.
 */
package com.solbevo.framework.components.cdmp.repository.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 转换定义: one transformation row (TRANSFORMATION_ID, NAME, TRANS_TYPE, the component type id)
 * with its attributes and its compensation handlers.
 */
public class TransformationDefinition {
	private String transId;
	private String name;
	private int transType;
	private List<TransAttribute> transAttributeList = new ArrayList<TransAttribute>();
	private List<CompensationDefinition> compensationDefinition = new ArrayList<CompensationDefinition>();

	/**
	 * compensMap holds each compensation row as key and the list of its attribute rows as value.
	 */
	public TransformationDefinition(Map map, List transAttributeList, Map compensMap) {
		// The row values are cast, so a non-String TRANSFORMATION_ID or NAME throws
		// ClassCastException.
		this.transId = (String) map.get("TRANSFORMATION_ID");
		this.name = (String) map.get("NAME");
		// Any Number subclass is accepted here, e.g. a BigDecimal 3 gives 3; a null TRANS_TYPE
		// throws NullPointerException.
		this.transType = ((Number) map.get("TRANS_TYPE")).intValue();
		for (Object attributeMap : transAttributeList) {
			this.transAttributeList.add(new TransAttribute((Map) attributeMap));
		}
		// The compensation list follows the map's iteration order; each key must be a Map and each
		// value a List, or the casts throw ClassCastException.
		for (Object entry : compensMap.entrySet()) {
			Map.Entry compensation = (Map.Entry) entry;
			this.compensationDefinition.add(new CompensationDefinition((Map) compensation.getKey(),
					(List) compensation.getValue()));
		}
	}

	public String getTransId() {
		return transId;
	}

	public void setTransId(String transId) {
		this.transId = transId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getTransType() {
		return transType;
	}

	public void setTransType(int transType) {
		this.transType = transType;
	}

	public List<TransAttribute> getTransAttributeList() {
		return transAttributeList;
	}

	public void setTransAttributeList(List<TransAttribute> transAttributeList) {
		this.transAttributeList = transAttributeList;
	}

	public List<CompensationDefinition> getCompensationDefinition() {
		return compensationDefinition;
	}

	public void setCompensationDefinition(List<CompensationDefinition> compensationDefinition) {
		this.compensationDefinition = compensationDefinition;
	}
}
