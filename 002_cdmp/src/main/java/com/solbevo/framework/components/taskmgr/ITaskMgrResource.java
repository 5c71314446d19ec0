/*
 * Gives out the task store and task listener manager through two getters, with no setters.
 */
package com.solbevo.framework.components.taskmgr;

import com.solbevo.framework.components.taskmgr.store.ITaskStore;

/**
 * 任务管理资源：任务存储与任务监听器，随作业交给运行中的任务.
 */
public interface ITaskMgrResource {

	ITaskStore getTaskStore();

	TaskListenerManager getTaskListenerManager();
}
