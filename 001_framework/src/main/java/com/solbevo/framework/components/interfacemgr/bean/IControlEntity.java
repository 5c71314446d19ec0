/*
 * Common view of a control entry: its handler name, its parameter-name list and its scope.
 */
package com.solbevo.framework.components.interfacemgr.bean;

import java.io.Serializable;

/**
 * <p>Title: 报文内控制信息标记接口</p>
 */
public interface IControlEntity extends Serializable {
    public String getParas();

    public int getScope();

    public String getCtlName();
}
