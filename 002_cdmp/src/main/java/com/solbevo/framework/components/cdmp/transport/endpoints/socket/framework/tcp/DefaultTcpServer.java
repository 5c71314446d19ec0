/*
 * Server socket endpoint on a Netty ServerBootstrap. start builds the bootstrap if needed and
 * binds it to getPort on every local address, and accepted connections are then handled by the
 * pipeline from getChannelPipelineFactory. It never sends by itself and always reports itself
 * connected.
 */
package com.solbevo.framework.components.cdmp.transport.endpoints.socket.framework.tcp;

import com.solbevo.framework.components.cdmp.transport.endpoints.socket.framework.AbstractSocket;
import com.solbevo.framework.components.cdmp.transport.endpoints.socket.framework.SocketContext;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.Executors;

import org.apache.commons.collections.MapUtils;
import org.jboss.netty.bootstrap.ServerBootstrap;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.socket.nio.NioServerSocketChannelFactory;

/**
 * 默认实现类为TCP简单实现，主要通过此实现可以拓展其它协议。如自定义协议、HTTP协议等。
 * 
 *
 */
public class DefaultTcpServer extends AbstractSocket {

	private ServerBootstrap bootstrap = null;

	private Channel channel = null;

	private boolean init = false;

	public DefaultTcpServer(SocketContext context) {
		super(context);
	}

	@Override
	public boolean isConnected() {
		return true;
	}

	@Override
	public void init() {
		// The init flag keeps repeated init or start calls from creating a second bootstrap;
		// stopAndRelease clears it.
		if (!init) {
			bootstrap = new ServerBootstrap(
					new NioServerSocketChannelFactory(Executors.newCachedThreadPool(), Executors.newCachedThreadPool()));
			bootstrap.setPipelineFactory(getChannelPipelineFactory());
			init = true;
		}
	}

	@Override
	public void configSocket(Map<String, Object> configuration) {
		// Call this only after init, because bootstrap is null before it; a null or empty map
		// leaves the options alone.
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
	public void start() {
		init();
		channel = bootstrap.bind(new InetSocketAddress(getPort()));
	}

	@Override
	public void send(Object obj) {
		throw new RuntimeException("Can not send message as TCP Server....");
	}

	@Override
	public void restart() {
		// Options are saved first because stopAndRelease drops the old bootstrap and init builds a
		// new one without them.
		Map<String, Object> options = bootstrap.getOptions();
		stopAndRelease();
		init();
		bootstrap.setOptions(options);
		start();
	}

	@Override
	public void stop() {
		// Needs a prior start, since channel is set only by bind.
		channel.unbind();
		bootstrap.shutdown();
	}

	@Override
	public void stopAndRelease() {
		// Unbinds and shuts down before releasing external resources, then resets init so the next
		// start builds anew.
		this.stop();
		bootstrap.releaseExternalResources();
		init = false;
	}

}
