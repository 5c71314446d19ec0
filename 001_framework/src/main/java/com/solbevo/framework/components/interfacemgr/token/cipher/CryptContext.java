/*
 * Wraps one ICrypt fixed at construction and forwards encrypt and decrypt to it unchanged. main is
 * a runnable round trip: it wires a TripleDES cipher with its key and a string assistant, encrypts
 * a long sample string and decrypts the result.
 */
package com.solbevo.framework.components.interfacemgr.token.cipher;

/**
 * 加密上下文，将加密和解密委托给具体的ICrypt实现
 * 
 */
public class CryptContext<T, K> {
    private final ICrypt<T, K> iCrypt;

    /**
     * iCrypt must be non-null; a null one fails only at the first encrypt or decrypt.
     */
    public CryptContext(ICrypt<T, K> iCrypt) {
        this.iCrypt = iCrypt;
    }

    public K encrypt(T obj) {
        return iCrypt.encrypt(obj);
    }

    public K decrypt(T obj) {
        return iCrypt.decrypt(obj);
    }

    public static void main(String[] args) {
        //扩展加密算法-Triple DES
        //必须先设置密钥与密文助手
        TripleDES aes = new TripleDES();
        IKey key = new TripleDESKey();
        ICipherAssistant<String, String> assistant = new StringCipherAssistant();
        aes.setCipherAssistant(assistant);
        aes.setKey(key);

        // The context is typed String to String to match the assistant, so encrypt hands back a
        // String.
        CryptContext<String, String> context = new CryptContext<String, String>(aes);
        //加密
        String str = "我市一个兵来自老百姓打败了日本狗强盗消灭了王小明来来来来俩俩好以来第俄可的松fdsajfldsajlkfjdsaf;lsajfd;lkfajsljf;lkdsajfjalfkjsa;lkfjlkdsajf;ldsajflkjdsalkfjdsalkjfdsaf;lkjdsaf;lkdsajflkdsajf;lkajs;lkfjd;lkajf;lkdsajf;lkjdsa;lkfj;oajfoiewjlkjdsa;lkfjdsa;lj;lkdsanjvk;laljfd;lajf;lsajff;lkasj;lkfjdsa;lfjda;lkjf;oewaijf;ldsajf;lkdsajf;ldsajf;lkdsajf;ldsajf;oiewj;lfasj;lkjf;lkdsajflkdsj;lkdsajf;ljf;lksaj;lsa";
        System.out.println("加密前的字符串为::");
        System.out.println("String=" + str);
        String encryptString = context.encrypt(str);
        System.out.println("加密后的字符串为::");
        System.out.println("               " + encryptString);
        //解密
        String decryptString = context.decrypt(encryptString);
        System.out.println("解密后的字符串为::");
        System.out.println("String=" + decryptString);
    }
}
