/*
 * Base for socket endpoints. The constructor copies port, host, read timeout, protocol and
 * receiver from a SocketContext. getChannelPipelineFactory builds Netty pipelines that each hold
 * one new DelegadeSocketHandler wired to that protocol and receiver.
 */
package com.solbevo.framework.components.cdmp.transport.endpoints.socket.framework;

import java.util.Map;

import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;

public abstract class AbstractSocket implements ISocket {
	private int port = -1;
	private String hostname;
	private int readTimeout;
	private ChannelPipelineFactory factory;
	protected SocketMessageProtocol procotol;
	private SocketMessageReceiver receiver;

	public AbstractSocket(SocketContext context) {
		port = context.getPort();
		hostname = context.getHostName();
		readTimeout = context.getReadTimeout();
		procotol = context.getProcotol();
		receiver = context.getReceiver();
	}

	/**
	 * The factory is created on first call and reused after that. The anonymous class reads the
	 * procotol and receiver fields on each getPipeline call, so setters called after the factory
	 * exists still affect pipelines built later.
	 */
	public ChannelPipelineFactory getChannelPipelineFactory() {
		if (factory == null) {
			factory = new ChannelPipelineFactory() {
				public ChannelPipeline getPipeline() throws Exception {
					return Channels.pipeline(new DelegadeSocketHandler(
							procotol, receiver));

				}
			};
		}
		return factory;
	}

	/**
	 * Builds the bootstrap once; start calls it first.
	 */
	public abstract void init();

	/**
	 * Does nothing here; subclasses may override it to read options from the map.
	 */
	public void configSocket(Map<String, Object> configuration) {
	}

	/**
	 * Returns the map's value for option, or the given default when the key is absent or maps to
	 * null; a null map throws NullPointerException.
	 */
	protected Object getOptionIfNotset(Map<String, Object> service,
			String option, Object value) {
		Object val = service.get(option);
		return val == null ? value : val;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getHostname() {
		return hostname;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	public int getReadTimeout() {
		return readTimeout;
	}

	public void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}

	public void setSocketMessageReceiver(SocketMessageReceiver receiver) {
		this.receiver = receiver;
	}

	public void setProtocolHandler(SocketMessageProtocol protocol) {
		procotol = protocol;
	}

}
