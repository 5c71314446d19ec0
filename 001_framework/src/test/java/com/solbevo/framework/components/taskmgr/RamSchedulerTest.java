/*
 * Runs a blocking task on the scheduler from iTaskSpringSchedulerFactory, with task listeners that
 * record each run as a TaskRunLog. The static counter and latches are shared between the test
 * thread and the scheduler's job thread. The job counts its run, opens started, then waits on
 * release. While it waits, the test fires a manual trigger and expects no second run. After
 * release, one log must appear, and a later manual trigger must add a second run and a second log.
 */
package com.solbevo.framework.components.taskmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.hibernate.SessionFactory;
import org.junit.Test;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.Scheduler;
import org.quartz.SimpleTrigger;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.orm.hibernate3.HibernateTemplate;

import com.solbevo.framework.components.RepositoryContext;
import com.solbevo.framework.components.taskmgr.entity.TaskRunLog;
import com.solbevo.framework.components.taskmgr.service.ISchedulerFactory;
import com.solbevo.framework.components.taskmgr.task.AbstractTask;
import com.solbevo.framework.components.taskmgr.task.listener.ManualTriggerListener;

/**
 * A task on the RAM scheduler of iTaskSpringSchedulerFactory: its listeners record each run, and a manual trigger
 * of the task while it runs is refused.
 */
public class RamSchedulerTest {

	/**
	 * Static because the scheduler creates each job instance itself, so the test can reach this
	 * state only through the class.
	 */
	static final AtomicInteger runs = new AtomicInteger();
	static final CountDownLatch started = new CountDownLatch(1);
	static final CountDownLatch release = new CountDownLatch(1);

	/** Runs the way ProcessTask does: listeners told of the start and the end. */
	public static class BlockingTask extends AbstractTask {
		public void execute(JobExecutionContext context) {
			// The listener manager reaches the job through the job data map under Listeners, where
			// the test puts it.
			TaskListenerManager manager = (TaskListenerManager) context.getJobDetail().getJobDataMap().get("Listeners");
			TaskExecutionContext taskContext = new TaskExecutionContext(context);
			for (ITaskListener listener : manager.getTaskListeners()) {
				listener.onStart(taskContext);
			}
			runs.incrementAndGet();
			started.countDown();
			try {
				// Keeps the scheduled run active so the manual trigger arrives during it. The 10
				// second limit lets the run end on its own if release is never opened.
				release.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			for (ITaskListener listener : manager.getTaskListeners()) {
				listener.onFinshed(taskContext);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static List<TaskRunLog> runLogs(HibernateTemplate template, int expected) throws InterruptedException {
		// Logs of task1 ordered by start time, so index 0 is the earliest run.
		List<TaskRunLog> logs = template.find("from TaskRunLog l where l.taskId = ? order by l.startTime", "task1");
		// Polls up to 500 times at 10 ms, about 5 seconds, because runs end on the scheduler's
		// thread. If still short, the last result is returned and the assertion decides.
		for (int i = 0; i < 500 && logs.size() < expected; i++) {
			Thread.sleep(10);
			logs = template.find("from TaskRunLog l where l.taskId = ? order by l.startTime", "task1");
		}
		return logs;
	}

	@Test
	public void scheduledTaskRunsIsLoggedAndRefusesAManualRunMeanwhile() throws Exception {
		GenericApplicationContext context = RepositoryContext.create("taskRuns",
				"com.solbevo.framework.components.taskmgr", "com.solbevo.framework.components.crud");
		try {
			Scheduler scheduler = ((ISchedulerFactory) context.getBean("iTaskSpringSchedulerFactory")).providerScheduler();
			// Added as a global listener so it sees the manual trigger, which the test expects to
			// be refused while task1 runs.
			scheduler.addGlobalTriggerListener(new ManualTriggerListener());
			scheduler.start();
			TaskListenerManager listeners = context.getBean(TaskListenerManager.class);

			JobDetail detail = new JobDetail("task1", "DefaultGroup", BlockingTask.class);
			detail.getJobDataMap().put("Listeners", listeners);
			// A SimpleTrigger with only a start time of now fires once.
			scheduler.scheduleJob(detail, new SimpleTrigger("task1", "DefaultGroup", new Date()));
			assertTrue(started.await(10, TimeUnit.SECONDS));

			// Same job name in another group, so the manual run concerns task1 without replacing
			// the scheduled job.
			JobDetail manual = new JobDetail("task1", "ManualGroup", BlockingTask.class);
			manual.getJobDataMap().put("Listeners", listeners);
			scheduler.addJob(manual, true);
			scheduler.triggerJob("task1", "ManualGroup");
			// Gives the manual trigger 300 ms to fire; the count staying at 1 shows no second run
			// started.
			Thread.sleep(300);
			assertEquals(1, runs.get());

			// Lets the blocked run finish so its end is recorded.
			release.countDown();
			HibernateTemplate template = new HibernateTemplate(context.getBean(SessionFactory.class));
			List<TaskRunLog> logs = runLogs(template, 1);
			assertEquals(1, logs.size());
			assertTrue(logs.get(0).isSuccess() && logs.get(0).getRunningTime() >= 0);

			// Added again before the second manual trigger, with replace true, so the detail is
			// stored whatever became of it after the first trigger.
			scheduler.addJob(manual, true);
			scheduler.triggerJob("task1", "ManualGroup");
			assertEquals(2, runLogs(template, 2).size());
			assertEquals(2, runs.get());
		} finally {
			context.close();
		}
	}
}
