/*
 * Builds a RequestMessage for one call: the given name becomes both the operation's method name
 * and its name, the namespace is set, and each argument becomes a Parameter carrying only its
 * value, in order.
 */
package com.solbevo.framework.components.interfacemgr.hessian.client;

import com.solbevo.framework.components.interfacemgr.bean.Operation;
import com.solbevo.framework.components.interfacemgr.bean.Parameter;
import com.solbevo.framework.components.interfacemgr.bean.Parameters;
import com.solbevo.framework.components.interfacemgr.bean.RequestMessage;

import java.util.ArrayList;

/**
 *   设置请求接口参数
 */
public class  WrapRequestMessage {

    public static RequestMessage getRequestMessage(String namespace,String name,Object[] args){
        
        RequestMessage requestMsg=new RequestMessage();
        Operation   operation=new Operation();
        Parameters params=new Parameters();
        // The list is always created, so a null args array yields an empty, non-null parameter
        // list; data types are left for the caller to fill.
        params.parameterList = new ArrayList<Parameter>();
        
        if(args!=null){
            for (Object param : args) {
                Parameter parameter = new Parameter();
                parameter.setParamValue(param);
                params.getParameterList().add(parameter);
            }
        }
        operation.setMethodName(name);
        operation.setNamespace(namespace);
        operation.setName(name);
        operation.setParameters(params);       
        requestMsg.setOperation(operation);
        
        return requestMsg;
        
    }
    
    
}
