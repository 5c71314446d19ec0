/*
 * Carries the quartz execution of one task run to ITaskListener callbacks, which read job details
 * and fire time from it, as TaskRunLogListener does; the constructor accepts null.
 */
package com.solbevo.framework.components.taskmgr;

import org.quartz.JobExecutionContext;

/**
 * 任务执行上下文，包装quartz的一次作业执行.
 */
public class TaskExecutionContext {

	private JobExecutionContext jobExecutionContext;

	public TaskExecutionContext(JobExecutionContext jobExecutionContext) {
		this.jobExecutionContext = jobExecutionContext;
	}

	public JobExecutionContext getJobExecutionContext() {
		return jobExecutionContext;
	}

	public void setJobExecutionContext(JobExecutionContext jobExecutionContext) {
		this.jobExecutionContext = jobExecutionContext;
	}
}
