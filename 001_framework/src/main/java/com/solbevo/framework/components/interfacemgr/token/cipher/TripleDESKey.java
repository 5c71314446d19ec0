/*
 * Supplies a 24-character fallback key string when no key is set.
 */
package com.solbevo.framework.components.interfacemgr.token.cipher;

/**
 * TripleDES的秘钥
 *
 *
 */
public class TripleDESKey extends AbstractKey {
    @Override
    public String genKey() {
        return "123456781234567812345678";
    }
}
