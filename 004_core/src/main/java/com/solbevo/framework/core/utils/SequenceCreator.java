/*
 * Stateless generator of random UUID-based identifiers; each call is independent.
 */
package com.solbevo.framework.core.utils;

import java.util.UUID;

/**
 * 主键生成器.
 */
public class SequenceCreator {

	/**
	 * 生成唯一标识: 去掉"-"的UUID, 32位十六进制字符.
	 */
	public String getUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
