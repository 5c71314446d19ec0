/*
 * Logging contract that Log4jLog implements. Each level has message forms that are plain, take
 * placeholder arguments, or take a throwable. Setters change the underlying logger's level,
 * appenders and additivity.
 */
package com.solbevo.framework.core.log;

import org.apache.log4j.Appender;

/**
 * 通用日志接口。带 Object... 参数的方法依次用参数填充消息中的 {} 占位符。
 */
public interface ILog {

	public void debug(Object message);

	public void debug(String message, Object... args);

	public void debug(String message, Throwable t);

	public void info(String message);

	public void info(String message, Object... args);

	public void info(String message, Throwable t);

	public void warn(String message, Object... args);

	/**
	 * A call like warn("failed", e) binds here rather than to the varargs form, because
	 * non-varargs overloads win resolution, so e is logged as a throwable.
	 */
	public void warn(String message, Throwable t);

	/**
	 * 记录错误；message 为异常时同时输出其堆栈
	 */
	public void error(Object message);

	public void error(String message, Object... args);

	public void error(String message, Throwable t);

	/**
	 * 设置日志记录器的级别
	 */
	public void setLevel(LogConstants.LogLevelName levelName);

	/**
	 * 为日志记录器添加输出目标
	 */
	public void addLoggerAppender(Appender appender);

	/**
	 * 设置是否同时输出到上级日志记录器
	 */
	public void setAdditivity(boolean additivity);
}
