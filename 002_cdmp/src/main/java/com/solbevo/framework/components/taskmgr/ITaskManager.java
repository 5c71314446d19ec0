package com.solbevo.framework.components.taskmgr;

import com.solbevo.framework.components.taskmgr.entity.TaskDefine;

/**
 * 任务管理器.
 */
public interface ITaskManager {

	/**
	 * 保存任务定义，已发布的任务按其cron表达式加入调度.
	 * @return 任务id（即调度中的作业名）
	 */
	String addTask(TaskDefine task);
}
