/*
 * Turns strings and other objects into Dates. Text is tried against a fixed list of patterns in
 * order, either leniently or strictly, through commons-lang DateUtils. Blank text and null give
 * null.
 */
package com.solbevo.framework.components.cdmp.support;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.time.DateUtils;

/**
 * 字符串、对象转日期：依次按常用格式解析
 */
public class DateConvertUtils {

	/**
	 * 可识别的日期格式，依次尝试
	 */
	public static final String[] DATE_PATTERNS = { "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm",
			"yyyy-MM-dd", "yyyy/MM/dd HH:mm:ss.SSS", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy/MM/dd",
			"yyyyMMddHHmmssSSS", "yyyyMMddHHmmss", "yyyyMMddHHmm", "yyyyMMdd", "yyyy年MM月dd日 HH:mm:ss", "yyyy年MM月dd日",
			"HH:mm:ss" };

	/**
	 * 按 DATE_PATTERNS 解析字符串
	 * 
	 * @param str 日期字符串（首尾空白忽略）
	 * @param lenient 为false时严格解析，如 2024-02-30 不被接受
	 * @return 日期，空串返回null
	 * @throws ParseException 没有格式能解析整个字符串
	 */
	public static Date string2Date(String str, boolean lenient) throws ParseException {
		if (str == null || str.trim().length() == 0) {
			return null;
		}
		if (lenient) {
			// The patterns are tried in order, and a pattern is accepted only if it parses the
			// whole string. So "2024-01-05" passes over the longer patterns and matches
			// yyyy-MM-dd.
			return DateUtils.parseDate(str.trim(), DATE_PATTERNS);
		}
		// Strict parsing rejects rolled-over values such as 2024-02-30 instead of moving them into
		// the next month.
		return DateUtils.parseDateStrictly(str.trim(), DATE_PATTERNS);
	}

	/**
	 * 对象转日期：日期原样返回，数值作为毫秒数，Calendar取其时间，其余按字符串解析
	 */
	public static Date object2Date(Object obj, boolean lenient) throws ParseException {
		if (obj == null) {
			return null;
		}
		if (obj instanceof Date) {
			return (Date) obj;
		}
		if (obj instanceof Number) {
			// A number is taken as epoch milliseconds, so 0 gives 1970-01-01 00:00 UTC.
			return new Date(((Number) obj).longValue());
		}
		if (obj instanceof Calendar) {
			return ((Calendar) obj).getTime();
		}
		// Any other object is parsed from its toString. If no pattern matches, a ParseException is
		// thrown.
		return string2Date(obj.toString(), lenient);
	}
}
