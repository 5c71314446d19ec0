/*
 * Supplies an 8-character fallback key string when no key is set.
 */
package com.solbevo.framework.components.interfacemgr.token.cipher;

/**
 * Blowfish的密钥
 *
 *
 */
public class BlowfishKey extends AbstractKey {
    @Override
    public String genKey() {
        return "12345678";
    }
}
