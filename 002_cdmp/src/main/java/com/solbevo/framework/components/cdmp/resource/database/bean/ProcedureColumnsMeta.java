/*
 * Serializable holder for one column of a stored procedure's parameter description, with fields
 * matching the values of a JDBC procedure-columns row. ProcedureMetaData keeps a list of these for
 * each procedure. Each field is set and read only through its plain setter and getter.
 */
package com.solbevo.framework.components.cdmp.resource.database.bean;

import com.solbevo.framework.core.annotation.SerializableClass;

import java.io.Serializable;

/**
 * 存储过程的一个参数列(DatabaseMetaData.getProcedureColumns 的一行)
 */
@SerializableClass
public class ProcedureColumnsMeta implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Catalog and schema may be null, as JDBC allows for these values.
	 */
	private String procedureCat;
	private String procedureSchem;
	private String procedureName;
	private String columnName;
	private String columnType;
	/**
	 * SQL type code from java.sql.Types, as in the JDBC row.
	 */
	private int dataType;
	private String typeName;
	/**
	 * Precision, length, scale and radix keep the JDBC row's types; scale and radix are shorts
	 * there as well.
	 */
	private int precision;
	private int length;
	private short scale;
	private short radix;
	/**
	 * Holds one of the JDBC procedure nullability constants rather than a boolean.
	 */
	private short nullable;
	private String remarks;

	public String getProcedureCat() {
		return procedureCat;
	}

	public void setProcedureCat(String procedureCat) {
		this.procedureCat = procedureCat;
	}

	public String getProcedureSchem() {
		return procedureSchem;
	}

	public void setProcedureSchem(String procedureSchem) {
		this.procedureSchem = procedureSchem;
	}

	public String getProcedureName() {
		return procedureName;
	}

	public void setProcedureName(String procedureName) {
		this.procedureName = procedureName;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getColumnType() {
		return columnType;
	}

	public void setColumnType(String columnType) {
		this.columnType = columnType;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public int getPrecision() {
		return precision;
	}

	public void setPrecision(int precision) {
		this.precision = precision;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public short getScale() {
		return scale;
	}

	public void setScale(short scale) {
		this.scale = scale;
	}

	public short getRadix() {
		return radix;
	}

	public void setRadix(short radix) {
		this.radix = radix;
	}

	public short getNullable() {
		return nullable;
	}

	public void setNullable(short nullable) {
		this.nullable = nullable;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
}
