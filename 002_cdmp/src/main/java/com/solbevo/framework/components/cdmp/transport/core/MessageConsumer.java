/*
 * Consumer side of an endpoint: a startable and stoppable service that reports the endpoint it
 * receives for.
 */
package com.solbevo.framework.components.cdmp.transport.core;

import com.solbevo.framework.components.cdmp.log.ILogger4CDMP;
import com.solbevo.framework.components.cdmp.log.Logger4CDMP;

public abstract interface MessageConsumer extends IService {

    ILogger4CDMP log = Logger4CDMP.getInstance();

    public abstract Endpoint getEndpoint();

}
