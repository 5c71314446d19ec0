/*
 * Returns a fresh random (type 4) UUID in its standard 36-character hyphenated text form.
 */
package com.solbevo.framework.components.cdmp.support;

import java.util.UUID;

/**
 * UUID生成
 */
public class UUIDUtil {

	/**
	 * 随机UUID的标准字符串形式（36位，含"-"）
	 */
	public static String getUUIDAsString() {
		return UUID.randomUUID().toString();
	}
}
