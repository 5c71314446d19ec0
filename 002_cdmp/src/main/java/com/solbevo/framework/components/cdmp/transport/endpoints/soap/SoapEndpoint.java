/*
 * SOAP transport endpoint that creates a consumer around a given processor and a producer bound to
 * this endpoint's metadata, and decides receive mode from the operation mode in that metadata. The
 * metadata field must hold a SoapEndpointMeta, because the mode check casts it.
 */
package com.solbevo.framework.components.cdmp.transport.endpoints.soap;

import com.solbevo.framework.components.cdmp.transport.AbstractEndpoint;
import com.solbevo.framework.components.cdmp.transport.core.Exchange;
import com.solbevo.framework.components.cdmp.transport.core.MessageConsumer;
import com.solbevo.framework.components.cdmp.transport.core.MessageProducer;
import com.solbevo.framework.components.cdmp.transport.core.Processor;

public class SoapEndpoint extends AbstractEndpoint {

	
	@Override
	public void doInit() {
		
	}

	@Override
	public MessageConsumer createConsumer(Processor processor) {
		// The given processor is passed on to the consumer.
		return new SoapMessageConsumer(this, this.getEndpointMeta(),processor);
	}

	@Override
	public MessageProducer createProducer() {
		// The producer gets no connector; it reads everything it needs for the call from the
		// metadata passed here.
		SoapMessageProducer producer = new SoapMessageProducer(null, this, endpointMeta);
		return producer;
	}

	@Override
	public Exchange createExchange() {
		return null;
	}

	@Override
	public boolean isReceiveMode() {
		SoapEndpointMeta meta = (SoapEndpointMeta) this.endpointMeta;
		String mode = meta.getOperationMode();
		// The match ignores case, so "jax-ws-server" also selects receive mode; a null or any
		// other mode means not receiving.
		if (mode != null && mode.equalsIgnoreCase("JAX-WS-Server")) {
			return true;
		}
		return false;
	}

}
