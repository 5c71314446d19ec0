/*
 * Maps one JHOP_DI_OBJECT_TYPE row to a bean; the annotations sit on the getters, so the
 * persistence provider reads and writes the columns through the getters and setters.
 */
package com.solbevo.framework.components.cdmp.repository.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 组件定义(JHOP_DI_OBJECT_TYPE): the class that implements a component type (task,
 * transformation or compensation handler), looked up by its type id.
 */
@Entity
@Table(name = "JHOP_DI_OBJECT_TYPE")
public class DiComponentDefinition implements Serializable {

	private static final long serialVersionUID = 1L;

	private int objectTypeId;
	private int type;
	private String code;
	private String objectClass;

	/**
	 * The id has no generator, so it must be set before a new row is saved.
	 */
	@Id
	@Column(name = "OBJECT_TYPE_ID")
	public int getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	@Column(name = "TYPE")
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Column(name = "CODE")
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@Column(name = "OBJECT_CLASS")
	public String getObjectClass() {
		return objectClass;
	}

	public void setObjectClass(String objectClass) {
		this.objectClass = objectClass;
	}
}
