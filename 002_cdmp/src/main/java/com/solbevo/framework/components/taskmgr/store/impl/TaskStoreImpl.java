/*
 * Implements the task store on the generic Hibernate DAO base, using HQL over TaskDefine and
 * TaskRunLog. storeTask and retrieveTask wrap the base class's save, update and get, converting
 * the call parameter to and from XML. anslyzeAll builds one result per task that has run records,
 * in four passes: totals, success counts, the newest run's time, and then the ratio.
 * listRecentMostErrorsTask ranks tasks by failures since a cutoff, then counts each task's runs in
 * the same window.
 */
package com.solbevo.framework.components.taskmgr.store.impl;

import com.solbevo.framework.components.taskmgr.TaskRunningAnslyze;
import com.solbevo.framework.components.taskmgr.entity.TaskDefine;
import com.solbevo.framework.components.taskmgr.store.ITaskStore;
import com.solbevo.framework.core.dao.impl.BaseGenericDaoImpl;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.time.DateUtils;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.stereotype.Component;

/**
 * 任务存储的Hibernate实现：任务定义在JHOP_TASK_DEFINE，运行分析统计JHOP_TASK_RUN_LOG中的运行记录.
 */
@Component("iTaskStore")
@SuppressWarnings("unchecked")
public class TaskStoreImpl extends BaseGenericDaoImpl<TaskDefine, String> implements ITaskStore {

	@Override
	public List<TaskDefine> loadPublishTask() {
		return findByHql("from TaskDefine t where t.publish = ?", Boolean.TRUE);
	}

	@Override
	public List<TaskDefine> loadAll() {
		return getAll();
	}

	@Override
	public TaskDefine retrieveTask(String taskId) {
		TaskDefine task = get(taskId);
		if (task != null) {
			task.initDictionary();
		}
		return task;
	}

	@Override
	public String storeTask(TaskDefine task) {
		// Runs first so the XML column matches the current callParam before Hibernate writes the
		// row.
		task.doAfter();
		// A null id, or one not yet in the table, takes the save branch; either way getId then
		// returns the id the row was stored under.
		if (task.getId() != null && exists(TaskDefine.class, task.getId())) {
			update(task);
		} else {
			save(task);
		}
		return task.getId();
	}

	@Override
	public void modifyTaskPublish(String taskId, boolean publish) {
		TaskDefine task = get(taskId);
		task.setPublish(publish);
		update(task);
	}

	@Override
	public void removeTask(TaskDefine task) {
		delete(task);
	}

	@Override
	public Map<String, TaskRunningAnslyze> anslyzeAll() {
		Map<String, TaskRunningAnslyze> anslyzes = new HashMap<String, TaskRunningAnslyze>();
		// avg comes back as a floating value and longValue truncates it, so 1500.7 becomes 1500;
		// the latest start time becomes previousFire.
		List<Object[]> totals = findByHql("select l.taskId, avg(l.runningTime), max(l.runningTime), min(l.runningTime), "
				+ "count(l), max(l.startTime) from TaskRunLog l group by l.taskId");
		for (Object[] row : totals) {
			TaskRunningAnslyze anslyze = new TaskRunningAnslyze();
			anslyze.setTaskId((String) row[0]);
			anslyze.setAvgRunningTime(((Number) row[1]).longValue());
			anslyze.setMaxRunningTime(((Number) row[2]).longValue());
			anslyze.setMinRunningTime(((Number) row[3]).longValue());
			anslyze.setRunningAmount(((Number) row[4]).longValue());
			anslyze.setPreviousFire((Date) row[5]);
			anslyzes.put(anslyze.getTaskId(), anslyze);
		}
		// A task with no successful run gets no row here, so its success amount is never set in
		// this pass.
		List<Object[]> successes = findByHql("select l.taskId, count(l) from TaskRunLog l where l.success = ? group by l.taskId",
				Boolean.TRUE);
		for (Object[] row : successes) {
			// Every task here is also in the map, because totals grouped the same TaskRunLog rows.
			anslyzes.get(row[0]).setSucessAmount(((Number) row[1]).longValue());
		}
		// The correlated subquery picks each task's run at its newest start; if two runs share
		// that start time, the later row in the list wins.
		List<Object[]> lasts = findByHql("select l.taskId, l.runningTime from TaskRunLog l where l.startTime = "
				+ "(select max(m.startTime) from TaskRunLog m where m.taskId = l.taskId)");
		for (Object[] row : lasts) {
			anslyzes.get(row[0]).setLastRunningTime(((Number) row[1]).longValue());
		}
		for (TaskRunningAnslyze anslyze : anslyzes.values()) {
			// For example, 3 successes in 4 runs gives 0.75; runningAmount is at least 1, because
			// it is a count over that task's own rows.
			anslyze.setSucessRatio((double) anslyze.getSucessAmount() / anslyze.getRunningAmount());
		}
		return anslyzes;
	}

	@Override
	public List<TaskRunningAnslyze> listRecentMostErrorsTask(int rencentDay, final int num) {
		// The cutoff is now minus rencentDay days, at the same clock time; runs starting at or
		// after it count.
		final Date since = DateUtils.addDays(new Date(), -rencentDay);
		// The callback gives direct access to the Query, so setMaxResults can cap the ranking at
		// num tasks.
		List<Object[]> errors = getHibernateTemplate().executeFind(new HibernateCallback<List<Object[]>>() {
			public List<Object[]> doInHibernate(Session session) throws HibernateException, SQLException {
				return session.createQuery("select l.taskId, count(l) from TaskRunLog l where l.success = ? "
						+ "and l.startTime >= ? group by l.taskId order by count(l) desc")
						.setBoolean(0, false).setTimestamp(1, since).setMaxResults(num).list();
			}
		});
		List<TaskRunningAnslyze> anslyzes = new ArrayList<TaskRunningAnslyze>();
		for (Object[] row : errors) {
			String taskId = (String) row[0];
			// Counts every run in the window, failed or not, so runs is at least the error count
			// and never zero.
			long runs = ((Number) findUniqueByHql("select count(l) from TaskRunLog l where l.taskId = ? and l.startTime >= ?",
					taskId, since)).longValue();
			TaskRunningAnslyze anslyze = new TaskRunningAnslyze();
			anslyze.setTaskId(taskId);
			anslyze.setRunningAmount(runs);
			// For example, 10 runs with 4 errors gives 6 successes and a ratio of 0.6.
			anslyze.setSucessAmount(runs - ((Number) row[1]).longValue());
			anslyze.setSucessRatio((double) anslyze.getSucessAmount() / runs);
			// Name and type come from the definition while it still exists; otherwise only the id
			// and the counts are filled.
			TaskDefine task = get(taskId);
			if (task != null) {
				anslyze.setTaskName(task.getName());
				anslyze.setTaskType(task.getTaskType());
			}
			anslyzes.add(anslyze);
		}
		return anslyzes;
	}
}
