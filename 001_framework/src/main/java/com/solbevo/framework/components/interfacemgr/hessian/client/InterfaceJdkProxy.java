package com.solbevo.framework.components.interfacemgr.hessian.client;

import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 *    接口对象代理
 */
public class InterfaceJdkProxy extends AbstractProxy implements InvocationHandler, Serializable{

    private static final long serialVersionUID = 1L;

    /**
    (non-javadoc)
    * <p>Title: invoke</p>
    * <p>Description:调用wrapAndInvoke方法接口调用</p>
    * @param o
    * @param method
    * @param args
    * @return
    * @throws Throwable
    * @see java.lang.reflect.InvocationHandler#invoke(java.lang.Object, java.lang.reflect.Method, java.lang.Object[])
    */

	@Override
	public Object invoke(Object o, Method method, Object[] args)
	        throws Throwable {

		 // Methods declared on Object are answered locally; every other interface method goes remote.
		 if (method.getDeclaringClass() == Object.class) {
			 String name = method.getName();
			 if ("equals".equals(name)) {
				 return o == args[0];
			 }
			 if ("hashCode".equals(name)) {
				 return System.identityHashCode(o);
			 }
			 if ("toString".equals(name)) {
				 return "InterfaceJdkProxy[" + api + "]";
			 }
		 }
		 return wrapAndInvoke(o, method, args);//hession封装调用
	}
	
	public InterfaceJdkProxy() {
		
	}
	
	/**
	 * The url may be null here, because getProxy is only called later on the first invocation.
	 */
	public InterfaceJdkProxy(String url, String namespace, Class<?> api, InterfaceProxyFactory factory) {
		this.url=url;
		this.ns=namespace;
		this.api=api;
		this.factory=factory;
	}
}
