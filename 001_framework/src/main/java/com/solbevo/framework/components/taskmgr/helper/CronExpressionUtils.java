/*
 * Checks cron text with quartz's own parser; quartz expects a seconds field, so a five-field
 * Unix-style line is rejected.
 */
package com.solbevo.framework.components.taskmgr.helper;

import org.quartz.CronExpression;

/**
 * Cron表达式工具.
 */
public class CronExpressionUtils {

	/**
	 * @return 表达式是否为quartz可以解析的cron表达式
	 */
	public static boolean validExpression(String cronExpression) {
		return CronExpression.isValidExpression(cronExpression);
	}
}
