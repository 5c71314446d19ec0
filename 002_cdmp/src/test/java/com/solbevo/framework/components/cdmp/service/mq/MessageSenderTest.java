/*
 * Starts one in-JVM ActiveMQ broker for the whole class. Each test then registers a connection
 * factory under MessageSender's bean name so that putMessageToQueue sends through it. The first
 * test sends a LogMessage and takes it off the run-log queue with a plain JMS consumer, comparing
 * the fields. The second test registers a factory for a broker that is not running and only checks
 * that sending returns without an exception. Both tests overwrite the same registered factory, so
 * each registers its own before it sends.
 */
package com.solbevo.framework.components.cdmp.service.mq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.jms.Connection;
import javax.jms.ObjectMessage;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.solbevo.framework.components.interfacemgr.TestBeans;
import com.solbevo.framework.components.cdmp.service.mq.message.LogMessage;

/**
 * The run-log sender against an embedded ActiveMQ broker (vm://, no persistence).
 */
public class MessageSenderTest {

	private static BrokerService broker;

	@BeforeClass
	public static void startBroker() throws Exception {
		broker = new BrokerService();
		broker.setBrokerName("runlog");
		broker.setPersistent(false);
		broker.setUseJmx(false);
		broker.start();
	}

	@AfterClass
	public static void stopBroker() throws Exception {
		broker.stop();
	}

	@Test
	public void putsTheLogMessageOnTheRunLogQueue() throws Exception {
		ActiveMQConnectionFactory connectionFactory = new ActiveMQConnectionFactory("vm://runlog?create=false");
		// ActiveMQ deserialises ObjectMessage bodies only from trusted packages, so getObject on
		// the LogMessage needs this package listed.
		connectionFactory.setTrustedPackages(Arrays.asList("com.solbevo.framework"));
		TestBeans.register(MessageSender.CONNECTION_FACTORY_BEAN, connectionFactory);
		LogMessage message = new LogMessage();
		message.setContent("2024-01-05 10:00:00000  ERROR  node failed");
		message.setLogType("ERROR");
		message.setProcessId("P1");
		message.setNodeId("N1");
		message.setProcessInstanceId("20240105100000000@@u1");
		message.setProcessRunSuccess(true);

		MessageSender.putMessageToQueue(message);

		Connection connection = connectionFactory.createConnection();
		try {
			// A JMS connection delivers nothing to its consumers until it is started.
			connection.start();
			Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			ObjectMessage received = (ObjectMessage) session.createConsumer(
					session.createQueue(MessageSender.RUN_LOG_QUEUE)).receive(10000);
			assertNotNull(received);
			LogMessage sent = (LogMessage) received.getObject();
			assertEquals(message.getContent(), sent.getContent());
			assertEquals("P1", sent.getProcessId());
			assertEquals("N1", sent.getNodeId());
			assertEquals("20240105100000000@@u1", sent.getProcessInstanceId());
			assertTrue(sent.getProcessRunSuccess());
		} finally {
			connection.close();
		}
	}

	@Test
	public void aBrokerThatCannotBeReachedDoesNotThrow() throws Exception {
		// create=false stops the vm transport from starting a broker, and none named absent is
		// running, so connecting fails.
		TestBeans.register(MessageSender.CONNECTION_FACTORY_BEAN,
				new ActiveMQConnectionFactory("vm://absent?create=false"));

		MessageSender.putMessageToQueue(new LogMessage());
	}
}
