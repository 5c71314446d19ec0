/*
 * Names an operation by name and namespace and carries the ExceptionInfo describing its failure;
 * fields are public as well as exposed through getters and setters, so either access path changes
 * the same state, and all three start null.
 */
package com.solbevo.framework.components.interfacemgr.bean;

import java.io.Serializable;

/**
 * <p>Title: 异常响应报文的操作</p>
 */
public class ExceptionOperation implements Serializable {
    public String name;
    public String namespace;
    public ExceptionInfo exception;

    public ExceptionOperation() {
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

    public ExceptionInfo getException() {
        return exception;
    }

    public void setException(ExceptionInfo exception) {
        this.exception = exception;
    }
}
