/*
 * Builds one quartz scheduler lazily on the first request and hands the same instance to every
 * later caller; Spring's destroy callback shuts it down when the container closes. The scheduler
 * is not started here, so the caller must start it before jobs fire.
 */
package com.solbevo.framework.components.taskmgr.service.impl;

import com.solbevo.framework.components.taskmgr.service.ISchedulerFactory;

import java.util.Properties;

import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.impl.StdSchedulerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.stereotype.Component;

/**
 * 任务管理的调度器工厂：一个内存作业存储（RAMJobStore）的quartz调度器，容器关闭时停止.
 */
@Component("iTaskSpringSchedulerFactory")
public class TaskSpringSchedulerFactory implements ISchedulerFactory, DisposableBean {

	private Scheduler scheduler;

	@Override
	public synchronized Scheduler providerScheduler() throws SchedulerException {
		// Together with synchronized, this check makes concurrent first calls build only one
		// scheduler.
		if (scheduler == null) {
			Properties props = new Properties();
			// StdSchedulerFactory looks schedulers up by instance name, so this name identifies
			// the instance within the JVM.
			props.setProperty(StdSchedulerFactory.PROP_SCHED_INSTANCE_NAME, "iTaskScheduler");
			props.setProperty(StdSchedulerFactory.PROP_SCHED_SKIP_UPDATE_CHECK, "true");
			props.setProperty(StdSchedulerFactory.PROP_THREAD_POOL_CLASS, "org.quartz.simpl.SimpleThreadPool");
			// Ten worker threads cap how many jobs run at once; further firings wait for a free
			// thread.
			props.setProperty("org.quartz.threadPool.threadCount", "10");
			// Jobs and triggers live in memory only, so they are gone after shutdown or restart
			// and must be scheduled again.
			props.setProperty(StdSchedulerFactory.PROP_JOB_STORE_CLASS, "org.quartz.simpl.RAMJobStore");
			scheduler = new StdSchedulerFactory(props).getScheduler();
		}
		return scheduler;
	}

	@Override
	public synchronized void destroy() throws SchedulerException {
		if (scheduler != null) {
			// shutdown() does not wait, so jobs already running finish on their own threads.
			scheduler.shutdown();
		}
	}
}
