/*
 * Notification points around one task run, start, normal finish and error, each receiving the same
 * execution context.
 */
package com.solbevo.framework.components.taskmgr;

/**
 * 任务运行监听器：任务开始、结束和出错时得到通知.
 */
public interface ITaskListener {

	void onStart(TaskExecutionContext context);

	void onFinshed(TaskExecutionContext context);

	void onError(TaskExecutionContext context);
}
