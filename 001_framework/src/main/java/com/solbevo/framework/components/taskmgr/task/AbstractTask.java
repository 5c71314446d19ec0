/*
 * Base quartz Job for managed tasks; subclasses supply execute, and the logger is named after the
 * subclass, since it uses getClass().
 */
package com.solbevo.framework.components.taskmgr.task;

import com.solbevo.framework.core.log.CommonLogFactory;
import com.solbevo.framework.core.log.ILog;

import org.quartz.Job;

/**
 * 任务管理中任务的基类（quartz作业）.
 */
public abstract class AbstractTask implements Job {

	protected ILog log = CommonLogFactory.getLog(getClass());

	/**
	 * 中断一个运行中的任务时的意图：无、暂停、恢复、停止
	 */
	public enum InterruptedType {
		NONE, PAUSE, RESUME, STOP
	}
}
