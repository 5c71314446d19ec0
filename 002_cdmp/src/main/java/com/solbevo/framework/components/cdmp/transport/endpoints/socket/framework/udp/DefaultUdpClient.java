/*
 * Runs a Netty 3 connectionless channel bound to a free local port and writes each message to the
 * configured host and port. Datagrams that come back pass through the pipeline from
 * getChannelPipelineFactory. init builds the bootstrap once, guarded by the init flag, and start
 * binds the channel. stop closes the channel and shuts the bootstrap down, while stopAndRelease
 * also frees the thread pool and clears the flag so the next start builds a fresh bootstrap.
 */
package com.solbevo.framework.components.cdmp.transport.endpoints.socket.framework.udp;

import com.solbevo.framework.components.cdmp.transport.endpoints.socket.framework.AbstractSocket;
import com.solbevo.framework.components.cdmp.transport.endpoints.socket.framework.SocketContext;

import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

import org.jboss.netty.bootstrap.ConnectionlessBootstrap;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.FixedReceiveBufferSizePredictorFactory;
import org.jboss.netty.channel.socket.nio.NioDatagramChannelFactory;

/**
 * UDP 客户端：绑定本机任一端口，把消息按协议编码后作为数据报发往 hostName:port；收到的数据报交给接收器。
 */
public class DefaultUdpClient extends AbstractSocket {

	/**
	 * Datagrams up to the UDP maximum are read whole (Netty's default reads 768 bytes).
	 */
	static final int MAX_DATAGRAM = 65536;

	private ConnectionlessBootstrap bootstrap = null;

	private Channel channel;

	private boolean init = false;

	public DefaultUdpClient(SocketContext context) {
		super(context);
	}

	@Override
	public void init() {
		if (!init) {
			bootstrap = new ConnectionlessBootstrap(new NioDatagramChannelFactory(Executors.newCachedThreadPool()));
			bootstrap.setPipelineFactory(getChannelPipelineFactory());
			bootstrap.setOption("receiveBufferSizePredictorFactory", new FixedReceiveBufferSizePredictorFactory(MAX_DATAGRAM));
			init = true;
		}
	}

	@Override
	public void start() {
		init();
		// Port 0 lets the system pick a free local port. channel stays null until this runs, so
		// send and stop need start to be called first.
		channel = bootstrap.bind(new InetSocketAddress(0));
	}

	@Override
	public void restart() {
		stopAndRelease();
		start();
	}

	@Override
	public void stop() {
		channel.close().awaitUninterruptibly();
		bootstrap.shutdown();
	}

	@Override
	public void stopAndRelease() {
		this.stop();
		bootstrap.releaseExternalResources();
		init = false;
	}

	@Override
	public boolean isConnected() {
		return channel != null && channel.isBound();
	}

	/**
	 * Encodes the message with the protocol and sends it as one datagram to hostName:port.
	 */
	@Override
	public void send(Object message) {
		channel.write(procotol.fillMessage(message), new InetSocketAddress(getHostname(), getPort()));
	}
}
