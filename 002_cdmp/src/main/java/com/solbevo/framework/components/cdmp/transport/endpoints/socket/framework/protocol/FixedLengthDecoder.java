/*
 * Socket protocol that does no decoding: fillObject returns the received ChannelBuffer unchanged.
 * Here fixedLength is only stored and read back through its accessors.
 */
package com.solbevo.framework.components.cdmp.transport.endpoints.socket.framework.protocol;

import com.solbevo.framework.components.cdmp.transport.endpoints.socket.framework.AbstractSocketProcotol;
import com.solbevo.framework.core.annotation.SerializableClass;

import org.jboss.netty.buffer.ChannelBuffer;

/**
 * 固定长度的解码器。<br/>
 * 主要由于针对大数据，固定字节数传输
 * 
 */
@SerializableClass
public class FixedLengthDecoder extends AbstractSocketProcotol {
	private static final long serialVersionUID = 1L;

	private long fixedLength;

	@Override
	public Object fillObject(ChannelBuffer buffer) {
		// The caller gets the same buffer instance, with its reader index untouched.
		return buffer;
	}

	public long getFixedLength() {
		return fixedLength;
	}

	public void setFixedLength(long fixedLength) {
		this.fixedLength = fixedLength;
	}

}
