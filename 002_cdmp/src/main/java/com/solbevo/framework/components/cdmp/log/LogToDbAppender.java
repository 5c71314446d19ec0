/*
 * Log4j JDBC appender that loads its settings and SQL handler on the first event and turns each
 * event into SQL statements through that handler. It runs those statements together once the
 * number of buffered events reaches the buffer size. The base class buffer holds the events only
 * to count them; the statements list holds the SQL that flushBuffer executes.
 */
package com.solbevo.framework.components.cdmp.log;

import com.solbevo.framework.components.cdmp.support.Constants;
import com.solbevo.framework.components.cdmp.support.PropertiesUtil;
import com.solbevo.framework.core.log.enhancement.ISQLHandler;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.jdbc.JDBCAppender;
import org.apache.log4j.spi.ErrorCode;
import org.apache.log4j.spi.LoggingEvent;
import org.springframework.util.SystemPropertyUtils;

/**
 * 将日志写入数据库：每个日志事件由设置SQLHANDLERNAME所指的ISQLHandler（Sqlhandler4CDMP）转换为SQL语句，
 * 由log4j的JDBCAppender执行。设置在CDMP_PATH/resources/cdmpLogConfig.properties中：DRIVER、URL（其中的
 * ${系统属性}被替换，如webroot.home）、USERNAME、PASSWORD、BUFFERSIZE（积累多少个事件后执行）、SQLHANDLERNAME；
 * 在第一个事件时读取，那时Web应用的路径已知。
 */
public class LogToDbAppender extends JDBCAppender {

	/**
	 * Null until configuration has been read, so it also marks that reading is still due.
	 */
	private ISQLHandler sqlHandler;

	/**
	 * 已生成、尚未执行的语句
	 */
	private List<String> statements = new ArrayList<String>();

	/**
	 * 语句在记录日志的线程中生成，那里有本次运行的MDC
	 */
	@Override
	public void append(LoggingEvent event) {
		// If reading fails, this event is dropped. The next event tries again because sqlHandler
		// is still null.
		if (sqlHandler == null && !readConfig()) {
			return;
		}
		// One event may give several statements or none; only the non-null ones are kept.
		for (String sql : sqlHandler.getStatements(event)) {
			if (sql != null) {
				statements.add(sql);
			}
		}
		buffer.add(event);
		// With a buffer size of 3, the third event triggers the flush, and the statements of all
		// three events run.
		if (buffer.size() >= bufferSize) {
			flushBuffer();
		}
	}

	@Override
	public void flushBuffer() {
		for (String sql : statements) {
			try {
				// Each statement runs on its own, so one failure is reported and the rest still
				// run.
				execute(sql);
			} catch (SQLException e) {
				errorHandler.error("Failed to excute sql", e, ErrorCode.FLUSH_FAILURE);
			}
		}
		// Both lists are cleared even after failures, so failed statements are not run again.
		statements.clear();
		buffer.clear();
	}

	private boolean readConfig() {
		try {
			Properties config = PropertiesUtil.readProperties(Constants.CDMP_REPOSITORY_CONFIG);
			setDriver(config.getProperty(Constants.CDMP_LOG_DRIVER));
			setURL(SystemPropertyUtils.resolvePlaceholders(config.getProperty(Constants.CDMP_LOG_URL)));
			setUser(config.getProperty(Constants.CDMP_LOG_USERNAME));
			setPassword(config.getProperty(Constants.CDMP_LOG_PASSWORD));
			// A missing or non-numeric BUFFERSIZE throws here and is caught below, leaving
			// sqlHandler null.
			setBufferSize(Integer.parseInt(config.getProperty(Constants.CDMP_LOG_BUFFERSIZE)));
			sqlHandler = (ISQLHandler) Class.forName(config.getProperty(Constants.CDMP_LOG_SQLHANDLERNAME)).newInstance();
			return true;
		} catch (Exception e) {
			errorHandler.error("Failed to read " + Constants.CDMP_REPOSITORY_CONFIG, e, ErrorCode.GENERIC_FAILURE);
			return false;
		}
	}

	/**
	 * 语句由ISQLHandler生成，不需要layout
	 */
	@Override
	public boolean requiresLayout() {
		return false;
	}
}
