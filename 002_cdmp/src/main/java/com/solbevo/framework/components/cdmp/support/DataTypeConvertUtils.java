/*
 * Converts parameter values to Double, String, Date, Integer or a rounded BigDecimal. Null input
 * gives null. Failures surface as IllegalArgumentException or its subclass NumberFormatException.
 */
package com.solbevo.framework.components.cdmp.support;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.util.Date;

/**
 * 参数值转为实际类型；无法转换时抛出IllegalArgumentException
 */
public class DataTypeConvertUtils {

	public static Double objectToDouble(Object obj) {
		if (obj == null) {
			return null;
		}
		if (obj instanceof Number) {
			return ((Number) obj).doubleValue();
		}
		// Double.valueOf throws NumberFormatException, a subclass of IllegalArgumentException, for
		// text that is not a number.
		return Double.valueOf(obj.toString().trim());
	}

	public static String objectToString(Object obj) {
		if (obj == null) {
			return null;
		}
		if (obj instanceof Date) {
			return DateHelper.formatDate((Date) obj);
		}
		return obj.toString();
	}

	public static Date objectToDate(Object obj) {
		try {
			return DateConvertUtils.object2Date(obj, true);
		} catch (ParseException e) {
			throw new IllegalArgumentException("不能转换为日期:" + obj, e);
		}
	}

	/**
	 * 整数，小数部分截去
	 */
	public static Integer objectToInt(Object obj) {
		if (obj == null) {
			return null;
		}
		if (obj instanceof Number) {
			return ((Number) obj).intValue();
		}
		// Parsing through BigDecimal lets "12.9" give 12 where Integer.valueOf would fail. Beyond
		// the int range, intValue keeps only the low 32 bits.
		return new BigDecimal(obj.toString().trim()).intValue();
	}

	/**
	 * 大数值，按四舍五入保留scale位小数
	 */
	public static BigDecimal getBigNumber(Object obj, int scale) {
		if (obj == null) {
			return null;
		}
		BigDecimal value;
		if (obj instanceof BigDecimal) {
			value = (BigDecimal) obj;
		} else if (obj instanceof Double || obj instanceof Float) {
			// valueOf takes the double's shortest decimal form, so rounding applies to 2.345 and
			// not to its binary approximation.
			value = BigDecimal.valueOf(((Number) obj).doubleValue());
		} else {
			value = new BigDecimal(obj.toString().trim());
		}
		// HALF_UP rounds a trailing 5 away from zero: 2.345 at scale 2 gives 2.35, and -2.345
		// gives -2.35.
		return value.setScale(scale, RoundingMode.HALF_UP);
	}

	/**
	 * 字节数组按平台字符集转为字符串，其余取toString
	 */
	public static String binary2String(Object obj) {
		if (obj == null) {
			return null;
		}
		if (obj instanceof byte[]) {
			return new String((byte[]) obj);
		}
		return obj.toString();
	}
}
