package com.solbevo.framework.components.interfacemgr.token.cipher;

/**
 * 加密算法接口
 *         
 */
public interface ICrypt<T, K> {
	  /**
	   * encrypt函数是加密方法
	   * @param in    T类型，即输入需加密的内容
	   * @return      加密后得到的K类型，即经过某种加密算法，得到的加密后密文
	   */
    K encrypt(T in);
    /**
     * decrypt函数是解密方法
     * @param in    T类型，即输入需解密的内容
     * @return      解密后得到的K类型，即经过某种加密算法的解密方法，得到的结果
     */
    K decrypt(T in);
}
