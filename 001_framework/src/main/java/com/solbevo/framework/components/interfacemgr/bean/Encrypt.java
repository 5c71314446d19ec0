/*
 * Encryption control entry, named encrypt, holding the parameter-name list and scope that
 * AbstractControlHandler.handleIn reads.
 */
package com.solbevo.framework.components.interfacemgr.bean;

/**
 * <p>
 * Title: 加解密控制信息
 * </p>
 */
public class Encrypt implements IControlEntity {
    /**
     * Comma-separated parameter names; for example "pwd,card" selects those two parameters when
     * scope is 0, and is ignored when scope is 1.
     */
    public String paras;
    public int scope;
    public String returnFlag = "false";

    public Encrypt() {
    }

    public String getParas() {
        return paras;
    }

    public void setParas(String paras) {
        this.paras = paras;
    }

    public int getScope() {
        return scope;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    public String getCtlName() {
        return "encrypt";
    }

    public String getReturnFlag() {
        return returnFlag;
    }

    public void setReturnFlag(String returnFlag) {
        this.returnFlag = returnFlag;
    }

}
