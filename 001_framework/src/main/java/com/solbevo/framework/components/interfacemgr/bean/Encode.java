/*
 * Encoding control entry, named encode, whose paras and scope tell AbstractControlHandler.handleIn
 * which request parameters go through reserve.
 */
package com.solbevo.framework.components.interfacemgr.bean;

/**
 * <p>Title: 解码控制信息</p>
 */
public class Encode implements IControlEntity {
    public String paras;
    /**
     * 1 processes every parameter and 0 only those named in paras; in handleIn any other value
     * changes nothing.
     */
    public int scope;
    public String returnFlag = "false";

    public Encode() {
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
        return "encode";
    }

    public String getReturnFlag() {
        return returnFlag;
    }

    public void setReturnFlag(String returnFlag) {
        this.returnFlag = returnFlag;
    }


}
