/*
 * Describes one configured procedure parameter: a data type code from the TYPE_ constants, a
 * direction code from TYPE_PARA_ and the source of its input value. The value comes either from an
 * incoming field, by name and index, or from the fixed value in paraValueExact. The output
 * settings give a column name, a column type as text, and whether the value is put into the row.
 */
package com.solbevo.framework.components.cdmp.resource.database.bean;

import com.solbevo.framework.core.annotation.SerializableClass;

import java.io.Serializable;

@SerializableClass
public class InputParameter implements Serializable {
	/**
	 * 序列化ID
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 数值
	 */
	public static final transient int TYPE_NUMBER = 1;
	/**
	 * 字符
	 */
	public static final transient int TYPE_STRING = 2;
	/**
	 * 日期
	 */
	public static final transient int TYPE_DATE = 3;
	/**
	 * 时间戳
	 */
	public static final transient int TYPE_TIMESTAMP = 4;
	/**
	 * Boolean
	 */
	public static final transient int TYPE_BOOLEAN = 5;
	/**
	 * Integer
	 */
	public static final transient int TYPE_INTEGER = 6;
	/**
	 * 高精度的数值
	 */
	public static final transient int TYPE_BIGNUMBER = 7;
	/**
	 * 序列化对象
	 */
	public static final transient int TYPE_SERIALIZABLE = 8;
	/**
	 * 二进制
	 */
	public static final transient int TYPE_BINARY = 9;
	/**
	 * 游标
	 */
	public static final transient int TYPE_CURSOR = 10;
	/**
	 * 查询结果集
	 */
	public static final transient int TYPE_RESULTSET = 11;

	/**
	 * Direction codes here run IN=1, OUT=2, INOUT=3, which differs from DBProcInputParameter,
	 * where 2 means INOUT. The transient modifier has no effect on static fields, which are never
	 * serialized.
	 */
	public static final transient int TYPE_PARA_IN = 1;
	public static final transient int TYPE_PARA_OUT = 2;
	public static final transient int TYPE_PARA_INOUT = 3;

	/**
	 * Holds one of the TYPE_ codes. Codes 1 to 7 are the same numbers getFieldDefinition in the
	 * database meta switches on.
	 */
	private int paraDataType;// 参数数据类型
	private int paraType;// 参数类型 1、IN 2、OUT 3、INOUT
	private String outParamColName;// 设定输出参数名称和值
	/**
	 * Stored as text, while the input data type is an int code.
	 */
	private String outParamColType;// 输出参数类型
	/**
	 * A primitive that defaults to false, unlike DBProcOutputParameter.putRow, which starts true.
	 */
	private boolean putRow;// 该列是否需要输出
	// 输入字段
	private String paraValueName; // 输入字段
	/**
	 * -1 marks that no input index is set yet; a 0 default could not be told apart from the first
	 * field.
	 */
	private int paraValueIndex = -1;// 输入索引
	// 如果参数类型为IN类型，同时获取到字段名时，paraValueName为获取到的字段名，而paraValueExact为空；
	// 如果参数类型为INOUT类型，同时设定值存在时，paraValueName 为空，而paraValueExact为确定的设定值；
	private Object paraValueExact;// 确定的输入参数值

	public int getParaDataType() {
		return paraDataType;
	}

	public void setParaDataType(int paraDataType) {
		this.paraDataType = paraDataType;
	}

	public int getParaType() {
		return paraType;
	}

	public void setParaType(int paraType) {
		this.paraType = paraType;
	}

	public String getOutParamColName() {
		return outParamColName;
	}

	public void setOutParamColName(String outParamColName) {
		this.outParamColName = outParamColName;
	}

	public String getOutParamColType() {
		return outParamColType;
	}

	public void setOutParamColType(String outParamColType) {
		this.outParamColType = outParamColType;
	}

	public boolean isPutRow() {
		return putRow;
	}

	public void setPutRow(boolean putRow) {
		this.putRow = putRow;
	}

	public String getParaValueName() {
		return paraValueName;
	}

	public void setParaValueName(String paraValueName) {
		this.paraValueName = paraValueName;
	}

	public int getParaValueIndex() {
		return paraValueIndex;
	}

	public void setParaValueIndex(int paraValueIndex) {
		this.paraValueIndex = paraValueIndex;
	}

	public Object getParaValueExact() {
		return paraValueExact;
	}

	public void setParaValueExact(Object paraValueExact) {
		this.paraValueExact = paraValueExact;
	}

}
