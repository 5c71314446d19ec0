/*
 * Identifies a component definition by an integer type id and works as a hash key.
 */
package com.solbevo.framework.components.cdmp.support;

import java.io.Serializable;

/**
 * 组件定义的标识（组件类型ID），用作组件定义表的键
 */
public class ComponentIdentifier implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Both equality and hashCode use only id, so two instances with the same id are the same key.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof ComponentIdentifier && ((ComponentIdentifier) o).id == id;
	}

	@Override
	public int hashCode() {
		return id;
	}
}
