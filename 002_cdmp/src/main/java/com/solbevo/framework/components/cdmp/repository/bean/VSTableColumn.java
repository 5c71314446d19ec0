package com.solbevo.framework.components.cdmp.repository.bean;

import com.solbevo.framework.core.annotation.SerializableClass;

import java.io.Serializable;

/**
 * 数据源中表的列: name, the database's type name, size and position as the JDBC metadata gives
 * them, and the engine's value type (ValueMeta.TYPE_*) derived from them.
 */
@SerializableClass
public class VSTableColumn implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String type;
	private int size;
	/**
	 * 1-based, as JDBC's ORDINAL_POSITION.
	 */
	private int position;
	/**
	 * A ValueMeta.TYPE_* code, not a java.sql.Types value; type keeps the database's own name
	 * beside it.
	 */
	private int dataType;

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

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}
}
