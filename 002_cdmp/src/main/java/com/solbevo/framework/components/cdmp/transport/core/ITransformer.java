/*
 * Maps one object to another; endpoints hold request and response lists of these.
 */
package com.solbevo.framework.components.cdmp.transport.core;

import java.io.Serializable;

public abstract interface ITransformer extends INamedObject, Serializable {
    public abstract Object transform(Object paramObject);
}
