/*
 * Runs data integration processes and mappings through the web app's remote service proxies.
 * Before any test runs, the class starts the server, writes a four-row xlsx, and stores mapping
 * M-orders together with several processes that run it. Each test uses its own process id, so the
 * monitor rows it waits for are not mixed with those of other tests. Asynchronous runs are checked
 * by polling the monitor table or the toolkit's isFinished. The debug test starts an embedded JMS
 * broker, and the failure test reads the run-log queue through the app's own connection factory.
 */
package com.solbevo.framework.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.MessageConsumer;
import javax.jms.ObjectMessage;
import javax.jms.Session;

import org.apache.activemq.broker.BrokerService;
import org.apache.commons.io.FileUtils;
import org.junit.BeforeClass;
import org.junit.Test;

import com.solbevo.framework.components.cdmp.core.ValidationResult;
import com.solbevo.framework.components.cdmp.core.ValueMeta;
import com.solbevo.framework.components.cdmp.debug.NodeDebugParam;
import com.solbevo.framework.components.cdmp.repository.bean.RuntimeProcess;
import com.solbevo.framework.components.cdmp.service.IPublishProcessService;
import com.solbevo.framework.components.cdmp.service.IPublishProcessServiceForToolkit;
import com.solbevo.framework.components.cdmp.service.dto.Requestor;
import com.solbevo.framework.components.cdmp.service.dto.ResponseDebugDto;
import com.solbevo.framework.components.cdmp.service.mq.MessageSender;
import com.solbevo.framework.components.cdmp.service.mq.message.LogMessage;
import com.solbevo.framework.components.cdmp.support.Constants;
import com.solbevo.framework.components.cdmp.support.XStreamUtils;
import com.solbevo.framework.components.cdmp.support.ZipUtil;
import com.solbevo.framework.components.cdmp.support.parameter.impl.MyParameterTransform;
import com.solbevo.framework.components.cdmp.transformation.trans.excelinput.ExcelInputMeta;
import com.solbevo.framework.components.interfacemgr.hessian.client.InterfaceProxyFactory;
import com.solbevo.framework.core.service.ServiceLocator;

/**
 * A process whose Mapping task runs an Excel input, and that mapping, stored through
 * the web app's DAO and run, controlled, validated and previewed over the gateway.
 */
public class ProcessServiceTest {
	/**
	 * Column names of the sheet; they also become the Excel input's field names.
	 */
	private static final String[] HEADER = { "name", "amount" };
	/**
	 * Expected rows of the orders sheet. The amounts are strings because excelInput types every
	 * field as text.
	 */
	private static final List<List<Object>> ROWS = Arrays.asList(Arrays.<Object> asList("pen", "2"),
			Arrays.<Object> asList("ink", "10"), Arrays.<Object> asList("cap", "1"), Arrays.<Object> asList("box", "4"));
	/**
	 * Full Hessian endpoint, shared by both service proxies.
	 */
	private static String url;
	private static File xlsx;
	private static IPublishProcessService processService;
	private static IPublishProcessServiceForToolkit toolkit;

	@BeforeClass
	public static void start() throws Exception {
		url = WebAppServer.start() + "/remoting/hessianRpcPublish";
		// Each service is published under its own namespace, so the two proxies differ only in
		// that argument.
		processService = InterfaceProxyFactory.create(IPublishProcessService.class, url, "http://test.example/processService");
		toolkit = InterfaceProxyFactory.create(IPublishProcessServiceForToolkit.class, url,
				"http://test.example/processServiceForTookit");
		// The cells written here match HEADER and ROWS exactly.
		xlsx = StoredDefinitions.xlsx(new File("target/process-test/orders.xlsx").getAbsoluteFile(), HEADER,
				new String[] { "pen", "2" }, new String[] { "ink", "10" }, new String[] { "cap", "1" }, new String[] { "box", "4" });
		// One stored mapping is shared by all five processes. Each test runs a different process
		// id, so its monitor rows can be told apart.
		StoredDefinitions.save(StoredDefinitions.excelMapping("M-orders", xlsx, HEADER));
		for (String process : new String[] { "P-orders", "P-first", "P-second", "P-async", "P-control" }) {
			StoredDefinitions.save(StoredDefinitions.process(process, "M-orders"));
		}
	}

	/** The processes of the runs in the monitor table, in the order they ended. */
	private static List<String> monitoredRuns(String... processIds) {
		// Only the first and the last id are bound to the IN list. With one id both placeholders
		// get the same value, and with two ids both are used.
		return WebAppServer.jdbc().queryForList("select PROCESSID from jhop_di_monitor where TYPE = ? and PROCESSID in (?, ?)"
				+ " order by CREATEDDATE", String.class, Constants.PROCESS_TYPE, processIds[0], processIds[processIds.length - 1]);
	}

	/**
	 * Polls every 100 ms, at most 300 times (about 30 s), until at least count runs are recorded.
	 * The final query is returned even if that count was never reached, so the caller's assertion
	 * reports what was found.
	 */
	private static List<String> awaitMonitoredRuns(int count, String... processIds) throws InterruptedException {
		for (int i = 0; i < 300 && monitoredRuns(processIds).size() < count; i++) {
			Thread.sleep(100);
		}
		return monitoredRuns(processIds);
	}

	/**
	 * Every toolkit control call takes this requestor to identify a run; the flag keeps the runs
	 * apart (for example "paused" and "stopped").
	 */
	private static Requestor requestor(String flag) {
		Requestor requestor = new Requestor();
		requestor.setClientInstantceFlag(flag);
		requestor.setClinetInstantceName("test");
		requestor.setDesc("once");
		return requestor;
	}

	@Test
	public void execProcessInstanceGivesTheExcelRowsOfAProcessAndOfAMapping() {
		// The process and the mapping it runs yield the same four rows whether the process or the
		// mapping is executed.
		assertEquals(ROWS, StoredDefinitions.values(processService.execProcessInstance("P-orders", Constants.PROCESS_TYPE, null)));
		assertEquals(ROWS, StoredDefinitions.values(processService.execProcessInstance("M-orders", Constants.MAPPING_TYPE, null)));
	}

	@Test
	public void execProcessGivesAClientIdAndTheRunLeavesItsMonitorRow() throws Exception {
		// execProcess returns only a client id, so the run itself is awaited through the monitor
		// table.
		String clientId = processService.execProcess("P-async", null);
		assertTrue(clientId, clientId.contains("@@"));
		assertEquals(Arrays.asList("P-async"), awaitMonitoredRuns(1, "P-async"));
		// The run's monitor row carries the same client id that execProcess returned.
		assertEquals(1, WebAppServer.jdbc().queryForInt("select count(*) from jhop_di_monitor where TYPE = ? and CLIENTID = ?",
				Constants.PROCESS_TYPE, clientId));
	}

	@Test
	public void execProcessesInstanceRunsTheProcessesInTheirOrder() throws Exception {
		RuntimeProcess second = new RuntimeProcess();
		second.setProcessId("P-second");
		second.setProcessType(Constants.PROCESS_TYPE);
		second.setRuntimeIndex(2);
		RuntimeProcess first = new RuntimeProcess();
		first.setProcessId("P-first");
		first.setProcessType(Constants.PROCESS_TYPE);
		first.setRuntimeIndex(1);
		// The list is passed in reverse order on purpose: the expected order follows runtimeIndex
		// (P-first is 1, P-second is 2), not the list order.
		processService.execProcessesInstance(new ArrayList<RuntimeProcess>(Arrays.asList(second, first)));
		// Read without waiting, so the assertion expects both runs to be recorded by the time
		// execProcessesInstance returns.
		assertEquals(Arrays.asList("P-first", "P-second"), monitoredRuns("P-first", "P-second"));
	}

	/**
	 * A package built as exportProcess builds it: the process and its mapping as XML in a zip, in a
	 * zip; the process is in no repository.
	 */
	@Test
	public void execFileProcessRunsAnExportedPackage() throws Exception {
		File dir = new File("target/process-test/package").getAbsoluteFile();
		List<Object> definitions = new ArrayList<Object>(Arrays.asList(StoredDefinitions.process("P-file", "M-file"),
				StoredDefinitions.excelMapping("M-file", xlsx, HEADER)));
		// The XML holds a list with the process first and then its mapping. P-file and M-file are
		// never passed to save, so the run can only get them from this package.
		FileUtils.writeStringToFile(new File(dir, "process/P-file-diProcessXml.xml"), XStreamUtils.toXML(definitions), "utf-8");
		new File(dir, "parts").mkdirs();
		// The process directory is zipped into parts/process.zip, and parts is then zipped into
		// DataMigr.zip, which gives the nesting described above.
		ZipUtil.doZipDirectory(dir + "/process", dir + "/parts/process.zip", "process P-file");
		ZipUtil.doZipDirectory(dir + "/parts", dir + "/DataMigr.zip", null);
		assertTrue(processService.execFileProcess(dir + "/DataMigr.zip"));
		// execFileProcess returns true before the run ends, so the monitor row is awaited.
		assertEquals(Arrays.asList("P-file"), awaitMonitoredRuns(1, "P-file"));
	}

	@Test
	public void aStartedRunFinishesAndAnotherIsPausedResumedAndStopped() throws Exception {
		Requestor once = requestor("once");
		// A return of 0 means the run was started; the log level can then be changed while it
		// runs.
		assertEquals(0, toolkit.startProcessInstance("P-control", Constants.PROCESS_TYPE, once, "INFO", null));
		assertTrue(toolkit.changeLogLevel(once, "DEBUG"));
		// Same polling bound as awaitMonitoredRuns: 300 checks 100 ms apart.
		for (int i = 0; i < 300 && !toolkit.isFinished(once); i++) {
			Thread.sleep(100);
		}
		assertTrue(toolkit.isFinished(once));

		// a Mapping task looks at its mapping once a second, so a process run lasts that long
		Requestor paused = requestor("paused");
		assertEquals(0, toolkit.startProcessInstance("P-control", Constants.PROCESS_TYPE, paused, "INFO", null));
		assertEquals(0, toolkit.pauseRunning(paused));
		assertTrue(toolkit.isPaused(paused));
		// The sleep of 1.5 s is longer than the one-second interval at which the task looks at its
		// mapping. Because the run is still not finished after it, the pause really held the run.
		Thread.sleep(1500);
		assertFalse(toolkit.isFinished(paused));
		assertEquals(0, toolkit.resumeRunning(paused));
		for (int i = 0; i < 300 && !toolkit.isFinished(paused); i++) {
			Thread.sleep(100);
		}
		assertTrue(toolkit.isFinished(paused));

		Requestor stopped = requestor("stopped");
		assertEquals(0, toolkit.startProcessInstance("P-control", Constants.PROCESS_TYPE, stopped, "INFO", null));
		assertEquals(0, toolkit.stopProcess(stopped));
		// a stopped run is let go: its requestor controls nothing any more
		assertEquals(1, toolkit.pauseRunning(stopped));

		// MyParameterTransform is expected among the registered parameter classes.
		assertTrue(toolkit.getAllParameterRegisteredClasses().contains(MyParameterTransform.class.getName()));
	}

	@Test
	public void validationPassesAGoodProcessAndReportsAMissingExcelFile() throws Exception {
		// The sheet holds only the header. excelInput copies the file's bytes into the template
		// before the file is deleted, so only the resource path is left pointing to nothing.
		File gone = StoredDefinitions.xlsx(new File("target/process-test/gone.xlsx").getAbsoluteFile(), HEADER);
		StoredDefinitions.save(StoredDefinitions.excelMapping("M-gone", gone, HEADER));
		StoredDefinitions.save(StoredDefinitions.process("P-gone", "M-gone"));
		// The assertion makes sure the file is really gone before validation runs.
		assertTrue(gone.delete());

		for (ValidationResult result : toolkit.validationProcess("P-orders", Constants.PROCESS_TYPE, requestor("valid"))) {
			assertEquals(result.getContent(), ValidationResult.TYPE_RESULT_OK, result.getType());
		}
		assertTrue(toolkit.isProcessValidationSuccess("P-orders"));
		// Validation of P-gone must report exactly this one message.
		List<String> missing = Arrays.asList("资源路径不正确！");
		assertEquals(missing, failures(toolkit.validationProcess("P-gone", Constants.PROCESS_TYPE, requestor("valid"))));
		assertFalse(toolkit.isProcessValidationSuccess("P-gone"));
		// a mapping is validated as a mapping
		assertEquals(missing, failures(toolkit.validationProcess("M-gone", Constants.MAPPING_TYPE, requestor("valid"))));
	}

	/**
	 * Keeps, in order, the content of every result whose type is not OK.
	 */
	private static List<String> failures(List<ValidationResult> results) {
		List<String> failures = new ArrayList<String>();
		for (ValidationResult result : results) {
			if (result.getType() != ValidationResult.TYPE_RESULT_OK) {
				failures.add(result.getContent());
			}
		}
		return failures;
	}

	/**
	 * The preview breaks on the rows of text, numbers and dates the Excel input writes to a JMS
	 * endpoint (a broker of this test), inside the process's mapping; a run that no breakpoint
	 * stops comes back when it ends.
	 */
	@Test(timeout = 60000)
	public void debugPreviewsTheFirstRowsAndABreakPointInsideTheMappingIsUpdated() throws Exception {
		BrokerService broker = new BrokerService();
		broker.setBrokerName("process-test");
		broker.setPersistent(false);
		broker.setUseJmx(false);
		broker.start();
		try {
			String[] header = { "name", "amount", "day" };
			// A header row plus one slot for each of the four data rows, filled in by the loop.
			Object[][] cells = { header, null, null, null, null };
			List<List<Object>> rows = new ArrayList<List<Object>>();
			for (int i = 0; i < ROWS.size(); i++) {
				// Dates one day (86,400,000 ms) apart, one for each row.
				Date day = new Date(1765000000000L + i * 86400000L);
				cells[i + 1] = new Object[] { ROWS.get(i).get(0), ROWS.get(i).get(1), day };
				// Because the amount field is typed as a number, "10" is expected back as 10.0;
				// the date comes back as the same Date.
				rows.add(Arrays.<Object> asList(ROWS.get(i).get(0), Double.valueOf((String) ROWS.get(i).get(1)), day));
			}
			File typed = StoredDefinitions.xlsx(new File(xlsx.getParentFile(), "typed.xlsx"), cells);
			ExcelInputMeta excel = StoredDefinitions.excelInput(typed, header);
			// Fields 1 and 2 are retyped; field 0 stays text.
			excel.getExcelInputField().get(1).setType(ValueMeta.TYPE_NUMBER);
			excel.getExcelInputField().get(2).setType(ValueMeta.TYPE_DATE);
			// Nodes M-debug-excel and then M-debug-1, the OutOnly JMS endpoint on queue orders.
			StoredDefinitions.save(StoredDefinitions.mapping("M-debug", excel,
					StoredDefinitions.jms("vm://process-test?create=false", "orders", "OutOnly")));
			StoredDefinitions.save(StoredDefinitions.process("P-debug", "M-debug"));

			Requestor requestor = requestor("debug");
			// A preview size of 1 breaks after the first row the Excel node writes, so the result
			// is rows 0 to 1.
			ResponseDebugDto first = toolkit.debugProcess("P-debug", Constants.PROCESS_TYPE,
					Arrays.asList(breakPoint("M-debug-excel", 1)), requestor);
			assertEquals(rows.subList(0, 1), StoredDefinitions.values(first.getResult()));
			// The new preview size of 2 applies to the run already paused. A return of 0 means it
			// was accepted.
			assertEquals(0, toolkit.updateBreakPoint(first.getHashCodeOfProcess(), requestor,
					Arrays.asList(breakPoint("M-debug-excel", 2))));
			// Continuing for more rows gives the next two, rows 1 to 3 of the expected list.
			ResponseDebugDto next = toolkit.debugRunningProcess(first.getHashCodeOfProcess(),
					Constants.DEUBG_STATE_FORMOREROWS, requestor);
			assertEquals(rows.subList(1, 3), StoredDefinitions.values(next.getResult()));
			// Ends the preview, so the run does not stay paused at the breakpoint.
			toolkit.debugRunningProcess(first.getHashCodeOfProcess(), Constants.DEBUG_STATE_STOPPREVIEW, requestor);

			// the only node is the end node, which puts no rows
			assertEquals(0, toolkit.debugProcess("M-orders", Constants.MAPPING_TYPE,
					Arrays.asList(breakPoint("M-orders-excel", 1)), requestor).getResult().size());
		} finally {
			// Done in finally, so the broker is stopped even when an assertion fails.
			broker.stop();
		}
	}

	/** A break after each previewSize rows the node writes. */
	private static NodeDebugParam breakPoint(String nodeId, int previewSize) {
		NodeDebugParam param = new NodeDebugParam();
		param.setNodeId(nodeId);
		// The number of rows the node writes between two breaks: 1 and 2 in the debug test.
		param.setPreviewSize(previewSize);
		param.setPreviewType(2);
		return param;
	}

	/** A failed run is logged on the run-log queue as failed. */
	@Test(timeout = 60000)
	public void aFailedRunIsLoggedAsFailed() throws Exception {
		// M-none is never saved, so the Mapping task of this process has nothing to run.
		StoredDefinitions.save(StoredDefinitions.process("P-broken", "M-none"));
		// The app's own connection factory, so the consumer reads the same queue the app sends run
		// logs to.
		ConnectionFactory factory = ServiceLocator.getInstance().getService(MessageSender.CONNECTION_FACTORY_BEAN);
		Connection connection = factory.createConnection();
		try {
			// Messages are delivered to consumers only after the connection has started.
			connection.start();
			Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			MessageConsumer runLog = session.createConsumer(session.createQueue(MessageSender.RUN_LOG_QUEUE));
			processService.execProcess("P-broken", null);
			LogMessage end;
			// Skips other messages, whether from other processes or from other log lines of this
			// run, until the entry for P-broken that carries the failure text arrives. Each
			// receive waits up to 30 s.
			do {
				end = (LogMessage) ((ObjectMessage) runLog.receive(30000)).getObject();
			} while (!"P-broken".equals(end.getProcessId()) || !end.getContent().contains("Process流程执行出现异常"));
			assertFalse(end.getProcessRunSuccess());
		} finally {
			// Closing the connection also closes the session and the consumer.
			connection.close();
		}
	}
}
