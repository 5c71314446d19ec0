/*
 * Flat serializable view of one dictionary item that carries its own id, name and code together
 * with its type's id, code and name and its parent item's id, filled through the constructor and
 * changeable through the setters.
 */
package com.solbevo.framework.components.dictionary.dto;

import java.io.Serializable;

/**
 * 数据字典项信息（含所属类型与上级项）.
 */
public class SysDicInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String name;

	private String code;

	private String typeId;

	private String typeCode;

	private String typeName;

	/**
	 * Parent item id, the same link SysDicItem keeps through its FATHERID column.
	 */
	private String fatherId;

	/**
	 * Primitive long, so it can never be null and always has a value once constructed.
	 */
	private long orderNo;

	/**
	 * Kept as a String, not a boolean, and its allowed values are not checked here.
	 */
	private String isValid;

	/**
	 * The only constructor takes all nine values in this order; there is no no-argument
	 * constructor, so tools that need one cannot create instances.
	 */
	public SysDicInfo(String id, String name, String code, String typeId, String typeCode, String typeName,
			String fatherId, long orderNo, String isValid) {
		this.id = id;
		this.name = name;
		this.code = code;
		this.typeId = typeId;
		this.typeCode = typeCode;
		this.typeName = typeName;
		this.fatherId = fatherId;
		this.orderNo = orderNo;
		this.isValid = isValid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getFatherId() {
		return fatherId;
	}

	public void setFatherId(String fatherId) {
		this.fatherId = fatherId;
	}

	public long getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(long orderNo) {
		this.orderNo = orderNo;
	}

	public String getIsValid() {
		return isValid;
	}

	public void setIsValid(String isValid) {
		this.isValid = isValid;
	}
}
