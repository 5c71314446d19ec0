package com.solbevo.framework.components.interfacemgr.convert.impl;

import com.solbevo.framework.core.dao.support.GenericDaoUtils;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.collections.CollectionConverter;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.Collection;
import java.util.Iterator;

import org.hibernate.collection.PersistentList;
import org.hibernate.collection.PersistentSet;

/**
 * 
 * 对于Hibernate集合的转换器
 *
 */
public class HibernateCollectionConverter extends CollectionConverter {

	public HibernateCollectionConverter(Mapper mapper) {
		super(mapper);
	}
	
	public boolean canConvert(Class type) {
		return super.canConvert(type) || type.isAssignableFrom(PersistentList.class)
				|| type.isAssignableFrom(PersistentSet.class);
	}

	public void marshal(Object source, HierarchicalStreamWriter writer,
			MarshallingContext context){
		if(null != source){
			Collection collection = (Collection)source;
			boolean isInit = true;
			//如果是Hibernate集合类
			if(collection instanceof PersistentList || collection instanceof PersistentSet){
				//判断是否被初始化了，如果没有初始化，则不进行序列化
				isInit = (Boolean)GenericDaoUtils.getFieldValue(collection, "initialized");
			}
			if(isInit){
				Object item = null;
				try {
					Iterator iterator = collection.iterator();
					while (iterator.hasNext()) { // 逐个写出集合元素
						item = iterator.next();
						writeItem(item, context, writer);
					}
				} catch (Throwable e) {
					System.out.println("序列化出错:" + collection + "   " + item);
				}
			} 
		} 
	}
	
	@SuppressWarnings({ "unchecked" })
	protected void populateCollection(HierarchicalStreamReader reader,
			UnmarshallingContext context, Collection collection) {
		super.populateCollection(reader, context, collection);
	}
	
	public Object unmarshal(HierarchicalStreamReader reader,
            UnmarshallingContext context){
		return super.unmarshal(reader, context);
	}
}
