/*
 * Wraps the request's parameter list; AbstractControlHandler.handleIn casts each element to
 * Parameter, so the raw list must hold only Parameter objects.
 */
package com.solbevo.framework.components.interfacemgr.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * <p>
 * Title: 报文参数集合
 * </p>
 */
public class Parameters implements Serializable {
    public ArrayList parameterList;

    public Parameters() {
    }

    public ArrayList getParameterList() {
        return parameterList;
    }

    public void setParameterList(ArrayList parameterList) {
        this.parameterList = parameterList;
    }
}
