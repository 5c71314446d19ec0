/*
 * A source of raw key bytes that AbstractCrypt wraps in a SecretKeySpec.
 */
package com.solbevo.framework.components.interfacemgr.token.cipher;

/**
 * 秘钥接口
 *
 *
 */
public interface IKey {
    byte[] getKey();
}
