package com.solbevo.framework.components.cdmp.transport.endpoints.socket.udp;

import com.solbevo.framework.components.cdmp.transport.core.Connector;
import com.solbevo.framework.components.cdmp.transport.core.Endpoint;
import com.solbevo.framework.components.cdmp.transport.core.Exchange;
import com.solbevo.framework.components.cdmp.transport.endpoints.AbstractMessageProducer;
import com.solbevo.framework.components.cdmp.transport.endpoints.socket.framework.ISocket;
import com.solbevo.framework.components.cdmp.transport.endpoints.socket.framework.SocketType;

/**
 * udp生产者
 *
 */
public class UDPMessageProducer extends AbstractMessageProducer {

    private ISocket socket;

    private UDPConnector connector;

    public UDPMessageProducer(Connector connector, Endpoint endpoint) {
        super(connector,endpoint);
        this.connector = (UDPConnector) connector;
    }

    @Override
    public void doProcess(Exchange exchange) throws Exception {

    }

    @Override
    public void doInit() {
        this.socket = this.connector.buildSocket(SocketType.UDP_CLIENT);
    }

    @Override
    protected void doStart() {

    }

    @Override
    protected void doStop() {

    }

    @Override
    public UDPEndpoint getEndpoint() {
        return (UDPEndpoint) this.endpoint;
    }

    @Override
    public Exchange createExchange() {
        return null;
    }
}
