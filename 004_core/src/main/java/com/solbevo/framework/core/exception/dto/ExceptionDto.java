/*
 * Serializable pair of error code and message; DtoErrorHandler leaves the code null for exceptions
 * that are not FrameworkException.
 */
package com.solbevo.framework.core.exception.dto;

import java.io.Serializable;

/**
 * 异常信息：错误码和消息
 */
public class ExceptionDto implements Serializable {

	private String code;

	private String message;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
