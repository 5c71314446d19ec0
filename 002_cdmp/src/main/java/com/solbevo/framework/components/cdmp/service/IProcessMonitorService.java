/*
 * Declares the process-monitoring queries: per-run component events, base monitor data, statistics
 * chosen by two integer date parameters, and orbit detail for one process and client.
 */
package com.solbevo.framework.components.cdmp.service;

import com.solbevo.framework.components.cdmp.service.dto.ProcessMonitor;
import com.solbevo.framework.components.cdmp.service.dto.ProcessMonitorEvent;
import com.solbevo.framework.components.cdmp.service.dto.ProcessMonitorOrbit;

import java.util.List;

/**
 * 流程监控类的service
 */
public interface IProcessMonitorService {

    /**
     * As an interface constant it is implicitly public static final; its two placeholders bind the
     * process id first, then the client id.
     */
    public static String analyzeSql = "select * from JHOP_DI_MonitorOrbit_analyze where processid=? and clientid=? ";
    /**
     * 根据runId查询当前流程的各组件的执行情况
     * @param processId
     * @return
     */
    public List<ProcessMonitorEvent> queryMonitorOrbit(String processId, String clientId, String runId);


    /**
     * 基础数据准备
     *
     * @return
     */
    public List<ProcessMonitor> queryProcessMonitor();


    /**
     * 处理流程统计图
     *
     * @return
     */
    public List<ProcessMonitor> getProcessStatistical(int dateLimit, int dateType);


    /**
     * 处理指定流程流程当天的statistical
     *
     * @param processId
     * @return
     */
    public List<ProcessMonitorOrbit> getMonitorOrbitDetail(String processId, String clientId);
}
