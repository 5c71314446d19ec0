/*
 * Receives JMS messages for an endpoint and passes them to the endpoint's receive manager. doStart
 * opens a connection and session through the JMSConnector, creates a consumer on the configured
 * queue or topic, and registers this object as its listener. Each delivered message becomes a
 * JMSRecieveWork, which is scheduled on the receive manager and turns the JMS payload into a plain
 * object. doStop closes only the consumer.
 */
package com.solbevo.framework.components.cdmp.transport.endpoints.jms;

import com.solbevo.framework.components.cdmp.transport.core.Connector;
import com.solbevo.framework.components.cdmp.transport.core.Endpoint;
import com.solbevo.framework.components.cdmp.transport.core.EndpointMeta;
import com.solbevo.framework.components.cdmp.transport.core.Exchange;
import com.solbevo.framework.components.cdmp.transport.core.IWork;
import com.solbevo.framework.components.cdmp.transport.core.Processor;
import com.solbevo.framework.components.cdmp.transport.endpoints.AbstractMessageConsumer;

import javax.jms.Connection;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.Session;
import javax.jms.TextMessage;

public class JMSMessageConsumer extends AbstractMessageConsumer implements MessageListener {
	private JMSConnector jmsConnector;
	private JMSEndpointMeta meta;
	private Session session;
	protected MessageConsumer consumer;
	
	/**
	 * @param endpoint
	 * @param meta
	 * @param connector
	 * @param processor
	 */
	public JMSMessageConsumer(Endpoint endpoint, EndpointMeta meta,
			Connector connector,Processor processor) {
		super(endpoint, meta,processor);
		// The meta is taken from the endpoint, not from the meta argument, which is only passed on
		// to the superclass.
		this.meta = (JMSEndpointMeta)endpoint.getEndpointMeta();
		jmsConnector = (JMSConnector) connector;
	}

	public void createConsumer() throws JMSException{
		// Each call asks the connector for a new connection, but a session that is already set is
		// kept. On a repeat call the new connection is only started, and the consumer is built on
		// the earlier session.
		Connection conn = jmsConnector.createConnection();
		if(session == null){
			session = conn.createSession(false, Session.AUTO_ACKNOWLEDGE);
		}
		conn.start();
		Destination dest =null ;
		// Category 0 selects a queue and any other value a topic, both named by transName.
		if(meta.getCategory() == 0){
			dest = session.createQueue(meta.getTransName());
		}else{
			dest = session.createTopic(meta.getTransName());
		}
		consumer = session.createConsumer(dest);
	}
	
	
	/**
	 * The message is not processed in this callback; it is wrapped and handed to the receive
	 * manager.
	 */
	public void onMessage(Message msg) {
		IWork work = new JMSRecieveWork(msg,endpoint);
		endpoint.getReceiveManager().schedulerWork(work);
	}

	
	@Override
	public void doStart() {
		 try {
			createConsumer();
			// The listener is set after the consumer exists. A JMSException is rethrown so the
			// endpoint does not look started.
			consumer.setMessageListener(this);
		} catch (JMSException e) {
			e.printStackTrace();
			throw new IllegalStateException("JMS consumer could not be started", e);
		}
	}

	
	@Override
	public void doStop() {
		try {
			if (consumer != null) {
				consumer.close();
			}
		} catch (JMSException e) {
			e.printStackTrace();
		}
		
	}
	
	public class JMSRecieveWork extends AbstractReceiverWork{
		Message msg;
		JMSEndpoint jmsEndpoint;
		
		public JMSRecieveWork(Message msg,Endpoint endpoint){
			this.msg = msg;
			jmsEndpoint = (JMSEndpoint)endpoint;
		}
		@Override
		public Object doMessage() {
			// A MapMessage yields its value under the "default" key, which is returned without
			// going through the request transformers. A text message yields its text, and any
			// other message is passed on as it is. If reading a MapMessage fails, the message
			// object itself goes to the transformers.
			Object obj = msg ;
			if(msg instanceof MapMessage){
				MapMessage mapMsg = (MapMessage)msg;
				try {
					obj = mapMsg.getObject("default");
					return obj;
				} catch (JMSException e) {
					e.printStackTrace();
				}
			}else if(msg instanceof TextMessage){
				TextMessage txt = (TextMessage)msg;
				try {
					obj = txt.getText() ;
				} catch (JMSException e) {
					e.printStackTrace();
				}
			}
			obj = jmsEndpoint.doTransformerRequest(obj);
			return  obj;
		}
		@Override
		public void doSend(Exchange exchange) {
			
		}
		
	}

	@Override
	public JMSEndpoint getEndpoint() {
		return (JMSEndpoint)endpoint;
	}


	

	
	
}
