/*
 * Runs JMSEndpoint against an embedded, non-persistent ActiveMQ broker reached over the in-JVM vm
 * transport. startBroker gives each test a fresh broker, a started connection and an
 * auto-acknowledging session, and stopBroker closes them. Rows travel as XStream XML in text
 * messages. Outgoing tests decode what a queue consumer received. Incoming and OutIn tests read
 * the row lists that CapturingJMSEndpoint collects from putRowSet. Every endpoint is configured
 * through meta, so all of them use the same connector URL.
 */
package com.solbevo.framework.components.cdmp.transport.endpoints.jms;

import static com.solbevo.framework.components.cdmp.transport.TransportRows.column;
import static com.solbevo.framework.components.cdmp.transport.TransportRows.rows;
import static com.solbevo.framework.components.cdmp.transport.TransportRows.values;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.jms.Connection;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.solbevo.framework.components.cdmp.core.RowMetaAndData;
import com.solbevo.framework.components.cdmp.repository.bean.ColumnDefinition;
import com.solbevo.framework.components.cdmp.support.XStreamUtils;
import com.solbevo.framework.components.cdmp.transport.core.ITransformer;
import com.solbevo.framework.components.cdmp.transport.transformers.custom.DefaultMessage2Xml;
import com.solbevo.framework.components.cdmp.transport.transformers.custom.Xml2DefaultMessage;

/**
 * JMS endpoints against an embedded ActiveMQ broker: sending rows, receiving a message as rows,
 * OutIn replies.
 */
public class JMSEndpointTest {

	/**
	 * BrokerService and the vm URL both use this name, which is what ties the client connection to
	 * the broker started here.
	 */
	private static final String BROKER = "cdmp-jms-test";

	/** Synchronous sends: a send returns once the broker has routed the message. */
	private static final String URL = "vm://" + BROKER + "?create=false&jms.alwaysSyncSend=true";

	private BrokerService broker;

	private Connection connection;

	private Session session;

	@Before
	public void startBroker() throws Exception {
		broker = new BrokerService();
		broker.setBrokerName(BROKER);
		// Without persistence or JMX the broker keeps nothing on disk, so each test starts from
		// empty destinations.
		broker.setPersistent(false);
		broker.setUseJmx(false);
		broker.start();
		connection = new ActiveMQConnectionFactory(URL).createConnection();
		// Consumers get no messages until the connection is started; without this, receive would
		// just wait out its timeout.
		connection.start();
		session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
	}

	@After
	public void stopBroker() throws Exception {
		// Closed before the broker stops, so the client is not left talking to a broker that is
		// gone.
		connection.close();
		broker.stop();
	}

	@Test
	public void sendsRowsToAQueue() throws Exception {
		// The consumer is created before the endpoint sends, so the queue already holds the
		// message when receive waits for up to 10 seconds.
		MessageConsumer queue = session.createConsumer(session.createQueue("rows.out"));
		JMSEndpoint endpoint = new JMSEndpoint();
		// Category 0 with OutOnly: the endpoint only sends and nothing comes back.
		endpoint.setNodeMeta(meta("rows.out", 0, "OutOnly"));
		endpoint.init();
		try {
			endpoint.processRowSet(rows("name", "Ann", "Bob"));
			TextMessage message = (TextMessage) queue.receive(10000);
			// Both rows arrive in a single text message holding the whole row list as XML.
			List<RowMetaAndData> sent = XStreamUtils.fromXML(message.getText());
			assertEquals(Arrays.asList("Ann", "Bob"), values(sent));
		} finally {
			endpoint.dispose();
		}
	}

	@Test
	public void receivingEndpointTurnsAMessageIntoRows() throws Exception {
		CapturingJMSEndpoint endpoint = new CapturingJMSEndpoint();
		JMSEndpointMeta meta = meta("rows.in", 0, "InOnly");
		// Xml2DefaultMessage turns the text of an incoming message back into the row list that
		// putRowSet receives.
		meta.setTransformers(Arrays.<ITransformer> asList(new Xml2DefaultMessage()));
		endpoint.setNodeMeta(meta);
		endpoint.init();
		try {
			session.createProducer(session.createQueue("rows.in"))
					.send(session.createTextMessage(XStreamUtils.toXML(rows("name", "Cid"))));
			// poll returns null after 10 seconds without rows; values then fails, which fails the
			// test.
			assertEquals(Arrays.asList("Cid"), values(endpoint.received.poll(10, TimeUnit.SECONDS)));
		} finally {
			endpoint.dispose();
		}
	}

	/**
	 * The request goes out on a topic; a responder answers on the same topic (again until the
	 * answer has arrived, since the endpoint subscribes only after sending).
	 */
	@Test(timeout = 30000)
	public void outInGetsItsReplyRows() throws Exception {
		outIn(null);
		// a request that its transformer turns into text waits for the reply too
		outIn(new DefaultMessage2Xml());
	}

	/**
	 * Performs one OutIn round trip. The responder thread gets its own session, because a JMS
	 * session is meant for one thread at a time. The endpoint publishes the request on the topic
	 * rows.service, and answers come back on that same topic. Topic messages go only to current
	 * subscribers, so the responder keeps republishing every 100 ms until answered is set.
	 */
	private void outIn(ITransformer request) throws Exception {
		final Session responderSession = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
		final MessageConsumer requests = responderSession.createConsumer(responderSession.createTopic("rows.service"));
		final MessageProducer replies = responderSession.createProducer(responderSession.createTopic("rows.service"));
		// Set in finally, so the responder loop ends whether the assertion passes or fails.
		final AtomicBoolean answered = new AtomicBoolean(false);
		CapturingJMSEndpoint endpoint = new CapturingJMSEndpoint();
		// Category 1 with OutIn. The response transformer decodes the reply XML into rows, and the
		// optional request transformer replaces the default transformers for the outgoing side.
		JMSEndpointMeta meta = meta("rows.service", 1, "OutIn");
		meta.setResponseTransformers(Arrays.<ITransformer> asList(new Xml2DefaultMessage()));
		if (request != null) {
			meta.setTransformers(Arrays.asList(request));
		}
		endpoint.setNodeMeta(meta);
		endpoint.init();
		Thread responder = new Thread() {
			@Override
			public void run() {
				try {
					// The responder's consumer exists before processRowSet runs, so it sees the
					// request.
					TextMessage request = (TextMessage) requests.receive(10000);
					List<RowMetaAndData> asked = XStreamUtils.fromXML(request.getText());
					// For the request row "Ann" the reply is one row with column greeting and
					// value "hello Ann".
					String reply = XStreamUtils.toXML(rows("greeting", "hello " + values(asked).get(0)));
					while (!answered.get()) {
						replies.send(responderSession.createTextMessage(reply));
						Thread.sleep(100);
					}
				} catch (Exception e) {
					// A failure here ends only the responder thread; the main thread then fails
					// when poll returns null.
					throw new IllegalStateException(e);
				}
			}
		};
		responder.start();
		try {
			endpoint.processRowSet(rows("name", "Ann"));
			assertEquals(Arrays.asList("hello Ann"), values(endpoint.received.poll(10, TimeUnit.SECONDS)));
		} finally {
			// First stop the publishing loop, then wait up to 10 seconds for the thread, then
			// dispose the endpoint.
			answered.set(true);
			responder.join(10000);
			endpoint.dispose();
		}
	}

	@Test
	public void storedEndpointSettingsReadBack() {
		JMSEndpointMeta meta = meta("rows.out", 1, "OutOnly");
		meta.setOutputColumns(new ArrayList<ColumnDefinition>(Arrays.asList(column("name"))));
		meta.setTransformers(new ArrayList<ITransformer>(Arrays.<ITransformer> asList(new Xml2DefaultMessage())));
		// Writes the settings to XStream XML and reads them back. Name, connector URL, output
		// column and transformer class must all survive the round trip.
		JMSEndpointMeta read = XStreamUtils.fromXML(XStreamUtils.toXML(meta));
		assertEquals("rows.out", read.getTransName());
		assertEquals(URL, read.getConnectorMeta().getJndiProviderUrl());
		assertEquals("name", read.getOutputColumns().get(0).getName());
		assertTrue(read.getTransformers().get(0) instanceof Xml2DefaultMessage);
	}

	/**
	 * The trans name passed here is the same string the tests use as the queue or topic name. The
	 * connector carries the broker name, the vm URL and the default JNDI initial factory constant.
	 */
	private static JMSEndpointMeta meta(String name, int category, String pattern) {
		JMSConnectorMeta connector = new JMSConnectorMeta();
		connector.setName(BROKER);
		connector.setJndiProviderUrl(URL);
		connector.setJndiInitialFactory(JMSConnector.DEFUALT_JNDI_INITFACTORY);
		JMSEndpointMeta meta = new JMSEndpointMeta();
		meta.setTransName(name);
		meta.setCategory(category);
		meta.setActionModeStr(pattern);
		meta.setConnectorMeta(connector);
		return meta;
	}

	/** Keeps the rows the endpoint hands downstream. */
	private static class CapturingJMSEndpoint extends JMSEndpoint {
		/**
		 * putRowSet may be called from an endpoint thread, so the rows go into a blocking queue
		 * that the test polls with a timeout.
		 */
		final BlockingQueue<List<RowMetaAndData>> received = new LinkedBlockingQueue<List<RowMetaAndData>>();

		@Override
		public void putRowSet(List<RowMetaAndData> rowList) {
			received.add(rowList);
		}
	}
}
