/*
 * JPA entity for JHOP_DI_SYSTEM_VARIABLE holding a name, an integer type and a text value, with
 * the id generated by Hibernate's uuid strategy and annotations on the getters so Hibernate uses
 * property access.
 */
package com.solbevo.framework.components.systemmgr.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * 系统变量（名称唯一）.
 */
@Entity
@Table(name = "JHOP_DI_SYSTEM_VARIABLE")
public class DiSystemVariable implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String name;

	private int type;

	private String value;

	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@Column(name = "ID")
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Column(name = "NAME")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Primitive int, so a new entity has type 0 until set, and a NULL in VAR_TYPE cannot be loaded
	 * into it.
	 */
	@Column(name = "VAR_TYPE")
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Column(name = "VAR_VALUE")
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
