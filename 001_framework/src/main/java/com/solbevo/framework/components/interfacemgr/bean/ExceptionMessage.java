/*
 * Error response message that pairs the same Control block used by requests and returns with an
 * ExceptionOperation body in place of a ReturnOperation.
 */
package com.solbevo.framework.components.interfacemgr.bean;

import java.io.Serializable;

/**
 * <p>
 * Title: 异常错误响应报文
 * </p>
 */
public class ExceptionMessage implements Serializable {
    public Control control;
    public ExceptionOperation operation;

    public ExceptionMessage() {
    }

    public Control getControl() {
        return control;
    }

    public void setControl(Control control) {
        this.control = control;
    }

    public ExceptionOperation getOperation() {
        return operation;
    }

    public void setOperation(ExceptionOperation operation) {
        this.operation = operation;
    }
}
