/*
 * Runs TaskManagerImpl end to end in the shared context. Tasks use ProcessTask as their job and a
 * call parameter listing processes, and they get their cron from a dictionary item made by
 * CdmpTestContext.cron. Processes run in BlockingProcessService, whose static latch, run list and
 * release flag let the tests wait for a run and end it. Each test resets that static state first,
 * because the service bean and its fields are shared. The tests cover a scheduled task's life in
 * the store and scheduler, stopping a running task between its processes, and importing tasks from
 * a zip package.
 */
package com.solbevo.framework.components.cdmp.taskmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.quartz.Scheduler;
import org.quartz.Trigger;

import com.solbevo.framework.components.cdmp.repository.bean.RuntimeProcess;
import com.solbevo.framework.components.cdmp.service.impl.PublishProcessService;
import com.solbevo.framework.components.cdmp.support.XStreamUtils;
import com.solbevo.framework.components.cdmp.taskmgr.service.impl.TaskManagerImpl;
import com.solbevo.framework.components.cdmp.taskmgr.task.ProcessTask;
import com.solbevo.framework.components.taskmgr.ITaskMgrResource;
import com.solbevo.framework.components.taskmgr.TaskRunningAnslyze;
import com.solbevo.framework.components.taskmgr.define.CdmpCallParameter;
import com.solbevo.framework.components.taskmgr.entity.TaskDefine;
import com.solbevo.framework.components.taskmgr.store.ITaskStore;

/**
 * TaskManagerImpl on the RAM scheduler, with ProcessTask running the task's processes through processService.
 */
public class TaskManagerImplTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static RuntimeProcess process(String processId, int index) {
		RuntimeProcess process = new RuntimeProcess();
		process.setProcessId(processId);
		process.setProcessType(1);
		process.setRuntimeIndex(index);
		return process;
	}

	private static TaskDefine task(String name, String cronId, boolean publish, RuntimeProcess... processes) {
		CdmpCallParameter callParameter = new CdmpCallParameter();
		callParameter.getRuntimeProcesses().addAll(Arrays.asList(processes));
		TaskDefine task = new TaskDefine();
		task.setName(name);
		task.setCronExpressionId(cronId);
		task.setPublish(publish);
		task.setJobClass(ProcessTask.class);
		task.setCallParam(callParameter);
		return task;
	}

	/** A cron expression firing once a day, two seconds from now. */
	private static String inTwoSeconds() {
		Calendar at = Calendar.getInstance();
		at.add(Calendar.SECOND, 2);
		// Uses the seconds, minutes and hours of now plus two seconds, on any day: at 10:15:59
		// this gives 1 16 10 * * ?, where ? leaves the day of week unset.
		return at.get(Calendar.SECOND) + " " + at.get(Calendar.MINUTE) + " " + at.get(Calendar.HOUR_OF_DAY) + " * * ?";
	}

	@Test
	public void taskIsStoredScheduledFiredPausedResumedAndDeleted() throws Exception {
		TaskManagerImpl taskMgr = CdmpTestContext.bean(TaskManagerImpl.class);
		ITaskStore store = CdmpTestContext.bean(ITaskMgrResource.class).getTaskStore();
		Scheduler scheduler = CdmpTestContext.scheduler();
		BlockingProcessService.reset();

		// Published with a cron two seconds ahead, so the trigger asserted below fires the task
		// without startTask.
		TaskDefine task = task("scheduled", CdmpTestContext.cron(inTwoSeconds()), true, process("p-empty", 1));
		String id = taskMgr.addTask(task);
		// addTask writes the generated id back into the task, and the trigger is named by that id
		// in DefaultGroup.
		assertEquals(id, task.getId());
		assertNotNull(store.retrieveTask(id));
		assertNotNull(scheduler.getTrigger(id, "DefaultGroup"));

		assertTrue(BlockingProcessService.started.await(10, TimeUnit.SECONDS));
		// The worker thread name shows that the run came from the scheduler's thread pool and not
		// from the test thread.
		assertTrue(BlockingProcessService.ran.get(0).startsWith("p-empty@iTaskScheduler_Worker"));
		assertFalse(taskMgr.isStopped(id));

		taskMgr.pauseTask(id);
		assertTrue(taskMgr.isPaused(id));
		assertEquals(Trigger.STATE_PAUSED, scheduler.getTriggerState(id, "DefaultGroup"));
		taskMgr.resumeTask(id);
		assertFalse(taskMgr.isPaused(id));
		assertEquals(Trigger.STATE_NORMAL, scheduler.getTriggerState(id, "DefaultGroup"));

		// Lets the blocked process return; the run's statistics then show up in the store, which
		// is polled every 10 ms for up to 5 seconds.
		BlockingProcessService.released = true;
		TaskRunningAnslyze anslyze = null;
		for (int i = 0; i < 500 && anslyze == null; i++) {
			Thread.sleep(10);
			anslyze = store.anslyzeAll().get(id);
		}
		assertEquals(1, anslyze.getRunningAmount());
		assertEquals(1, anslyze.getSucessAmount());

		assertTrue(taskMgr.deleteTask(task));
		assertNull(scheduler.getTrigger(id, "DefaultGroup"));
		assertNull(store.retrieveTask(id));
	}

	@Test
	public void stopSkipsTheRemainingProcessesOfTheRunningTask() throws Exception {
		TaskManagerImpl taskMgr = CdmpTestContext.bean(TaskManagerImpl.class);
		BlockingProcessService.reset();
		// A midnight cron keeps the trigger from firing during the test, so the only run is the
		// one startTask begins.
		TaskDefine task = task("stopped", CdmpTestContext.cron("0 0 0 * * ?"), false, process("first", 1),
				process("second", 2));
		String id = taskMgr.addTask(task);

		assertTrue(taskMgr.startTask(id));
		assertTrue(BlockingProcessService.started.await(10, TimeUnit.SECONDS));
		// Stopping while first still blocks is expected to end its wait loop and skip second, so
		// only one entry is recorded.
		taskMgr.stopTask(id);

		assertEquals(1, BlockingProcessService.ran.size());
		assertTrue(BlockingProcessService.ran.get(0).startsWith("first@"));
		assertTrue(taskMgr.isStopped(id));
		taskMgr.deleteTask(task);
	}

	@Test
	public void fileTaskPackageReachesTheTaskManager() throws Exception {
		PublishProcessService processService = (PublishProcessService) CdmpTestContext.get().getBean("processService");
		ITaskStore store = CdmpTestContext.bean(ITaskMgrResource.class).getTaskStore();
		TaskDefine packaged = task("from package", CdmpTestContext.cron("0 0 0 * * ?"), false, process("p-file", 1));
		packaged.doAfter();

		File zip = new File(folder.getRoot(), "tasks.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		out.putNextEntry(new ZipEntry("taskDefine/20240101-taskDefineXml.xml"));
		out.write(XStreamUtils.toXML(new ArrayList<TaskDefine>(Arrays.asList(packaged))).getBytes("UTF-8"));
		out.closeEntry();
		out.close();

		assertTrue(processService.execFileTaskProcess(zip.getPath()));
		TaskDefine stored = null;
		// The imported task gets its own id, so it is found by name and then loaded in full with
		// retrieveTask.
		for (TaskDefine task : store.loadAll()) {
			if ("from package".equals(task.getName())) {
				stored = store.retrieveTask(task.getId());
			}
		}
		assertEquals(1, stored.getTaskType());
		RuntimeProcess process = (RuntimeProcess) ((CdmpCallParameter) stored.getCallParam()).getRuntimeProcesses().get(0);
		assertEquals("p-file", process.getProcessId());
		// The task's directory name is expected to end with the _execFileTask suffix.
		assertTrue(process.getTaskDirName().endsWith("_execFileTask"));
	}
}
