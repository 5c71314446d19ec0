package com.solbevo.framework.components.cdmp.transport.endpoints.jms;

import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MessageConsumer;
import javax.jms.Session;

/**
 * 按 JMS 规范版本创建 JMS 对象的支持接口。
 */
public interface JMSSupport {

	/**
	 * Creates a consumer on the destination, a topic subscriber when topic is true and a queue
	 * receiver otherwise.
	 */
	public MessageConsumer createConsumer(Session session, Destination destination, boolean topic) throws JMSException;
}
