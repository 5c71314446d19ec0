/*
 * Carries a call result together with its class and the name of the service class and method it
 * came from, through plain getters and setters.
 */
package com.solbevo.framework.components.interfacemgr.bean;

import java.io.Serializable;

/**
 * <p>Title: 返回对象</p>
 */
public class ReturnObject implements Serializable {
    /**
     * Stored apart from retObj, so it can still name a type when retObj is null.
     */
    private Class retCls;
    private Object retObj;
    /**
     * Held as a class name string, unlike retCls, which is a Class object.
     */
    private String serviceClass;
    private String methodName;

    public ReturnObject() {
    }

    public Class getRetCls() {
        return retCls;
    }

    public void setRetCls(Class retCls) {
        this.retCls = retCls;
    }

    public Object getRetObj() {
        return retObj;
    }

    public void setRetObj(Object retObj) {
        this.retObj = retObj;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public String getServiceClass() {
        return serviceClass;
    }

    public void setServiceClass(String serviceClass) {
        this.serviceClass = serviceClass;
    }

}
