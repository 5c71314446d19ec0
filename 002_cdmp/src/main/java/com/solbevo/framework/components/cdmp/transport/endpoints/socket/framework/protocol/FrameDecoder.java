package com.solbevo.framework.components.cdmp.transport.endpoints.socket.framework.protocol;

import java.util.ArrayList;
import java.util.List;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;

/**
 * Frame来至于{@link org.jboss.netty.handler.codec.frame.FrameDecoder}，主要针对于通信协议匹配问题。<br/>
 * 常规解析方式如：
 * <ul>
 * <li>DelimiterBasedFrameDecoder ：以固定字符集作为结束符</li>
 * </ul>
 * 
 */
public abstract class FrameDecoder{
	private ChannelBuffer cumulation;

	protected FrameDecoder() {
		super();
	}

	/**
	 * A read that leaves a partial frame keeps its leftover bytes in cumulation, and the next call
	 * joins new data to them. This state is per instance, so one decoder must serve only one
	 * stream.
	 */
	public Object fillObject(ChannelBuffer cb) throws Exception {
		ChannelBuffer cumulation = cumulation();
		Object obj = null;
		if (cumulation.readable()) {
			// Append the new data to the leftover bytes of earlier calls.
			cumulation.discardReadBytes();
			cumulation.writeBytes(cb);
			obj = callDecode(cumulation);
		} else {
			// If nothing is left over, it decodes straight from the incoming buffer and copies
			// only the bytes not consumed.
			obj = callDecode(cb);
			if (cb.readable()) {
				cumulation.writeBytes(cb);
			}
		}
		return obj;
	}

	/**
	 * Decodes the received packets so far into a frame.
	 * 
	 * @param buffer
	 *            the cumulative buffer of received packets so far. Note that
	 *            the buffer might be empty, which means you should not make an
	 *            assumption that the buffer contains at least one byte in your
	 *            decoder implementation.
	 * 
	 * @return the decoded frame if a full frame was received and decoded.
	 *         {@code null} if there's not enough data in the buffer to decode a
	 *         frame.
	 */
	protected abstract Object decode(ChannelBuffer buffer) throws Exception;

	/**
	 * Decode the remaining data to decode. Remaining data here mean there was
	 * no enough data in the cumulation buffer to call {@link #decode}.
	 * <strong>Please only override this if you need special
	 * handling</strong>
	 */
	protected Object decodeLast(ChannelHandlerContext ctx, Channel channel, ChannelBuffer buffer) throws Exception {
		return decode(buffer);
	}

	/**
	 * Returns every complete frame in the buffer, in order, as an Object[]; null when none is
	 * complete. An incomplete tail stays in the buffer until the next fillObject call.
	 */
	private Object callDecode(ChannelBuffer cumulation) throws Exception {
		List<Object> frames = new ArrayList<Object>();
		while (cumulation.readable()) {
			int oldReaderIndex = cumulation.readerIndex();
			Object frame = decode(cumulation);
			if (frame != null) {
				// A frame returned without consuming any bytes would make the loop spin forever on
				// the same input, so it is rejected.
				if (oldReaderIndex == cumulation.readerIndex()) {
					throw new IllegalStateException(
							"decode() method must read at least one byte " + "if it returned a frame (caused by: "
									+ getClass() + ")");
				} else {
					// A successful decode
					frames.add(frame);
				}
			} else {
				// Null with no bytes read means the frame is incomplete, so it stops and waits.
				// Null after reading some bytes means input was skipped, so it tries again.
				if (oldReaderIndex == cumulation.readerIndex()) {
					// Seems like more data is required.
					// Let us wait for the next notification.
					break;
				}
			}
		}
		return frames.isEmpty() ? null : frames.toArray();
	}

	private ChannelBuffer cumulation() {
		ChannelBuffer c = cumulation;
		if (c == null) {
			// The buffer starts at 1024 bytes and grows as data is appended.
			c = ChannelBuffers.dynamicBuffer(1024);
			cumulation = c;
		}
		return c;
	}

}
