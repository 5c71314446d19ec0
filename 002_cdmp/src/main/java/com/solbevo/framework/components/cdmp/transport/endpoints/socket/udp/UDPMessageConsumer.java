package com.solbevo.framework.components.cdmp.transport.endpoints.socket.udp;

import com.solbevo.framework.components.cdmp.transport.core.Connector;
import com.solbevo.framework.components.cdmp.transport.core.Endpoint;
import com.solbevo.framework.components.cdmp.transport.core.EndpointMeta;
import com.solbevo.framework.components.cdmp.transport.core.Processor;
import com.solbevo.framework.components.cdmp.transport.endpoints.AbstractMessageConsumer;
import com.solbevo.framework.components.cdmp.transport.endpoints.socket.framework.ISocket;
import com.solbevo.framework.components.cdmp.transport.endpoints.socket.framework.SocketType;

/**
 * udp 消费者
 *
 */
public class UDPMessageConsumer extends AbstractMessageConsumer {


    private ISocket socket;

    private UDPConnector connector;

    public UDPMessageConsumer(Connector connector,Endpoint endpoint, EndpointMeta meta, Processor processor) {
        super(endpoint, meta, processor);
        this.connector = (UDPConnector) connector;
    }

    @Override
    public void doStart() {
        this.socket = this.connector.buildSocket(SocketType.UDP_SERVER);
        this.socket.start();
    }

    @Override
    public void doStop() {
        this.socket.stop();
    }

    @Override
    public UDPEndpoint getEndpoint() {
        return (UDPEndpoint) this.endpoint;
    }
}
