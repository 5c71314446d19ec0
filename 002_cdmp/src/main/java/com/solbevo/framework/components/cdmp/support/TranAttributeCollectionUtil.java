/*
 * Converts between Java arrays and the indexed, multi-valued attributes of TranAttributeCollection
 * and TaskAttributeCollection under a code. Getters read positions 0 to length(code)-1 into a new
 * array and return null when the collection is null, the code is null or empty, or the code has no
 * values. Setters throw a RuntimeException for a null collection or an empty code, ignore a null
 * array, and call addAttribute once per element in array order. The TaskAttributeCollection
 * overloads repeat the same steps for that type.
 */
package com.solbevo.framework.components.cdmp.support;

import com.solbevo.framework.components.cdmp.core.TaskAttributeCollection;
import com.solbevo.framework.components.cdmp.core.TranAttributeCollection;

import org.apache.commons.lang.StringUtils;

/** 
 * 转换和任务属性集合的数组读写帮助类.
 */
public class TranAttributeCollectionUtil {
	public static String[] getStringArray(TranAttributeCollection attrCol, String code) {
		if (attrCol == null || StringUtils.isEmpty(code)) {
			return null;
		}
		int length = attrCol.length(code);
		if (length < 1) {
			return null;
		}
		String[] strArray = new String[length];
		for (int i = 0; i < length; i++) {
			strArray[i] = attrCol.getAttributeForString(code, i);
		}
		return strArray;
	}

	public static int[] getIntegerArray(TranAttributeCollection attrCol, String code) {
		if (attrCol == null || StringUtils.isEmpty(code)) {
			return null;
		}
		int length = attrCol.length(code);
		if (length < 1) {
			return null;
		}
		int[] intArray = new int[length];
		for (int i = 0; i < length; i++) {
			// Each value is read as a double and truncated toward zero, so 2.9 becomes 2 and -2.9
			// becomes -2.
			intArray[i] = new Double(attrCol.getAttributeForDouble(code, i)).intValue();
		}
		return intArray;
	}

	public static Long[] getLongArray(TranAttributeCollection attrCol, String code) {
		return null;
	}

	public static void setStringArray(TranAttributeCollection attrCol, String code, String[] strValues) {
		// StringUtils.isEmpty treats only null and "" as empty, so a blank code such as " " passes
		// this check.
		if (attrCol == null || StringUtils.isEmpty(code)) {
			throw new RuntimeException("保存转换属性值出现不合法的异常信息:转化信息[:" + attrCol + "] code:[" + code + "]");
		}

		// A null array adds nothing and raises no error, but an empty code fails first even when
		// the array is null.
		if (strValues != null) {
			for (int i = 0; i < strValues.length; i++) {
				attrCol.addAttribute(code, strValues[i]);
			}
		}
	}

	public static void setIntegerArray(TranAttributeCollection attrCol, String code, int[] intValues) {
		if (attrCol == null || StringUtils.isEmpty(code)) {
			throw new RuntimeException("保存转换属性值出现不合法的异常信息:转化信息[:" + attrCol + "] code:[" + code + "]");
		}
		if (intValues != null) {
			for (int i = 0; i < intValues.length; i++) {
				attrCol.addAttribute(code, intValues[i]);
			}
		}
	}

	public static void setStringArray(TaskAttributeCollection attrCol, String code, String[] strValues) {
		if (attrCol == null || StringUtils.isEmpty(code)) {
			throw new RuntimeException("保存转换属性值出现不合法的异常信息:转化信息[:" + attrCol + "] code:[" + code + "]");
		}
		if (strValues != null) {
			for (int i = 0; i < strValues.length; i++) {
				attrCol.addAttribute(code, strValues[i]);
			}
		}
	}

	public static String[] getStringArray(TaskAttributeCollection attrCol, String code) {
		if (attrCol == null || StringUtils.isEmpty(code)) {
			return null;
		}
		int length = attrCol.length(code);
		if (length < 1) {
			return null;
		}
		String[] strArray = new String[length];
		for (int i = 0; i < length; i++) {
			strArray[i] = attrCol.getAttributeForString(code, i);
		}
		return strArray;
	}

	public static void setIntegerArray(TaskAttributeCollection attrCol, String code, int[] intValues) {
		if (attrCol == null || StringUtils.isEmpty(code)) {
			throw new RuntimeException("保存转换属性值出现不合法的异常信息:转化信息[:" + attrCol + "] code:[" + code + "]");
		}
		if (intValues != null) {
			for (int i = 0; i < intValues.length; i++) {
				attrCol.addAttribute(code, intValues[i]);
			}
		}
	}

}
