/*
 * Base protocol that turns an outgoing object into a Netty buffer. fillMessage encodes the object
 * with doFillMessage, then passes the result through wrapWriteBuffer, which subclasses can
 * override to add framing. Decoding through fillObject is left to subclasses.
 */
package com.solbevo.framework.components.cdmp.transport.endpoints.socket.framework;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang.StringUtils;
import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;

public abstract class AbstractSocketProcotol implements SocketMessageProtocol {
 
	private static final long serialVersionUID = 1L;
	protected String charset="UTF-8";
	 

	

	public String getCharset() {
		// A null or empty charset falls back to UTF-8, so getBytes always gets a charset name.
		if(StringUtils.isEmpty(charset)){
			return "UTF-8";
		}
		return charset;
	}

	/**
	 * Starts with a growable 1024-byte buffer. Null gives an empty buffer, byte arrays are copied
	 * as they are, and strings are encoded with getCharset. Long, Double, Short and Integer are
	 * written big-endian in 8, 8, 2 and 4 bytes, so Integer 7 gives 00 00 00 07. Other types,
	 * Float among them, also give an empty buffer.
	 */
	public ChannelBuffer doFillMessage(Object obj){
		ChannelBuffer cb = ChannelBuffers.dynamicBuffer(1024);
		 if(obj==null){
			 return cb;
		 }
		 if(obj instanceof byte[]){
			 cb.writeBytes((byte[])obj);
		 }
		 if(obj instanceof String){
			 try {
				byte b[]=((String)obj).getBytes(getCharset());
				cb.writeBytes(b);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		 }
		 
		 if(obj instanceof Number){
			 if(obj instanceof Long ||obj.getClass()==long.class){
				 cb.writeLong((Long)obj);
			 }
			 if(obj instanceof Double ||obj.getClass()==double.class){
				 cb.writeDouble((Double)obj);
			 }
			 if(obj instanceof Short ||obj.getClass()==short.class){
				 cb.writeShort((Short)obj);
			 }
			 if(obj instanceof Integer ||obj.getClass()==int.class){
				 cb.writeInt((Integer)obj);
			 }
		 }
		 		return cb;
	}

	@Override 
	public ChannelBuffer fillMessage(Object obj){
		ChannelBuffer contentBuffer = doFillMessage(obj);
		ChannelBuffer wrapBuffer = wrapWriteBuffer(contentBuffer);		
		return wrapBuffer;
	}
	/**
	 * 将报文做二次封装。
	 * @return
	 */
	public ChannelBuffer wrapWriteBuffer(ChannelBuffer buffer){
		return buffer;
	}
	
}
