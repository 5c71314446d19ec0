/*
 * Serializes a non-empty list whose first element is a RowMetaAndData to an XStream XML string.
 * Anything else, such as null, an empty list or a list of other types, comes back unchanged.
 */
package com.solbevo.framework.components.cdmp.transport.transformers.custom;

import com.solbevo.framework.components.cdmp.core.RowMetaAndData;
import com.solbevo.framework.components.cdmp.support.XStreamUtils;
import com.solbevo.framework.components.cdmp.transport.AbstractTransformer;
import com.solbevo.framework.core.annotation.SerializableClass;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;

/**
 * 转换default消息到xml（messaing模型）
 **/
@SerializableClass
public class DefaultMessage2Xml extends AbstractTransformer {


    private static final long serialVersionUID = 1L;

    @Override
    public Object transform(Object obj) {
        if(null == obj || !(obj instanceof List)){
            return obj;
        }
        List<?> ls = (List<?>) obj;
        // Only the first element is checked, so a list starting with RowMetaAndData is serialized
        // whatever its later elements are.
        if(!CollectionUtils.isNotEmpty(ls) || !(ls.get(0) instanceof RowMetaAndData)){
            return obj;
        }

        String sb = XStreamUtils.getXStream().toXML(obj);
        return sb;
    }
}
