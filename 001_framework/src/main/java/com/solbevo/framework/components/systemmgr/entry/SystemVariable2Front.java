/*
 * Plain serializable carrier for a system variable's name, integer type and value, copied from and
 * into DiSystemVariable by SystemVariableDaoImpl without an id.
 */
package com.solbevo.framework.components.systemmgr.entry;

import com.solbevo.framework.core.annotation.SerializableClass;

import java.io.Serializable;

/**
 * 系统变量（传给前台、导入导出时使用）：名称、类型与取值.
 */
@SerializableClass
public class SystemVariable2Front implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	/**
	 * Defaults to 0 when never set.
	 */
	private int type;

	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
