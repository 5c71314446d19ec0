/*
 * Returns any object, null or a byte array included, unchanged, so this step leaves data exactly
 * as it came.
 */
package com.solbevo.framework.components.cdmp.transport.transformers;

import com.solbevo.framework.components.cdmp.transport.AbstractTransformer;
import com.solbevo.framework.core.annotation.SerializableClass;

/**
 * byte[]类型的数据还原
 * 不需要
 */
@SerializableClass
public class BytesToObject extends AbstractTransformer {


    private static final long serialVersionUID = 1L;

    @Override
    public Object transform(Object obj) {
        return obj;
    }
}
