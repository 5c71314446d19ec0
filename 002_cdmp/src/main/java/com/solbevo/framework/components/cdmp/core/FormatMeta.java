/*
 * Serializable holder of how a field's values are formatted: format type, a mask or the id of a
 * dictionary entry holding one, length, precision, and the decimal, grouping and currency symbols.
 * It does no formatting and checks nothing; code reading it decides how the fields combine.
 */
package com.solbevo.framework.components.cdmp.core;

import com.solbevo.framework.core.annotation.SerializableClass;

import java.io.Serializable;

/**
 * 字段格式：格式类型、格式掩码（或字典中的掩码）、长度、精度及小数、分组、货币符号
 */
@SerializableClass
public class FormatMeta implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 格式类型 */
	private FormatType formatType;
	/** 格式掩码所在字典项ID，设置时优先于format */
	private String formatDictionaryId;
	/** 格式掩码 */
	private String format;
	/** 长度 */
	private int length;
	/** 精度 */
	private int precision;
	/** 小数符号 */
	private String decimalSymbol;
	/** 分组符号 */
	private String groupSymbol;
	/** 货币符号 */
	private String currencySymbol;

	public FormatType getFormatType() {
		return formatType;
	}

	public void setFormatType(FormatType formatType) {
		this.formatType = formatType;
	}

	public String getFormatDictionaryId() {
		return formatDictionaryId;
	}

	/**
	 * Setting a dictionary id does not clear format. Both can be held at once, and whoever reads
	 * them applies the precedence.
	 */
	public void setFormatDictionaryId(String formatDictionaryId) {
		this.formatDictionaryId = formatDictionaryId;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	/**
	 * Length and precision are 0 until set, and the setters accept any int, negatives included.
	 */
	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public int getPrecision() {
		return precision;
	}

	public void setPrecision(int precision) {
		this.precision = precision;
	}

	/**
	 * The symbols are Strings and stay null until set.
	 */
	public String getDecimalSymbol() {
		return decimalSymbol;
	}

	public void setDecimalSymbol(String decimalSymbol) {
		this.decimalSymbol = decimalSymbol;
	}

	public String getGroupSymbol() {
		return groupSymbol;
	}

	public void setGroupSymbol(String groupSymbol) {
		this.groupSymbol = groupSymbol;
	}

	public String getCurrencySymbol() {
		return currencySymbol;
	}

	public void setCurrencySymbol(String currencySymbol) {
		this.currencySymbol = currencySymbol;
	}
}
