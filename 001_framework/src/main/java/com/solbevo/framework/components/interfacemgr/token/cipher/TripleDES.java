/*
 * Names the "TripleDES" algorithm for AbstractCrypt's cipher and key lookup.
 */
package com.solbevo.framework.components.interfacemgr.token.cipher;

/**
 * TripleDES加密算法的实现
 *
 * 
 */
public class TripleDES extends AbstractCrypt {
    @Override
    String getCryptType() {
        return "TripleDES";
    }
}
