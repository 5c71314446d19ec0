/*
 * Supplies UDP consumers and producers, each given its own connector from createConnector, and
 * counts the endpoint as receiving exactly when it is inbound.
 */
package com.solbevo.framework.components.cdmp.transport.endpoints.socket.udp;

import com.solbevo.framework.components.cdmp.transport.AbstractEndpoint;
import com.solbevo.framework.components.cdmp.transport.core.Exchange;
import com.solbevo.framework.components.cdmp.transport.core.MessageConsumer;
import com.solbevo.framework.components.cdmp.transport.core.MessageProducer;
import com.solbevo.framework.components.cdmp.transport.core.Processor;

/**
 * udp服务端点
 *
 */
public class UDPEndpoint extends AbstractEndpoint {
	@Override
	public MessageConsumer createConsumer(Processor processor) {
		// The consumer also gets endpointMeta and the processor.
		return new UDPMessageConsumer(createConnector(), this, endpointMeta, processor);
	}

	@Override
	public MessageProducer createProducer() {
		return new UDPMessageProducer(createConnector(), this);
	}

	@Override
	public Exchange createExchange() {
		return null;
	}

	@Override
	public boolean isReceiveMode() {
		// Receive mode is just the inbound flag from the base endpoint.
		return isInboundEndpoint();
	}

	@Override
	public void doInit() {

	}
}
