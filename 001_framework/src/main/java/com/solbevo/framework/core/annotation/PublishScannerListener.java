/*
 * Builds method prototypes for classes marked @PublishService during classpath scanning, and
 * registers the types those methods need with ClassManager. For each declared method carrying
 * @MethodProtoType, it records the parameter list and registers the parameter classes and the
 * first type argument of generic parameters. It then stores the prototype in
 * ParameterConverterProcessor under the module id, the operation name and the parameter list.
 * Types listed in noRegisterMap are skipped during registration.
 */
package com.solbevo.framework.core.annotation;

import com.solbevo.framework.components.interfacemgr.bean.MethodPrototype;
import com.solbevo.framework.components.interfacemgr.bean.Parameter;
import com.solbevo.framework.components.interfacemgr.convert.ParameterConverterProcessor;
import com.solbevo.framework.hessian.register.ClassManager;
import com.solbevo.framework.scan.ScannerListener;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.core.type.AnnotationMetadata;
import org.springframework.core.type.ClassMetadata;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

public class PublishScannerListener  implements ScannerListener {
	public Object callback(AnnotationMetadata annoMetadata, ClassMetadata clsMetadata) 
	{
		MethodPrototype methodpro = null;
        String moduleId = null;
        String serviceClass = null;
        String methodName = null;
        String operationName = null;
        List ls = null;                
        
        if(annoMetadata.hasAnnotation(PublishService.class.getName()))
        {
        	if(annoMetadata.hasAnnotation(Component.class.getName()))
        	{
        		// moduleId is the @Component value. It stays null without @Component, and an unset
        		// value gives an empty string, which then also becomes the service class at 617.
        		Map attMap =  annoMetadata.getAnnotationAttributes(Component.class.getName());
        		moduleId  = (String)attMap.get("value") ;
        	}
        	serviceClass = clsMetadata.getClassName();
        	Class classService = null;
        	try {
				classService = Class.forName(serviceClass);
				// getDeclaredMethods covers only methods declared on this class, so annotated
				// inherited methods are not published. operationName is the bare method name, so
				// overloads share it and differ only by parameter list.
				for(Method method : classService.getDeclaredMethods())
				{
					MethodProtoType type = method.getAnnotation(MethodProtoType.class);
					if(type != null)
					{
						operationName = methodName = method.getName();
						Class<?>[] params = method.getParameterTypes();
						 // getParameterTypes returns an array, so a fresh list is created for each
						 // method and stays empty for a no-argument method.
						 if(params !=null)
						 {
							 ls = new ArrayList();
						 }
						 for (Class c : params)
						 {
		                	Parameter parm = new Parameter();
		                	// For java.lang.String, the entry gets the name "String" and the data
		                	// type "java.lang.String".
		                	parm.setName(c.getSimpleName());//参数名称
		                	parm.setDataType(c.getName());//方法参数类型
		                	ls.add(parm);//方法对应的所有参数
		                	registerSerialClass(c);//注册类
						 }
						 if(CollectionUtils.isEmpty(ls)){
							 ls = new ArrayList();//避免空指针情况
						}
						methodpro = new MethodPrototype();
		                methodpro.setMethodName(methodName);
		                methodpro.setModuleId(moduleId);
		                methodpro.setOperationName(operationName);
		                methodpro.setParameterList(ls);
		                // The module id is preferred over the class name whenever it is non-null.
		                methodpro.setServiceClass(moduleId!=null?moduleId:serviceClass);
						
		                Type[] types = method.getGenericParameterTypes();
		                if(types != null)
		                {
			                for(Type tp : types)
			                {
			                	 if(tp instanceof ParameterizedType)   
			                     {
			                         ParameterizedType pt = (ParameterizedType)tp;
			                         // Only the first type argument counts, and only when it is a
			                         // plain class. List<Foo> registers Foo, Map<Foo,Bar>
			                         // registers only Foo, and List<List<Foo>> registers nothing.
			                         Type t = pt.getActualTypeArguments()[0];
			                         if(!(t instanceof ParameterizedType))
			                         {
			                             if (t instanceof Class) 
			                             {
			                            	 Class<?> c = (Class)t;
			                            	 registerSerialClass(c);
			                             }
			                         }
			                     }
			               }
		                }
		                ParameterConverterProcessor.putMethodPrototype(
		                                moduleId, operationName, ls, methodpro);  
					}
				}
			} 
        	catch (ClassNotFoundException e) 
        	{
				// Methods not yet processed are skipped; the callback returns null in every case.
				e.printStackTrace();
			}
        			
        }        
		return null;
	}

	/**
	 * Keys are the types registerSerialClass skips, and the values are never read. Types absent
	 * here, such as short, char or LinkedList, do get registered.
	 */
	public static Map<Class,Class> noRegisterMap = new HashMap<Class,Class>();
	static{
		noRegisterMap.put(int.class, int.class);
		noRegisterMap.put(float.class, float.class);  
	    noRegisterMap.put(double.class, double.class);
		noRegisterMap.put(long.class, long.class);
		
		noRegisterMap.put(Integer.class, Integer.class);
		noRegisterMap.put(Float.class, Float.class);
		noRegisterMap.put(Double.class, Double.class);
		noRegisterMap.put(Long.class, Long.class);
		noRegisterMap.put(String.class, String.class);
		
		
		noRegisterMap.put(boolean.class, boolean.class);
		noRegisterMap.put(Boolean.class, Boolean.class);
		noRegisterMap.put(Date.class, Date.class);
		
		noRegisterMap.put(List.class, List.class);
		noRegisterMap.put(ArrayList.class, ArrayList.class);
		noRegisterMap.put(Set.class,Set.class);
		noRegisterMap.put(HashSet.class,HashSet.class);
		noRegisterMap.put(Map.class,Map.class);
		noRegisterMap.put(HashMap.class,HashMap.class);
        
	}
    
	public void registerSerialClass(Class c)
	{
		if(!noRegisterMap.containsKey(c))
        	ClassManager.getInstance().register(c);
	}
}
