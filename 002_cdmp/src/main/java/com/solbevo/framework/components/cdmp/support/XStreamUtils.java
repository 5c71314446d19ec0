/*
 * Builds and caches one XStream instance for XML serialization of the framework's meta, entity and
 * bean classes. On first use, getXStream sets up a DOM-based XStream with default security, date
 * support, relative XPath references and a mapper that quietly drops unknown elements. It then
 * scans a fixed list of packages through Spring's classpath resolver, allowing each class found
 * and aliasing it by its simple name. toXML and fromXML both go through this shared instance.
 */
package com.solbevo.framework.components.cdmp.support;

import com.solbevo.framework.components.interfacemgr.convert.impl.DateParameterConverter;
import com.solbevo.framework.components.interfacemgr.convert.impl.TimestampParameterConverter;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.mapper.MapperWrapper;

import java.io.IOException;

import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.io.support.ResourcePatternResolver;
import org.springframework.core.type.ClassMetadata;
import org.springframework.core.type.classreading.CachingMetadataReaderFactory;
import org.springframework.core.type.classreading.MetadataReader;
import org.springframework.core.type.classreading.MetadataReaderFactory;

public class XStreamUtils {
	protected static String PREFIX_CDATA = "<![CDATA[";
	protected static String SUFFIX_CDATA = "]]>";
	/**
	 * Built on the first getXStream call and reused by every later call, including toXML and
	 * fromXML.
	 */
	private static XStream xstream = null;

	public static XStream getXStream(){
		if(xstream==null) {
			xstream = new XStream(new DomDriver()){
				 @Override  
		         protected MapperWrapper wrapMapper(MapperWrapper next) {  
		            return new MapperWrapper(next) {  
		                 @Override  
		                 public boolean shouldSerializeMember(Class definedIn, String fieldName) {  
		                		// members declared on Object are only kept when they name a known class
		                		if(definedIn == Object.class){
		                			try {
		                				// realClass throws for a name that matches no alias or
		                				// class. Returning false then skips that element instead
		                				// of failing the whole read.
		                				return this.realClass(fieldName) != null;  
		                			} catch(Exception e) {  
		                				return false;  
		                			}  
		                		}
		                     return super.shouldSerializeMember(definedIn, fieldName);
		                 }  
		            };  
		        } 
			};
			
			// Default security is installed first and later calls widen it. Only java.util.Date
			// subtypes and the scanned classes are permitted for deserialization.
			XStream.setupDefaultSecurity(xstream);
			xstream.allowTypeHierarchy(java.util.Date.class);
			// Repeated references to one object are written as relative XPath pointers instead of
			// duplicate copies.
			xstream.setMode(XStream.XPATH_RELATIVE_REFERENCES);
			xstream.registerConverter(new DateParameterConverter());
			xstream.registerConverter(new TimestampParameterConverter());
			
			// Classes are aliased by simple name, so a simple name should not recur across these
			// packages. The ** pattern also matches subpackages, so the transformation scan
			// already covers transformation.trans.
			registerClassesNames(xstream,"classpath*:com.solbevo.framework.components.cdmp.repository.entity");
			registerClassesNames(xstream,"classpath*:com.solbevo.framework.components.cdmp.repository.bean");
			registerClassesNames(xstream,"classpath*:com.solbevo.framework.components.cdmp.transport");
			
			registerClassesNames(xstream,"classpath*:com.solbevo.framework.components.cdmp.task");
			registerClassesNames(xstream,"classpath*:com.solbevo.framework.components.cdmp.transformation");
			registerClassesNames(xstream,"classpath*:com.solbevo.framework.components.cdmp.transformation.trans");
			registerClassesNames(xstream,"classpath*:com.solbevo.framework.components.cdmp.core");
			registerClassesNames(xstream,"classpath*:com.solbevo.framework.components.dictionary.entity");
			registerClassesNames(xstream,"classpath*:com.solbevo.framework.components.dictionary.dto");
			registerClassesNames(xstream,"classpath*:com.solbevo.framework.components.taskmgr.define");
			registerClassesNames(xstream,"classpath*:com.solbevo.framework.components.taskmgr.entity");
			registerClassesNames(xstream,"classpath*:com.solbevo.framework.components.systemmgr.entry");
		}
		return xstream;
	}
	
	/**
	 * Registers every class found under the given package with its simple name as alias
	 * and permits it for deserialization.
	 */
	public static void registerClassesNames(XStream xstream,String packageName){
		ResourcePatternResolver resourcePatternResolver = new PathMatchingResourcePatternResolver();  
		   
		String scanPackage =  org.springframework.util.ClassUtils.convertClassNameToResourcePath(packageName) + "/"+"**/*.class";  
        
        MetadataReaderFactory metadataReaderFactory = new CachingMetadataReaderFactory(resourcePatternResolver);  
        
        try  {  
            Resource[] resources = resourcePatternResolver.getResources(scanPackage);
            if(resources!=null)
            for(Resource resource:resources){  
            	MetadataReader metadataReader = metadataReaderFactory.getMetadataReader( resource);  
	            ClassMetadata clsMetadata = metadataReader.getClassMetadata();  
	            String className = clsMetadata.getClassName();
	            // Class.forName loads and initializes each class. Any Throwable here is caught
	            // outside the loop, so one failing class stops registration of the rest of that
	            // package.
	            Class<?> type = Class.forName(className);
	            xstream.allowTypes(new Class[] { type });
	        	xstream.alias(type.getSimpleName(), type);
	            
            }  
        } catch (Throwable e) {  
            e.printStackTrace();  
        }  
         
	}
	
	
	public static String toXML(Object  obj){
		return getXStream().toXML(obj);
	}
	@SuppressWarnings("unchecked")
	public static <T> T fromXML(String  xml){
		try {
			return (T) getXStream().fromXML(xml);
		} catch (Throwable t){
			t.printStackTrace();
		}
		return null;
	 
	}
	
	public static void main(String[] args) throws IOException {
		ResourcePatternResolver resourcePatternResolver = new PathMatchingResourcePatternResolver();  
		  
            // The pattern has no classpath prefix, and println shows the array's identity string
            // rather than its elements.
            Resource[] resources = resourcePatternResolver.getResources("com.solbevo.framework.components.cdmp.transformation.trans"+"/**/*.class");
            System.out.println(resources);
		
	}
	
}
