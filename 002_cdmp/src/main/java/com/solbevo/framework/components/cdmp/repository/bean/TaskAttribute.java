/*
 * Builds one task attribute from a map row whose keys are upper-case column names. During
 * construction it reads the VALUE_STR text through a Reader into a String. After that the fields
 * are plain properties with getters and setters. TransAttribute and TransCompensationAttribute
 * follow the same pattern under other id keys.
 */
package com.solbevo.framework.components.cdmp.repository.bean;

import com.solbevo.framework.components.cdmp.log.ILogger4CDMP;
import com.solbevo.framework.components.cdmp.log.Logger4CDMP;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Map;

import java.io.Reader;

public class TaskAttribute {
	protected ILogger4CDMP log = Logger4CDMP.getInstance();
	private String taskAttributeId;
	private String taskId;
	private int nr;
	private String code;
	private String valueStr;

	/**
	 * NR must be a BigDecimal when present; if absent it defaults to 0. VALUE_STR must be a
	 * java.io.Reader or null. Building the object logs every attribute at info level.
	 */
	public TaskAttribute(Map map) {
		this.taskAttributeId = (String) map.get("TASK_ATTRIBUTE_ID");
		this.taskId = (String) map.get("TASK_ID");
		nr = 0;
		if (null != map.get("NR")) {
			// intValue drops any fraction, so 2.9 becomes 2.
			nr = ((BigDecimal) map.get("NR")).intValue();
		}
		this.code = (String) map.get("CODE");
		// A cast failure on VALUE_STR throws ClassCastException before any logging happens.
		this.valueStr = toStringFromClob((Reader) map
				.get("VALUE_STR"));
		log.info("任务组件标识[" + this.taskId + "],属性[" + this.code + "],值["
				+ this.valueStr + "]");
	}

	public String getTaskAttributeId() {
		return this.taskAttributeId;
	}

	public void setTaskAttributeId(String taskAttributeId) {
		this.taskAttributeId = taskAttributeId;
	}

	public String getTaskId() {
		return this.taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public int getNr() {
		return this.nr;
	}

	public void setNr(int nr) {
		this.nr = nr;
	}

	public String getCode() {
		return this.code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getValueStr() {
		return this.valueStr;
	}

	public void setValueStr(String valueStr) {
		this.valueStr = valueStr;
	}

	/**
	 * Reads the whole stream into memory and then closes the reader. A null reader gives "", so
	 * valueStr is never null after construction. An IOException is rethrown as RuntimeException.
	 */
	String toStringFromClob(Reader reader) {
		CharArrayWriter caw = null;
		try {
			if (reader != null) {
				caw = new CharArrayWriter();
				int inc;
				// Copies each chunk of up to 1024 chars until read returns -1. A 2500-char value,
				// for instance, could arrive as 1024, 1024 and 452 chars.
				for (char[] buff = new char[1024]; (inc = reader.read(buff)) != -1;) {
					caw.write(buff, 0, inc);
				}
				reader.close();
			}
		} catch (IOException e) {
			throw new RuntimeException("读取CLOB内容出错.");
		}
		if (caw == null) {
			return "";
		}
		return caw.toString();
	}
}
