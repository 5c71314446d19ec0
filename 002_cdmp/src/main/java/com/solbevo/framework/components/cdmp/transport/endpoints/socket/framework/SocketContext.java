/*
 * Gathers what is needed to set up one socket as plain mutable properties with no checks. These
 * are whether to connect automatically, host and port, read and write timeouts, the receiver that
 * gets incoming messages, and the protocol that encodes and decodes them. Port and both timeouts
 * stay 0 until set.
 */
package com.solbevo.framework.components.cdmp.transport.endpoints.socket.framework;

/**
 * socket 的配置：主机、端口、读写超时、接收器与协议；SocketFactory 按它创建 socket。
 */
public class SocketContext {

	private boolean autoConnection;

	private String hostName;

	private int port;

	private int readTimeout;

	private int writeTimeout;

	private SocketMessageReceiver receiver;

	private SocketMessageProtocol procotol;

	public boolean isAutoConnection() {
		return autoConnection;
	}

	public void setAutoConnection(boolean autoConnection) {
		this.autoConnection = autoConnection;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public int getReadTimeout() {
		return readTimeout;
	}

	public void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}

	public int getWriteTimeout() {
		return writeTimeout;
	}

	public void setWriteTimeout(int writeTimeout) {
		this.writeTimeout = writeTimeout;
	}

	public SocketMessageReceiver getReceiver() {
		return receiver;
	}

	public void setReceiver(SocketMessageReceiver receiver) {
		this.receiver = receiver;
	}

	public SocketMessageProtocol getProcotol() {
		return procotol;
	}

	public void setProcotol(SocketMessageProtocol procotol) {
		this.procotol = procotol;
	}
}
