package com.solbevo.framework.components.taskmgr.service;

import org.quartz.Scheduler;
import org.quartz.SchedulerException;

/**
 * 调度器工厂.
 */
public interface ISchedulerFactory {

	/**
	 * @return 任务管理使用的调度器（尚未启动时由调用者启动）
	 */
	Scheduler providerScheduler() throws SchedulerException;
}
