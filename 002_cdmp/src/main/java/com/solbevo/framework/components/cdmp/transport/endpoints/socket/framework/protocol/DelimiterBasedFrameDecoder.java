package com.solbevo.framework.components.cdmp.transport.endpoints.socket.framework.protocol;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.handler.codec.frame.TooLongFrameException;

/**
 * 以固定字符集作为结束符的解码器：一帧为结束符之前的字节（不含结束符）。
 */
public class DelimiterBasedFrameDecoder extends FrameDecoder {

	private int maxFrameLength;

	private ChannelBuffer delimiter;

	public DelimiterBasedFrameDecoder(int maxFrameLength, ChannelBuffer delimiter) {
		this.maxFrameLength = maxFrameLength;
		// A slice has its own reader index, so readableBytes stays the full delimiter length
		// whatever happens to the caller's buffer indexes.
		this.delimiter = delimiter.slice();
	}

	/**
	 * Reads the bytes before the first delimiter and skips the delimiter; null while no delimiter
	 * has arrived. A frame longer than maxFrameLength is skipped with its delimiter and fails.
	 */
	@Override
	protected Object decode(ChannelBuffer buffer) throws Exception {
		// For "AB\r\nC" with delimiter "\r\n", frameLength is 2 and the frame is "AB"; "C" waits
		// for the next call.
		int frameLength = indexOf(buffer);
		if (frameLength < 0) {
			return null;
		}
		if (frameLength > maxFrameLength) {
			// Skipping both the frame and its delimiter lets decoding resume at the next frame
			// after the exception.
			buffer.skipBytes(frameLength + delimiter.readableBytes());
			throw new TooLongFrameException("frame length exceeds " + maxFrameLength + ": " + frameLength);
		}
		ChannelBuffer frame = buffer.readBytes(frameLength);
		buffer.skipBytes(delimiter.readableBytes());
		return frame;
	}

	/**
	 * The delimiter's distance from the reader index, or -1 when the buffer does not hold it.
	 */
	private int indexOf(ChannelBuffer buffer) {
		int length = delimiter.readableBytes();
		// The scan covers only readable bytes and stops where a whole delimiter no longer fits.
		for (int i = buffer.readerIndex(); i <= buffer.writerIndex() - length; i++) {
			int j = 0;
			while (j < length && buffer.getByte(i + j) == delimiter.getByte(j)) {
				j++;
			}
			if (j == length) {
				return i - buffer.readerIndex();
			}
		}
		return -1;
	}
}
