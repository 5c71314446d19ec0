/*
 * Encrypts a string's UTF-8 bytes with a caller-supplied Cipher and returns Base64 text, and
 * reverses this for decryption; the Cipher must already be initialized for the matching mode.
 */
package com.solbevo.framework.components.interfacemgr.token.cipher;

import com.solbevo.framework.core.exception.util.ExceptionConvertUtil;
import com.solbevo.framework.core.support.Base64Utils;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

/**
 * 字符串密文助手：加密UTF-8字节，密文以Base64文本表示(不含"::")
 *
 */
public class StringCipherAssistant implements ICipherAssistant<String, String> {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public String processEncryption(Cipher cipher, String in) {
        try {
            // Failures such as bad padding or an illegal block size are rethrown as
            // FrameworkException under a fixed code, with a different code for decryption.
            return new String(Base64Utils.encodeBase64(cipher.doFinal(in.getBytes(UTF8))), UTF8);
        } catch (GeneralSecurityException e) {
            throw ExceptionConvertUtil.convertToFrameworkException("000-03-3034", e);
        }
    }

    @Override
    public String processDecryption(Cipher cipher, String in) {
        try {
            return new String(cipher.doFinal(Base64Utils.decodeBase64(in.getBytes(UTF8))), UTF8);
        } catch (GeneralSecurityException e) {
            throw ExceptionConvertUtil.convertToFrameworkException("000-03-3035", e);
        }
    }
}
