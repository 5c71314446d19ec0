package com.solbevo.framework.components.interfacemgr.control;

import com.solbevo.framework.components.interfacemgr.bean.IControlEntity;
import com.solbevo.framework.core.exception.FrameworkException;

/**
 * <p>
 * Title: 报文处理过程中，对通讯报文相关参数控制信息的处理接口
 * </p>
 */

public interface IControlHandler {
    /**
     * 接口输入参数控制信息处理
     * 
     * @param iptObj
     *            调用参数
     * @param ctlEntity
     *            报文控制信息实体
     * @throws FrameworkException
     *             业务处理错误
     * @return Object
     */
    public Object handleIn(Object iptObj, IControlEntity ctlEntity)
            throws FrameworkException;

    /**
     * 调用返回结果控制信息处理
     * 
     * @param opsObj
     *            调用的返回结果
     * @throws FrameworkException
     *             业务处理错误
     * @return Object
     */
    public Object handleOut(Object opsObj) throws FrameworkException;
}
