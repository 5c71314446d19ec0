/*
 * Static pass-through to commons-codec Base64; encoding adds no line breaks.
 */
package com.solbevo.framework.core.support;

import org.apache.commons.codec.binary.Base64;

/**
 * Base64编码助手类.
 */
public class Base64Utils {

	public static byte[] encodeBase64(byte[] data) {
		return Base64.encodeBase64(data);
	}

	public static byte[] decodeBase64(byte[] data) {
		return Base64.decodeBase64(data);
	}
}
