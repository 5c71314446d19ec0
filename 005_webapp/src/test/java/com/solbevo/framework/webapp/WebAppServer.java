package com.solbevo.framework.webapp;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Properties;

import org.apache.commons.dbcp.BasicDataSource;
import org.apache.commons.io.FileUtils;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.init.DatabasePopulatorUtils;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

import com.solbevo.framework.components.interfacemgr.hessian.client.UseToken;

/**
 * Starts the web app (its real web.xml) once per test JVM in embedded Jetty on a free loopback
 * port, from a copy of src/main/webapp under target/, with token users and a registered
 * operation in its repository and the client settings file pointing at it.
 */
public class WebAppServer {
	public static final String NAMESPACE = "http://test.example/echoModule";

	private static Server server;
	private static String baseUrl;
	private static JdbcTemplate jdbc;

	public static synchronized String start() throws Exception {
		// Only the first call starts the server; later calls return the same URL. Synchronized so
		// that two callers cannot start it twice.
		if (server == null) {
			File webapp = new File("target/webapp-test").getAbsoluteFile();
			// A fresh copy each JVM: the H2 repository file lives inside it, so data from earlier
			// runs is dropped.
			FileUtils.deleteQuietly(webapp);
			FileUtils.copyDirectory(new File("src/main/webapp"), webapp);
			int port;
			// Port 0 asks for any free port on loopback. The socket is closed so that Jetty can
			// bind the same port.
			ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
			port = socket.getLocalPort();
			socket.close();
			baseUrl = "http://127.0.0.1:" + port;

			Properties client = new Properties();
			client.setProperty("token.user", "admin");
			client.setProperty("token.password", "admin");
			client.setProperty("token.validHours", "24");
			client.setProperty("token.enableCheckToken", "true");
			client.setProperty("remoting.url", baseUrl + "/remoting/hessianRpcPublish");
			// This is written into the copy before start(), so the web app reads it at startup.
			client.store(new FileOutputStream(new File(webapp, "WEB-INF/resources/clientRemotingConfig.properties")), null);

			BasicDataSource dataSource = new BasicDataSource();
			dataSource.setDriverClassName("org.h2.Driver");
			dataSource.setUrl("jdbc:h2:file:" + webapp + "/WEB-INF/data/repository;MODE=Oracle");
			dataSource.setUsername("sa");
			ResourceDatabasePopulator populator = new ResourceDatabasePopulator();
			populator.addScript(new ClassPathResource("schema.sql"));
			populator.addScript(new ClassPathResource("webapp-test-data.sql"));
			populator.setSqlScriptEncoding("UTF-8");
			// The schema and data are loaded before the server starts, so the web app finds its
			// tables. The schema script runs before the data script.
			DatabasePopulatorUtils.execute(populator, dataSource);
			jdbc = new JdbcTemplate(dataSource);

			server = new Server();
			ServerConnector connector = new ServerConnector(server);
			connector.setHost("127.0.0.1");
			connector.setPort(port);
			server.addConnector(connector);
			WebAppContext context = new WebAppContext();
			context.setDescriptor(new File(webapp, "WEB-INF/web.xml").getPath());
			context.setResourceBase(webapp.getPath());
			context.setContextPath("/");
			// Classes on the test classpath load from the parent loader, so the tests and the web
			// app share them, such as ServiceLocator.
			context.setParentLoaderPriority(true);
			// A failed startup throws from server.start() instead of leaving the context
			// unavailable.
			context.setThrowUnavailableOnStartupException(true);
			server.setHandler(context);
			server.start();

			// the client reads its settings beside its classes folder (UseToken's resource path)
			Field resourcePath = UseToken.class.getDeclaredField("RESOURCE_PATH");
			// RESOURCE_PATH is a private static field, hence setAccessible and get(null).
			resourcePath.setAccessible(true);
			File settings = new File(resourcePath.get(null) + "/resources/clientRemotingConfig.properties");
			settings.getParentFile().mkdirs();
			client.store(new FileOutputStream(settings), null);
			// the engine reads the run log's database settings there too (Constants.CDMP_PATH)
			FileUtils.copyFileToDirectory(new File(webapp, "WEB-INF/resources/cdmpLogConfig.properties"), settings.getParentFile());
		}
		return baseUrl;
	}

	/** The web app's repository database. */
	public static JdbcTemplate jdbc() {
		// This is null until start() has run.
		return jdbc;
	}
}
