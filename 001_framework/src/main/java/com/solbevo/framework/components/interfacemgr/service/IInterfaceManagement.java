/*
 * Declares the one entry point that executes an outside system's request message and answers with
 * a ReturnObject, letting any failure propagate as a Throwable.
 */
package com.solbevo.framework.components.interfacemgr.service;

import com.solbevo.framework.components.interfacemgr.bean.RequestMessage;
import com.solbevo.framework.components.interfacemgr.bean.ReturnObject;

public interface IInterfaceManagement {

    /**
     * 
     * 外围系统统一操作接口.
     * 
     * @param requestMessage
     * @return ReturnObject对象
     * @throws Throwable
     */
    public ReturnObject invoke(RequestMessage requestMessage) throws Throwable;
}
