/*
 * Holds one parameter of a SQL statement: an id, a data type code and the source of its value. The
 * value comes either from a named input field with its index or from an exact value. Unlike the
 * other parameter beans in this package, it is not Serializable.
 */
package com.solbevo.framework.components.cdmp.resource.database.bean;

/**
 * SQL中的参数
 */
public class SqlParameter {

	private int id;
	private int dataType;
	private String paraValueName; // 输入字段
	/**
	 * -1 marks that no input index has been set.
	 */
	private int paraValueIndex = -1;// 输入索引

	// 如果参数类型为IN类型，同时获取到字段名时，paraValueName为获取到的字段名，而exactValue为空；
	// 如果参数类型为INOUT类型，同时设定值存在时，paraValueName 为空，而exactValue为确定的设定值；
	private Object exactValue;// 确定的输入参数值

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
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

	public Object getExactValue() {
		return exactValue;
	}

	public void setExactValue(Object exactValue) {
		this.exactValue = exactValue;
	}

}
