package com.solbevo.framework.core.log.enhancement;

import org.apache.log4j.spi.LoggingEvent;

/**
 * 将日志事件转换为写入数据库的SQL语句
 */
public interface ISQLHandler {

	/**
	 * 返回日志事件对应的一条SQL语句
	 */
	public String getStatement(LoggingEvent event);

	/**
	 * 返回日志事件对应的多条SQL语句
	 */
	public String[] getStatements(LoggingEvent event);

	/**
	 * 返回其他对象对应的SQL语句
	 */
	public String getStatementByOthers(Object o);
}
