/*
 * Supplies a 16-character fallback key string when no key is set.
 */
package com.solbevo.framework.components.interfacemgr.token.cipher;

/**
 * AES的秘钥
 *
 *
 */
public class AESKey extends AbstractKey {
    @Override
    public String genKey() {
        return "1234567812345678";
    }
}
