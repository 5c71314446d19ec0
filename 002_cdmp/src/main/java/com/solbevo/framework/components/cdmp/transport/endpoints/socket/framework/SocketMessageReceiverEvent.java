/*
 * Bundles one decoded incoming message with the Netty channel event and handler context it arrived
 * on. A receiver can therefore inspect the message and still reach the channel through the
 * context.
 */
package com.solbevo.framework.components.cdmp.transport.endpoints.socket.framework;

import org.jboss.netty.channel.ChannelEvent;
import org.jboss.netty.channel.ChannelHandlerContext;

/**
 * 接收事件：解码后的消息及其通道事件与处理器上下文。
 */
public class SocketMessageReceiverEvent {

	private ChannelEvent channelEvent;

	private ChannelHandlerContext ctx;

	private Object message;

	public ChannelEvent getChannelEvent() {
		return channelEvent;
	}

	public void setChannelEvent(ChannelEvent channelEvent) {
		this.channelEvent = channelEvent;
	}

	public ChannelHandlerContext getCtx() {
		return ctx;
	}

	public void setCtx(ChannelHandlerContext ctx) {
		this.ctx = ctx;
	}

	public Object getMessage() {
		return message;
	}

	public void setMessage(Object message) {
		this.message = message;
	}
}
