/*
 * Spring bean that gathers every ITaskListener bean in the container into one list for callers to
 * notify.
 */
package com.solbevo.framework.components.taskmgr;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 任务监听器管理：持有容器中注册的全部任务监听器.
 */
@Component("iTaskListenerManager")
public class TaskListenerManager {

	/**
	 * With required set to false and no listener bean present, the empty ArrayList initializer
	 * stays, so callers can iterate without a null check.
	 */
	@Autowired(required = false)
	private List<ITaskListener> taskListeners = new ArrayList<ITaskListener>();

	public List<ITaskListener> getTaskListeners() {
		return taskListeners;
	}

	public void setTaskListeners(List<ITaskListener> taskListeners) {
		this.taskListeners = taskListeners;
	}
}
