/*
 * Validation control entry, named validation, carrying a ValidEntry with the entry name and the
 * properties to check.
 */
package com.solbevo.framework.components.interfacemgr.bean;

/**
 * <p>Title: 输入参数校验控制信息</p>
 */
public class Valid implements IControlEntity {
    public ValidEntry validEntry;

    public Valid() {
    }

    public ValidEntry getValidEntry() {
        return validEntry;
    }

    public void setValidEntry(ValidEntry validEntry) {
        this.validEntry = validEntry;
    }

    public String getCtlName() {
        return "validation";
    }

    /**
     * Null paras and scope 0 mean the shared handleIn would rewrite no parameter.
     */
    public String getParas() {
        return null;
    }

    public int getScope() {
        return 0;
    }

}
