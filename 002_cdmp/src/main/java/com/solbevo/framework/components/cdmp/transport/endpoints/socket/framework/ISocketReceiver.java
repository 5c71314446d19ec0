/*
 * Takes a SocketMessageReceiver for decoded incoming messages.
 */
package com.solbevo.framework.components.cdmp.transport.endpoints.socket.framework;

public interface ISocketReceiver {	
	public void setSocketMessageReceiver(SocketMessageReceiver receiver);

}
