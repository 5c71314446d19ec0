package com.solbevo.framework.components.cdmp.log;

import com.solbevo.framework.core.log.LogConstants;

/**
 * Two routes: plain methods go to listeners only, the *All methods also reach the database through
 * Sqlhandler4CDMP.
 */
public interface ILogger4CDMP {

	/**
	 * 记录基础信息。
	 * @param msg
	 * @param args
	 */
	public void basic(String msg, Object... args);
	/**
	 * 记录基础异常信息。
	 * @param msg
	 * @param t
	 */
	public void basic(String msg,Throwable t);
	
	/**
	 * 记录警告信息。
	 * @param msg
	 * @param args
	 */
	public void warn(String msg, Object... args);
	
	/**
	 * Warning with a throwable; like warn(msg, args), it goes only to the queue-side logger.
	 */
	public void warn(String msg, Throwable t);
	
	/**
	 * 记录详细信息。日志只记录到按照订阅关系传递到各日志监听点，并不存数据库，
	 * 可以按需见定制各监听点如何处理
	 * @param msg
	 */
	public void detail(String msg);
	
	/**
	 * Detail messages are logged at debug level, so they are dropped unless that level is enabled.
	 */
	public void detail(String msg, Object... args);
	
	public void detail(String msg, Throwable t);
	
	/**
	 * 记录一般性信息。日志记录到按照订阅关系传递到各日志监听点，不存数据库，
	 * 可以按需见定制各监听点如何处理
	 * @param msg
	 * @param args
	 */
	public void info(String msg, Object... args);

	/**
	 * Info with a throwable, sent through the same queue-only path as info(msg, args).
	 */
	public void info(String msg, Throwable t);
	
	/**
	 * 记录错误信息。日志将记录到按照订阅关系传递到各日志监听点，并且不会写数据库。
	 * 可以按需见定制各监听点如何处理
	 * @param msg
	 * @param args
	 */
	public void error(String msg, Object... args);
	
	/**
	 * Error with a throwable; unlike errorAll it does not reach the database logger.
	 */
	public void error(String msg, Throwable t);
	
	/**
	 * 记录全部信息。日志将记录到消息队列，再由后台模型定义，统一记录到数据库
	 * 表与字段。由 {@link com.solbevo.framework.components.cdmp.log.Sqlhandler4CDMP}
	 * 做相关的约定操作
	 * @param message
	 * @param args
	 */
	public void infoAll(String message, Object... args) ;

	/**
	 * 记录全部异常信息。日志将记录到消息队列，再由后台模型定义，统一记录到数据库
	 * 表与字段。由 {@link com.solbevo.framework.components.cdmp.log.Sqlhandler4CDMP}
	 * 做相关的约定操作
	 * @param message
	 * @param t
	 */
	public void infoAll(String message, Throwable t);
	
	/**
	 * 记录所有会导致流程失败的异常信息。日志将记录到消息队列，再由后台模型定义，统一记录到数据库
	 * 表与字段。由 {@link com.solbevo.framework.components.cdmp.log.Sqlhandler4CDMP}
	 * 做相关的约定操作
	 * @param msg
	 * @param args
	 */
	public void errorAll(String msg, Object... args);
	
	/**
	 * 记录所有会导致流程失败的异常信息。日志将记录到消息队列，再由后台模型定义，统一记录到数据库
	 * 表与字段。由 {@link com.solbevo.framework.components.cdmp.log.Sqlhandler4CDMP}
	 * 做相关的约定操作
	 * @param msg
	 * @param t
	 */
	public void errorAll(String msg,Throwable t);

	/**
	 * 对于想自行控制日志级别的场景，可以通过本方法进行手动设置最终日志显示级别
	 * @param levelName
	 */
	public void setLogLevel(LogConstants.LogLevelName levelName);

}
