package com.solbevo.framework.components.cdmp.service.mq;

import com.solbevo.framework.components.cdmp.service.mq.message.LogMessage;
import com.solbevo.framework.core.service.ServiceLocator;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.JMSException;
import javax.jms.Session;

import org.apache.log4j.helpers.LogLog;

/**
 * 运行日志发送: puts each LogMessage, as an object message, on the run-log queue through the JMS
 * connection factory bean. It runs inside a log4j appender, so it never throws; a failure is
 * reported through log4j's own LogLog, which does not come back to the appenders.
 */
public class MessageSender {

	/**
	 * Name of the javax.jms.ConnectionFactory bean.
	 */
	public static final String CONNECTION_FACTORY_BEAN = "jmsConnectionFactory";

	/**
	 * Name of the run-log queue.
	 */
	public static final String RUN_LOG_QUEUE = "cdmp.runlog";

	public static void putMessageToQueue(LogMessage message) {
		Connection connection = null;
		try {
			ConnectionFactory connectionFactory = ServiceLocator.getInstance().getService(CONNECTION_FACTORY_BEAN);
			// A connection is opened and closed for every message. Nothing is kept between calls,
			// so each log line pays the full connect cost.
			connection = connectionFactory.createConnection();
			Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			session.createProducer(session.createQueue(RUN_LOG_QUEUE)).send(session.createObjectMessage(message));
		} catch (Exception e) {
			// Exception also covers any runtime failure from the bean lookup or the send. The
			// calling appender therefore never receives an exception.
			LogLog.error("运行日志发送到队列[" + RUN_LOG_QUEUE + "]失败", e);
		} finally {
			// closing the connection closes its session and producer too
			if (connection != null) {
				try {
					connection.close();
				} catch (JMSException e) {
					LogLog.error("关闭运行日志队列连接失败", e);
				}
			}
		}
	}
}
