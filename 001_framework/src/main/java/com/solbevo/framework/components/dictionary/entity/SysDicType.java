/*
 * JPA entity for a row of JHOP_DIC_TYPE holding an id, code and name; SysDicItem refers to it
 * through its TYPEID column.
 */
package com.solbevo.framework.components.dictionary.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * 数据字典类型.
 */
@Entity
@Table(name = "JHOP_DIC_TYPE")
public class SysDicType implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String code;

	private String name;

	/**
	 * The id is generated by Hibernate's uuid strategy on first save, and annotations on the
	 * getters make Hibernate use these property accessors.
	 */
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

	@Column(name = "CODE")
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@Column(name = "NAME")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
