/*
 * Exception for transformation failures; its three constructors pass a message, a cause, or both
 * straight to CDMPException.
 */
package com.solbevo.framework.components.cdmp.transformation;

import com.solbevo.framework.components.cdmp.core.CDMPException;

/**
 * 转换异常
 */
public class TransformationException extends CDMPException {

    private static final long serialVersionUID = 1L;

    public TransformationException(String errorMsg) {
        super(errorMsg);
    }

    public TransformationException(Throwable e) {
        super(e);
    }

    public TransformationException(String errorMsg, Throwable e) {
        super(errorMsg, e);
    }

}
