/*
 * Compression control entry, named zip, holding the parameter names and scope that
 * AbstractControlHandler.handleIn uses to pick parameters.
 */
package com.solbevo.framework.components.interfacemgr.bean;

/**
 * <p>
 * Title: 压缩/解压缩配置信息
 * </p>
 */
public class Zip implements IControlEntity {
    public String paras;
    public int scope;
    /**
     * Defaults to the string "false", the same default used by Encode and Encrypt.
     */
    public String returnFlag = "false";

    public Zip() {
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
        return "zip";
    }

	public String getReturnFlag() {
		return returnFlag;
	}

	public void setReturnFlag(String returnFlag) {
		this.returnFlag = returnFlag;
	}
	
	
}
