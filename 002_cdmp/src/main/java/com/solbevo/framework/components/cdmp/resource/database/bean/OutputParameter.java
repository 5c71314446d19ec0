/*
 * Maps one procedure output position to a column of the output row, by column name and type text.
 * paraIndex and paraType start at -1 to mark them unset, and rowMetaColName starts empty rather
 * than null.
 */
package com.solbevo.framework.components.cdmp.resource.database.bean;

import com.solbevo.framework.core.annotation.SerializableClass;

import java.io.Serializable;

@SerializableClass
public class OutputParameter implements Serializable {
	/**
	 * 序列化ID
	 */
	private static final long serialVersionUID = 1L;
	private int paraIndex = -1;// 参数索引
	private int paraType = -1;// 参数类型
	private String rowMetaColName = "";// 对应的ROW列的名称
	/**
	 * Has no initializer, so it stays null until it is set.
	 */
	private String rowMetaColType;

	public OutputParameter() {
		// Repeats the field initializers; either one alone would give -1.
		this.paraIndex = -1;
		this.paraType = -1;
	}

	public int getParaIndex() {
		return paraIndex;
	}

	public void setParaIndex(int paraIndex) {
		this.paraIndex = paraIndex;
	}

	public int getParaType() {
		return paraType;
	}

	public void setParaType(int paraType) {
		this.paraType = paraType;
	}

	public String getRowMetaColName() {
		return rowMetaColName;
	}

	public void setRowMetaColName(String rowMetaColName) {
		this.rowMetaColName = rowMetaColName;
	}

	public String getRowMetaColType() {
		return rowMetaColType;
	}

	public void setRowMetaColType(String rowMetaColType) {
		this.rowMetaColType = rowMetaColType;
	}

}
