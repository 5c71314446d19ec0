/*
 * Remote contract: operationData runs a request message under a token; getToken issues a token for
 * a user and password.
 */
package com.solbevo.framework.components.interfacemgr.hessian;

import com.solbevo.framework.components.interfacemgr.bean.RequestMessage;

public interface HessianRpcPublishInterface {
    
    public Object operationData(String token,RequestMessage message);

    public String getToken(String userName, String password);
    
}
