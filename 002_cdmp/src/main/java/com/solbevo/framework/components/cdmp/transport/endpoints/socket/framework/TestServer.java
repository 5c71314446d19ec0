/*
 * Manual demo that starts a TCP server on the configured host and port with the string protocol
 * and prints each received message.
 */
package com.solbevo.framework.components.cdmp.transport.endpoints.socket.framework;

import com.solbevo.framework.components.cdmp.transport.endpoints.socket.framework.protocol.StringDirectProtocol;

public class TestServer {

	public static void main(String... args) throws InterruptedException{
		SocketContext context=new SocketContext();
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
		
		ISocket socket=SocketFactory.createSocket(SocketType.TCP_SERVER, context);
		// main returns right after start; whether the process keeps running depends on the
		// server's own threads.
		socket.start();
		
		
	}
}
