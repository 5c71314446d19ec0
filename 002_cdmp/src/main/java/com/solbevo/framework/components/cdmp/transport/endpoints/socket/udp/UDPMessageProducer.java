package com.solbevo.framework.components.cdmp.transport.endpoints.socket.udp;

import com.solbevo.framework.components.cdmp.support.XStreamUtils;
import com.solbevo.framework.components.cdmp.transport.core.Connector;
import com.solbevo.framework.components.cdmp.transport.core.Endpoint;
import com.solbevo.framework.components.cdmp.transport.core.Exchange;
import com.solbevo.framework.components.cdmp.transport.endpoints.AbstractMessageProducer;
import com.solbevo.framework.components.cdmp.transport.endpoints.socket.framework.ISocket;
import com.solbevo.framework.components.cdmp.transport.endpoints.socket.framework.SocketType;
import com.solbevo.framework.components.cdmp.transport.endpoints.socket.framework.protocol.StringDirectProtocol;

import java.util.List;

/**
 * udp生产者
 *
 */
public class UDPMessageProducer extends AbstractMessageProducer {

    private ISocket socket;

    private UDPConnector connector;

    public UDPMessageProducer(Connector connector, Endpoint endpoint) {
        super(connector,endpoint);
        // The connector must be a UDPConnector; the cast throws otherwise.
        this.connector = (UDPConnector) connector;
    }

    /**
     * The rows pass the request transformers; a list still left is written as XML, as the JMS
     * producer does, and the result goes out as one datagram. A producer stopped by the endpoint's
     * dispose opens a new socket first, since event mode sends again without another init.
     */
    @Override
    public void doProcess(Exchange exchange) throws Exception {
        start();
        Object obj = getEndpoint().doTransformerRequest(exchange.getIn().getBody());
        // Any other result, including a String, is sent as it is.
        if (obj instanceof List) {
            obj = XStreamUtils.toXML(obj);
        }
        this.socket.send(obj);
    }

    @Override
    public void doInit() {
        // The client socket is built here; doStart calls init(), so each start gets a new socket.
        this.socket = this.connector.buildSocket(SocketType.UDP_CLIENT);
        this.socket.setProtocolHandler(new StringDirectProtocol());
    }

    @Override
    protected void doStart() {
        // init() runs before socket.start() so a socket closed by doStop is replaced, not
        // restarted.
        init();
        this.socket.start();
    }

    @Override
    protected void doStop() {
        this.socket.stop();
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
