/*
 * Selects which of four endpoint kinds SocketFactory builds.
 */
package com.solbevo.framework.components.cdmp.transport.endpoints.socket.framework;

public enum SocketType {
	TCP_CLIENT,TCP_SERVER,UDP_CLIENT,UDP_SERVER
}
