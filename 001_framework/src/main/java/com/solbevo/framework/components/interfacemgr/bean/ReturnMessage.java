/*
 * Response message that pairs the same Control block used by requests with a ReturnOperation, in
 * place of the request's Operation.
 */
package com.solbevo.framework.components.interfacemgr.bean;

import java.io.Serializable;

/**
 * <p>
 * Title: 响应报文
 * </p>
 */
public class ReturnMessage implements Serializable {
    public Control control;
    public ReturnOperation operation;

    public ReturnMessage() {
    }

    public ReturnOperation getOperation() {
        return operation;
    }

    public void setOperation(ReturnOperation operation) {
        this.operation = operation;
    }

    public Control getControl() {
        return control;
    }

    public void setControl(Control control) {
        this.control = control;
    }
}
