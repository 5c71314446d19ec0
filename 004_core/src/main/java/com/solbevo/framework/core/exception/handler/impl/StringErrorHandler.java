/*
 * Builds a fixed XML error reply as a string. The outer elements wrap an optional Code element and
 * a Message element. The target, method and args are not used.
 */
package com.solbevo.framework.core.exception.handler.impl;

import com.solbevo.framework.core.exception.FrameworkException;
import com.solbevo.framework.core.exception.handler.IErrorHandler;

import java.lang.reflect.Method;

import org.apache.commons.lang.StringUtils;

/**
 * 将异常转换为XML报文字符串（bean：iErrorHandler、iErrorHandlerString）。
 * 框架异常带错误码和消息，其他异常只带消息。
 */
public class StringErrorHandler implements IErrorHandler {

	public Object handle(Throwable e, Object target, Method method, Object[] args) throws Exception {
		StringBuffer buf = new StringBuffer();
		// Elements open here and close in reverse order below; a null message yields an empty
		// Message element through defaultString.
		buf.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
		buf.append("<Message>");
		buf.append("<Operation Name=\"\" namespace=\"http://vendor.example/exception\">");
		buf.append("<Exception>");
		// Other exceptions, and framework exceptions built from unregistered text, get no Code
		// element.
		if (e instanceof FrameworkException && ((FrameworkException) e).getCode() != null) {
			buf.append("<Code>").append(((FrameworkException) e).getCode()).append("</Code>");
		}
		// 只转义 & < >，中文保持原样（commons-lang的escapeXml会把中文转成字符引用）
		buf.append("<Message>").append(
				StringUtils.replaceEach(StringUtils.defaultString(e.getMessage()), new String[] { "&", "<", ">" },
						new String[] { "&amp;", "&lt;", "&gt;" })).append("</Message>");
		buf.append("</Exception>");
		buf.append("</Operation>");
		buf.append("</Message>");
		return buf.toString();
	}
}
