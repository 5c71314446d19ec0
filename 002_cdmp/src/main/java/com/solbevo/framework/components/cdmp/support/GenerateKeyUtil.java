/*
 * Generates primary keys from UUID-based hex strings and from a time-plus-counter number.
 */
package com.solbevo.framework.components.cdmp.support;

import com.solbevo.framework.core.utils.SequenceCreator;

import java.math.BigDecimal;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 主键生成
 */
public class GenerateKeyUtil {

	private static final AtomicLong SEQUENCE = new AtomicLong();

	/**
	 * 32位十六进制主键（去掉"-"的UUID）
	 */
	public static String gen32UID() {
		return new SequenceCreator().getUID();
	}

	/**
	 * 16位十六进制主键（UUID的前16位）
	 */
	public static String gen16UID() {
		return gen32UID().substring(0, 16);
	}

	/**
	 * 数值主键：当前毫秒数后接6位序号，本虚拟机内不重复
	 */
	public static BigDecimal genBigNumber() {
		// The milliseconds are shifted six decimal places and the counter modulo one million is
		// added. Millis 1700000000000 with counter 5 give 1700000000000000005. Two values could
		// repeat only if a million keys were made within one millisecond.
		return BigDecimal.valueOf(System.currentTimeMillis()).movePointRight(6)
				.add(BigDecimal.valueOf(SEQUENCE.getAndIncrement() % 1000000));
	}
}
