/*
 * Names the "DES" algorithm for AbstractCrypt's cipher and key lookup.
 */
package com.solbevo.framework.components.interfacemgr.token.cipher;

/**
 * DES加密算法实现
 *
 *
 */
public class DES extends AbstractCrypt {
    @Override
    String getCryptType() {
        return "DES";
    }
}
