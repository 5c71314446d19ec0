/*
 * Client-side view of the remote endpoint, used by the Hessian and Burlap factories to build call
 * and token proxies.
 */
package com.solbevo.framework.components.interfacemgr.hessian.client;

import com.solbevo.framework.components.interfacemgr.bean.RequestMessage;

/**
 *    hession请求的远程接入地址
 */

public interface InterfaceIntegerate {

    public Object operationData(String token, RequestMessage requestMessage);
    
    public String getToken( String user ,  String password );

}
