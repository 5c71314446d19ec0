/*
 * Pluggable codec between Netty buffers and application objects, declared Serializable, with a
 * logger constant that implementations can use.
 */
package com.solbevo.framework.components.cdmp.transport.endpoints.socket.framework;

import com.solbevo.framework.components.cdmp.log.ILogger4CDMP;
import com.solbevo.framework.components.cdmp.log.Logger4CDMP;
import com.solbevo.framework.core.annotation.SerializableClass;

import java.io.Serializable;

import org.jboss.netty.buffer.ChannelBuffer;

@SerializableClass
public interface SocketMessageProtocol extends Serializable {
	/**
	 * Interface fields are implicitly static and final, so every implementation shares this one
	 * logger instance.
	 */
	public static final ILogger4CDMP log = Logger4CDMP.getInstance();
	/**
	 * 将socket已经接收的流转换为具体业务意义的对象.
	 * 
	 * @param buffer
	 * @return
	 */
	public Object fillObject(ChannelBuffer buffer);
	
	/**
	 * 将java业务对象转换为socket流
	 * @param obj
	 * @return
	 */
	public ChannelBuffer fillMessage(Object obj);
	

}
