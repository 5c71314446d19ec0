/*
 * Supplies an 8-character fallback key string when no key is set.
 */
package com.solbevo.framework.components.interfacemgr.token.cipher;

/**
 * DES秘钥
 *
 *
 */
public class DESKey extends AbstractKey {
    @Override
    public String genKey() {
        return "12345678";
    }
}
