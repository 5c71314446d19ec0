/*
 * Returns its input unchanged for every value, null included, so it acts as a pass-through step in
 * a transformer chain.
 */
package com.solbevo.framework.components.cdmp.transport.transformers;

import com.solbevo.framework.components.cdmp.transport.AbstractTransformer;
import com.solbevo.framework.core.annotation.SerializableClass;

/**
 * dataMapper文件 转换
 * fixme 未简单转换
 */
@SerializableClass
public class DataMapper extends AbstractTransformer{


    private static final long serialVersionUID = 1L;

    @Override
    public Object transform(Object obj) {
        return obj;
    }
}
