package com.solbevo.framework.components.cdmp.service;

import java.util.List;

/**
 * 流程运行锁定服务接口；
 * 流程运行状态默认为锁定状态；
 * 用于两种情况下：
 * 1、流程定时任务，此时不运行图形界面，为防止同一时刻执行多次，通过判断同一个线程是否运行决定该流程是否执行；
 * 2、在图形界面运行后，第三方继续运行同一个流程导致流程执行多次的情况，通过流程是否锁定，以及线程是否存在来确定该流程是否执行；
 *
 */
public interface ILockProcessService {
    /**
     * 设置状态锁定
     * @param processId 流程ID
     * @param clientId  用于客户端登录期间的流程类型
     * @return          设置后的流程锁状态
     */
    boolean lockProcess(String processId, String clientId);

    /**
     * 解开状态锁定
     * @param processId 流程ID
     * @param clientId  用于客户端登录期间的流程类型
     * @return          设置后的流程锁状态
     */
    boolean releaseProcess(String processId, String clientId);

    /**
     * 解开状态锁定
     * @param processIds 流程ID集合
     * @param clientId  用于客户端登录期间的流程类型
     * @return          设置后的流程锁状态
     */
    boolean releaseProcesses(List<String> processIds, String clientId);

    /**
     * 判断流程是否锁定
     * @param processId 流程ID
     * @param clientId  用于客户端登录期间的流程类型
     * @return          当前流程锁状态
     */
    boolean isProcessLocked(String processId, String clientId);

    /**
     * 客户端心跳，通知服务流程还在运行;client状态
     *
     * @param clientId
     */
    boolean heartbeatClient(String processId, String clientId);

    /**
     * 清理状态Map
     */
    void clearProcessStatusMap();
}
