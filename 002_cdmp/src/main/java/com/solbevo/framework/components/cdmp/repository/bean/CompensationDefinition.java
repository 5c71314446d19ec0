/*
 * Built from a row map plus the row maps of its attributes, each wrapped in a
 * TransCompensationAttribute in list order. The setters can later overwrite any part.
 */
package com.solbevo.framework.components.cdmp.repository.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 异常补偿定义: one compensation row (COMPENSATION_ID, NAME, COMPENSATION_TYPE, the component type
 * id) with its attributes.
 */
public class CompensationDefinition {
	private String compensationId;
	private String name;
	private int compensationType;
	private List<TransCompensationAttribute> compensationAttributeList = new ArrayList<TransCompensationAttribute>();

	public CompensationDefinition(Map map, List compensationAttributeList) {
		// A missing key gives null, since nothing checks the map.
		this.compensationId = (String) map.get("COMPENSATION_ID");
		this.name = (String) map.get("NAME");
		// Any Number works, so an Integer, Long or BigDecimal 2 all give 2. A null value throws
		// NullPointerException.
		this.compensationType = ((Number) map.get("COMPENSATION_TYPE")).intValue();
		// A null attribute list throws here; an empty one leaves the list empty.
		for (Object attributeMap : compensationAttributeList) {
			this.compensationAttributeList.add(new TransCompensationAttribute((Map) attributeMap));
		}
	}

	public String getCompensationId() {
		return compensationId;
	}

	public void setCompensationId(String compensationId) {
		this.compensationId = compensationId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCompensationType() {
		return compensationType;
	}

	public void setCompensationType(int compensationType) {
		this.compensationType = compensationType;
	}

	public List<TransCompensationAttribute> getCompensationAttributeList() {
		return compensationAttributeList;
	}

	/**
	 * Replaces the built list with the caller's own list object, so later changes to either are
	 * shared.
	 */
	public void setCompensationAttributeList(List<TransCompensationAttribute> compensationAttributeList) {
		this.compensationAttributeList = compensationAttributeList;
	}
}
