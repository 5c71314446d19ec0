/*
 * Parses string input as XStream XML back into an object. Non-strings and strings that fail to
 * parse come back as they were.
 */
package com.solbevo.framework.components.cdmp.transport.transformers;

import com.solbevo.framework.components.cdmp.support.XStreamUtils;
import com.solbevo.framework.components.cdmp.transport.AbstractTransformer;
import com.solbevo.framework.core.annotation.SerializableClass;

/**
 * 从xml转换到default消息（messaging模型）
 */
@SerializableClass
public class JMSMessage2Object extends AbstractTransformer{



    private static final long serialVersionUID = 1L;

    @Override
    public Object transform(Object obj) {
        if(obj instanceof String){
            try{
                Object transform = XStreamUtils.fromXML(String.valueOf(obj));
                return transform;
            }catch(Exception e){
                // Catching the parse error lets plain text that isn't XML flow on as the original
                // string.
                return obj;
            }
        }
        return obj;
    }
}
