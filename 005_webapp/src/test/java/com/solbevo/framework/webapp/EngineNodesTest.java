/*
 * Starts the web application once and reaches its process services through remote proxies. The
 * tests store processes, mappings and tasks through StoredDefinitions, run them, and check what
 * arrives at local servers started here: an FTP server, an Axis SOAP server, ActiveMQ brokers, the
 * JDK HTTP server and H2. start() also writes a four-row workbook that most mappings read, and
 * starts a SOAP server that lives for the whole class. Servers started by a single test are
 * stopped in finally blocks. Receiver's static lists carry what the SOAP server received, so tests
 * clear them before each run.
 */
package com.solbevo.framework.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.command.ActiveMQQueue;
import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.configuration.EngineConfigurationFactoryFinder;
import org.apache.axis.configuration.SimpleProvider;
import org.apache.axis.handlers.soap.SOAPService;
import org.apache.axis.providers.java.RPCProvider;
import org.apache.axis.server.AxisServer;
import org.apache.axis.transport.http.SimpleAxisServer;
import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.NodeList;

import com.solbevo.framework.components.cdmp.core.ValidationResult;
import com.solbevo.framework.components.cdmp.repository.bean.ColumnDefinition;
import com.solbevo.framework.components.cdmp.repository.bean.NodeParameter;
import com.solbevo.framework.components.cdmp.repository.bean.ParameterConfig;
import com.solbevo.framework.components.cdmp.repository.entity.DiDatabaseMeta;
import com.solbevo.framework.components.cdmp.core.Row;
import com.solbevo.framework.components.cdmp.core.RowMeta;
import com.solbevo.framework.components.cdmp.core.RowMetaAndData;
import com.solbevo.framework.components.cdmp.core.Value;
import com.solbevo.framework.components.cdmp.core.ValueMeta;
import com.solbevo.framework.components.cdmp.service.IPublishProcessService;
import com.solbevo.framework.components.cdmp.service.IPublishProcessServiceForToolkit;
import com.solbevo.framework.components.cdmp.service.dto.Requestor;
import com.solbevo.framework.components.cdmp.support.Constants;
import com.solbevo.framework.components.cdmp.support.XStreamUtils;
import com.solbevo.framework.components.cdmp.support.parameter.impl.MyParameterTransform;
import com.solbevo.framework.components.cdmp.task.tasks.ftp.FtpEntry;
import com.solbevo.framework.components.cdmp.task.tasks.ftp.FtpMeta;
import com.solbevo.framework.components.cdmp.task.tasks.webservice.WebServiceMeta;
import com.solbevo.framework.components.cdmp.transport.endpoints.jms.JMSEndpointMeta;
import com.solbevo.framework.components.cdmp.transport.endpoints.soap.SoapEndpointMeta;
import com.solbevo.framework.components.cdmp.transport.endpoints.soap.SoapInputDefinition;
import com.solbevo.framework.components.cdmp.transport.core.ITransformer;
import com.solbevo.framework.components.cdmp.transport.transformers.custom.Xml2DefaultMessage;
import com.solbevo.framework.components.interfacemgr.hessian.client.InterfaceProxyFactory;
import com.solbevo.framework.components.systemmgr.dao.ISystemVariableDao;
import com.solbevo.framework.components.systemmgr.entry.SystemVariable2Front;
import com.solbevo.framework.core.service.ServiceLocator;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * FTP and web-service tasks, JMS and SOAP endpoints after an Excel input, and
 * a process's parameters, stored and run over the gateway against hosts this test starts on
 * 127.0.0.1 (Apache FtpServer, Axis' SimpleAxisServer, ActiveMQ, the JDK's HTTP server, H2).
 */
public class EngineNodesTest {
	/**
	 * These are the sheet's column names, and rows() also uses them, by position, as the column
	 * names of JMS messages.
	 */
	private static final String[] HEADER = { "name", "amount" };
	/**
	 * The first-column values, in sheet order, which is also the order the results are expected
	 * in.
	 */
	private static final List<String> NAMES = Arrays.asList("pen", "ink", "cap", "box");
	private static File dir;
	private static File xlsx;
	private static IPublishProcessService processService;
	private static IPublishProcessServiceForToolkit toolkit;
	/**
	 * Shared by every test. soapUrl() reads its port.
	 */
	private static SimpleAxisServer soap;

	/** The test's SOAP service: keeps what it is sent. */
	public static class Receiver {
		static final List<String> PACKAGES = new CopyOnWriteArrayList<String>();
		static final List<String> GREETINGS = new CopyOnWriteArrayList<String>();

		public String take(String data) {
			PACKAGES.add(data);
			return "ok";
		}

		/**
		 * Records the same text that greetings() builds, and answers with greeting plus name,
		 * which becomes the mapping's greeting column.
		 */
		public String greet(String name, String greeting, String site) {
			GREETINGS.add(greeting + " " + name + " at " + site);
			return greeting + " " + name;
		}
	}

	@BeforeClass
	public static void start() throws Exception {
		String url = WebAppServer.start() + "/remoting/hessianRpcPublish";
		// Both proxies point at the same remote endpoint, each for its own interface.
		processService = InterfaceProxyFactory.create(IPublishProcessService.class, url, "http://test.example/processService");
		toolkit = InterfaceProxyFactory.create(IPublishProcessServiceForToolkit.class, url,
				"http://test.example/processServiceForTookit");
		dir = new File("target/engine-test").getAbsoluteFile();
		// Removes files left by earlier runs, so old FTP files or uploads cannot satisfy this
		// run's checks.
		FileUtils.deleteQuietly(dir);
		// A header and four rows whose names follow NAMES and whose amounts are 2, 10, 1 and 4.
		xlsx = StoredDefinitions.xlsx(new File(dir, "orders.xlsx"), HEADER, new String[] { "pen", "2" },
				new String[] { "ink", "10" }, new String[] { "cap", "1" }, new String[] { "box", "4" });

		// Wraps the default server configuration so Receiver is deployed next to the default
		// services.
		SimpleProvider config = new SimpleProvider(EngineConfigurationFactoryFinder.newFactory().getServerEngineConfig());
		SOAPService service = new SOAPService(new RPCProvider());
		service.setOption("className", Receiver.class.getName());
		// Only take and greet are exposed as operations.
		service.setOption("allowedMethods", "take greet");
		config.deployService("Receiver", service);
		final AxisServer engine = new AxisServer(config);
		soap = new SimpleAxisServer() {
			// its own engine: SimpleAxisServer otherwise keeps the first one made in the JVM
			@Override
			public synchronized AxisServer getAxisServer() {
				return engine;
			}
		};
		// Port 0 takes a free port on the loopback interface.
		soap.setServerSocket(new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1")));
		// true runs the server on a daemon thread, so it cannot keep the JVM alive.
		soap.start(true);
		// Axis 1.4 sorts a service's operations at its first call, which concurrent first calls break
		Call call = (Call) new Service().createCall();
		call.setTargetEndpointAddress(soapUrl());
		call.setOperationName(new QName("urn:receiver", "take"));
		// This call puts "ready" into PACKAGES, which is why the web-service test clears the list
		// before its run.
		call.invoke(new Object[] { "ready" });
	}

	@AfterClass
	public static void stop() {
		soap.stop();
	}

	private static String soapUrl() {
		// The path ends in the name the service was deployed under.
		return "http://127.0.0.1:" + soap.getServerSocket().getLocalPort() + "/axis/services/Receiver";
	}

	/**
	 * Builds an FTP task for user cdmp in passive mode, reading from and writing to /in and a
	 * local folder under dir. A null file name means the task uploads the mapping's rows instead
	 * of a named file.
	 */
	private static FtpMeta ftp(int port, String password, boolean upload, String fileName) {
		FtpEntry entry = new FtpEntry();
		entry.setIp("127.0.0.1");
		entry.setPort(port);
		entry.setUser("cdmp");
		entry.setPassword(password);
		entry.setRemoteDir("/in");
		entry.setLocalDir(new File(dir, "ftp-local").getPath());
		entry.setPassiveMode(true);
		entry.setEncoding("UTF-8");
		FtpMeta meta = new FtpMeta();
		meta.setFtpEntry(entry);
		meta.setUpload(upload);
		// uploadManner is true exactly when no file name is given.
		meta.setUploadManner(fileName == null);
		meta.setFileName(fileName);
		return meta;
	}

	@Test(timeout = 120000)
	public void ftpTaskDownloadsAndUploadsAFileAndUploadsTheRowsAsDelimitedText() throws Exception {
		// home is the FTP user's root: in/prices.csv waits there to be downloaded, and
		// ftp-local/stock.csv waits locally to be uploaded.
		File home = new File(dir, "ftp-home");
		FileUtils.writeStringToFile(new File(home, "in/prices.csv"), "pen,2\n", "UTF-8");
		FileUtils.writeStringToFile(new File(dir, "ftp-local/stock.csv"), "ink,10\n", "UTF-8");
		// Binding to port 0 and closing again finds a free port for the FTP listener.
		ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		int port = free.getLocalPort();
		free.close();
		BaseUser user = new BaseUser();
		user.setName("cdmp");
		user.setPassword("secret");
		user.setHomeDirectory(home.getPath());
		// Without write permission the server would refuse the uploads.
		user.setAuthorities(Collections.<Authority> singletonList(new WritePermission()));
		FtpServerFactory factory = new FtpServerFactory();
		factory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
		factory.getUserManager().save(user);
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(port);
		factory.addListener("default", listener.createListener());
		FtpServer server = factory.createServer();
		server.start();
		try {
			// The rows upload gets a file name from formatStr, which uses SimpleDateFormat with
			// quoted literal text. It also writes a title line and separates values with ';'.
			FtpMeta rows = ftp(port, "secret", true, null);
			rows.setAutoGenerateFileName(true);
			rows.setAddDateTime(true);
			rows.setFormatStr("'orders-'yyyyMMdd'.csv'");
			rows.setAddTitle(true);
			rows.setColumnSepator(";");
			StoredDefinitions.save(StoredDefinitions.excelMapping("M-ftp", xlsx, HEADER));
			StoredDefinitions.save(StoredDefinitions.tasks("P-ftp-rows", StoredDefinitions.mappingTask("M-ftp"), rows));
			StoredDefinitions.save(StoredDefinitions.tasks("P-ftp-get", ftp(port, "secret", false, "prices.csv")));
			StoredDefinitions.save(StoredDefinitions.tasks("P-ftp-put", ftp(port, "secret", true, "stock.csv")));
			// Same task as P-ftp-get but with the wrong password, so its validation fails.
			StoredDefinitions.save(StoredDefinitions.tasks("P-ftp-refused", ftp(port, "wrong", false, "prices.csv")));

			// The file checks follow right after these calls with no wait, so each run must have
			// finished before execProcessInstance returns.
			for (String process : new String[] { "P-ftp-get", "P-ftp-put", "P-ftp-rows" }) {
				processService.execProcessInstance(process, Constants.PROCESS_TYPE, null);
			}
			assertEquals("pen,2\n", FileUtils.readFileToString(new File(dir, "ftp-local/prices.csv"), "UTF-8"));
			assertEquals("ink,10\n", FileUtils.readFileToString(new File(home, "in/stock.csv"), "UTF-8"));
			// Builds the expected upload name the same way the task does.
			String name = new SimpleDateFormat("'orders-'yyyyMMdd'.csv'").format(new Date());
			// Each value is followed by the separator, the last one included, and the title line
			// comes first.
			assertEquals("name;amount;\npen;2;\nink;10;\ncap;1;\nbox;4;\n",
					FileUtils.readFileToString(new File(home, "in/" + name), "UTF-8"));

			// FtpMeta's validation connects
			for (ValidationResult result : toolkit.validationProcess("P-ftp-get", Constants.PROCESS_TYPE, requestor())) {
				assertEquals(result.getContent(), ValidationResult.TYPE_RESULT_OK, result.getType());
			}
			List<ValidationResult> refused = toolkit.validationProcess("P-ftp-refused", Constants.PROCESS_TYPE, requestor());
			// The refusal message names the server's address.
			assertTrue(refused.get(0).getContent(), refused.get(0).getContent().contains("127.0.0.1"));
			// The failed validation is kept for the process and reported here.
			assertFalse(toolkit.isProcessValidationSuccess("P-ftp-refused"));
		} finally {
			server.stop();
		}
	}

	private static Requestor requestor() {
		Requestor requestor = new Requestor();
		requestor.setClientInstantceFlag("valid");
		requestor.setClinetInstantceName("test");
		requestor.setDesc("once");
		return requestor;
	}

	/**
	 * With manualRows 0 the rows are packaged automatically. Otherwise each package holds
	 * manualRows rows: webService(false, 2) sends the four rows as two packages of two.
	 */
	private static WebServiceMeta webService(boolean zip, int manualRows) {
		WebServiceMeta meta = new WebServiceMeta();
		meta.setTargetERP(soapUrl());
		meta.setNameSpace("urn:receiver");
		meta.setOperationName("take");
		meta.setSoapAction("take");
		meta.setZip(zip);
		meta.setEncoding("UTF-8");
		meta.setAutoSubpackage(manualRows == 0);
		meta.setManualRows(manualRows);
		return meta;
	}

	/** The names in a package: the first value of each row. */
	private static List<String> names(String xml) throws Exception {
		NodeList values = (NodeList) XPathFactory.newInstance().newXPath().evaluate("/rowMetaAndDatas/rowData/*[1]",
				DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))),
				XPathConstants.NODESET);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < values.getLength(); i++) {
			names.add(values.item(i).getTextContent().trim());
		}
		return names;
	}

	@Test(timeout = 120000)
	public void webServiceTaskSendsTheRowsAsXmlPackagesCompressedWhenSet() throws Exception {
		StoredDefinitions.save(StoredDefinitions.excelMapping("M-ws", xlsx, HEADER));
		StoredDefinitions.save(StoredDefinitions.tasks("P-ws", StoredDefinitions.mappingTask("M-ws"), webService(false, 2)));
		StoredDefinitions.save(StoredDefinitions.tasks("P-ws-zip", StoredDefinitions.mappingTask("M-ws"), webService(true, 0)));

		// Drops the warm-up "ready" and anything from earlier tests.
		Receiver.PACKAGES.clear();
		processService.execProcessInstance("P-ws", Constants.PROCESS_TYPE, null);
		List<List<String>> packages = new ArrayList<List<String>>();
		for (String data : Receiver.PACKAGES) {
			packages.add(names(data));
		}
		// containsAll because the two packages may arrive in either order. Together with the size
		// check, this proves they hold exactly pen and ink, and cap and box.
		assertTrue(packages.toString(), packages.containsAll(Arrays.asList(NAMES.subList(0, 2), NAMES.subList(2, 4))));
		assertEquals(2, packages.size());

		Receiver.PACKAGES.clear();
		processService.execProcessInstance("P-ws-zip", Constants.PROCESS_TYPE, null);
		// A zipped package arrives as Base64 text of gzipped XML. This undoes both steps and
		// expects all four names in the first package.
		String xml = IOUtils.toString(new GZIPInputStream(new ByteArrayInputStream(Base64.decodeBase64(Receiver.PACKAGES.get(0)))),
				"UTF-8");
		assertEquals(NAMES, names(xml));
	}

	/**
	 * A mapping whose Excel input's rows go to the SOAP operation greet, a call per row
	 * (name = @{name}), its reply the mapping's row.
	 */
	private static void soapMapping(String mappingId, String greeting, String site) throws Exception {
		// OutIn sends each row and takes the reply. The name input reads the row's name column,
		// while greeting and site are passed as given, either as literal text or as placeholders
		// resolved at run time. The single string output column greeting receives the reply.
		SoapEndpointMeta meta = new SoapEndpointMeta();
		meta.setActionModeStr("OutIn");
		meta.setTargetURI(soapUrl());
		meta.setTargetNameSpace("urn:receiver");
		meta.setOperationName("greet");
		meta.setInputs(new ArrayList<SoapInputDefinition>(Arrays.asList(input("name", "@{name}"), input("greeting", greeting),
				input("site", site))));
		ColumnDefinition column = new ColumnDefinition();
		column.setName("greeting");
		column.setDataType(ValueMeta.TYPE_STRING);
		meta.setOutputColumns(new ArrayList<ColumnDefinition>(Arrays.asList(column)));
		StoredDefinitions.save(StoredDefinitions.excelMapping(mappingId, xlsx, HEADER, meta));
	}

	private static SoapInputDefinition input(String name, String value) {
		SoapInputDefinition input = new SoapInputDefinition();
		input.setQname(name);
		input.setValue(value);
		return input;
	}

	/**
	 * Expects one entry per name in sheet order, with the site resolved to "the shop", so every
	 * caller's site must resolve to that value.
	 */
	private static List<String> greetings(String greeting) {
		List<String> greetings = new ArrayList<String>();
		for (String name : NAMES) {
			greetings.add(greeting + " " + name + " at the shop");
		}
		return greetings;
	}

	/**
	 * A non-persistent broker without JMX, listening on a free port. The actual URL is read back
	 * with getPublishableConnectString.
	 */
	private static BrokerService broker(String name) throws Exception {
		BrokerService broker = new BrokerService();
		broker.setBrokerName(name);
		broker.setPersistent(false);
		broker.setUseJmx(false);
		broker.addConnector("tcp://127.0.0.1:0");
		broker.start();
		return broker;
	}

	@Test(timeout = 120000)
	public void jmsAndSoapEndpointsAfterAnExcelInputGetItsRows() throws Exception {
		BrokerService broker = broker("engine-test");
		javax.jms.Connection connection = null;
		try {
			String url = broker.getTransportConnectors().get(0).getPublishableConnectString();
			// The mapping reads the workbook and sends its rows to the queue orders, without
			// waiting for replies.
			StoredDefinitions.save(StoredDefinitions.excelMapping("M-jms", xlsx, HEADER, StoredDefinitions.jms(url, "orders", "OutOnly")));
			connection = new ActiveMQConnectionFactory(url).createConnection();
			connection.start();
			Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			MessageConsumer orders = session.createConsumer(session.createQueue("orders"));

			processService.execProcessInstance("M-jms", Constants.MAPPING_TYPE, null);
			// A message may carry several rows, so rows are collected across messages until there
			// are four.
			List<List<Object>> arrived = StoredDefinitions.values(received(orders, NAMES.size()));
			assertEquals(Arrays.asList("pen", "2"), arrived.get(0));
			assertEquals(Arrays.asList("box", "4"), arrived.get(3));
		} finally {
			if (connection != null) {
				connection.close();
			}
			// The broker is stopped before the SOAP part, which does not use it.
			broker.stop();
		}

		soapMapping("M-soap", "hello", "the shop");
		Receiver.GREETINGS.clear();
		List<RowMetaAndData> reply = processService.execProcessInstance("M-soap", Constants.MAPPING_TYPE, null);
		// One call per row, in sheet order, so the site and greeting were resolved for every call.
		assertEquals(greetings("hello"), Receiver.GREETINGS);
		// the reply row holds the answer to the last call
		assertEquals(Arrays.asList(Arrays.<Object> asList("hello box")), StoredDefinitions.values(reply));
	}

	/**
	 * values.length must not exceed HEADER's two entries, or HEADER[i] throws. The message text is
	 * the XStream XML of a list holding one row.
	 */
	private static TextMessage rows(Session session, String... values) throws Exception {
		RowMeta meta = new RowMeta();
		Row row = new Row();
		for (int i = 0; i < values.length; i++) {
			meta.addValueMeta(new ValueMeta(HEADER[i], ValueMeta.TYPE_STRING));
			row.addValue(new Value(values[i]));
		}
		return session.createTextMessage(XStreamUtils.toXML(new ArrayList<RowMetaAndData>(Arrays.asList(new RowMetaAndData(meta, row)))));
	}

	/** The rows of the messages on the queue, until there are as many as asked for. */
	private static List<RowMetaAndData> received(MessageConsumer queue, int rows) throws Exception {
		List<RowMetaAndData> received = new ArrayList<RowMetaAndData>();
		while (received.size() < rows) {
			// Waits up to ten seconds for each message, and fails with the count so far if none
			// arrives. The loop may overshoot when one message carries more rows than are still
			// needed.
			TextMessage message = (TextMessage) queue.receive(10000);
			assertNotNull("no more rows after " + received.size(), message);
			received.addAll(XStreamUtils.<List<RowMetaAndData>> fromXML(message.getText()));
		}
		return received;
	}

	/**
	 * A mapping that receives rows on a queue (JMS InOnly) and sends them on (JMS OutOnly), run
	 * with execProcess: pairs of messages back to back, then one more after a pause.
	 */
	@Test(timeout = 120000)
	public void jmsInOnlyEndpointHandsEveryMessageItReceivesOn() throws Exception {
		BrokerService broker = broker("engine-inbound");
		javax.jms.Connection connection = null;
		try {
			String url = broker.getTransportConnectors().get(0).getPublishableConnectString();
			JMSEndpointMeta receive = StoredDefinitions.jms(url, "requests", "InOnly");
			// The transformer turns the received XML text into rows before the mapping sends them
			// on.
			receive.setTransformers(new ArrayList<ITransformer>(Arrays.<ITransformer> asList(new Xml2DefaultMessage())));
			StoredDefinitions.save(StoredDefinitions.mapping("M-jms-in", receive, StoredDefinitions.jms(url, "replies", "OutOnly")));
			StoredDefinitions.save(StoredDefinitions.process("P-jms-in", "M-jms-in"));
			connection = new ActiveMQConnectionFactory(url).createConnection();
			connection.start();
			Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			MessageConsumer replies = session.createConsumer(session.createQueue("replies"));
			javax.jms.MessageProducer requests = session.createProducer(session.createQueue("requests"));

			// execProcess returns before the endpoint listens, so the loop waits until its
			// consumer is attached to the requests queue.
			processService.execProcess("P-jms-in", null);
			while (broker.getDestination(new ActiveMQQueue("requests")).getConsumers().isEmpty()) {
				Thread.sleep(50);
			}
			// two back to back, a few milliseconds apart: the second comes while the next node is
			// busy with the first
			List<List<Object>> sent = new ArrayList<List<Object>>();
			List<RowMetaAndData> arrived = new ArrayList<RowMetaAndData>();
			// Gaps of 0 to 9 milliseconds over ten rounds give 20 messages, and each round waits
			// for its two replies before the next round starts.
			for (int gap = 0; gap < 10; gap++) {
				for (String name : new String[] { "pen", "ink" }) {
					requests.send(rows(session, name, String.valueOf(gap)));
					sent.add(Arrays.<Object> asList(name, String.valueOf(gap)));
					Thread.sleep(gap);
				}
				arrived.addAll(received(replies, 2));
			}
			// After half a second of quiet, one more message checks that the endpoint still
			// receives.
			Thread.sleep(500);
			requests.send(rows(session, "cap", "1"));
			sent.add(Arrays.<Object> asList("cap", "1"));
			arrived.addAll(received(replies, 1));
			// All 21 rows arrive, in the order they were sent.
			assertEquals(sent, StoredDefinitions.values(arrived));
			// Index 20 is the cap row, and it keeps the column names it was sent with.
			RowMeta layout = arrived.get(20).getRowMeta();
			assertEquals(Arrays.asList(HEADER), Arrays.asList(layout.getNameByIndex(0), layout.getNameByIndex(1)));
		} finally {
			if (connection != null) {
				connection.close();
			}
			broker.stop();
		}
	}

	/** Runs the process with the parameters of the config and waits for its four calls. */
	private static List<String> greetingsOfARun(ParameterConfig config) throws Exception {
		// The run is not awaited, so this polls for up to 300 × 100 ms = 30 s for four greetings.
		// It returns a copy, so a later clear cannot change it. Fewer greetings make the caller's
		// check fail.
		Receiver.GREETINGS.clear();
		processService.execProcess("P-param", config);
		for (int i = 0; i < 300 && Receiver.GREETINGS.size() < NAMES.size(); i++) {
			Thread.sleep(100);
		}
		return new ArrayList<String>(Receiver.GREETINGS);
	}

	/**
	 * The assignment type chooses where the process parameters come from.
	 */
	private static ParameterConfig config(ParameterConfig.ASSIGNMENTTYPE type) {
		ParameterConfig config = new ParameterConfig();
		config.setAssignmenttype(type);
		return config;
	}

	/**
	 * ${greeting} is the process's parameter, $${site} a system variable, @{name} the row's column.
	 */
	@Test(timeout = 180000)
	public void processParametersAreFixedExpressionsJsonFromAUrlSqlResultsOrAClasssMap() throws Exception {
		// site becomes a system variable whose value is "the shop", which $${site} resolves to
		// during the run.
		SystemVariable2Front site = new SystemVariable2Front();
		site.setName("site");
		site.setType(2);
		site.setValue("the shop");
		ServiceLocator.getInstance().<ISystemVariableDao> getService("$iSystemVariableDao").saveOrUpdateSystemVariable(Arrays.asList(site));
		// greeting comes from the process parameters, site from the system variable, and name from
		// each row.
		soapMapping("M-param", "${greeting}", "$${site}");
		StoredDefinitions.save(StoredDefinitions.process("P-param", "M-param"));

		ParameterConfig fixed = config(ParameterConfig.ASSIGNMENTTYPE.FIXED);
		// With FIXED, the parameter's value is an expression: 'hel' + 'lo' evaluates to hello.
		NodeParameter expression = new NodeParameter("greeting", "'hel' + 'lo'");
		expression.setType(12);
		fixed.getProcessParameters().add(expression);
		assertEquals(greetings("hello"), greetingsOfARun(fixed));

		// With JSONURL, the greeting key of the JSON object served here becomes the parameter.
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/parameters", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				byte[] body = "{\"greeting\": \"howdy\"}".getBytes("UTF-8");
				// The length passed here is the body's byte length, so the client reads exactly
				// that many bytes.
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		http.start();
		try {
			ParameterConfig json = config(ParameterConfig.ASSIGNMENTTYPE.JSONURL);
			json.setJsonUrl("http://127.0.0.1:" + http.getAddress().getPort() + "/parameters");
			json.setEncoding("UTF-8");
			assertEquals(greetings("howdy"), greetingsOfARun(json));
		} finally {
			http.stop(0);
		}

		// An in-memory H2 database lives while a connection to it is open. Holding this connection
		// until after the run keeps the SETTINGS table available to the engine.
		Connection h2 = DriverManager.getConnection("jdbc:h2:mem:engine_params", "sa", "");
		try {
			h2.createStatement().execute("create table SETTINGS (NAME varchar(20), TEXT varchar(20));"
					+ "insert into SETTINGS values ('greeting', 'hey')");
			DiDatabaseMeta database = new DiDatabaseMeta();
			database.setDatabaseId("engine-params");
			database.setName("parameters");
			database.setDatabaseTypeId(5);
			database.setDatabaseConTypeId(4);
			database.setDatabaseName("engine_params");
			database.setUsername("sa");
			database.setPassword("");
			// Saved under the id that setDbMetaId refers to below.
			StoredDefinitions.save(database);
			ParameterConfig sql = config(ParameterConfig.ASSIGNMENTTYPE.SQL);
			// The quoted alias keeps the column name lower-case greeting, which matches the
			// parameter. H2 would upper-case an unquoted alias.
			sql.setSqlFunction("select TEXT as \"greeting\" from SETTINGS where NAME = 'greeting'");
			sql.setDbMetaId("engine-params");
			assertEquals(greetings("hey"), greetingsOfARun(sql));
		} finally {
			h2.close();
		}

		ParameterConfig custom = config(ParameterConfig.ASSIGNMENTTYPE.CUSTOMCLASS);
		custom.setTransformClass(MyParameterTransform.class.getName());
		// Each entry is a name and a value separated by a comma, so greeting becomes yo.
		custom.setClassPararmetes(Arrays.asList("greeting,yo"));
		assertEquals(greetings("yo"), greetingsOfARun(custom));
	}
}
