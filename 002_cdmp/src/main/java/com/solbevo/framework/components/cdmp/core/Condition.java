/*
 * Holds the single exact value a row condition compares against. Its serialVersionUID is fixed at
 * 1, so serialized forms keep matching while the fields stay compatible.
 */
package com.solbevo.framework.components.cdmp.core;

import com.solbevo.framework.core.annotation.SerializableClass;

import java.io.Serializable;

/**
 * 条件：与左字段比较的精确值（固定值或含系统变量的字符串）
 */
@SerializableClass
public class Condition implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 比较用的精确值
	 */
	private ValueMetaAndData exact;

	public ValueMetaAndData getExact() {
		return exact;
	}

	public void setExact(ValueMetaAndData exact) {
		this.exact = exact;
	}
}
