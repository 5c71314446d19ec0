/*
 * Wraps log4j's per-thread MDC so that request context, such as an extra string or the remote
 * host, can be stored, read and removed by key. The put methods skip null values and leave any
 * earlier value under that key in place.
 */
package com.solbevo.framework.core.common;

import org.apache.log4j.MDC;

public class InterfaceMgrContextUtil {

	public static void put(String key, Object value) {
		if (value != null) {
			MDC.put(key, value);
		}
	}
	
	public static Object get(String key) {
		return MDC.get(key);
	}
	
	public static void remove(String key) {
		MDC.remove(key);
	}

	// 以下方法仅仅为了提供方便而设置
	public static void putExtString(String value) {
		if (value != null) {
			MDC.put("extString", value);
		}
	}
	
	public static String getExtString() {
		// The cast assumes only putExtString wrote this key; a non-String stored under "extString"
		// through put would throw ClassCastException.
		Object temp = (Object) MDC.get("extString");
		if (temp != null)
			return (String)temp;
		else
			return null;
	}
	
	public static void removeExtString() {
		MDC.remove("extString");
	}

	public static void putRemoteHostString(String value) {
		if (value != null) {
			MDC.put("remoteHost", value);
		}
	}
	
	public static String getRemoteHostString() {
		Object temp = (Object) MDC.get("remoteHost");
		if (temp != null)
			return (String)temp;
		else
			return null;
	}
	
	public static void removeRemoteHostString() {
		MDC.remove("remoteHost");
	}
	
	
	
}
