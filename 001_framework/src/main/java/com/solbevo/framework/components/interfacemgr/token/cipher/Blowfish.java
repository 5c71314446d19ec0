/*
 * Names the "Blowfish" algorithm for AbstractCrypt's cipher and key lookup.
 */
package com.solbevo.framework.components.interfacemgr.token.cipher;

/**
 * Blowfish加密算法的实现
 *
 * 
 */
public class Blowfish extends AbstractCrypt {
    @Override
    String getCryptType() {
        return "Blowfish";
    }
}
