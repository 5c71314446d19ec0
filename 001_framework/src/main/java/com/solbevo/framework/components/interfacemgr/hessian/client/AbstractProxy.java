/*
 * Shared core of the JDK and CGLIB proxy handlers: it turns a local method call into a
 * RequestMessage sent through a lazily built Hessian or Burlap client. Subclass constructors set
 * url, ns, api and factory. wrapAndInvoke resolves the namespace and remote method name, tags each
 * argument with its declared type, attaches a token from UseToken and unwraps the reply.
 */
package com.solbevo.framework.components.interfacemgr.hessian.client;

import com.caucho.burlap.client.BurlapProxyFactory;
import com.caucho.hessian.client.HessianProxyFactory;
import com.caucho.hessian.generic.GenericTypeUtil;
import com.solbevo.framework.components.interfacemgr.bean.ExceptionMessage;
import com.solbevo.framework.components.interfacemgr.bean.Parameter;
import com.solbevo.framework.components.interfacemgr.bean.RequestMessage;
import com.solbevo.framework.components.interfacemgr.bean.ReturnMessage;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.util.List;
import java.util.WeakHashMap;

import org.apache.commons.lang.StringUtils;

/**
 * 抽象代理类
 */

public abstract class AbstractProxy {

    /**
     * Namespace given at creation; when empty, NameSpace annotations on the method or api are used
     * instead.
     */
    protected String ns;
    /**
     * Per-instance field, so each instance builds its proxy from the url it holds.
     */
    protected InterfaceIntegerate proxy;
    /**
     * Remote address; it selects Burlap or Hessian in getProxy and, when non-empty, is copied into
     * UseToken before each call.
     */
    protected String url;
    protected InterfaceProxyFactory factory;
    protected Class<?> api;

    protected WeakHashMap<Method, String> _mangleMap = new WeakHashMap<Method, String>();

    /**
     * wrapAndInvoke:（封装方法参数，然后进行调用).
     * 
     * @param obj
     *            proxy方法调用的对象
     * @param method
     *            java方法对象
     * @param args
     *            调用方法的参数
     * @return
     * 
     */

    protected Object wrapAndInvoke(Object obj, Method method, Object[] args) {

        try {
            String methodName = method.getName();
            Class<?>[] params = method.getParameterTypes();
            Type[] types = method.getGenericParameterTypes();
            Class<?> returnParam = method.getReturnType();
            // The return class and, for a generic return such as List<User>, its first type
            // argument User are passed to GenericTypeUtil; a nested argument such as
            // List<List<User>> is not passed.
            GenericTypeUtil.put("returnObject", returnParam);

            Type type = method.getGenericReturnType();
            if (type instanceof ParameterizedType) {

                ParameterizedType pt = (ParameterizedType) type;

                Type t = pt.getActualTypeArguments()[0];

                if (!(t instanceof ParameterizedType)) {
                    if (t instanceof Class) {
                        Class c = (Class) t;
                        GenericTypeUtil.setCurrentGenericType(c);
                    }
                }
            }

            //hessian动态代理时，需要bean class的命名空间
            String namespace = null;
            // Namespace order: this.ns, else the method's NameSpace, else the api's; if all are
            // empty the call fails before anything is sent.
            if( StringUtils.isEmpty(this.ns) ) {
                //尝试从方法上获取bean class的命名空间
                NameSpace nameSpace = method.getAnnotation(NameSpace.class);
                if( nameSpace != null ) {
                    namespace = nameSpace.value();
                } else {
                    //尝试从interface上获取bean class的命名空间
                    nameSpace = (NameSpace)api.getAnnotation(NameSpace.class);
                    namespace = nameSpace == null ? null : nameSpace.value();
                }
                if( StringUtils.isEmpty(namespace) ) {
                    throw new RuntimeException("namespace is null, please check it !");
                }
            } else {
                namespace = this.ns;
            }
            
            // MethodAliasName, when present, replaces the Java method name sent to the server.
            MethodAliasName methodAliasName = method.getAnnotation(MethodAliasName.class);
            if(methodAliasName != null) {
                //尝试从方法上获取方法的别名
               methodName = methodAliasName.value(); 
            } 
            
            // One Parameter is made per argument, in order; null args from a no-argument method
            // give an empty list, so params[i] lines up with each entry.
            RequestMessage requestMessage = WrapRequestMessage
                    .getRequestMessage(namespace, methodName, args);
            // The declared parameter types tell the server which overload is meant.
            List parameterList = requestMessage.getOperation().getParameters().getParameterList();
            for (int i = 0; i < parameterList.size(); i++) {
                ((Parameter) parameterList.get(i)).setDataType(params[i].getName());
            }
            
            // The url is written to static UseToken state, so it also becomes the address that
            // later token requests use.
            if( StringUtils.isNotEmpty(url) ) {
                UseToken.setRemotingUrl(url);
            }

            // The token comes from UseToken and is null when token checking is disabled.
            Object result = getProxy().operationData(UseToken.getToken(), requestMessage);

            // A ReturnMessage yields its object value, an ExceptionMessage is rethrown as a
            // RuntimeException carrying its message, and any other reply returns null.
            if (result instanceof ReturnMessage) {
                ReturnMessage returnMsg = (ReturnMessage) result;
                return returnMsg.getOperation().getReturnValue().getObjectValue();
            } else if (result instanceof ExceptionMessage) {
                ExceptionMessage exceptionMsg = (ExceptionMessage) result;
                throw new RuntimeException(exceptionMsg.getOperation().getException()
                .getMessage());
            }
            return null;

        } finally {
            // Clears the GenericTypeUtil entries set above, whether the call returns or throws.
            GenericTypeUtil.removeAll();
        }
    }
    
    /**
     * Creation is synchronized and lazy; later callers reuse the client. A url containing "burlap"
     * picks Burlap and any other url picks Hessian, so url must be non-null. A malformed url is
     * printed, leaves proxy null and returns null, so the next call retries.
     */
    public synchronized InterfaceIntegerate getProxy() {

        if (proxy == null) {

            if( url.indexOf("burlap") != -1) {
                BurlapProxyFactory burlapFactory = new BurlapProxyFactory();

                try {
                    proxy = (InterfaceIntegerate) burlapFactory.create(InterfaceIntegerate.class, url);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            
            } else {
                HessianProxyFactory factory = new HessianProxyFactory();
                try {
                    proxy = (InterfaceIntegerate) factory.create(InterfaceIntegerate.class, url);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
        }
        return proxy;
    }
}
