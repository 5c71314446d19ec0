/*
 * Callback that receives each decoded message wrapped with its channel context and event.
 */
package com.solbevo.framework.components.cdmp.transport.endpoints.socket.framework;

public interface SocketMessageReceiver {	
		public void onMessage(SocketMessageReceiverEvent event);
}
