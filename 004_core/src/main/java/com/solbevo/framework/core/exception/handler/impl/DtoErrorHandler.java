/*
 * Turns any throwable into an ExceptionDto and ignores target, method and args.
 */
package com.solbevo.framework.core.exception.handler.impl;

import com.solbevo.framework.core.exception.FrameworkException;
import com.solbevo.framework.core.exception.dto.ExceptionDto;
import com.solbevo.framework.core.exception.handler.IErrorHandler;

import java.lang.reflect.Method;

/**
 * 将异常转换为ExceptionDto（bean：iErrorHandlerDto）。
 * 框架异常带错误码和消息，其他异常只带消息。
 */
public class DtoErrorHandler implements IErrorHandler {

	public Object handle(Throwable e, Object target, Method method, Object[] args) throws Exception {
		ExceptionDto dto = new ExceptionDto();
		if (e instanceof FrameworkException) {
			// The code can still be null when the exception was built from unregistered text.
			dto.setCode(((FrameworkException) e).getCode());
		}
		// Taken from getMessage, so it may be null.
		dto.setMessage(e.getMessage());
		return dto;
	}
}
