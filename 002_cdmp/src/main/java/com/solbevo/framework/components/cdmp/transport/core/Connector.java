package com.solbevo.framework.components.cdmp.transport.core;

/**
 * 连接器信息
 */
public abstract interface Connector extends IService {

    /**
     * 连接器协议
     */
    public String getProtocol();

    /**
     * 初始化元信息
     *
     * @param meta
     */
    public void initMetaData(ConnectorMeta meta);
}
