/*
 * Returns the bytes of one fixed string on every call and offers no setter.
 */
package com.solbevo.framework.components.interfacemgr.token.cipher;

/**
 * 默认加密秘钥
 *
 *
 */
public class DefaultKey implements IKey {
    @Override
    public byte[] getKey() {
        return "123456781234567".getBytes();
    }
}
