/*
 * Returns the bytes of an explicitly set key string or, when none is set, of genKey's result,
 * which is then cached on first use.
 */
package com.solbevo.framework.components.interfacemgr.token.cipher;

/**
 * 秘钥框架，未设置秘钥时由genKey生成
 *
 *
 */
public abstract class AbstractKey implements IKey {
    protected String key;

    @Override
    public byte[] getKey() {
        if(key==null)
            key=genKey();
        return key.getBytes();
    }

    public abstract String genKey();

    public void setKey(String key) {
        this.key = key;
    }
}
