/*
 * Maps a Java value to a ValueMeta type constant by testing its runtime class in a fixed order.
 * Null maps to TYPE_NONE, and anything unmatched maps to TYPE_SERIALIZABLE.
 */
package com.solbevo.framework.components.cdmp.support;

import com.solbevo.framework.components.cdmp.core.ValueMeta;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.util.Date;

/**
 * 由Java对象推断ValueMeta的数据类型
 */
public class DataTypeUtil {

	/**
	 * @param obj 值
	 * @return ValueMeta.TYPE_*：null为TYPE_NONE，无对应类型的对象为TYPE_SERIALIZABLE
	 */
	public static int getDataType(Object obj) {
		if (obj == null) {
			return ValueMeta.TYPE_NONE;
		}
		if (obj instanceof Double || obj instanceof Float) {
			return ValueMeta.TYPE_NUMBER;
		}
		if (obj instanceof String) {
			return ValueMeta.TYPE_STRING;
		}
		// Timestamp has to be tested before Date because every Timestamp is also a Date. Swapping
		// the two checks would report timestamps as TYPE_DATE.
		if (obj instanceof Timestamp) {
			return ValueMeta.TYPE_TIMESTAMP;
		}
		if (obj instanceof Date) {
			return ValueMeta.TYPE_DATE;
		}
		if (obj instanceof Boolean) {
			return ValueMeta.TYPE_BOOLEAN;
		}
		// Only these four wrapper classes count as integers. AtomicLong and other Number types
		// fall through to TYPE_SERIALIZABLE.
		if (obj instanceof Long || obj instanceof Integer || obj instanceof Short || obj instanceof Byte) {
			return ValueMeta.TYPE_INTEGER;
		}
		if (obj instanceof BigDecimal || obj instanceof BigInteger) {
			return ValueMeta.TYPE_BIGNUMBER;
		}
		if (obj instanceof byte[]) {
			return ValueMeta.TYPE_BINARY;
		}
		return ValueMeta.TYPE_SERIALIZABLE;
	}
}
