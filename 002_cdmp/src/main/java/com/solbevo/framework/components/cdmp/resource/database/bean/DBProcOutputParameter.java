/*
 * Describes one procedure output: its name, an alternate name, a type code and whether it goes
 * into the output row. resultSetValueMeta holds child descriptors of this same class, one per
 * entry, for an output that carries a result set.
 */
package com.solbevo.framework.components.cdmp.resource.database.bean;

import com.google.common.collect.Lists;
import com.solbevo.framework.core.annotation.SerializableClass;

import java.io.Serializable;
import java.util.List;

@SerializableClass
public class DBProcOutputParameter implements Serializable {

	private String paramName;
	private String anotherName;
	private int paramType;
	/**
	 * Defaults to true, so a new output goes into the row unless it is switched off.
	 */
	private boolean putRow = true;
	/**
	 * Starts as an empty mutable list. The getter returns the live list, so changes made by a
	 * caller affect this object, and the setter replaces the reference.
	 */
	private List<DBProcOutputParameter> resultSetValueMeta = Lists.newArrayList();

	public String getAnotherName() {
		return anotherName;
	}

	public void setAnotherName(String anotherName) {
		this.anotherName = anotherName;
	}

	public boolean isPutRow() {
		return putRow;
	}

	public void setPutRow(boolean putRow) {
		this.putRow = putRow;
	}

	public String getParamName() {
		return paramName;
	}

	public void setParamName(String paramName) {
		this.paramName = paramName;
	}

	public int getParamType() {
		return paramType;
	}

	public void setParamType(int paramType) {
		this.paramType = paramType;
	}

	public List<DBProcOutputParameter> getResultSetValueMeta() {
		return resultSetValueMeta;
	}

	public void setResultSetValueMeta(List<DBProcOutputParameter> resultSetValueMeta) {
		this.resultSetValueMeta = resultSetValueMeta;
	}

}
