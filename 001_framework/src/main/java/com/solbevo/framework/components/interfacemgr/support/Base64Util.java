/*
 * Converts a string to Base64 text and back, using UTF-8 for both the input bytes and the encoded
 * text; a null argument throws NullPointerException.
 */
package com.solbevo.framework.components.interfacemgr.support;

import com.solbevo.framework.core.support.Base64Utils;

import java.nio.charset.Charset;

/**
 * 字符串的Base64编码和解码(UTF-8).
 */
public class Base64Util {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String encode(String s) {
        return new String(Base64Utils.encodeBase64(s.getBytes(UTF8)), UTF8);
    }

    public static String decode(String s) {
        return new String(Base64Utils.decodeBase64(s.getBytes(UTF8)), UTF8);
    }
}
