/*
 * Runs a JCE cipher named by the subclass's getCryptType and keyed by the injected IKey. The
 * initialized Cipher then goes to the injected ICipherAssistant, which converts the input into the
 * output type. Both key and cipherAssistant must be set before the first encrypt or decrypt.
 */
package com.solbevo.framework.components.interfacemgr.token.cipher;

import com.solbevo.framework.core.exception.util.ExceptionConvertUtil;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密算法框架，部分实现了ICrypt接口的方法
 * 
 */
public abstract class AbstractCrypt<T, K> implements ICrypt<T, K> {
    protected IKey key = null;
    protected ICipherAssistant<T, K> cipherAssistant = null;

    /**
     * This method is package-private, so implementations must live in this package; its name
     * serves as both the cipher transformation and the key algorithm.
     */
    abstract String getCryptType();

    @Override
    public K encrypt(T obj){
        try {
            // A new Cipher is created on each call, so no cipher state carries over between calls.
            Cipher encryptCipher = Cipher.getInstance(getCryptType());
            Key k = new SecretKeySpec(key.getKey(),getCryptType());
            encryptCipher.init(Cipher.ENCRYPT_MODE, k);
            return cipherAssistant.processEncryption(encryptCipher,obj);
        } catch (InvalidKeyException e) {
            // Setup failures become framework exception 3034 here and 3035 in decrypt; errors
            // raised inside the assistant are not caught here.
            throw ExceptionConvertUtil.convertToFrameworkException("000-03-3034",e);
        } catch (NoSuchAlgorithmException e) {
            throw ExceptionConvertUtil.convertToFrameworkException("000-03-3034",e);
        } catch (NoSuchPaddingException e) {
            throw ExceptionConvertUtil.convertToFrameworkException("000-03-3034",e);
        }
    }

    @Override
    public K decrypt(T obj){
        try {
            Cipher decryptCipher = Cipher.getInstance(getCryptType());
            Key k = new SecretKeySpec(key.getKey(),getCryptType());
            decryptCipher.init(Cipher.DECRYPT_MODE, k);
            return cipherAssistant.processDecryption(decryptCipher,obj);
        } catch (InvalidKeyException e) {
            throw ExceptionConvertUtil.convertToFrameworkException("000-03-3035",e);
        } catch (NoSuchAlgorithmException e) {
            throw ExceptionConvertUtil.convertToFrameworkException("000-03-3035",e);
        } catch (NoSuchPaddingException e) {
            throw ExceptionConvertUtil.convertToFrameworkException("000-03-3035",e);
        }
    }

    public void setCipherAssistant(ICipherAssistant<T, K> cipherAssistant) {
        this.cipherAssistant = cipherAssistant;
    }

    public void setKey(IKey key) {
        this.key = key;
    }
}
