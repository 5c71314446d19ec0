/*
 * Checks the running web app's published services end to end. A server is started once for the
 * class, and each service is reached through a Hessian proxy on one shared remoting URL. Results
 * are checked both through the services and directly in the repository tables over JDBC. The class
 * setup writes one two-row Excel file; storeProcess links that file to a new mapping and process
 * for each test, so every test works under its own process ids in the shared repository. Other
 * helpers build task definitions, wait for asynchronous log rows, and find a task's status or
 * first process by id or name.
 */
package com.solbevo.framework.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.io.FileUtils;
import org.junit.BeforeClass;
import org.junit.Test;

import com.solbevo.framework.components.cdmp.core.MappingListener;
import com.solbevo.framework.components.cdmp.core.RowMetaAndData;
import com.solbevo.framework.components.cdmp.log.Logger4CDMP;
import com.solbevo.framework.components.cdmp.mapping.MappingInstance;
import com.solbevo.framework.components.cdmp.repository.RepositoryProvider;
import com.solbevo.framework.components.cdmp.repository.bean.RuntimeProcess;
import com.solbevo.framework.components.cdmp.repository.bean.Template2Front;
import com.solbevo.framework.components.cdmp.repository.bean.VSTable;
import com.solbevo.framework.components.cdmp.repository.bean.VSTableColumn;
import com.solbevo.framework.components.cdmp.repository.entity.DiDatabaseMeta;
import com.solbevo.framework.components.cdmp.repository.entity.DiProcessDefinition;
import com.solbevo.framework.components.cdmp.repository.entity.DiSubject;
import com.solbevo.framework.components.cdmp.service.IDataTableService;
import com.solbevo.framework.components.cdmp.service.ILockProcessService;
import com.solbevo.framework.components.cdmp.service.IProcessMonitorService;
import com.solbevo.framework.components.cdmp.service.IPublishProcessMigrateService;
import com.solbevo.framework.components.cdmp.service.IPublishProcessService;
import com.solbevo.framework.components.cdmp.service.IPublishSubjectService;
import com.solbevo.framework.components.cdmp.service.ITemplateService;
import com.solbevo.framework.components.cdmp.service.dto.MigrAttachment;
import com.solbevo.framework.components.cdmp.service.dto.ProcessMonitor;
import com.solbevo.framework.components.cdmp.service.dto.ProcessMonitorEvent;
import com.solbevo.framework.components.cdmp.service.dto.ProcessMonitorOrbit;
import com.solbevo.framework.components.cdmp.service.task.AbstractTimerClearTask;
import com.solbevo.framework.components.cdmp.support.Constants;
import com.solbevo.framework.components.cdmp.support.MDCUtil;
import com.solbevo.framework.components.cdmp.support.ZipUtil;
import com.solbevo.framework.components.cdmp.taskmgr.service.impl.TaskManagerImpl;
import com.solbevo.framework.components.cdmp.taskmgr.task.ProcessTask;
import com.solbevo.framework.components.cdmp.template.TemplateType;
import com.solbevo.framework.components.cdmp.template.impl.DefaultContentBuilder;
import com.solbevo.framework.components.cdmp.template.impl.EmailTemplateFactory;
import com.solbevo.framework.components.cdmp.transformation.AbstractTransformation;
import com.solbevo.framework.components.interfacemgr.hessian.client.InterfaceProxyFactory;
import com.solbevo.framework.components.taskmgr.TaskRunningAnslyze;
import com.solbevo.framework.components.taskmgr.define.CdmpCallParameter;
import com.solbevo.framework.components.taskmgr.entity.TaskDefine;
import com.solbevo.framework.core.common.InterfaceMgrContextUtil;
import com.solbevo.framework.core.service.ServiceLocator;

/**
 * Migration, monitoring, the process lock, data-source browsing, templates, the subject
 * tree, the task manager and the run log, over the gateway of the running web app.
 */
public class CdmpServicesTest {
	/**
	 * ROWS holds the values each run of a stored process must return, all as text, because the
	 * file's cells are written from string arrays.
	 */
	private static final String[] HEADER = { "name", "amount" };
	private static final List<List<Object>> ROWS = Arrays.asList(Arrays.<Object> asList("pen", "2"),
			Arrays.<Object> asList("ink", "10"));
	private static String url;
	private static File xlsx;
	private static IPublishProcessService processService;
	private static IPublishProcessMigrateService migrate;

	@BeforeClass
	public static void start() throws Exception {
		// Every proxy below uses this one remoting URL.
		url = WebAppServer.start() + "/remoting/hessianRpcPublish";
		processService = service(IPublishProcessService.class, "processService");
		migrate = service(IPublishProcessMigrateService.class, "processMigrateService");
		// Written once and used by every mapping that storeProcess stores; the absolute path does
		// not depend on the working directory.
		xlsx = StoredDefinitions.xlsx(new File("target/cdmp-services/orders.xlsx").getAbsoluteFile(), HEADER,
				new String[] { "pen", "2" }, new String[] { "ink", "10" });
	}

	private static <T> T service(Class<T> api, String bean) {
		// Only the bean name changes between services; the URL and interface choose the remote
		// call.
		return InterfaceProxyFactory.create(api, url, "http://test.example/" + bean);
	}

	/** Process processId (in subject subjectId) running its own Excel mapping "M" + processId. */
	private static void storeProcess(String processId, String subjectId) throws Exception {
		// The mapping id is "M" followed by the process id, so the process "P-migr" runs mapping
		// "MP-migr".
		StoredDefinitions.save(StoredDefinitions.excelMapping("M" + processId, xlsx, HEADER));
		DiProcessDefinition process = StoredDefinitions.process(processId, "M" + processId);
		process.setSubjectId(subjectId);
		// The shape XML names a task built from the process id.
		process.setShapeXml("<shape task=\"" + processId + "-task\"/>");
		StoredDefinitions.save(process);
	}

	private static int count(String sql, Object... args) {
		// Counts rows in the web app's own repository through JdbcTemplate.
		return WebAppServer.jdbc().queryForInt(sql, args);
	}

	private static List<List<Object>> run(String processId) {
		// Runs the process through the service and turns the rows it returns into lists of values
		// for comparing with ROWS.
		return StoredDefinitions.values(processService.execProcessInstance(processId, Constants.PROCESS_TYPE, null));
	}

	@Test
	public void anExportedProcessIsImportedIntoAnEmptyRepositoryInBothModesAndRuns() throws Exception {
		storeProcess("P-migr", null);
		// an unknown id is skipped
		MigrAttachment exported = migrate.exportProcess("P-unknown,P-migr");
		assertTrue(migrate.deleteProcess("P-migr"));
		// The sum is 0 only if both the process and its mapping, "M" + "P-migr", were deleted.
		assertEquals(0, count("select count(*) from JHOP_DI_PROCESS where PROCESS_ID = 'P-migr'")
				+ count("select count(*) from JHOP_DI_MAPPING where MAPPING_ID = 'MP-migr'"));

		// Mode 1 keeps the stored ids, so the returned id is the original one and the process runs
		// again.
		assertEquals("P-migr", migrate.importProcess(exported, null, 1));
		assertEquals(ROWS, run("P-migr"));
		// the copy is stored under new ids and a new name
		migrate.importProcess(exported, null, 2);
		// In the LIKE pattern '\_' matches a literal underscore, because a bare '_' matches any
		// single character.
		assertEquals(ROWS, run(WebAppServer.jdbc().queryForObject(
				"select PROCESS_ID from JHOP_DI_PROCESS where NAME like 'process P-migr\\_新增%'", String.class)));

		// a package whose file does not read is a failed import, not an empty one
		File broken = new File("target/cdmp-services/broken/P-broken-diProcessXml.xml").getAbsoluteFile();
		// The XML names a class that does not exist, so the file cannot be read back into objects;
		// the folder is then zipped as an import package.
		FileUtils.writeStringToFile(broken, "<list><no-such-class/></list>", "utf-8");
		ZipUtil.doZipDirectory(broken.getParent(), broken.getParent() + ".zip", null);
		MigrAttachment unreadable = new MigrAttachment();
		unreadable.setContentAtt(FileUtils.readFileToByteArray(new File(broken.getParent() + ".zip")));
		try {
			migrate.importProcess(unreadable, null, 1);
			// Reached only if the import throws nothing.
			fail();
		} catch (RuntimeException expected) {
			// The import must fail with this message instead of quietly importing nothing.
			assertEquals("流程导入失败.", expected.getMessage());
		}
	}

	@Test
	public void exportedTasksAreScheduledFromTheirPackage() throws Exception {
		storeProcess("P-task", null);
		TaskManagerImpl taskMgr = service(TaskManagerImpl.class, "iTaskMgr");
		// The cron fires only in a far future year, so the task never runs on its own during the
		// test.
		TaskDefine task = task("exported", "0 0 0 1 1 ? 2099", true, "P-task");
		task.setId(taskMgr.addTask(task));
		MigrAttachment exported = migrate.exportTaskDefines(task.getId());
		// The task is deleted, so the exported package is its only remaining source.
		assertTrue(taskMgr.deleteTask(task));

		File zip = new File("target/cdmp-services/" + exported.getFileName()).getAbsoluteFile();
		// Written to a file because execFileTaskProcess takes a path, not bytes.
		FileUtils.writeByteArrayToFile(zip, exported.getContentAtt());
		assertTrue(processService.execFileTaskProcess(zip.getPath()));
		// stored again (under a new id), to run from the package's copy of the process
		assertTrue(status(taskMgr, "exported").isStart());
		assertTrue(runtimeProcess(taskMgr, "exported").isIfFileStart());
	}

	private static TaskDefine task(String name, String cron, boolean publish, String processId) {
		// Stores the cron under its own text as id, so the task's cronExpressionId resolves; merge
		// lets several tests use the same cron without a key clash.
		WebAppServer.jdbc().update("merge into jhop_dic_info key(id) values (?, ?, ?, null, null, 1, '1', null)", cron,
				cron, cron);
		RuntimeProcess process = new RuntimeProcess();
		process.setProcessId(processId);
		process.setProcessType(Constants.PROCESS_TYPE);
		process.setRuntimeIndex(1);
		CdmpCallParameter call = new CdmpCallParameter();
		call.getRuntimeProcesses().add(process);
		TaskDefine task = new TaskDefine();
		task.setName(name);
		task.setCronExpressionId(cron);
		task.setPublish(publish);
		task.setJobClass(ProcessTask.class);
		task.setCallParam(call);
		// Called after every setter, once the call parameter is set.
		task.doAfter();
		return task;
	}

	@Test
	public void anExportedSubjectIsImportedBack() throws Exception {
		// A subject with no parent, holding the stored process.
		WebAppServer.jdbc().update("insert into JHOP_DI_SUBJECT values ('S-exp', 'exported', null)");
		storeProcess("P-subject", "S-exp");
		MigrAttachment exported = migrate.exportSubject("S-exp");
		assertTrue(migrate.deleteProcess("P-subject"));
		// Both the process and the subject are removed, so the import must create both again.
		WebAppServer.jdbc().update("delete from JHOP_DI_SUBJECT where SUBJECT_ID = 'S-exp'");

		migrate.importSubject(exported);
		assertEquals(1, count("select count(*) from JHOP_DI_SUBJECT where SUBJECT_ID = 'S-exp'"));
		assertEquals(ROWS, run("P-subject"));
	}

	@Test
	public void theSubjectTreeListsTheChildrenOfASubject() {
		// S-root has children a and b, and a has its own child a1.
		WebAppServer.jdbc().update("insert into JHOP_DI_SUBJECT values ('S-root', 'root', null), ('S-a', 'a', 'S-root'),"
				+ " ('S-b', 'b', 'S-root'), ('S-a1', 'a1', 'S-a')");
		List<DiSubject> tree = service(IPublishSubjectService.class, "publishSubjectService").listSubjectTreeById("S-root");
		Map<String, Integer> children = new TreeMap<String, Integer>();
		for (DiSubject subject : tree) {
			// Only direct children of S-root are listed, each with its own children; a TreeMap
			// sorts the names, so the text is always "{a=1, b=0}".
			children.put(subject.getName(), subject.getChildDiSubjects().size());
			assertEquals("root", subject.getParentDiSubject().getName());
		}
		assertEquals("{a=1, b=0}", children.toString());
	}

	/** The count once it is above zero, or after 30 seconds. */
	private static int awaitCount(String sql, Object... args) throws InterruptedException {
		// Polls every 100 ms while the count is 0, at most 300 times; the last count, possibly
		// still 0, is returned.
		for (int i = 0; i < 300 && count(sql, args) == 0; i++) {
			Thread.sleep(100);
		}
		return count(sql, args);
	}

	private static Map<String, String> counts(List<ProcessMonitor> monitors) {
		Map<String, String> counts = new HashMap<String, String>();
		for (ProcessMonitor monitor : monitors) {
			// Runs, successes and failures, joined as "runs/successes/failures" for each process.
			counts.put(monitor.getProcessId(), monitor.getProcessNum() + "/" + monitor.getSuccessNum() + "/" + monitor.getFailureNum());
		}
		return counts;
	}

	@Test
	public void runsThatSucceededAndFailedAreMonitoredAndTheFailureLeavesItsErrorRowsAndOrbit() throws Exception {
		storeProcess("P-good", null);
		// "M-none" is never stored, so running P-bad must fail.
		StoredDefinitions.save(StoredDefinitions.process("P-bad", "M-none"));
		assertEquals(ROWS, run("P-good"));
		// The call returns an id that the log rows carry as CLIENTID; the run goes on in the
		// background, so the error log row is awaited.
		String failed = processService.execProcess("P-bad", null);
		assertTrue(awaitCount("select count(*) from jhop_di_log where CLIENTID = ? and LOGLEVEL = 'ERROR'"
				+ " and LOGCONTENT like '%Process流程执行出现异常%'", failed) > 0);
		// one monitor row for each run: the process's, none of its mapping's
		assertEquals(1, count("select count(*) from jhop_di_monitor where PROCESSID = 'P-good'"));

		IProcessMonitorService monitor = service(IProcessMonitorService.class, "processMonitorService");
		Map<String, String> counts = counts(monitor.queryProcessMonitor());
		assertEquals("1/1/0", counts.get("P-good"));
		// One run with no success and one failure.
		assertEquals("1/0/1", counts.get("P-bad"));
		// the statistics of the last day end at the current second
		Thread.sleep(1000);
		counts = counts(monitor.getProcessStatistical(100, 1));
		assertEquals("1/1/0", counts.get("P-good"));
		assertEquals("1/0/1", counts.get("P-bad"));

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long now = System.currentTimeMillis();
		// A window of one hour, 3600000 ms, on each side of now, which holds the failed run.
		List<ProcessMonitorEvent> orbit = monitor.queryMonitorOrbit("P-bad", format.format(new Date(now - 3600000)),
				format.format(new Date(now + 3600000)));
		assertEquals(1, orbit.size());
		assertEquals(failed, orbit.get(0).getClientid());
		assertEquals("com.solbevo.framework.components.cdmp.core.CDMPException: Mapping 任务出现异常", orbit.get(0).getErrorDesc());
		assertEquals(1, count("select count(*) from JHOP_DI_MONITORORBIT_ANALYZE where CLIENTID = ?", failed));
		List<ProcessMonitorOrbit> detail = monitor.getMonitorOrbitDetail("P-bad", failed);
		// The last detail entry holds the process error.
		assertTrue(detail.get(detail.size() - 1).getLogContent().contains("Process流程执行出现异常"));
	}

	@Test
	public void theDatabaseLoggerWritesTheLogTablesThroughSqlhandler4CDMP() {
		// The MDC values fill the PROCESSID and CLIENTID columns of the log row; clearing them in
		// finally keeps them from reaching other code on this thread.
		MDCUtil.put("processID", "P-dblog");
		MDCUtil.put("taskId", "dblog");
		try {
			Logger4CDMP.getInstance().errorAll("row 'pen' left over");
		} finally {
			MDCUtil.clear();
		}
		// Each doubled quote in the SQL literal stands for one quote, so the match shows the text
		// was stored with its quotes intact.
		assertEquals(1, count("select count(*) from jhop_di_log where PROCESSID = 'P-dblog' and CLIENTID = 'dblog'"
				+ " and LOGNAME = ? and LOGLEVEL = 'ERROR' and LOGCONTENT = 'row ''pen'' left over'", Logger4CDMP.LOGGER_ALL));
		// The same call also writes exactly one row to the log data table.
		assertEquals(1, count("select count(*) from jhop_di_logdata where PROCESSID = 'P-dblog'"));
	}

	@Test(timeout = 60000)
	public void aProcessLockIsRefusedToAnotherCallerReleasedAndExpiredByItsClearTask() throws Exception {
		ILockProcessService lock = service(ILockProcessService.class, "iLockProcessService");
		// The same service obtained in-process, so its calls do not pass through Hessian and see
		// this thread's remote host.
		ILockProcessService local = ServiceLocator.getInstance().getService("iLockProcessService");
		assertTrue(lock.lockProcess("P-lock", "one"));
		// For the caller that holds the lock, isProcessLocked gives false.
		assertFalse(lock.isProcessLocked("P-lock", "one"));
		// another caller, at another address, calls in this thread
		InterfaceMgrContextUtil.putRemoteHostString("127.0.0.2");
		// The implementation's private timeout, changed through reflection to make the lock
		// expire.
		Field timeout = local.getClass().getDeclaredField("processLockTimeout");
		timeout.setAccessible(true);
		try {
			assertFalse(local.lockProcess("P-lock", "other"));
			// The other caller's release returns true, yet the next check still finds the lock
			// held against it.
			assertTrue(local.releaseProcess("P-lock", "other"));
			assertTrue(local.isProcessLocked("P-lock", "other"));
			// Only the holder's release frees the lock for the other caller.
			assertTrue(lock.releaseProcess("P-lock", "one"));
			assertFalse(local.isProcessLocked("P-lock", "other"));

			assertTrue(lock.lockProcess("P-lock", "one"));
			// With a timeout of 0, any held lock has expired at the next clearing.
			timeout.set(local, 0L);
			// the clear tasks wake at an interrupt
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				if (Arrays.toString(thread.getStackTrace()).contains(AbstractTimerClearTask.class.getName())) {
					thread.interrupt();
				}
			}
			// Loops until the lock is cleared; the test's 60-second timeout bounds the wait.
			while (local.isProcessLocked("P-lock", "other")) {
				Thread.sleep(10);
			}
		} finally {
			// Set back to 360000 in finally, so later calls do not see a timeout of 0.
			timeout.set(local, 360000L);
			InterfaceMgrContextUtil.removeRemoteHostString();
		}
	}

	@Test
	public void theRepositoryTablesAndTheColumnsOfOneAreListed() {
		DiDatabaseMeta repository = new DiDatabaseMeta();
		repository.setName("repository");
		repository.setDatabaseTypeCode("H2");
		// A FILE connection to the web app's own repository database, so its tables are the ones
		// listed.
		repository.setDatabaseConTypeCode("FILE");
		repository.setHostName(new File("target/webapp-test/WEB-INF/data").getAbsolutePath());
		repository.setDatabaseName("repository");
		repository.setUsername("sa");
		repository.setPassword("");
		IDataTableService tables = service(IDataTableService.class, "iDataTableInfoService");
		List<String> names = new ArrayList<String>();
		for (VSTable table : tables.getDataBaseTablesInfo(repository)) {
			names.add(table.getName());
		}
		assertTrue(names.toString(), names.containsAll(Arrays.asList("JHOP_DI_PROCESS", "JHOP_DI_MONITOR")));
		names.clear();
		// The table name is given in lower case, yet its columns come back with upper-case names.
		for (VSTableColumn column : tables.getAllColumnsInfoOfTable(repository, "jhop_di_monitor")) {
			names.add(column.getName());
		}
		// Compared as a list, so the columns must also come back in this order.
		assertEquals(Arrays.asList("ID", "PROCESSID", "TYPE", "STATUS", "CREATEDDATE", "CLIENTID", "PROCESSNAME"), names);
	}

	@Test(timeout = 60000)
	public void templatesAreSavedQueriedAndDeletedAndAnEmailTemplateFillsAFinishedRun() throws Exception {
		ITemplateService templates = service(ITemplateService.class, "iTemplateService");
		Template2Front mail = new Template2Front();
		mail.setName("mail");
		mail.setValue("@{流程名称}|@{流程来源信息}");
		// The returned id is kept on the object, so later queries and the delete can find the
		// template.
		mail.setTemplateId(templates.saveOrUpdateTemplate(mail));
		Template2Front other = new Template2Front();
		other.setName("other");
		other.setValue("@{流程结束时间}");
		other.setTemplateId(templates.saveOrUpdateTemplate(other));
		assertEquals(2, templates.queryTemplate(Arrays.asList(mail.getTemplateId(), other.getTemplateId())).size());
		// The body of the "mail" template is kept for the fill below.
		Object body = templates.queryTemplate(mail.getTemplateId()).getValue();
		assertTrue(templates.deleteTemplate(other));
		// Only "mail" remains after the delete, and no other template is stored.
		assertEquals(Arrays.asList("mail"), names(templates.queryAllTemplate()));

		// a mapping run to its end here, and its share context
		storeProcess("P-mail", null);
		// The process name set here appears in the filled text as "mail run".
		MDCUtil.putForProcessName("mail run");
		// The mapping that storeProcess stored for "P-mail".
		final MappingInstance mapping = new MappingInstance(RepositoryProvider.produceRepository(), "MP-mail");
		// Either callback adds one entry, so the wait below ends on success or on error; the
		// test's timeout bounds it.
		final List<Object> ended = new ArrayList<Object>();
		mapping.setMappingListener(new MappingListener() {
			public void onFinished(List<RowMetaAndData> rows) {
				ended.add(rows);
			}

			public void onError() {
				ended.add(null);
			}
		});
		mapping.start();
		while (ended.isEmpty()) {
			Thread.sleep(10);
		}
		// The values for the template come from the first node's share context after the run.
		Map<?, ?> run = ((AbstractTransformation) mapping.getNodeList().get(0)).getShareContext();
		// The text holds the process name and, per input node, its row count: one input,
		// MP-mail-excel, with 2 rows.
		assertEquals("流程名称:mail run|流程来源信息:共有输入组件[1]个.\n输入组件[MP-mail-excel]输出结果集:2条\n",
				new EmailTemplateFactory().creatTemplate(TemplateType.TXT_TEMPLATE, body, new DefaultContentBuilder()).getContent(run));
		MDCUtil.clear();
	}

	private static List<String> names(List<Template2Front> templates) {
		List<String> names = new ArrayList<String>();
		for (Template2Front template : templates) {
			names.add(template.getName());
		}
		return names;
	}

	@Test(timeout = 60000)
	public void theTaskManagerRunsAndControlsATaskAndListsIt() throws Exception {
		storeProcess("P-tm", null);
		TaskManagerImpl taskMgr = service(TaskManagerImpl.class, "iTaskMgr");
		// A published task whose cron never fires during the test, so only the manual start below
		// runs it.
		TaskDefine task = task("managed", "0 0 0 1 1 ? 2099", true, "P-tm");
		task.setId(taskMgr.addTask(task));
		// Looked up by the new id, it points to the process P-tm.
		assertEquals("P-tm", runtimeProcess(taskMgr, task.getId()).getProcessId());
		assertTrue(status(taskMgr, task.getId()).isStart());

		// a run started by hand, listed while it runs and counted when it has ended
		assertTrue(taskMgr.startTask(task.getId()));
		// Checked at once after the start, while the run is still listed as executing.
		assertEquals(task.getId(), taskMgr.listCurrencyExecutingTask().get(0).getTaskId());
		// Polls until the manual run has ended.
		while (!taskMgr.isStopped(task.getId())) {
			Thread.sleep(10);
		}
		// One success in the task's status, and one monitor row with STATUS 1 for the process.
		assertEquals(1, status(taskMgr, task.getId()).getSucessAmount());
		assertEquals(1, count("select count(*) from jhop_di_monitor where PROCESSID = 'P-tm' and STATUS = 1"));

		taskMgr.pauseTask(task.getId());
		// Each control call is followed by a status check: paused, then normal again, then
		// stopped.
		assertEquals(TaskRunningAnslyze.TaskRunningStatus.STATE_PAUSED, status(taskMgr, task.getId()).getRunningStatus());
		taskMgr.resumeTask(task.getId());
		assertEquals(TaskRunningAnslyze.TaskRunningStatus.STATE_NORMAL, status(taskMgr, task.getId()).getRunningStatus());
		taskMgr.stopTask(task.getId());
		assertTrue(taskMgr.isStopped(task.getId()));
		taskMgr.cancelTask(task.getId());
		// After cancel the task is no longer started, but it is still listed until deleteTask.
		assertFalse(status(taskMgr, task.getId()).isStart());
		assertTrue(taskMgr.deleteTask(task));
		// Gives null, because no task of that id is listed any longer.
		assertEquals(null, status(taskMgr, task.getId()));
	}

	/** The first process of the task of this id or name. */
	private static RuntimeProcess runtimeProcess(TaskManagerImpl taskMgr, String task) {
		for (TaskDefine define : taskMgr.listAllTaskDefines()) {
			// Matches either the id or the name, so callers may pass either; the first matching
			// task's first runtime process is returned, and null if none matches.
			if (define.getId().equals(task) || define.getName().equals(task)) {
				return (RuntimeProcess) ((CdmpCallParameter) define.getCallParam()).getRuntimeProcesses().get(0);
			}
		}
		return null;
	}

	private static TaskRunningAnslyze status(TaskManagerImpl taskMgr, String task) {
		for (TaskRunningAnslyze status : taskMgr.listAllTask()) {
			// Like runtimeProcess, matches the id or the name and gives null when no task matches.
			if (status.getTaskId().equals(task) || status.getTaskName().equals(task)) {
				return status;
			}
		}
		return null;
	}
}
