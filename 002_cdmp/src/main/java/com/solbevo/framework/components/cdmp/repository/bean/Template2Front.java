package com.solbevo.framework.components.cdmp.repository.bean;

import com.solbevo.framework.core.annotation.SerializableClass;

import java.io.Serializable;

/**
 * 模板: a template as the clients see it, its value as an object (stored serialized in
 * JHOP_DI_TEMPLATE).
 */
@SerializableClass
public class Template2Front implements Serializable {

	private static final long serialVersionUID = 1L;

	private String templateId;
	private String name;
	/**
	 * Any value the client sends; it has to be Serializable as well, since a value that is not
	 * makes the whole template fail to serialize.
	 */
	private Object value;

	public String getTemplateId() {
		return templateId;
	}

	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
