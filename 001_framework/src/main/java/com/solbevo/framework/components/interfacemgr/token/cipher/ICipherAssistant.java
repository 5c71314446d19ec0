package com.solbevo.framework.components.interfacemgr.token.cipher;

import javax.crypto.Cipher;

/**
 *&nbsp;&nbsp;扩展加密算法扩展点，解决扩展加密算法输入输出问题！
 *   输入输出文件类型与，加密算法的不直接相符时！
 *
 * 
 */
public interface ICipherAssistant<T, K> {
    /**
     * 加密前，接收T类型参数，经过必要的处理，转型为Cipher加密时的输入参数
     */
    K processEncryption(Cipher cipher, T in);

    /**
     * 解密前，接收T类型参数，经过必要的处理，转型为Cipher解密时的输入参数
     */
    K processDecryption(Cipher cipher, T in);
}
