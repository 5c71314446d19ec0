/*
 * Reads an arbitrary value as a string, date, boolean, long, double or BigDecimal for comparison
 * and formatting. Null input gives null, and a value that cannot be converted throws
 * TransformationException. getInteger and getNumber go through getBigNumber for anything that is
 * not already a Number, and both getDate methods fall back on DateConvertUtils' lenient pattern
 * list.
 */
package com.solbevo.framework.components.cdmp.support;

import com.solbevo.framework.components.cdmp.core.ValueMeta;
import com.solbevo.framework.components.cdmp.transformation.TransformationException;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 比较、格式化时把任意对象读成所需类型；无法转换时抛出TransformationException
 */
public class DataTypeConvertUtil {

	/**
	 * 字符串原样返回，日期按默认格式，字节数组按平台字符集，其余取toString
	 */
	public static String getString(Object obj) {
		if (obj == null) {
			return null;
		}
		if (obj instanceof String) {
			return (String) obj;
		}
		if (obj instanceof Date) {
			return DateHelper.formatDate((Date) obj);
		}
		if (obj instanceof byte[]) {
			// Uses the platform default charset, so the same bytes can read differently on
			// machines with a different default.
			return new String((byte[]) obj);
		}
		return obj.toString();
	}

	/**
	 * 日期原样返回，数值作为毫秒数，字符串按常用格式解析
	 */
	public static Date getDate(Object obj) throws TransformationException {
		try {
			// Lenient parsing lets out-of-range fields roll over, so 2024-02-30 becomes
			// 2024-03-01. A ParseException is rewrapped as TransformationException.
			return DateConvertUtils.object2Date(obj, true);
		} catch (ParseException e) {
			throw new TransformationException("不能转换为日期:" + obj, e);
		}
	}

	/**
	 * 按掩码读取日期，比掩码更细的部分被舍去：日期先按掩码格式化再解析，字符串直接按掩码解析
	 * 
	 * @param obj 日期或日期字符串
	 * @param mask 日期格式，如 yyyy-MM-dd
	 */
	public static Date getDate(Object obj, String mask) throws TransformationException {
		if (obj == null) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat(mask);
		try {
			if (obj instanceof String) {
				// A string is parsed with the mask alone, and SimpleDateFormat.parse stops after
				// the part it matches. With mask yyyy-MM-dd, "2024-01-05 08:30" gives 2024-01-05
				// 00:00, but text that does not begin in the mask's form fails.
				return format.parse(((String) obj).trim());
			}
			// A non-string is first read through getDate, then formatted and parsed back to drop
			// detail finer than the mask. A Date of 2024-01-05 08:30 with mask yyyy-MM-dd becomes
			// 2024-01-05 00:00.
			return format.parse(format.format(getDate(obj)));
		} catch (ParseException e) {
			throw new TransformationException("不能按格式[" + mask + "]转换为日期:" + obj, e);
		}
	}

	/**
	 * 布尔原样返回，数值为1时为true，字符串 Y/TRUE/YES/1 为true
	 */
	public static Boolean getBoolean(Object obj) throws TransformationException {
		if (obj == null) {
			return null;
		}
		if (obj instanceof Boolean) {
			return (Boolean) obj;
		}
		if (obj instanceof Number) {
			// intValue truncates before the comparison. So 1.9 counts as 1 and is true, while 0, 2
			// and 0.9 are false.
			return ((Number) obj).intValue() == 1;
		}
		if (obj instanceof String) {
			// The trimmed text is handed to ValueMeta.convertStringToBoolean, which decides what
			// the text means.
			return ValueMeta.convertStringToBoolean(((String) obj).trim());
		}
		throw new TransformationException("不能转换为布尔值:" + obj);
	}

	/**
	 * 整数（Long），小数部分截去
	 */
	public static Long getInteger(Object obj) throws TransformationException {
		if (obj == null) {
			return null;
		}
		if (obj instanceof Number) {
			// longValue truncates toward zero: 3.9 gives 3 and -3.9 gives -3.
			return ((Number) obj).longValue();
		}
		// Non-numbers go through getBigNumber, so the string " 12.7 " gives 12. Text that is not a
		// number throws TransformationException.
		return getBigNumber(obj).longValue();
	}

	/**
	 * 浮点数（Double）
	 */
	public static Double getNumber(Object obj) throws TransformationException {
		if (obj == null) {
			return null;
		}
		if (obj instanceof Number) {
			return ((Number) obj).doubleValue();
		}
		return getBigNumber(obj).doubleValue();
	}

	/**
	 * 大数值（BigDecimal）
	 */
	public static BigDecimal getBigNumber(Object obj) throws TransformationException {
		if (obj == null) {
			return null;
		}
		if (obj instanceof BigDecimal) {
			return (BigDecimal) obj;
		}
		if (obj instanceof BigInteger) {
			return new BigDecimal((BigInteger) obj);
		}
		if (obj instanceof Double || obj instanceof Float) {
			// BigDecimal.valueOf uses the double's shortest decimal string, so 0.1 gives 0.1
			// rather than the long binary expansion. A Float is first widened to double, so 0.1f
			// gives 0.10000000149011612.
			return BigDecimal.valueOf(((Number) obj).doubleValue());
		}
		if (obj instanceof Number) {
			// Any other Number, such as Integer, Long or AtomicLong, is read through longValue,
			// and a fractional part would be truncated.
			return BigDecimal.valueOf(((Number) obj).longValue());
		}
		if (obj instanceof String) {
			try {
				// The text is trimmed first because the BigDecimal string constructor rejects
				// surrounding whitespace.
				return new BigDecimal(((String) obj).trim());
			} catch (NumberFormatException e) {
				throw new TransformationException("不能转换为数值:" + obj, e);
			}
		}
		throw new TransformationException("不能转换为数值:" + obj);
	}

	/**
	 * 保留指定小数位数的数字格式，如 2 得到 0.00
	 */
	public static String getDecimalFormat(Integer digits) {
		StringBuffer pattern = new StringBuffer("0");
		// A null, zero or negative digit count gives the integer pattern "0", while 3 gives
		// "0.000".
		if (digits != null && digits.intValue() > 0) {
			pattern.append('.');
			for (int i = 0; i < digits.intValue(); i++) {
				pattern.append('0');
			}
		}
		return pattern.toString();
	}
}
