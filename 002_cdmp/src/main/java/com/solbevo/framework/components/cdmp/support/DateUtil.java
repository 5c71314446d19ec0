/*
 * Converts between dates and the fixed text formats used for client-id time parts, file names and
 * millisecond display. Each call builds its own SimpleDateFormat.
 */
package com.solbevo.framework.components.cdmp.support;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期与字符串转换
 */
public class DateUtil {

	/**
	 * 客户端ID的时间部分（"时间@@UUID"）的格式，getCurrentTimeForString 写出、strToTimestamp 读回
	 */
	public static final String CLIENT_TIME_FORMAT = "yyyyMMddHHmmssSSS";

	/**
	 * 用于文件名的时间格式（不含冒号、空格）
	 */
	public static final String FILE_TIME_FORMAT = "yyyyMMddHHmmss";

	/**
	 * 含毫秒的显示格式
	 */
	public static final String MILLISECOND_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

	/**
	 * 当前时间，格式为 CLIENT_TIME_FORMAT
	 */
	public static String getCurrentTimeForString() {
		// A new formatter is built on each call because SimpleDateFormat is not thread-safe and
		// would corrupt results if shared.
		return new SimpleDateFormat(CLIENT_TIME_FORMAT).format(new Date());
	}

	/**
	 * 把 getCurrentTimeForString 生成的字符串转回时间戳；格式不符时返回null
	 */
	public static Timestamp strToTimestamp(String str) {
		try {
			// The text "20240105083000123" becomes 2024-01-05 08:30:00.123. Only a ParseException
			// is turned into null.
			return new Timestamp(new SimpleDateFormat(CLIENT_TIME_FORMAT).parse(str).getTime());
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * 日期转为可用作文件名的字符串，如 20240101083000
	 */
	public static String dateToStr(Date date) {
		return new SimpleDateFormat(FILE_TIME_FORMAT).format(date);
	}

	/**
	 * 日期转为含毫秒的字符串，如 2024-01-01 08:30:00.123
	 */
	public static String dateToStrMillstone(Date date) {
		return new SimpleDateFormat(MILLISECOND_FORMAT).format(date);
	}
}
