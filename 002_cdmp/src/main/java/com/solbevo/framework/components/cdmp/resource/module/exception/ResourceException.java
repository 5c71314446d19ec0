/*
 * Wraps the underlying error with a message; there is no message-only constructor.
 */
package com.solbevo.framework.components.cdmp.resource.module.exception;

import com.solbevo.framework.components.cdmp.core.CDMPException;

/**
 * 本地资源存储或读取失败
 */
public class ResourceException extends CDMPException {
	private static final long serialVersionUID = 1L;

	public ResourceException(String message, Throwable cause) {
		super(message, cause);
	}
}
