/*
 * Inherits every static method of commons-lang StringUtils and adds a null-preserving toString.
 */
package com.solbevo.framework.components.cdmp.support;

/**
 * commons-lang的StringUtils，另加对象转字符串
 */
public class StringUtils extends org.apache.commons.lang.StringUtils {

	/**
	 * 对象的字符串形式，null返回null
	 */
	public static String convertToString(Object obj) {
		return obj == null ? null : obj.toString();
	}
}
