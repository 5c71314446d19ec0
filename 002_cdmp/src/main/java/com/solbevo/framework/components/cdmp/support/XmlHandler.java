/*
 * Builds XML text by plain string concatenation: a declaration line, bare start and end tags, and
 * one-line value elements ending in Constants.CR. Every addTagValue overload turns its value into
 * a String and hands it to the String version, which escapes the text and writes null as a
 * self-closing tag. Callers join the pieces in order themselves, so matching start and end tags is
 * up to them, and tag names go in unescaped.
 */
package com.solbevo.framework.components.cdmp.support;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * 拼装XML片段：开始、结束标签及带值的标签（每个带值标签占一行）
 */
public class XmlHandler {

	/**
	 * 日期值在XML中的格式
	 */
	public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

	/**
	 * XML声明，编码为 Constants.XML_ENCODING
	 */
	public static String getXMLHeader() {
		return "<?xml version=\"1.0\" encoding=\"" + Constants.XML_ENCODING + "\"?>" + Constants.CR;
	}

	public static String addStartTag(String tag) {
		return "<" + tag + ">";
	}

	public static String addEndTag(String tag) {
		return "</" + tag + ">";
	}

	/**
	 * 字符串值按XML转义；null写为空标签 &lt;tag/&gt;
	 */
	public static String addTagValue(String tag, String val) {
		if (val == null) {
			// A null value gives <name/>, while an empty string gives <name></name>, so the two
			// stay distinguishable.
			return "<" + tag + "/>" + Constants.CR;
		}
		return addStartTag(tag) + StringEscapeUtils.escapeXml(val) + addEndTag(tag) + Constants.CR;
	}

	public static String addTagValue(String tag, int val) {
		return addTagValue(tag, String.valueOf(val));
	}

	public static String addTagValue(String tag, long val) {
		return addTagValue(tag, String.valueOf(val));
	}

	public static String addTagValue(String tag, double val) {
		return addTagValue(tag, String.valueOf(val));
	}

	public static String addTagValue(String tag, boolean val) {
		return addTagValue(tag, String.valueOf(val));
	}

	/**
	 * 大数值不用科学计数法输出
	 */
	public static String addTagValue(String tag, BigDecimal val) {
		return addTagValue(tag, val == null ? null : val.toPlainString());
	}

	/**
	 * 日期按 DATE_FORMAT 输出
	 */
	public static String addTagValue(String tag, Date val) {
		// SimpleDateFormat is not thread-safe, so a new one is built on each call to keep this
		// static method usable from several threads.
		return addTagValue(tag, val == null ? null : new SimpleDateFormat(DATE_FORMAT).format(val));
	}

	/**
	 * 字节数组按Base64编码输出
	 */
	public static String addTagValue(String tag, byte[] val) throws IOException {
		if (val == null) {
			return addTagValue(tag, (String) null);
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		OutputStream base64 = Base64.getEncoder().wrap(bytes);
		base64.write(val);
		// close() must run before the bytes are read, because it flushes the last partial group
		// and its '=' padding.
		base64.close();
		// Base64 output is pure ASCII, so decoding it as US-ASCII loses nothing.
		return addTagValue(tag, bytes.toString("US-ASCII"));
	}
}
