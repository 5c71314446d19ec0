/*
 * Quartz trigger listener that keeps manually triggered runs from overlapping a running job of the
 * same name. Scheduled firings are never vetoed, and only the veto callback has any logic.
 */
package com.solbevo.framework.components.taskmgr.task.listener;

import com.solbevo.framework.core.log.CommonLogFactory;
import com.solbevo.framework.core.log.ILog;

import java.util.List;

import org.quartz.JobExecutionContext;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.TriggerListener;

/**
 * 手动触发监听器（全局触发器监听器，按名称注册，重复注册时替换）：
 * 同名任务正在运行时，否决该任务的手动触发，使一个任务同时只运行一次.
 */
public class ManualTriggerListener implements TriggerListener {

	public static final String NAME = "ManualTriggerListener";

	private static ILog log = CommonLogFactory.getLog(ManualTriggerListener.class);

	@Override
	public String getName() {
		return NAME;
	}

	/**
	 * Not needed for the veto; left empty, as are the misfire and completion callbacks.
	 */
	@Override
	public void triggerFired(Trigger trigger, JobExecutionContext context) {
	}

	@Override
	@SuppressWarnings("unchecked")
	public boolean vetoJobExecution(Trigger trigger, JobExecutionContext context) {
		// Only triggers in quartz's manual-trigger group, the ones triggerJob creates, are
		// checked; every other trigger returns false at once.
		if (!Scheduler.DEFAULT_MANUAL_TRIGGERS.equals(trigger.getGroup())) {
			return false;
		}
		try {
			List<JobExecutionContext> executing = context.getScheduler().getCurrentlyExecutingJobs();
			for (JobExecutionContext running : executing) {
				// The reference check keeps a context from vetoing itself; the match is by job
				// name only, so same-named jobs in different groups also block each other.
				if (running != context && running.getJobDetail().getName().equals(context.getJobDetail().getName())) {
					log.info("任务[" + context.getJobDetail().getName() + "]正在运行，本次手动触发不执行");
					return true;
				}
			}
		} catch (SchedulerException e) {
			// Falls through to false, so a failure to read the running jobs never blocks a manual
			// run.
			log.error("读取正在运行的任务失败", e);
		}
		return false;
	}

	@Override
	public void triggerMisfired(Trigger trigger) {
	}

	@Override
	public void triggerComplete(Trigger trigger, JobExecutionContext context, int triggerInstructionCode) {
	}
}
