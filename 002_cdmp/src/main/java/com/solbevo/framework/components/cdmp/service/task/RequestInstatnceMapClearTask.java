/*
 * Spring component that runs as a periodic task through the inherited daemon loop. Each run drops
 * finished process instances from the shared request instance map, with debug log lines around it.
 */
package com.solbevo.framework.components.cdmp.service.task;

import com.solbevo.framework.components.cdmp.service.util.RequestInstatnceMapHandler;
import com.solbevo.framework.core.event.BeanPostProcess;

import org.springframework.stereotype.Component;

/**
 * 定时清理RequestInstatnceMap缓存任务
 *
 */
@Component("requestInstatnceMapClearTask")
@BeanPostProcess
public class RequestInstatnceMapClearTask extends AbstractTimerClearTask {
    /**
     * Seconds between runs; the base loop sleeps 60 * 1000 ms.
     */
    private int intervalTime = 60;

    @Override
    protected void doClear() {
        log.debug("开始执行定时清理RequestInstatnceMap任务....");
        RequestInstatnceMapHandler.clearInstanceMap();
        log.debug("定时清理RequestInstatnceMap任务完成....");
    }

    @Override
    protected int getIntervalTime() {
        return intervalTime;
    }
}
