/*
 * Builds a client proxy for an api type: interfaces get a JDK dynamic proxy backed by
 * InterfaceJdkProxy, and other classes get a CGLIB subclass whose methods go to
 * InterfaceCglibProxy. The public overloads fill in a null namespace, the UseToken remoting url
 * and the thread's context class loader.
 */
package com.solbevo.framework.components.interfacemgr.hessian.client;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import net.sf.cglib.proxy.Enhancer;

/**
 *    调用接口工厂方法，返回代理类
 */
public class InterfaceProxyFactory {

	private final ClassLoader _loader;
	/**
	 * A single instance is built at class load and passed to every handler.
	 */
	private static InterfaceProxyFactory factory = new InterfaceProxyFactory();
	
	private InterfaceProxyFactory() {
		
        // proxy class info only from the same class loader
        this(Thread.currentThread().getContextClassLoader());
    }
	
	private InterfaceProxyFactory(ClassLoader loader) {
        _loader = loader;
    }
	
	/**
	 * create:(调用类级方法，省略命名空间). <br/> 
	 * 
	 * @param api	接口类
	 * @return		接口类的代理实例对象
	 * 
	 */
	public static <T> T create(Class<T> api) {
	    return create(api,null);
	}
	
    /**
     * create:(类级方法，省略远程地址). <br/> 
     * 
     * @param api	接口类
     * @return		接口类的代理实例对象
     * 
     */
    public static <T> T create(Class<T> api, String namespace) {
        // Reading the default url may load the client configuration file through UseToken.init.
        return create(api, UseToken.getRemotingUrl(), namespace, Thread.currentThread().getContextClassLoader());
    }

    /**
     * create:(类级方法，省略类加载器). <br/> 
     * 
     * @param api	接口类
     * @return		接口类的代理实例对象 
     * 
     */
	public static <T> T create(Class<T> api, String url,String namespace) {
		return create(api, url, namespace,Thread.currentThread().getContextClassLoader());
	}
	
	@SuppressWarnings("unchecked")  
    private static <T> T create(Class<T> api, String url, String namespace, ClassLoader loader) {  
        
        InvocationHandler handler = null; 

        // The loader is used only for the JDK proxy; CGLIB needs a non-final class with a
        // no-argument constructor for enhancer.create().
        if (api.isInterface()) {
          // JDK代理
            handler = new InterfaceJdkProxy(url, namespace, api, factory);
            return (T) Proxy.newProxyInstance(loader,
            new Class[] { api }, handler);
        } else {  
          // CGlib代理
            Enhancer enhancer = new Enhancer();  
            enhancer.setSuperclass(api);  
         
            enhancer.setCallback(new InterfaceCglibProxy(url, namespace, api, factory));  
         
            return (T)enhancer.create();  
        }  
    }  
	
    public ClassLoader get_loader() {
        return _loader;
    }
	
}
