/*
 * Receives UDP datagrams for an inbound endpoint. doStart builds a server socket from the
 * connector, sets a string protocol and a receiver, then starts the socket; each message becomes a
 * UDPReceiveWork handed to the endpoint's receive manager. That work passes the message through
 * the endpoint's request transformers and sends nothing back. The socket field is set only in
 * doStart, so doStop must follow doStart or it meets a null socket.
 */
package com.solbevo.framework.components.cdmp.transport.endpoints.socket.udp;

import com.solbevo.framework.components.cdmp.transport.core.Connector;
import com.solbevo.framework.components.cdmp.transport.core.Endpoint;
import com.solbevo.framework.components.cdmp.transport.core.EndpointMeta;
import com.solbevo.framework.components.cdmp.transport.core.Exchange;
import com.solbevo.framework.components.cdmp.transport.core.Processor;
import com.solbevo.framework.components.cdmp.transport.endpoints.AbstractMessageConsumer;
import com.solbevo.framework.components.cdmp.transport.endpoints.socket.framework.ISocket;
import com.solbevo.framework.components.cdmp.transport.endpoints.socket.framework.SocketMessageReceiver;
import com.solbevo.framework.components.cdmp.transport.endpoints.socket.framework.SocketMessageReceiverEvent;
import com.solbevo.framework.components.cdmp.transport.endpoints.socket.framework.SocketType;
import com.solbevo.framework.components.cdmp.transport.endpoints.socket.framework.protocol.StringDirectProtocol;

/**
 * udp 消费者
 *
 */
public class UDPMessageConsumer extends AbstractMessageConsumer {


    private ISocket socket;

    private UDPConnector connector;

    public UDPMessageConsumer(Connector connector,Endpoint endpoint, EndpointMeta meta, Processor processor) {
        super(endpoint, meta, processor);
        // Any other Connector type fails here with ClassCastException.
        this.connector = (UDPConnector) connector;
    }

    /**
     * Each datagram's string goes to the endpoint's receive manager.
     */
    @Override
    public void doStart() {
        this.socket = this.connector.buildSocket(SocketType.UDP_SERVER);
        // Protocol and receiver are both set before start, so the first datagram already finds
        // them in place.
        this.socket.setProtocolHandler(new StringDirectProtocol());
        this.socket.setSocketMessageReceiver(new SocketMessageReceiver() {
            @Override
            public void onMessage(SocketMessageReceiverEvent event) {
                // A new work object is made for each message, so messages share no state through
                // it.
                endpoint.getReceiveManager().schedulerWork(new UDPReceiveWork(event.getMessage()));
            }
        });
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

    /**
     * The received message passes the request transformers; a list that comes out goes on as rows.
     */
    public class UDPReceiveWork extends AbstractReceiverWork {
        /**
         * The raw message as the socket delivered it, kept until the work runs.
         */
        private Object message;

        public UDPReceiveWork(Object message) {
            this.message = message;
        }

        @Override
        public Object doMessage() {
            // Returns whatever the request transformers produce; the base work class decides what
            // follows.
            return endpoint.doTransformerRequest(message);
        }

        @Override
        public void doSend(Exchange exchange) {
            // udp has no reply channel
        }
    }
}
