/*
 * Defines how task definitions are stored and how their run history is reported, keyed by task id.
 * The definition methods read and write tasks. The two analysis methods roll run records up into
 * TaskRunningAnslyze values.
 */
package com.solbevo.framework.components.taskmgr.store;

import com.solbevo.framework.components.taskmgr.TaskRunningAnslyze;
import com.solbevo.framework.components.taskmgr.entity.TaskDefine;

import java.util.List;
import java.util.Map;

/**
 * 任务存储：任务定义与由运行记录得出的运行分析.
 */
public interface ITaskStore {

	/**
	 * @return 已发布（按周期调度）的任务定义
	 */
	List<TaskDefine> loadPublishTask();

	List<TaskDefine> loadAll();

	/**
	 * @return 该id的任务定义（调用参数已由XML还原），没有时为null
	 */
	TaskDefine retrieveTask(String taskId);

	/**
	 * 保存任务定义（调用参数先转为XML）：库中已有该id时更新，否则新增并生成id.
	 * @return 任务id
	 */
	String storeTask(TaskDefine task);

	/**
	 * Changes only the publish flag of the stored task with that id.
	 */
	void modifyTaskPublish(String taskId, boolean publish);

	void removeTask(TaskDefine task);

	/**
	 * @return 按任务id的运行分析（运行时长、次数、成功率、上次触发）
	 */
	Map<String, TaskRunningAnslyze> anslyzeAll();

	/**
	 * @return 最近rencentDay天内出错最多的num个任务，按出错次数降序；其运行次数与成功次数只计这几天
	 */
	List<TaskRunningAnslyze> listRecentMostErrorsTask(int rencentDay, int num);
}
