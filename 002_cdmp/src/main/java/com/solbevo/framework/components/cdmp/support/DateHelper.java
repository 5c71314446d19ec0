/*
 * Formats dates with the shared default mask.
 */
package com.solbevo.framework.components.cdmp.support;

import com.solbevo.framework.components.cdmp.core.ValueMeta;

import java.util.Date;

import org.apache.commons.lang.time.DateFormatUtils;

/**
 * 日期格式化
 */
public class DateHelper {

	/**
	 * 以默认格式 yyyy-MM-dd HH:mm:ss 输出日期，null返回null
	 */
	public static String formatDate(Date date) {
		if (date == null) {
			return null;
		}
		// The mask comes from ValueMeta.DEFAULT_DATE_FORMAT_MASK and the JVM's default time zone
		// is used.
		return DateFormatUtils.format(date, ValueMeta.DEFAULT_DATE_FORMAT_MASK);
	}
}
