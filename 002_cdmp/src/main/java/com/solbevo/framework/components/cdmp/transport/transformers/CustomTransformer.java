/*
 * Loads a transformer class by name on every call and applies it. When no name is set, the class
 * yields no ITransformer, or anything throws, the input is returned unchanged.
 */
package com.solbevo.framework.components.cdmp.transport.transformers;

import com.solbevo.framework.components.cdmp.support.ClassUtils;
import com.solbevo.framework.components.cdmp.transport.AbstractTransformer;
import com.solbevo.framework.components.cdmp.transport.core.ITransformer;
import com.solbevo.framework.core.annotation.SerializableClass;

import org.apache.commons.lang.StringUtils;

/**
 * 自定义转换器
 * 	实现ITransformer接口即可，如果不存在类 则按原有类型处理
 *
 */
@SerializableClass
public class CustomTransformer extends AbstractTransformer {

	private static final long serialVersionUID = 1L;

	/** 转换类名 */
	private String className;
	
	@Override
	public Object transform(Object obj) {
		try{
			if(!StringUtils.isNotEmpty(className)){
				return  obj;
			}
			// A new instance is made for every transform call, so the custom class keeps no state
			// between messages.
			Object trans = ClassUtils.instanciateClass(className);
			if(null == trans || ! (trans instanceof ITransformer)){
				return obj;
			}
			ITransformer transformer = (ITransformer) trans;
			return transformer.transform(obj);
		}catch(Exception e){
			// After logging, control falls to the final return, so a failing custom class passes
			// the input through.
			log.error("定制转换器{} 转换出现异常:", className, e);
		}
		return obj;
	}

}
