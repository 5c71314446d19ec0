/*
 * Level names that Log4jLog turns into log4j levels by name, and the supported logging components.
 */
package com.solbevo.framework.core.log;

/**
 * 日志常量
 */
public class LogConstants {

	/**
	 * 日志级别名称，与log4j的级别同名
	 */
	public enum LogLevelName {
		ALL, TRACE, DEBUG, INFO, WARN, ERROR, FATAL, OFF
	}

	/**
	 * 日志组件名称
	 */
	public enum LogComponentName {
		LOG4J
	}
}
