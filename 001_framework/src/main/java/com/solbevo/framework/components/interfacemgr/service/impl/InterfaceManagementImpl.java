/*
 * Executes a request by reflection. It reads the service name, method name and typed parameters
 * from the request's Operation, and gets the target as a Spring bean or builds it with its
 * no-argument constructor. It then resolves a public method whose parameter types match exactly,
 * records target, method and arguments on InterfaceInvokeContext, and invokes it. The result and
 * its declared return type are wrapped in a ReturnObject, and exceptions thrown by the service
 * itself are unwrapped and rethrown unchanged.
 */
package com.solbevo.framework.components.interfacemgr.service.impl;

import com.solbevo.framework.components.interfacemgr.bean.Operation;
import com.solbevo.framework.components.interfacemgr.bean.Parameter;
import com.solbevo.framework.components.interfacemgr.bean.RequestMessage;
import com.solbevo.framework.components.interfacemgr.bean.ReturnObject;
import com.solbevo.framework.components.interfacemgr.service.IInterfaceManagement;
import com.solbevo.framework.components.interfacemgr.support.InterfaceInvokeContext;
import com.solbevo.framework.core.exception.FrameworkException;
import com.solbevo.framework.core.log.CommonLogFactory;
import com.solbevo.framework.core.log.ILog;
import com.solbevo.framework.core.service.ServiceLocator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;
import org.springframework.util.ClassUtils;

@Scope("prototype")
@Component("interfaceManagement")
public class InterfaceManagementImpl implements IInterfaceManagement {
    /**
     * The default logger.
     */
    private ILog log = CommonLogFactory.getLog("com.solbevo.framework");

    /**
     * @see com.solbevo.framework.components.interfacemgr.service.IInterfaceManagement#invoke(com.solbevo.framework.components.interfacemgr.bean.RequestMessage)
     */
    @Override
    public ReturnObject invoke(RequestMessage requestMessage) throws Throwable {
        ReturnObject returnObject = new ReturnObject();
        // invoke
        Operation operation = requestMessage.getOperation();
        String serviceClass = operation.getServiceClass();
        String methodName = operation.getMethodName();
        log.info("接口调用,[" + serviceClass + "].[" + methodName + "].");
        // put the service class and method name to return object
        returnObject.setServiceClass(serviceClass);
        returnObject.setMethodName(methodName);

        // Without parameters both arrays stay null, which getMethod and invoke treat as a call to
        // a method with no arguments.
        List paramList = operation.getParameters() != null ? operation.getParameters().getParameterList() : null;
        Class[] argsClass = null;
        Object[] args = null;
        if (paramList != null && paramList.size() != 0) {
            int paramLen = paramList.size();
            argsClass = new Class[paramLen];
            args = new Object[paramLen];
            for (int i = 0; i < paramLen; i++) {
                Parameter param = (Parameter) paramList.get(i);
                // Each declared type is resolved by name while the value is passed as given.
                // Invoke unboxes a wrapper value such as Integer for an int parameter, while a
                // mismatched value fails there with IllegalArgumentException.
                argsClass[i] = this.getParameterClass(param.getDataType());
                args[i] = param.getParamValue();
            }
        }
        Class cls = null;
        Object obj = null;
        try {
            // The Spring lookup comes first; only a missing bean definition falls back to
            // Class.forName plus newInstance, which needs an accessible no-argument constructor.
            obj = ServiceLocator.getInstance().getService(serviceClass);
            cls = obj.getClass();
        } catch (NoSuchBeanDefinitionException e) {
            log.info("接口服务类 [" + serviceClass + "]未在spring中注册，通过Reflect方式构造.");
            try {
                cls = Class.forName(serviceClass);
                obj = cls.newInstance();
            } catch (ClassNotFoundException fe) {
                throw new FrameworkException("接口服务类 [" + serviceClass + "] 不存在.");
            } catch (InstantiationException ie) {
                log.error("000-03-3012", ie);
                throw new FrameworkException("", ie);
            } catch (IllegalAccessException ae) {
                log.error("000-03-3012", ae);
                throw new FrameworkException("", ae);
            }
        }
        try {
            // Lookup needs exact parameter types, so a parameter declared as java.lang.Integer
            // will not find a method taking int.
            Method m = cls.getMethod(methodName, argsClass);
            // 保存当前调用的目标对象、方法和参数
            this.saveInterfaceInvokeContext(obj, m, args);
            Object retObj = m.invoke(obj, args);
            returnObject.setRetCls(m.getReturnType());
            returnObject.setRetObj(retObj);
        } catch (InvocationTargetException e) {
            log.error("接口服务调用出错.", e);
            // Rethrows the service's own exception rather than the reflection wrapper, so callers
            // see what the service threw.
            throw e.getTargetException();
        } catch (Exception ae) {
            log.error("接口服务调用出错.", ae);
            throw ae;
        }
        return returnObject;
    }

    void saveInterfaceInvokeContext(Object obj, Method m, Object[] args) {
        InterfaceInvokeContext itfCtx = InterfaceInvokeContext.getInstance();
        itfCtx.setTarget(obj);
        itfCtx.setMethod(m);
        itfCtx.setArgs(args);
    }

    /**
     * Maps a declared type name to a Class: int, boolean, long and byte[] directly, other
     * primitive names such as double through Spring's ClassUtils, and anything else through
     * Class.forName. An unknown name raises FrameworkException.
     */
    Class getParameterClass(String className) throws FrameworkException {
        if ("int".equals(className)) {
            return int.class;
        } else if ("boolean".equals(className)) {
            return boolean.class;
        } else if ("long".equals(className)) {
            return long.class;
        } else if ("byte[]".equals(className)) {
            return byte[].class;
        } else if (ClassUtils.resolvePrimitiveClassName(className) != null) {
            return ClassUtils.resolvePrimitiveClassName(className);
        } else
            try {
                return Class.forName(className);
            } catch (ClassNotFoundException e) {
                throw new FrameworkException("接口参数类型[" + className
                        + "]不存在,请检查接口配置.");
            }
    }

}
