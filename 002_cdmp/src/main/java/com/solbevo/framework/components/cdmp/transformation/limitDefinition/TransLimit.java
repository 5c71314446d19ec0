package com.solbevo.framework.components.cdmp.transformation.limitDefinition;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * One limit of a transformation type, persisted to table JHOP_DI_TRANS_LIMIT: the type of
 * transformation it names. The owning TransDefine joins its limits on the TransId column.
 */
@Entity
@Table(name = "JHOP_DI_TRANS_LIMIT")
public class TransLimit implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The annotations sit on getters, so Hibernate reads and writes the fields through these
	 * accessors.
	 */
	private String id;
	private String limitTransTypeId;

	/**
	 * Hibernate fills the id with a generated UUID string on save, so new limits leave it unset.
	 */
	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLimitTransTypeId() {
		return limitTransTypeId;
	}

	public void setLimitTransTypeId(String limitTransTypeId) {
		this.limitTransTypeId = limitTransTypeId;
	}
}
