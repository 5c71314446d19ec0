package com.solbevo.framework.components.cdmp.transport.endpoints.socket.framework;

import com.solbevo.framework.components.cdmp.transport.endpoints.socket.framework.protocol.StringDirectProtocol;

public class TestUDPClient {
	/**
	 * Manual UDP client sending to port 8899, the port TestUdpServer listens on.
	 */
	public static void main(String[] args) {
		SocketContext context = new SocketContext();
		context.setAutoConnection(true);
		context.setHostName("203.0.113.255");
		context.setPort(8899);
		//socket接收数据时交给这个方法处理
		context.setReceiver(new SocketMessageReceiver() {
			@Override
			public void onMessage(SocketMessageReceiverEvent event) {
				Object obj=event.getMessage();
				System.out.println(obj);
				
			}
		});
		//插件式socket协议
		context.setProcotol(new StringDirectProtocol());
		ISocket socket=SocketFactory.createSocket(SocketType.UDP_CLIENT, context);
		socket.start();
		System.out.println("udp client start...");
		// Builds a single 600-character payload (6 characters × 100) and sends it as one message.
		String sb = ""  ;
		for(int i=0;i<100;i++){
		    sb = sb+"323423";
		}
		socket.send(sb);
	}
	
	
}
