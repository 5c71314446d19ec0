/*
 * Reflection-based XStream converter that writes an object's fields as usual but writes nothing
 * for a Hibernate CGLIB proxy that is not yet initialized, so marshalling does not force lazy
 * loading. Because canConvert returns false, XStream's own lookup never selects it; it applies
 * only where it is registered for a specific field or type.
 */
package com.solbevo.framework.components.interfacemgr.convert.impl;

import com.solbevo.framework.core.log.CommonLogFactory;
import com.solbevo.framework.core.log.ILog;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.reflection.AbstractReflectionConverter;
import com.thoughtworks.xstream.converters.reflection.ReflectionProvider;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import org.hibernate.Hibernate;

/**
 * 
 * 开放数据字典的转换器
 *
 */
public class DictionaryConvert extends AbstractReflectionConverter{

	private static ILog log = CommonLogFactory.getLog("com.solbevo.framework");
	
	public DictionaryConvert(Mapper mapper,
			ReflectionProvider reflectionProvider) {
		super(mapper, reflectionProvider);
	}
	
	public void marshal(Object source, HierarchicalStreamWriter writer,
			MarshallingContext context){
		if(null != source){
			// Stays true for ordinary objects; only class names containing the CGLIB enhancer
			// marker are checked with Hibernate.isInitialized.
			boolean isInit = true;
			//如果是CGLIB代理类
			if(source.getClass().getName().indexOf("$$EnhancerByCGLIB$$") > 0){
				//判断属性是否初始化，如果没有初始化，则不序列化
				isInit = Hibernate.isInitialized(source);
			}
			
			if(isInit){
				super.marshal(source, writer, context);
			} 
		} 
	}
	
	public boolean canConvert(Class classz) {
		// 不参与XStream对转换器的自动选择
		return false;
	}
	
	public Object unmarshal(HierarchicalStreamReader reader,
            UnmarshallingContext context){
		// Reading needs no proxy handling, so it delegates straight to the reflection converter.
		return super.unmarshal(reader, context);
	}
	
}
