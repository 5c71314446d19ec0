/*
 * Message-only subtype of TransformationException, so handlers for that type also catch it.
 */
package com.solbevo.framework.components.cdmp.transformation;

public class TransformationTimeOutException extends TransformationException {

    private static final long serialVersionUID = 1L;

    public TransformationTimeOutException(String errorMsg) {
        super(errorMsg);
    }

}
