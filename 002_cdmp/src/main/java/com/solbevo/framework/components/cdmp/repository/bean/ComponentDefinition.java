/*
 * Plain holder for a component type: its numeric id and type, a code, and the name of the class
 * that implements it. It is filled through setters with no checks.
 */
package com.solbevo.framework.components.cdmp.repository.bean;

/**
 * 组件定义: one JHOP_DI_OBJECT_TYPE row, the class that implements a component type.
 */
public class ComponentDefinition {
	private int objectTypeId;
	private int type;
	private String code;
	private String objectClass;

	public int getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getObjectClass() {
		return objectClass;
	}

	/**
	 * The class name is kept as text; nothing here loads or checks it.
	 */
	public void setObjectClass(String objectClass) {
		this.objectClass = objectClass;
	}
}
