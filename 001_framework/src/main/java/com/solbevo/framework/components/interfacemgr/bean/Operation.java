/*
 * One operation of a request message: its name and namespace, the service class and method name it
 * targets, and the Parameters passed to it.
 */
package com.solbevo.framework.components.interfacemgr.bean;

import java.io.Serializable;

/**
 * <p>Title: 请求报文的操作</p>
 */
public class Operation implements Serializable {
    public String name;
    public String namespace;
    public String methodName;
    public String serviceClass;
    /**
     * Public fields and the getters and setters share the same state, so a value set through
     * either is seen by both; all start null from the no-argument constructor.
     */
    public Parameters parameters;

    public Operation() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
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

    public Parameters getParameters() {
        return parameters;
    }

    public void setParameters(Parameters parameters) {
        this.parameters = parameters;
    }
}
