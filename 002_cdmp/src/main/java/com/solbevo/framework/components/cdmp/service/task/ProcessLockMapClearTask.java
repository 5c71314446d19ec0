/*
 * Spring component that runs as a periodic task through the inherited daemon loop. Each run asks
 * the service registered as iLockProcessService to clear its process status map, then sleeps
 * intervalTime seconds.
 */
package com.solbevo.framework.components.cdmp.service.task;

import com.solbevo.framework.components.cdmp.service.ILockProcessService;
import com.solbevo.framework.core.event.BeanPostProcess;
import com.solbevo.framework.core.service.ServiceLocator;

import org.springframework.stereotype.Component;

/**
 * 定时清理ProcessStatusMap缓存任务
 * 
 */
@Component("processLockMapClearTask")
@BeanPostProcess
public class ProcessLockMapClearTask extends AbstractTimerClearTask {
	private int intervalTime = 60;

	@Override
	protected void doClear() {
		// The service is looked up again on every run rather than held in a field.
		ILockProcessService processServiceForTookit = (ILockProcessService) ServiceLocator.getInstance().getService(
				"iLockProcessService");
		processServiceForTookit.clearProcessStatusMap();

	}
	
	@Override
	protected int getIntervalTime() {
		return intervalTime;
	}
}
