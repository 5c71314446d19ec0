/*
 * Carries a UDP connector's name, host and port as plain properties. providerConnectorClassName
 * names UDPConnector as the class built from them, and the port stays 0 until set.
 */
package com.solbevo.framework.components.cdmp.transport.endpoints.socket.udp;

import com.solbevo.framework.components.cdmp.transport.core.ConnectorMeta;
import com.solbevo.framework.core.annotation.SerializableClass;

import java.io.Serializable;

/**
 * udp 连接器元信息：发送时为目标主机与端口，接收时为监听的主机与端口。
 */
@SerializableClass
public class UDPConnectorMeta implements ConnectorMeta, Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	private String host;

	private int port;

	@Override
	public String providerConnectorClassName() {
		// Fully qualified name of UDPConnector, taken from the class literal.
		return UDPConnector.class.getName();
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}
}
