/*
 * Splits incoming bytes into strings at a delimiter and appends that delimiter to outgoing
 * buffers. A lazily built DelimiterBasedFrameDecoder keeps partial input between reads, and each
 * frame is decoded with the configured charset, falling back to UTF-8.
 */
package com.solbevo.framework.components.cdmp.transport.endpoints.socket.framework.protocol;

import com.solbevo.framework.components.cdmp.transport.endpoints.socket.framework.AbstractSocketProcotol;
import com.solbevo.framework.core.annotation.SerializableClass;

import java.nio.charset.Charset;

import org.apache.commons.lang.StringUtils;
import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;

/**
 * 字符串直读协议，没有协议内容。这个零一个字节的0作为结束符
 * 
 */
@SerializableClass
public class StringDirectProtocol extends AbstractSocketProcotol {

	private static final long serialVersionUID = 1L;

	private DelimiterBasedFrameDecoder decoder;

	private String endStr;

	public StringDirectProtocol() {

	}

	/**
	 * An unset or empty endStr yields a single NUL character as the delimiter.
	 */
	public String getEndStr() {
		if (StringUtils.isEmpty(endStr)) {
			return "\0";
		}
		return endStr;
	}

	/**
	 * The decoder is built once from the delimiter's bytes in the platform default charset.
	 * Changing endStr after the first call does not change decoding, though wrapWriteBuffer uses
	 * the new value.
	 */
	public DelimiterBasedFrameDecoder getDecoder() {
		if (decoder == null) {
			ChannelBuffer cb = ChannelBuffers.dynamicBuffer(1024);
			cb.writeBytes(getEndStr().getBytes());
			decoder = new DelimiterBasedFrameDecoder(6553400, cb);
		}
		return decoder;
	}

	@Override
	public Object fillObject(ChannelBuffer buffer) {
		if (charset == null) {
			charset = "UTF-8";
		}
		Object obj = null;
		try {
			obj = getDecoder().fillObject(buffer);
			// A result that is not an array is returned as is, and any exception gives null.
			if (!(obj instanceof Object[])) {
				return obj;
			}
			// Every frame of the read becomes one string.
			Object[] frames = (Object[]) obj;
			String[] strs = new String[frames.length];
			for (int i = 0; i < frames.length; i++) {
				strs[i] = ((ChannelBuffer) frames[i]).toString(Charset.forName(getCharset()));
			}
			obj = strs;
		} catch (Exception e) {
			obj = null;
		}
		return obj;
	}

	@Override
	public ChannelBuffer wrapWriteBuffer(ChannelBuffer buffer) {
		buffer.writeBytes(getEndStr().getBytes());
		return buffer;
	}
}
