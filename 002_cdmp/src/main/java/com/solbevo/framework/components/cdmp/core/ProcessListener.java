package com.solbevo.framework.components.cdmp.core;

import java.util.List;

/**
 * 流程监控
 * 
 */
public interface ProcessListener {
    /**
     * 在节点成功运行后调用。
     * <p>
     * 在流程实例成功运行后，需要将运行的节点列表传递给客户端，以实现监控或调试。
     * <p>
     * 流程运行结束后，将最后节点的输出数据通知监听的客户端，用以实现数据浏览、图形化等功能。
     * 
     * 
     * @param baseProcessInstance
     * @param rowMetaAndData
     */
    public void onFinished(BaseProcessInstance baseProcessInstance, List<RowMetaAndData> rowMetaAndData);

    /**
     * 在节点运行失败后调用。
     * <p>
     * 在流程实例运行失败后，需要将运行结束的节点列表传递给客户端，以实现对运行异常情况进行监控或调试。
     * 
     * 
     * @param baseProcessInstance
     */
    public void onError(BaseProcessInstance baseProcessInstance);
}
