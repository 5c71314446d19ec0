package com.solbevo.framework.components.cdmp.repository.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * 模板(JHOP_DI_TEMPLATE): a named template whose value is kept as Java-serialized bytes. The
 * entity is named after its table, as the template queries write it.
 */
@Entity(name = "JHOP_DI_TEMPLATE")
@Table(name = "JHOP_DI_TEMPLATE")
public class DiTemplate implements Serializable {

	private static final long serialVersionUID = 1L;

	private String templateId;
	private String name;
	private byte[] value;

	/**
	 * Hibernate fills the id with a generated UUID string when a new template is saved.
	 */
	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@Column(name = "TEMPLATE_ID")
	public String getTemplateId() {
		return templateId;
	}

	/**
	 * Hibernate's uuid strategy yields 32 hex characters, so TEMPLATE_ID must hold at least 32.
	 */
	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}

	@Column(name = "NAME")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Whatever Java serialization gives for the template's value; reading it back needs the same
	 * classes, with compatible serialVersionUIDs, on the class path.
	 */
	@Lob
	@Column(name = "VALUE")
	public byte[] getValue() {
		return value;
	}

	public void setValue(byte[] value) {
		this.value = value;
	}
}
