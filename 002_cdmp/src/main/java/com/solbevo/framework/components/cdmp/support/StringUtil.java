/*
 * Provides null and emptiness checks for strings and string arrays, plus removal of a string's
 * last character.
 */
package com.solbevo.framework.components.cdmp.support;

/**
 * 字符串、字符串数组判断
 */
public class StringUtil {

	/**
	 * 数组为null或没有元素
	 */
	public static boolean isEmpty(String[] array) {
		return array == null || array.length == 0;
	}

	public static boolean isNotEmpty(String[] array) {
		return !isEmpty(array);
	}

	/**
	 * 字符串为null或空串
	 */
	public static boolean isEmptyOrNull(String str) {
		// The string " " counts as non-empty here, while isNotNullOrTrimEmpty treats it as empty.
		return str == null || str.length() == 0;
	}

	/**
	 * 字符串不为null且去掉首尾空白后不为空
	 */
	public static boolean isNotNullOrTrimEmpty(String str) {
		return str != null && str.trim().length() > 0;
	}

	/**
	 * 去掉最后一个字符，如 "[a],[b]," 得到 "[a],[b]"；null或空串原样返回
	 */
	public static String replaceCharacterOfLast(String str) {
		if (isEmptyOrNull(str)) {
			return str;
		}
		// The last character is removed whatever it is, comma or not, so "abc" gives "ab".
		return str.substring(0, str.length() - 1);
	}
}
