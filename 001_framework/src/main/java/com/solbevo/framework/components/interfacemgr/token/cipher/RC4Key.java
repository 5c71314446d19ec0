/*
 * Supplies an 8-character fallback key string when no key is set.
 */
package com.solbevo.framework.components.interfacemgr.token.cipher;

/**
 * RC4的秘钥
 *
 *
 */
public class RC4Key extends AbstractKey {
    @Override
    public String genKey() {
        return "12345678";
    }
}
