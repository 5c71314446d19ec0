/*
 * Names the "AES" algorithm for AbstractCrypt's cipher and key lookup.
 */
package com.solbevo.framework.components.interfacemgr.token.cipher;

/**
 * AES加密算法的实现
 *
 *
 */
public class AES extends AbstractCrypt {
    @Override
    String getCryptType() {
        return "AES";
    }
}
