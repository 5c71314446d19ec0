/*
 * Pairs a ValueMeta with its Value for serialization.
 */
package com.solbevo.framework.components.cdmp.core;

import com.solbevo.framework.core.annotation.SerializableClass;

import java.io.Serializable;

/**
 * 值
 */
@SerializableClass
public class ValueMetaAndData implements XMLInterface, Cloneable, Serializable {
	private ValueMeta valueMeta;
	private Value value;
	
	/**
	 * Returns null rather than XML, so callers get no serialized form for this pair.
	 */
	@Override
	public String getXML() {
		return null;
	}
	public ValueMeta getValueMeta() {
		return valueMeta;
	}
	public void setValueMeta(ValueMeta valueMeta) {
		this.valueMeta = valueMeta;
	}
	public Value getValue() {
		return value;
	}
	public void setValue(Value value) {
		this.value = value;
	}
	
}
