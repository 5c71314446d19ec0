/*
 * Provides one lazily built XStream instance for XML conversion, plus a helper that registers each
 * class under a package as an alias. getXStream configures the instance on its first call, and
 * toXML and fromXML both go through it. registerClassesNames works on whatever XStream instance it
 * is given.
 */
package com.solbevo.framework.core.support;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceLoader;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.io.support.ResourcePatternResolver;
import org.springframework.core.type.ClassMetadata;
import org.springframework.core.type.classreading.CachingMetadataReaderFactory;
import org.springframework.core.type.classreading.MetadataReader;
import org.springframework.core.type.classreading.MetadataReaderFactory;
import org.springframework.util.ClassUtils;

/**
 * XStream的使用类.
 * <p>处理XStream中的一些公共需求，如注册类,设置解析模式等</p>
 * 
 *
 * 
 */
public class XStreamUtils {

	protected static String PREFIX_CDATA = "<![CDATA["; // 起始标签
	protected static String SUFFIX_CDATA = "]]>";// 结束标签

	/**
	 * Shared by toXML and fromXML and created on the first getXStream call.
	 */
	private static XStream xstream = null;
	/**
	 * 获取Xtream使用实例.
	 * @return XStream
	 */
	public static XStream getXStream() {
		if (xstream == null) {
			xstream = new XStream(new DomDriver());
			// Permits deserializing classes under com.solbevo and all its subpackages; other types
			// depend on XStream's defaults or later allowTypes calls.
			xstream.allowTypesByWildcard(new String[] { "com.solbevo.**" });
			//支持注解
			xstream.autodetectAnnotations(true);
			xstream.getMapper();
			xstream.setMode(XStream.NO_REFERENCES);//不生成id,不使用引用方式,防止循环引用
		}
		return xstream;
	}
	
	public static void registerClassesNames(XStream xstream,String packageName){
		ResourcePatternResolver resourcePatternResolver = new PathMatchingResourcePatternResolver();

		String scanPackage = ClassUtils.convertClassNameToResourcePath(packageName) + "/" + "**/*.class";
		MetadataReaderFactory factory = new CachingMetadataReaderFactory((ResourceLoader) resourcePatternResolver);
		try{
			Resource[] resources = resourcePatternResolver.getResources(scanPackage);
			if(resources != null) {
				for(Resource resource : resources){
					MetadataReader metadataReader = factory.getMetadataReader(resource);
					ClassMetadata clsMetadata = metadataReader.getClassMetadata();
					String className = clsMetadata.getClassName();
					// Class.forName loads and initializes each class. A failure on any one class
					// ends the loop and is swallowed, so the remaining classes are not registered.
					Class<?> type = Class.forName(className);
			        // Each class is written and read under its simple name and is also added to
			        // the allowed types.
			        xstream.alias(type.getSimpleName(), type);
			        xstream.allowTypes(new Class[] { type });
				}
			}
		} catch (Throwable t) {
		}
	}
	
	/**
	 * 实例对象转换为XML字符串
	 * @param obj 实例对象
	 * @return 转换后的XML字符串
	 */
	public static String toXML(Object obj) {
		return getXStream().toXML(obj);
	}

	/**
	 * xml字符转换为实例对象
	 * @param xml XML字符
	 * @return 转换后的实例对象
	 */
	@SuppressWarnings("unchecked")
	public static 	<T> T fromXML(String xml) {
		 Object obj = null;
		try {
			// Any parsing or permission error is printed and null is returned. Because of the
			// unchecked cast, a wrong T fails at the caller.
			obj = getXStream().fromXML(xml);
		} catch (Throwable t) {
			t.printStackTrace();
		}
        return (T)obj;
    }
}
