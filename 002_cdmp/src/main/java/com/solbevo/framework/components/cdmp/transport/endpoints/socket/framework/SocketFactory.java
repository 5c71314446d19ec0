/*
 * Maps each SocketType to its default TCP or UDP client or server and passes the same
 * SocketContext to its constructor.
 */
package com.solbevo.framework.components.cdmp.transport.endpoints.socket.framework;

import com.solbevo.framework.components.cdmp.transport.endpoints.socket.framework.tcp.DefaultTcpClient;
import com.solbevo.framework.components.cdmp.transport.endpoints.socket.framework.tcp.DefaultTcpServer;
import com.solbevo.framework.components.cdmp.transport.endpoints.socket.framework.udp.DefaultUdpClient;
import com.solbevo.framework.components.cdmp.transport.endpoints.socket.framework.udp.DefaultUdpServer;

public class SocketFactory {
	public static  ISocket createSocket(SocketType type,SocketContext context){		
		ISocket socket=null;
		// A null type throws NullPointerException at the switch, and a constant without a case
		// would leave socket null.
		switch(type){
			case TCP_CLIENT:{
				socket=new DefaultTcpClient(context);
				break;
			}
			case TCP_SERVER:{
				socket=new DefaultTcpServer(context);
				break;
			}
			case UDP_CLIENT:{
				socket=new DefaultUdpClient(context);
				break;
			}
			case UDP_SERVER:{
				socket=new DefaultUdpServer(context);
				break;
			}
		
		}
		return socket;
		
	}
	
	/**
	 * Has no body, so running this class does nothing.
	 */
	public static void main(String... args){
		
	}

}
