/*
 * JPA entity for a name-value row of JHOP_DI_SYSTEM_ENV, with an id from Hibernate's uuid strategy
 * and the name and value stored in ENV_NAME and ENV_VALUE; annotations on the getters select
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
 * 系统环境设置（名称与取值，见SystemEnvironmentHelper）.
 */
@Entity
@Table(name = "JHOP_DI_SYSTEM_ENV")
public class DiSystemEnvironment implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String name;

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

	@Column(name = "ENV_NAME")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Free text; SystemEnvironmentHelper parses it per setting, for example as a long for
	 * nodeTimeoutSecs.
	 */
	@Column(name = "ENV_VALUE")
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
