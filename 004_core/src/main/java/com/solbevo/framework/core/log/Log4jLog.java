/*
 * Adapts a log4j Logger to ILog. Every call passes FQCN so that log4j reports the code that called
 * ILog, not this class, as the location. Placeholder forms check the level before formatting, so
 * no string is built for a disabled level. Throwable forms hand the exception to log4j so that its
 * stack trace is printed.
 */
package com.solbevo.framework.core.log;

import org.apache.log4j.Appender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * 基于log4j Logger的ILog实现
 */
class Log4jLog implements ILog {

	/** 调用者定位用的类名，使 %C %L 等指向调用ILog的代码 */
	private static final String FQCN = Log4jLog.class.getName();

	private Logger logger;

	Log4jLog(Logger logger) {
		this.logger = logger;
	}

	public void debug(Object message) {
		log(Level.DEBUG, message);
	}

	public void debug(String message, Object... args) {
		log(Level.DEBUG, message, args);
	}

	public void debug(String message, Throwable t) {
		logger.log(FQCN, Level.DEBUG, message, t);
	}

	public void info(String message) {
		log(Level.INFO, message);
	}

	public void info(String message, Object... args) {
		log(Level.INFO, message, args);
	}

	public void info(String message, Throwable t) {
		logger.log(FQCN, Level.INFO, message, t);
	}

	public void warn(String message, Object... args) {
		log(Level.WARN, message, args);
	}

	public void warn(String message, Throwable t) {
		logger.log(FQCN, Level.WARN, message, t);
	}

	public void error(Object message) {
		log(Level.ERROR, message);
	}

	public void error(String message, Object... args) {
		log(Level.ERROR, message, args);
	}

	public void error(String message, Throwable t) {
		logger.log(FQCN, Level.ERROR, message, t);
	}

	public void setLevel(LogConstants.LogLevelName levelName) {
		logger.setLevel(Level.toLevel(levelName.name()));
	}

	public void addLoggerAppender(Appender appender) {
		logger.addAppender(appender);
	}

	public void setAdditivity(boolean additivity) {
		logger.setAdditivity(additivity);
	}

	private void log(Level level, Object message) {
		// A message that is itself a Throwable is also passed as the throwable, so error(e) prints
		// its stack trace.
		logger.log(FQCN, level, message, message instanceof Throwable ? (Throwable) message : null);
	}

	private void log(Level level, String message, Object[] args) {
		if (logger.isEnabledFor(level)) {
			logger.log(FQCN, level, format(message, args), null);
		}
	}

	/**
	 * 依次用参数替换消息中的 {}，多余的占位符或参数保持不变
	 */
	static String format(String message, Object[] args) {
		// With a null message or null args the message is returned unchanged, so no placeholder is
		// filled.
		if (message == null || args == null) {
			return message;
		}
		StringBuilder sb = new StringBuilder();
		int from = 0;
		for (Object arg : args) {
			// Example: "a={} b={}" with {1} gives "a=1 b={}"; with {1, 2, 3} it gives "a=1 b=2"
			// and 3 is dropped; a null argument prints as "null".
			int at = message.indexOf("{}", from);
			if (at < 0) {
				break;
			}
			sb.append(message, from, at).append(arg);
			// Skips the two placeholder characters so the next search starts after them.
			from = at + 2;
		}
		return sb.append(message, from, message.length()).toString();
	}
}
