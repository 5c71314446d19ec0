/*
 * Manual demo that starts a UDP client with the string protocol, prints received messages, and
 * sends one string built from 100 copies of a six-character string.
 */
package com.solbevo.framework.components.cdmp.transport.endpoints.socket.framework;

import com.solbevo.framework.components.cdmp.transport.endpoints.socket.framework.protocol.StringDirectProtocol;

public class TestUDPClient {
	/**
	 * Manual UDP client sending to the demo host and port (settings cdmp.socket.demo.host and
	 * cdmp.socket.demo.port, 127.0.0.1:8899 by default), where TestUdpServer listens.
	 */
	public static void main(String[] args) {
		SocketContext context = new SocketContext();
		context.setAutoConnection(true);
		context.setHostName(System.getProperty("cdmp.socket.demo.host", "127.0.0.1"));
		context.setPort(Integer.getInteger("cdmp.socket.demo.port", 8899));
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
		// Builds the payload by 100 concatenations of 6 characters each, giving 600 characters.
		String sb = ""  ;
		for(int i=0;i<100;i++){
		    sb = sb+"323423";
		}
		// Unlike TestClient, the data goes out in one send call instead of 100.
		socket.send(sb);
	}
	
	
}
