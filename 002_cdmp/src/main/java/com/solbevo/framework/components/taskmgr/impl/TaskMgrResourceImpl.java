/*
 * The Spring bean named iTaskMgrResource. It holds the task store and listener manager that the
 * container injects through the two setters, and returns them to callers. If the bean is built
 * outside the container, both getters return null.
 */
package com.solbevo.framework.components.taskmgr.impl;

import com.solbevo.framework.components.taskmgr.ITaskMgrResource;
import com.solbevo.framework.components.taskmgr.TaskListenerManager;
import com.solbevo.framework.components.taskmgr.store.ITaskStore;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 任务管理资源实现.
 */
@Component("iTaskMgrResource")
public class TaskMgrResourceImpl implements ITaskMgrResource {

	private ITaskStore taskStore;

	private TaskListenerManager taskListenerManager;

	@Override
	public ITaskStore getTaskStore() {
		return taskStore;
	}

	@Autowired
	public void setTaskStore(ITaskStore taskStore) {
		this.taskStore = taskStore;
	}

	@Override
	public TaskListenerManager getTaskListenerManager() {
		return taskListenerManager;
	}

	@Autowired
	public void setTaskListenerManager(TaskListenerManager taskListenerManager) {
		this.taskListenerManager = taskListenerManager;
	}
}
