/*
 * Turns each finish or error notification into a new TaskRunLog row saved through the CRUD DAO,
 * differing only in the success flag. The start callback writes nothing.
 */
package com.solbevo.framework.components.taskmgr.task.listener;

import com.solbevo.framework.components.crud.dao.ICRUDDao;
import com.solbevo.framework.components.taskmgr.ITaskListener;
import com.solbevo.framework.components.taskmgr.TaskExecutionContext;
import com.solbevo.framework.components.taskmgr.entity.TaskRunLog;

import java.util.Collections;
import java.util.Date;

import org.quartz.JobExecutionContext;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 任务运行记录监听器：任务结束或出错时保存一条运行记录（任务id即作业名）.
 */
@Component("taskRunLogListener")
public class TaskRunLogListener implements ITaskListener {

	private ICRUDDao iCRUDDao;

	@Autowired
	public void setiCRUDDao(ICRUDDao iCRUDDao) {
		this.iCRUDDao = iCRUDDao;
	}

	/**
	 * 开始时不记录，运行记录在结束时一次写入.
	 */
	@Override
	public void onStart(TaskExecutionContext context) {
	}

	@Override
	public void onFinshed(TaskExecutionContext context) {
		saveRunLog(context, true);
	}

	@Override
	public void onError(TaskExecutionContext context) {
		saveRunLog(context, false);
	}

	private void saveRunLog(TaskExecutionContext context, boolean success) {
		JobExecutionContext jobContext = context.getJobExecutionContext();
		TaskRunLog runLog = new TaskRunLog();
		runLog.setTaskId(jobContext.getJobDetail().getName());
		runLog.setStartTime(jobContext.getFireTime());
		// Now minus fire time, so the figure counts any wait between firing and start and ends
		// when this listener runs; fire at t and listener at t+1500 ms gives 1500.
		runLog.setRunningTime(new Date().getTime() - jobContext.getFireTime().getTime());
		runLog.setSuccess(success);
		// The DAO takes a collection, hence the one-element list; the id is left null for the
		// entity's uuid generator.
		iCRUDDao.saveOrUpdateObject(Collections.singletonList(runLog));
	}
}
