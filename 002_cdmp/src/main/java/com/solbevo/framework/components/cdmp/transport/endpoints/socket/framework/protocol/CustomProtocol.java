/*
 * Adapts a socket message protocol whose implementation class is named by className. The instance
 * is created on first use, and every later decode and encode call is passed to it.
 */
package com.solbevo.framework.components.cdmp.transport.endpoints.socket.framework.protocol;

import com.solbevo.framework.components.cdmp.support.ClassUtils;
import com.solbevo.framework.components.cdmp.transport.endpoints.socket.framework.AbstractSocketProcotol;
import com.solbevo.framework.components.cdmp.transport.endpoints.socket.framework.SocketMessageProtocol;
import com.solbevo.framework.core.annotation.SerializableClass;

import org.jboss.netty.buffer.ChannelBuffer;

/**
 * 
 * 系统自定义的用户协议处理器，需要开发提供相关类。同时方便开发，该类也可以作为开发者自定义协议的参考对象
 * 
 */
@SerializableClass
public class CustomProtocol extends AbstractSocketProcotol {
	private static final long serialVersionUID = 1L;

	private String className;

	private SocketMessageProtocol protocol;

	/**
	 * Creates the delegate once and caches it. If instantiation fails or the object is not a
	 * SocketMessageProtocol, the error is logged and an IllegalArgumentException is thrown. The
	 * field then stays null, so the next call tries again.
	 */
	private SocketMessageProtocol getProtocol() {
		if (protocol == null) {
			try {
				Object obj = ClassUtils.instanciateClass(className);
				if (obj instanceof SocketMessageProtocol) {
					protocol = (SocketMessageProtocol) obj;
				}
			} catch (Exception e) {
				log.error("解组类{}实例化异常", className, e);
			}
			if (protocol == null) {
				throw new IllegalArgumentException("非解组类：" + className);
			}
		}
		return protocol;
	}

	@Override
	public Object fillObject(ChannelBuffer buffer) {
		return getProtocol().fillObject(buffer);
	}

	@Override
	public ChannelBuffer fillMessage(Object obj) {
		return getProtocol().fillMessage(obj);
	}

	public CustomProtocol() {
	}

}
