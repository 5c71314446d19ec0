/*
 * Turns a UDP connector's host and port into a socket context and builds sockets of a requested
 * type from it. initMetaData must run before buildSocket, because the context stays null until
 * then.
 */
package com.solbevo.framework.components.cdmp.transport.endpoints.socket.udp;

import com.solbevo.framework.components.cdmp.transport.AbstractConnector;
import com.solbevo.framework.components.cdmp.transport.core.ConnectorMeta;
import com.solbevo.framework.components.cdmp.transport.endpoints.socket.framework.ISocket;
import com.solbevo.framework.components.cdmp.transport.endpoints.socket.framework.SocketContext;
import com.solbevo.framework.components.cdmp.transport.endpoints.socket.framework.SocketFactory;
import com.solbevo.framework.components.cdmp.transport.endpoints.socket.framework.SocketType;

/**
 * udp 连接器
 *
 */
public class UDPConnector extends AbstractConnector {


	private SocketContext context;
	public static final int readTimeout = 100000;
	public static final int writeTimeout = 100000;

	@Override
	public void initMetaData(ConnectorMeta connectorMeta) {
		// Any other ConnectorMeta type fails here with ClassCastException.
		UDPConnectorMeta meta = (UDPConnectorMeta) connectorMeta;
		// Each call replaces the shared context used by later buildSocket calls.
		context = new SocketContext();
		context.setPort(meta.getPort());
		context.setReadTimeout(readTimeout);
		context.setWriteTimeout(writeTimeout);
		context.setHostName(meta.getHost());
	}

	public ISocket buildSocket(SocketType type){
		// Each call asks the factory for a socket on the shared context: the consumer asks for
		// UDP_SERVER, the producer for UDP_CLIENT.
		ISocket socket = SocketFactory.createSocket(type, this.context);
		return socket;
	}

	@Override
	public void doStart() {

	}

	@Override
	protected void doStop() {

	}

	@Override
	public String getProtocol() {
		return null;
	}

}
