/*
 * Base exception for database operations, with constructors for a message, a message plus cause,
 * or a cause alone; ConnectException extends it.
 */
package com.solbevo.framework.components.cdmp.resource.database;

import com.solbevo.framework.components.cdmp.core.CDMPException;

/**
 * 数据库操作异常
 */
public class DatabaseException extends CDMPException {
	private static final long serialVersionUID = 1L;

	public DatabaseException(String message) {
		super(message);
	}

	public DatabaseException(String message, Throwable cause) {
		super(message, cause);
	}

	public DatabaseException(Throwable cause) {
		super(cause);
	}
}
