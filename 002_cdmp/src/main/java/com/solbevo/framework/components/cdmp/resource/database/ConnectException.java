/*
 * Marks a failure to obtain a database connection, carrying both the message and the underlying
 * cause.
 */
package com.solbevo.framework.components.cdmp.resource.database;

/**
 * 数据库连接异常：取得连接失败时抛出，由连接异常补偿处理器处理
 */
public class ConnectException extends DatabaseException {
	private static final long serialVersionUID = 1L;

	public ConnectException(String message, Throwable cause) {
		super(message, cause);
	}
}
