/*
 * Builds one compensation attribute from a map row, reading its VALUE_STR text through a Reader
 * into a String. The constructor handles all conversion and logs the result. The getters and
 * setters then act as plain properties.
 */
package com.solbevo.framework.components.cdmp.repository.bean;

import com.solbevo.framework.components.cdmp.log.ILogger4CDMP;
import com.solbevo.framework.components.cdmp.log.Logger4CDMP;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Map;

import java.io.Reader;

public class TransCompensationAttribute {
	protected ILogger4CDMP log = Logger4CDMP.getInstance();
	private String compensationAttributeId;
	private String compensationId;
	private int nr;
	private String code;
	private String valueStr;

	/**
	 * Reads the id from COMP_ATTRIBUTE_ID and the owning id from COMPENSATION_ID. NR must be a
	 * BigDecimal when present and defaults to 0 when absent. VALUE_STR must be a Reader or null,
	 * or the cast throws ClassCastException. The attribute is logged at info level.
	 */
	public TransCompensationAttribute(Map map) {
		this.compensationAttributeId = (String) map.get("COMP_ATTRIBUTE_ID");
		this.compensationId = (String) map.get("COMPENSATION_ID");
		nr = 0;
		if ( null != map.get("NR")) { 
			nr = ((BigDecimal)map.get("NR")).intValue();
		}
		this.code = (String) map.get("CODE");
		this.valueStr = toStringFromClob((Reader) map
				.get("VALUE_STR"));
		log.info("补偿组件标识[" + this.compensationId + "],属性[" + this.code
				+ "],值[" + this.valueStr + "]");
	}

	/**
	 * Reads the stream in 1024-char chunks into memory and then closes it. A null reader gives "",
	 * and an IOException surfaces as RuntimeException.
	 */
	String toStringFromClob(Reader reader) {
		CharArrayWriter caw = null;
		try {
			if (reader != null) {
				caw = new CharArrayWriter();
				int inc;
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

	public String getCompensationAttributeId() {
		return this.compensationAttributeId;
	}

	public void setCompensationAttributeId(String compensationAttributeId) {
		this.compensationAttributeId = compensationAttributeId;
	}

	public String getCompensationId() {
		return this.compensationId;
	}

	public void setCompensationId(String compensationId) {
		this.compensationId = compensationId;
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
}
