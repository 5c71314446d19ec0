/*
 * Producer side of an endpoint. Because it is also a Processor, exchanges can be handed to it
 * directly through process.
 */
package com.solbevo.framework.components.cdmp.transport.core;

import com.solbevo.framework.components.cdmp.log.ILogger4CDMP;
import com.solbevo.framework.components.cdmp.log.Logger4CDMP;

public abstract interface MessageProducer extends IService, Processor {

	ILogger4CDMP log = Logger4CDMP.getInstance();

	public abstract Endpoint getEndpoint();

	public abstract Exchange createExchange();
}
