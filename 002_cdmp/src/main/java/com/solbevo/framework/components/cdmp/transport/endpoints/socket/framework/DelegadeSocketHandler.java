/*
 * Netty handler between the raw channel and the application. Each inbound ChannelBuffer is decoded
 * through the SocketMessageProtocol, and each resulting object is wrapped with the context and
 * event and passed to the SocketMessageReceiver. Writes pass downstream unchanged, and a caught
 * exception is rethrown inside a RuntimeException.
 */
package com.solbevo.framework.components.cdmp.transport.endpoints.socket.framework;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.channel.ChannelEvent;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelHandler;

/**
 * 用于代理解决socket协议问题
 */
public class DelegadeSocketHandler extends SimpleChannelHandler {	
	
	private SocketMessageProtocol protocol;
	private SocketMessageReceiver receiver;
	
	public DelegadeSocketHandler(SocketMessageProtocol protocol,SocketMessageReceiver receiver){		
		this.protocol=protocol;
		this.receiver=receiver;
	}
	
	@Override
    public void messageReceived(
            ChannelHandlerContext ctx, MessageEvent e) throws Exception {
        MessageEvent evet=e;
        // A message that is not a ChannelBuffer is dropped here and is not sent upstream.
        if(evet.getMessage() instanceof ChannelBuffer){
        	Object obj=protocol.fillObject((ChannelBuffer)evet.getMessage());
    		// When the protocol returns null, the original event goes up the pipeline unchanged
    		// and does not reach the receiver.
    		if(obj==null){
    			ctx.sendUpstream(e);
    		}else if(obj instanceof Object[]){
    			// A read that held several frames hands each one on in order.
    			for(Object frame : (Object[])obj){
    				fireMessageReceived(frame, ctx, e);
    			}
    		}else{
    			fireMessageReceived(obj, ctx, e);
    		}  
        }        
		 
    }
	
	public void writeRequested(
            ChannelHandlerContext ctx, MessageEvent e)
            throws Exception {
		ctx.sendDownstream(e);
    }
	
	public void fireMessageReceived(Object message, ChannelHandlerContext ctx, ChannelEvent e){
		SocketMessageReceiverEvent event = new SocketMessageReceiverEvent();
		event.setChannelEvent(e);
		event.setCtx(ctx);
		event.setMessage(message);
		// With no receiver set, the built event is discarded.
		if(receiver!=null){
			receiver.onMessage(event);
		}
	}
	
	@Override
	public void exceptionCaught(
            ChannelHandlerContext ctx, ExceptionEvent e) throws Exception {
        // The cause is rethrown instead of passed to the next handler, so no later handler sees
        // this exception event.
        throw new RuntimeException(e.getCause());
    }

	public SocketMessageProtocol getProtocol() {
		return protocol;
	}

	public void setProtocol(SocketMessageProtocol protocol) {
		this.protocol = protocol;
	}

	public SocketMessageReceiver getReceiver() {
		return receiver;
	}

	public void setReceiver(SocketMessageReceiver receiver) {
		this.receiver = receiver;
	}
}
