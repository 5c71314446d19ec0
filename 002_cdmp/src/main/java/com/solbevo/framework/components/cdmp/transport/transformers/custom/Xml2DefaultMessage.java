/*
 * Turns a string into the object its XStream XML describes, leaving null and non-string input as
 * is.
 */
package com.solbevo.framework.components.cdmp.transport.transformers.custom;

import com.solbevo.framework.components.cdmp.support.XStreamUtils;
import com.solbevo.framework.components.cdmp.transport.AbstractTransformer;
import com.solbevo.framework.core.annotation.SerializableClass;

/**
 * 转换xml为default消息（messaing模型）
 **/
@SerializableClass
public class Xml2DefaultMessage extends AbstractTransformer {


    private static final long serialVersionUID = 1L;

    @Override
    public Object transform(Object obj) {
        if(null == obj || !(obj instanceof String)){
            return obj;
        }
        String xml = (String) obj;
        // Unlike JMSMessage2Object, exceptions from fromXML are not caught here and reach the
        // caller.
        return XStreamUtils.fromXML(xml);
    }
}
