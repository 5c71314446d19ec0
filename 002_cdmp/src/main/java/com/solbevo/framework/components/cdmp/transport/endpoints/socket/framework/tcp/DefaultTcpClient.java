/*
 * Client socket endpoint built on a Netty ClientBootstrap. init creates the bootstrap once, start
 * connects to getHostname and getPort, and send encodes an object with the inherited protocol and
 * writes it to the channel. The init flag links these calls: stopAndRelease clears it so the next
 * init builds a fresh bootstrap, and restart relies on that. configSocket and the stop methods use
 * the bootstrap, so init or start must run first.
 */
package com.solbevo.framework.components.cdmp.transport.endpoints.socket.framework.tcp;

import com.solbevo.framework.components.cdmp.transport.endpoints.socket.framework.AbstractSocket;
import com.solbevo.framework.components.cdmp.transport.endpoints.socket.framework.SocketContext;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.Executors;

import org.apache.commons.collections.MapUtils;
import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelFutureListener;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory;

public class DefaultTcpClient extends AbstractSocket {
	private ClientBootstrap bootstrap = null;

	private ChannelFuture connectFuture = null;

	private Channel channel;

	private boolean init = false;

	public DefaultTcpClient(SocketContext context) {
		super(context);
	}

	@Override
	public void init() {
		if (!init) {
			bootstrap = new ClientBootstrap(
					new NioClientSocketChannelFactory(Executors.newCachedThreadPool(), Executors.newCachedThreadPool()));
			bootstrap.setPipelineFactory(getChannelPipelineFactory());
			init = true;
		}
	}

	@Override
	public void start() {
		init();
		// The connect is asynchronous, so channel is taken from the future at once and may not be
		// connected yet; this is why send waits.
		connectFuture = bootstrap.connect(new InetSocketAddress(getHostname(), getPort()));
		connectFuture.addListener(new ChannelFutureListener() {
			@Override
			public void operationComplete(ChannelFuture future) throws Exception {
			}
		});
		channel = connectFuture.getChannel();
	}

	@Override
	public void restart() {
		// Options are read before the old bootstrap is shut down and released, then copied onto
		// the new one that init creates.
		Map<String, Object> options = bootstrap.getOptions();
		stop();
		stopAndRelease();
		init();
		bootstrap.setOptions(options);
		start();
	}

	@Override
	public void stop() {
		connectFuture.getChannel().close().awaitUninterruptibly();
		connectFuture.getChannel().getCloseFuture().awaitUninterruptibly();
		bootstrap.shutdown();
	}

	@Override
	public boolean isConnected() {
		return connectFuture != null ? connectFuture.getChannel().isConnected() : false;
	}

	@Override
	public void stopAndRelease() {
		bootstrap.releaseExternalResources();
		init = false;
	}

	@Override
	public void configSocket(Map<String, Object> configuration) {
		// Call this after init, because bootstrap is null before it; a null or empty map changes
		// nothing.
		if (MapUtils.isNotEmpty(configuration)) {
			bootstrap.setOption("child.keepAlive", getOptionIfNotset(configuration, "child.keepAlive", false));
			bootstrap.setOption("child.tcpNoDelay", getOptionIfNotset(configuration, "child.tcpNoDelay", false));
			bootstrap.setOption("reuseAddress", getOptionIfNotset(configuration, "reuseAddress", false));
			bootstrap.setOption("child.reuseAddress", getOptionIfNotset(configuration, "child.reuseAddress", false));
			bootstrap.setOption("child.connectTimeoutMillis",
					getOptionIfNotset(configuration, "child.connectTimeoutMillis", 10000L));
			bootstrap.setOption("receiveBufferSize", getOptionIfNotset(configuration, "receiveBufferSize", 104876));
		}
	}

	@Override
	public void send(Object obj) {
		// Blocks in 10 ms steps until start has set channel; an interrupt is printed and the wait
		// goes on.
		while (channel == null) {
			try {
				Thread.currentThread().sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// Only one 500 ms grace period is given. If the channel is still not connected after it, a
		// RuntimeException naming host and port is thrown.
		try {
			// 由于write之前，双方有可能还处理连接刚开始时期，因此这里能够尝试判断通道的真实性，这里可能还增加其它因素，如握手等
			if (!channel.isConnected()) {
				Thread.sleep(500);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (channel.isConnected()) {
			ChannelBuffer cb = procotol.fillMessage(obj);
			// 根据当前协议序列化成数据，需要通道
			Channels.write(channel, cb);
		} else {
			throw new RuntimeException("未连接至远程服务,主机名称:[" + getHostname() + "] 端口:[" + getPort() + "]");
		}
	}
}
