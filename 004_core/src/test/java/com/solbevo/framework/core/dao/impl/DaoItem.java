/*
 * JPA entity for the generic DAO test. The annotations sit on the getter, so properties are
 * accessed through getters and setters. The id stays null until Hibernate's uuid generator fills
 * it on save.
 */
package com.solbevo.framework.core.dao.impl;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import org.hibernate.annotations.GenericGenerator;

/**
 * BaseGenericDaoImplTest所用的实体.
 */
@Entity
public class DaoItem {

	private String id;
	private String name;

	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "uuid")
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
}
