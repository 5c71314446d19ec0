/*
 * Names the "RC4" algorithm for AbstractCrypt's cipher and key lookup.
 */
package com.solbevo.framework.components.interfacemgr.token.cipher;

/**
 * RC4加密算法的实现
 *
 *
 */
public class RC4 extends AbstractCrypt {
    @Override
    String getCryptType() {
        return "RC4";
    }
}
