/*
 * One operation of a response message, identified by name and namespace and carrying its
 * ReturnValue; all three start null and are public as well as reachable through accessors.
 */
package com.solbevo.framework.components.interfacemgr.bean;

import java.io.Serializable;

/**
 * <p>Title: 响应报文的操作</p>
 */
public class ReturnOperation implements Serializable {
    public String name;
    public String namespace;
    public ReturnValue returnValue;

    public ReturnOperation() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public ReturnValue getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(ReturnValue returnValue) {
        this.returnValue = returnValue;
    }
}
