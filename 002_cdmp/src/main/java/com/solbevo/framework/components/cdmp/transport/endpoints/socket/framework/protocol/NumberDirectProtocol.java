/*
 * Socket protocol that leaves incoming data undecoded. fillObject returns the received
 * ChannelBuffer itself, so any conversion to numbers or other types is left to whoever receives
 * it.
 */
package com.solbevo.framework.components.cdmp.transport.endpoints.socket.framework.protocol;

import com.solbevo.framework.components.cdmp.transport.endpoints.socket.framework.AbstractSocketProcotol;
import com.solbevo.framework.core.annotation.SerializableClass;

import org.jboss.netty.buffer.ChannelBuffer;

/**
 * 数字传输协议，主要对于套接字直接发送数字。这里也许不用解组，例如每次收发的都是数字对象。<br/>
 * 
 * <strong>此处解组之所以为空，主要处理非字符数据之外不属于解组的处理之职，至少此处不行！此处不涉及代码之通讯方式，主要通过解组产生字符之外的编码
 * ，主要通过上面的解码、编码实现字符到所需编码格式的处理</strong>
 * 
 */
@SerializableClass
public class NumberDirectProtocol extends AbstractSocketProcotol {
	private static final long serialVersionUID = 1L;

	@Override
	public Object fillObject(ChannelBuffer buffer) {
		return buffer;
	}

}
