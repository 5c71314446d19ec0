/*
 * Sends the bodies of endpoint exchanges to a JMS queue or topic and, for the OutIn pattern, waits
 * for a reply. doInit opens a connection and a session and builds one producer that sends
 * non-persistent messages with a one-second time to live. doProcess transforms the body and picks
 * the JMS message type from its Java type. For OutIn it then opens a separate connection, blocks
 * until one message arrives on the same destination, and schedules a JMSReceiveWork that converts
 * the reply through the response transformers.
 */
package com.solbevo.framework.components.cdmp.transport.endpoints.jms;

import com.solbevo.framework.components.cdmp.support.XStreamUtils;
import com.solbevo.framework.components.cdmp.transport.core.Connector;
import com.solbevo.framework.components.cdmp.transport.core.Endpoint;
import com.solbevo.framework.components.cdmp.transport.core.EndpointMeta;
import com.solbevo.framework.components.cdmp.transport.core.Exchange;
import com.solbevo.framework.components.cdmp.transport.core.ExchangePattern;
import com.solbevo.framework.components.cdmp.transport.core.IWork;
import com.solbevo.framework.components.cdmp.transport.core.TransMessage;
import com.solbevo.framework.components.cdmp.transport.endpoints.AbstractMessageProducer;

import java.util.List;
import java.util.Map;

import javax.jms.Connection;
import javax.jms.DeliveryMode;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.jms.TextMessage;

public class JMSMessageProducer extends AbstractMessageProducer {
	private MessageProducer producer;
	private JMSConnector conn;
	private JMSEndpointMeta meta;
	private Session session;
	
	public JMSMessageProducer(Endpoint endpoint,
			EndpointMeta meta,Connector connector){
		super(connector,endpoint);
		this.conn =(JMSConnector)connector;
		this.meta = (JMSEndpointMeta)meta;
	}
	
	
	@Override
	public void doInit() {
		try {
			Connection connection = conn.createConnection();
			// This session is kept in a field, and doProcess uses it to build every outgoing
			// message.
			session  = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			connection.start();
			Destination dest = null;
			if(meta.getCategory()==0){
				dest = session.createQueue(meta.getTransName());
			}else{
				dest = session.createTopic(meta.getTransName());
			}
			producer = session.createProducer(dest);
			// Messages are not persisted and expire 1000 milliseconds after they are sent, so a
			// message not consumed within one second can be lost.
			producer.setDeliveryMode(DeliveryMode.NON_PERSISTENT);  
			producer.setTimeToLive(1000);
		} catch (JMSException e) {
			e.printStackTrace();
			throw new IllegalStateException("JMS producer could not be started", e);
		}
	}

	@Override
	public Endpoint getEndpoint() {
		return this.endpoint;
	}

	@Override
	public Exchange createExchange() {
		return null;
	}

	@Override
	public void doProcess(Exchange exchange) throws Exception {
		TransMessage message = exchange.getIn();
		Object obj =message.getBody();
		// The request transformers run before the type checks, so the checks below test the
		// transformed body.
		obj = getEndpoint().doTransformerRequest(obj);
		//TYPE1, 如果数据是String类型
		//写入 TextMessage
		if(obj instanceof String){
			try {
				TextMessage txt = session.createTextMessage();
				txt.setText(obj.toString());
				producer.send(txt);
				// For a String body, only the OutIn pattern goes on to wait for a reply, and other
				// patterns return here. Map and List bodies always reach the OutIn check.
				if(exchange.getPattern() != ExchangePattern.OutIn){
					return ;
				}
			} catch (JMSException e) {
				e.printStackTrace();
				throw e;
			}
		}
		//TYPE2, 如果数据是Map类型
		//写入 MapMessage
		else if(obj instanceof Map){
			try {
				MapMessage msg = session.createMapMessage();
				// The whole map is stored as one object under the "default" key, the same key that
				// both receive works read back.
				msg.setObject("default", obj);
				producer.send(msg);
			} catch (JMSException e) {
				e.printStackTrace();
				throw e;
			}
		}
		
		//TYPE3, 如果数据是List类型
		//写入 TextMessage
		else if(obj instanceof List){
			TextMessage txt = session.createTextMessage();
			// A List is serialized to XML with XStreamUtils and sent as text. A body of any other
			// type sends nothing.
			String xml = XStreamUtils.toXML(obj);
			txt.setText(xml);
			producer.send(txt);
		}
		
		//如果交换模式是OutIn
		//先创建一个消费者
		if(exchange.getPattern() == ExchangePattern.OutIn){
			boolean isTopic = false;
			MessageConsumer consumer = null;
			// The reply is read on a new connection and session, not on the producer's. The
			// finally block closes that connection even when receive fails.
			Connection connection = conn.createConnection();
			Message msg = null;
			try {
				Session session  = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
				connection.start();
				Destination dest = null;
				if(meta.getCategory()==0){
					dest = session.createQueue(meta.getTransName());
				}else{
					dest = session.createTopic(meta.getTransName());
					isTopic = true;
				}
				// The consumer comes from the connector's JMSSupport, which initMetaData sets to
				// the JMS 1.0.2b variant. isTopic tells it what kind of destination it gets.
				consumer = conn.getSupport().createConsumer(session, dest, isTopic);
				// receive() has no timeout, so doProcess blocks until a message arrives on the
				// destination.
				msg = consumer.receive();
			} finally {
				connection.close();
			}
			IWork work = new JMSReceiveWork(msg);
			endpoint.getReceiveManager().schedulerWork(work);
		}
	}


	public class JMSReceiveWork extends AbstractDispatcherWork{
		Message msg;
		JMSEndpoint jmsEndpoint;
		public JMSReceiveWork(Message msg){
			this.msg = msg;
			jmsEndpoint = (JMSEndpoint)JMSMessageProducer.this.endpoint;
		}
		@Override
		public Object doMessage() {
			// A MapMessage reply returns its "default" value directly and skips the response
			// transformers.
			if(msg instanceof MapMessage){
				MapMessage mapMsg = (MapMessage)msg;
				try {
					Object obj = mapMsg.getObject("default");
					return obj;
				} catch (JMSException e) {
					e.printStackTrace();
				}
			}
			// A text reply hands on its text, any other reply the message itself, through the
			// response transformers.
			Object obj = msg;
			if(msg instanceof TextMessage){
				try {
					obj = ((TextMessage)msg).getText();
				} catch (JMSException e) {
					e.printStackTrace();
				}
			}
			obj = jmsEndpoint.doTransformerResponses(obj);
			return  obj;
		}
		
	}
	
	
	@Override
	protected void doStart() {
		init();
		
	}


	@Override
	protected void doStop() {
		/*空实现*/
		
	}
	
	

}
