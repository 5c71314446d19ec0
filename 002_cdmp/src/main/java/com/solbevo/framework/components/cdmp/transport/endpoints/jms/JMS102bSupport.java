/*
 * Creates JMS consumers through the split queue and topic interfaces of JMS 1.0.2b. The session
 * and destination are cast to their topic or queue kinds, so a caller must pass a TopicSession
 * with a Topic or a QueueSession with a Queue. Any other pairing throws a ClassCastException.
 */
package com.solbevo.framework.components.cdmp.transport.endpoints.jms;

import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MessageConsumer;
import javax.jms.Queue;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.Topic;
import javax.jms.TopicSession;

/**
 * JMS 1.0.2b 的支持：队列与主题分用 QueueSession / TopicSession 的接口。
 */
public class JMS102bSupport implements JMSSupport {

	private JMSConnector connector;

	public JMS102bSupport(JMSConnector connector) {
		this.connector = connector;
	}

	@Override
	public MessageConsumer createConsumer(Session session, Destination destination, boolean topic) throws JMSException {
		if (topic) {
			return ((TopicSession) session).createSubscriber((Topic) destination);
		}
		return ((QueueSession) session).createReceiver((Queue) destination);
	}
}
