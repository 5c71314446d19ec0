/*
 * Wraps a log4j Logger, found by name or by class, in a new Log4jLog on each call.
 */
package com.solbevo.framework.core.log;

import org.apache.log4j.Logger;

/**
 * 日志工厂，返回基于log4j Logger的ILog
 */
public class CommonLogFactory {

	public static ILog getLog(String name) {
		return new Log4jLog(Logger.getLogger(name));
	}

	public static ILog getLog(Class clazz) {
		return new Log4jLog(Logger.getLogger(clazz));
	}
}
