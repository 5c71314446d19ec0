package com.solbevo.framework.components.cdmp.support.log;

/**
 * 数据预览流程日志
 */
public interface IDataPreviewLog {
	//详细日志
	public static final String LOGGER_DETAIL = "详细日志";
	//错误日志
	public static final String LOGGER_ERROR = "错误日志";
	
	/**
	 * A higher number means a stricter level; judgeCurrLevel compares these values.
	 */
	public static final int LOGGER_DETAIL_NUM = 0;
	public static final int LOGGER_ERROR_NUM = 1;
	
	/**
	 * 详细日志
	 * 
	 * @param message
	 */
	public void logDetail(String message);

	
	/**
	 * 详细日志
	 * 
	 * @param messages
	 */
	public void logDetail(String... messages);

	
	/**
	 * 详细日志
	 * 
	 * @param format
	 * @param args
	 */
	public void logDetail(String format, Object... args);
	
	
	//=========错误日志============
	public void logError(Object message);
	/**
	 * These error methods log only when the configured level allows the error level.
	 */
	public void logError(String msg, Object... args);
	public void logError(String msg, Throwable t);
}
