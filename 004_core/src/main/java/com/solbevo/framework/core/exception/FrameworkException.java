/*
 * Runtime exception that carries an optional error code next to its message. Its one-argument
 * constructors ask ExceptionConvertUtil whether the string is a registered code.
 */
package com.solbevo.framework.core.exception;

import com.solbevo.framework.core.exception.util.ExceptionConvertUtil;

/**
 * 框架异常，带错误码和消息。构造参数为已登记的错误码时取其消息，否则作为消息本身（错误码为空）。
 */
public class FrameworkException extends RuntimeException {

	private String code;

	public FrameworkException(String codeOrMessage) {
		this(codeOrMessage, (Throwable) null);
	}

	public FrameworkException(String codeOrMessage, Throwable cause) {
		// A registered code is kept as the code, and its pattern, filled with no arguments,
		// becomes the message; any other text leaves the code null.
		this(ExceptionConvertUtil.hasMessage(codeOrMessage) ? codeOrMessage : null, ExceptionConvertUtil
				.getMessage(codeOrMessage, null), cause);
	}

	public FrameworkException(String code, String message, Throwable cause) {
		super(message, cause);
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
