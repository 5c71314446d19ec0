/*
 * Returns any object it gets without change, null included, so it leaves the message exactly as it
 * was.
 */
package com.solbevo.framework.components.cdmp.transport.transformers;

import com.solbevo.framework.components.cdmp.transport.AbstractTransformer;
import com.solbevo.framework.core.annotation.SerializableClass;

/**
 * JMSMessageReturn 转换
 *
 */
@SerializableClass
public class Object2JMSMessage extends AbstractTransformer{


    private static final long serialVersionUID = 1L;

    @Override
    public Object transform(Object obj) {
        return obj;
    }
}
