/*
 * Listens for UDP datagrams on the configured host and port through Netty 3, decoding them with
 * the pipeline from getChannelPipelineFactory; it cannot send. Its lifecycle matches
 * DefaultUdpClient: init builds the bootstrap once with the same fixed receive buffer size, and
 * start binds. stop closes the channel and shuts the bootstrap down, while stopAndRelease also
 * frees external resources and clears the flag.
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
 * UDP 服务端：在 hostName:port 上接收数据报，按协议解码后交给接收器。
 */
public class DefaultUdpServer extends AbstractSocket {

	private ConnectionlessBootstrap bootstrap = null;

	private Channel channel;

	private boolean init = false;

	public DefaultUdpServer(SocketContext context) {
		super(context);
	}

	@Override
	public void init() {
		if (!init) {
			bootstrap = new ConnectionlessBootstrap(new NioDatagramChannelFactory(Executors.newCachedThreadPool()));
			bootstrap.setPipelineFactory(getChannelPipelineFactory());
			bootstrap.setOption("receiveBufferSizePredictorFactory",
					new FixedReceiveBufferSizePredictorFactory(DefaultUdpClient.MAX_DATAGRAM));
			init = true;
		}
	}

	@Override
	public void start() {
		init();
		channel = bootstrap.bind(new InetSocketAddress(getHostname(), getPort()));
	}

	@Override
	public void send(Object message) {
		// A server only receives, so every send fails with a RuntimeException.
		throw new RuntimeException("Can not send message as UDP Server....");
	}

	@Override
	public void restart() {
		// Everything is released first, so start rebuilds the bootstrap and binds the same address
		// again.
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
}
