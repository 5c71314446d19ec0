/*
 * Describes a published method: the module it belongs to, the operation name it is exposed under,
 * the service class and method name to call, and its parameter list. No serialVersionUID is
 * declared, so the runtime computes one from the class shape.
 */
package com.solbevo.framework.components.interfacemgr.bean;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Title: 发布方法的原型</p>
 */
public class MethodPrototype implements Serializable {
    public String moduleId;
    public String operationName;
    public String serviceClass;
    public String methodName;
    /**
     * Raw List: nothing here fixes the element type or checks that entries match the target
     * method's parameters.
     */
    public List parameterList;

    public MethodPrototype() {
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getOperationName() {
        return operationName;
    }

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    public String getServiceClass() {
        return serviceClass;
    }

    public void setServiceClass(String serviceClass) {
        this.serviceClass = serviceClass;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public List getParameterList() {
        return parameterList;
    }

    public void setParameterList(List parameterList) {
        this.parameterList = parameterList;
    }
}
