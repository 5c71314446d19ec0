/*
 * Lifecycle and send operations of a socket endpoint, plus the receiver and protocol setters
 * inherited from ISocketConfig.
 */
package com.solbevo.framework.components.cdmp.transport.endpoints.socket.framework;

import java.util.Map;

public interface ISocket extends ISocketConfig {
	public void start();

	public void stop();

	public void stopAndRelease();

	public void restart();

	public boolean isConnected();

	public void send(Object message);

	public void configSocket(Map<String, Object> configuration);
}
