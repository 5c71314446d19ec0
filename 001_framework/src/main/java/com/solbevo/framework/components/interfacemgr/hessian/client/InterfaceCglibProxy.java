package com.solbevo.framework.components.interfacemgr.hessian.client;

import java.lang.reflect.Method;

import net.sf.cglib.proxy.MethodInterceptor;
import net.sf.cglib.proxy.MethodProxy;

/**
 * 接口对象代理
 */

public class InterfaceCglibProxy extends AbstractProxy  implements MethodInterceptor{
    

    /**
    (non-javadoc)
    * <p>Title: intercept</p>
    * <p>Description:调用wrapAndInvoke方法接口调用</p>
    * @param obj
    * @param method
    * @param args
    * @param methodProxy
    * @return
    * @throws Throwable
    * @see net.sf.cglib.proxy.MethodInterceptor#intercept(java.lang.Object, java.lang.reflect.Method, java.lang.Object[], net.sf.cglib.proxy.MethodProxy)
    */

    public Object intercept(Object obj, Method method, Object[] args, MethodProxy methodProxy)
            throws Throwable {
       
        // Methods declared on Object run their own body through the MethodProxy; for every other
        // method the superclass body never runs and the call goes remote.
        if (method.getDeclaringClass() == Object.class) {
            return methodProxy.invokeSuper(obj, args);
        }
        return wrapAndInvoke(obj, method, args);//hession封装调用
    }
    
    public InterfaceCglibProxy() {
        
    }
    /**
     * A null namespace makes wrapAndInvoke fall back to NameSpace annotations.
     */
    public InterfaceCglibProxy(String url, String namespace, Class<?> api, InterfaceProxyFactory factory) {
        this.url=url;
        this.ns=namespace;
        this.api=api;
        this.factory=factory;
    }
}
