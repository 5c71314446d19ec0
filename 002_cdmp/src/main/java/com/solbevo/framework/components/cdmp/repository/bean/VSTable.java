/*
 * Plain serializable holder for one table's JDBC metadata, filled through its setters and read
 * through its getters, with no behaviour of its own.
 */
package com.solbevo.framework.components.cdmp.repository.bean;

import com.solbevo.framework.core.annotation.SerializableClass;

import java.io.Serializable;

/**
 * 数据源中的表: catalog, schema, name and type (TABLE, VIEW, SYNONYM) as the JDBC metadata gives
 * them.
 */
@SerializableClass
public class VSTable implements Serializable {

	/**
	 * A fixed serialVersionUID lets copies serialized before a compatible field change still
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String catalog;
	private String schema;
	private String name;
	private String type;

	public String getCatalog() {
		return catalog;
	}

	public void setCatalog(String catalog) {
		this.catalog = catalog;
	}

	public String getSchema() {
		return schema;
	}

	public void setSchema(String schema) {
		this.schema = schema;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
