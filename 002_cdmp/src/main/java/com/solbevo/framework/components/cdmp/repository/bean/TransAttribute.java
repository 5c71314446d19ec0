/*
 * Builds one transformation attribute from a map row whose keys are TRANS_ATTRIBUTE_ID, TRANS_ID,
 * NR, CODE and VALUE_STR. The map constructor converts and logs the values once. After that the
 * getters and setters act as plain properties.
 */
package com.solbevo.framework.components.cdmp.repository.bean;

import com.solbevo.framework.components.cdmp.log.ILogger4CDMP;
import com.solbevo.framework.components.cdmp.log.Logger4CDMP;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Map;

import java.io.Reader;

public class TransAttribute {
	protected ILogger4CDMP log = Logger4CDMP.getInstance();
	private String transAttributeId;
	private String transId;
	private int nr;
	private String code;
	private String valueStr;
	
	/**
	 * Leaves every String field null and nr at 0. valueStr is filled only by the setter, with no
	 * empty-string default.
	 */
	public TransAttribute() {
	}

	/**
	 * NR, when present, must be a BigDecimal; if absent it defaults to 0. VALUE_STR must be a
	 * java.io.Reader or null. Each attribute is logged at info level.
	 */
	public TransAttribute(Map map) {
		this.transAttributeId = (String) map.get("TRANS_ATTRIBUTE_ID");
		this.transId = (String) map.get("TRANS_ID");
		nr = 0;
		if ( null != map.get("NR")) { 
			// intValue drops any fraction, and a value outside int range wraps to the low 32 bits.
			nr = ((BigDecimal)map.get("NR")).intValue();
		}
		this.code = (String) map.get("CODE");
		// A null VALUE_STR becomes "", so the log line and getValueStr show an empty value and not
		// null.
		this.valueStr = toStringFromClob((Reader) map.get("VALUE_STR"));
		log.info("转换组件标识[" + this.transId + "],属性[" + this.code + "],值[" + this.valueStr + "]");
	}

	public String getTransAttributeId() {
		return this.transAttributeId;
	}

	public void setTransAttributeId(String transAttributeId) {
		this.transAttributeId = transAttributeId;
	}

	public String getTransId() {
		return this.transId;
	}

	public void setTransId(String transId) {
		this.transId = transId;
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

	// Reads a CLOB into a string
	String toStringFromClob(Reader reader) {
		CharArrayWriter caw = null;
		try {
			if (reader != null) {
				caw = new CharArrayWriter();
				int inc;
				// Appends each read of up to 1024 chars until read returns -1. For example, 2500
				// chars could arrive as 1024, 1024 and 452.
				for (char[] buff = new char[1024]; (inc = reader.read(buff)) != -1;) {
					caw.write(buff, 0, inc);
				}
				// Runs only after the loop finishes, so the reader is closed after a full read.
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
