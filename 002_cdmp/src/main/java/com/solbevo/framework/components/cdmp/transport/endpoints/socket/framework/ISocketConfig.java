/*
 * Sets the receiver of decoded messages and the protocol that converts them.
 */
package com.solbevo.framework.components.cdmp.transport.endpoints.socket.framework;

public interface ISocketConfig {
	 
	public void setSocketMessageReceiver(SocketMessageReceiver receiver);
	
	public void setProtocolHandler(SocketMessageProtocol protocol);

}
