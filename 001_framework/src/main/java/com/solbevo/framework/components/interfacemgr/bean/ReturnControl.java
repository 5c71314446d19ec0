/*
 * Pairs a control name with a boolean flag for handling in the response; flag stays false from the
 * no-argument constructor until set.
 */
package com.solbevo.framework.components.interfacemgr.bean;

import java.io.Serializable;

/**
 * <p>Title: 需要在响应中处理的控制</p>
 */
public class ReturnControl implements Serializable {
    public String ctlName;
    public boolean flag;

    public ReturnControl() {
    }

    public String getCtlName() {
        return ctlName;
    }

    public void setCtlName(String ctlName) {
        this.ctlName = ctlName;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
