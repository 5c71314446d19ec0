/*
 * Lets a JMS endpoint hand out message consumers and producers. Each create call passes the
 * endpoint, its meta and the result of createConnector to a JMSMessageConsumer or
 * JMSMessageProducer, and those objects do all the session and destination work. Receive mode
 * follows whether the endpoint is inbound, and initialisation needs no steps of its own.
 */
package com.solbevo.framework.components.cdmp.transport.endpoints.jms;

import com.solbevo.framework.components.cdmp.transport.AbstractEndpoint;
import com.solbevo.framework.components.cdmp.transport.core.Exchange;
import com.solbevo.framework.components.cdmp.transport.core.MessageConsumer;
import com.solbevo.framework.components.cdmp.transport.core.MessageProducer;
import com.solbevo.framework.components.cdmp.transport.core.Processor;

/**
 * JMS Endpoint
 */
public class JMSEndpoint extends AbstractEndpoint {

	public JMSEndpoint(){
	}
	
	@Override
	public MessageConsumer createConsumer(Processor processor) {
		JMSMessageConsumer consumer = new JMSMessageConsumer(this, getEndpointMeta(),
				createConnector(),processor);
		return consumer;
	}

	@Override
	public MessageProducer createProducer() {
		 JMSMessageProducer producer = new JMSMessageProducer(this,endpointMeta,createConnector());
	     return producer;
	}

	@Override
	public void doInit() {
		// do nothing
		
	}

	@Override
	public Exchange createExchange() {
		return null;
	}
	
	@Override
	public boolean isReceiveMode() {
		return isInboundEndpoint();
	}

}
