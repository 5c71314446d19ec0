/*
 * Holds one stored-procedure input parameter as a serializable bean: its name, a direction code,
 * its value and a data type code. getParamDirection_en derives a text label from paramDirection
 * each time it is called.
 */
package com.solbevo.framework.components.cdmp.resource.database.bean;

import com.solbevo.framework.core.annotation.SerializableClass;

import java.io.Serializable;

@SerializableClass
public class DBProcInputParameter implements Serializable {
	private String paramName;// 参数名称
	private int paramDirection;// 参数方向，0:NOBODY 1:IN 2:INOUT 其他:OUT
	/**
	 * Marked transient, so it is not serialized; the getter rebuilds it from paramDirection
	 * anyway.
	 */
	private transient String paramDirection_en;
	private Object paramValue;// 参数值
	private int paramType;// 参数数据类型

	public String getParamName() {
		return paramName;
	}

	public void setParamName(String paramName) {
		this.paramName = paramName;
	}

	public int getParamDirection() {
		return paramDirection;
	}

	public void setParamDirection(int paramDirection) {
		this.paramDirection = paramDirection;
	}

	public Object getParamValue() {
		return paramValue;
	}

	public void setParamValue(Object paramValue) {
		this.paramValue = paramValue;
	}

	public int getParamType() {
		return paramType;
	}

	public void setParamType(int paramType) {
		this.paramType = paramType;
	}

	public String getParamDirection_en() {
		// The getter overwrites the field on every call, so a value passed to setParamDirection_en
		// is never returned. For example, direction 5 gives OUT.
		if (paramDirection == 0) {
			paramDirection_en = "NOBODY";
		} else if (paramDirection == 1) {
			paramDirection_en = "IN";
		} else if (paramDirection == 2) {
			paramDirection_en = "INOUT";
		} else {
			paramDirection_en = "OUT";
		}
		return paramDirection_en;
	}

	public void setParamDirection_en(String paramDirection_en) {
		this.paramDirection_en = paramDirection_en;
	}
}
