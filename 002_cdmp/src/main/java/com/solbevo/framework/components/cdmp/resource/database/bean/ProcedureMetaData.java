/*
 * Serializable description of one stored procedure: the database product it came from, its catalog
 * and name, and the list of its parameter columns as ProcedureColumnsMeta entries.
 */
package com.solbevo.framework.components.cdmp.resource.database.bean;

import com.solbevo.framework.core.annotation.SerializableClass;

import java.io.Serializable;
import java.util.List;

/**
 * 存储过程的元数据及其参数列
 */
@SerializableClass
public class ProcedureMetaData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String dbProductName;
	private String procedureCat;
	private String procedureName;
	/**
	 * Null until setColumnsMeta is called; the given list is kept by reference.
	 */
	private List<ProcedureColumnsMeta> columnsMeta;

	public String getDbProductName() {
		return dbProductName;
	}

	public void setDbProductName(String dbProductName) {
		this.dbProductName = dbProductName;
	}

	public String getProcedureCat() {
		return procedureCat;
	}

	public void setProcedureCat(String procedureCat) {
		this.procedureCat = procedureCat;
	}

	public String getProcedureName() {
		return procedureName;
	}

	public void setProcedureName(String procedureName) {
		this.procedureName = procedureName;
	}

	public List<ProcedureColumnsMeta> getColumnsMeta() {
		return columnsMeta;
	}

	public void setColumnsMeta(List<ProcedureColumnsMeta> columnsMeta) {
		this.columnsMeta = columnsMeta;
	}
}
