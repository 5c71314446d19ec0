/*
 * Routes CDMP log calls to two shared loggers. basic, detail, info, warn and error go to the
 * logger named logger.cdmp.jms, while infoAll and errorAll go to logger.cdmp.db.jms. detail maps
 * to debug and basic maps to info. Both loggers are static, so every instance from getInstance
 * writes through the same pair.
 */
package com.solbevo.framework.components.cdmp.log;

import com.solbevo.framework.components.cdmp.log.log4j.CDMPLogger;
import com.solbevo.framework.core.log.CommonLogFactory;
import com.solbevo.framework.core.log.ILog;
import com.solbevo.framework.core.log.LogConstants;

import org.apache.log4j.Logger;

/**
 * 持久化管理日志记录。它内部有两种日志记录器：一种是允许records消息写入消息队列；
 * 另一种则是允许records的消息，通过一种约定的格式写入到数据库
 */
public class Logger4CDMP implements ILogger4CDMP{

	public static final String LOGGER_ALL="logger.cdmp.db.jms";
	
	/** 
	 * 记录数据库和消息队列,经过后台处理，最终信息将记录到约定的目标表
	 */
	private static ILog logToDbAndJms=CommonLogFactory.getLog(LOGGER_ALL);
	
	/**
	 * 记录消息队列
	 */
	private static ILog logToJms=CommonLogFactory.getLog("logger.cdmp.jms");
    
	/**
	 * Per-instance wrapper around the log4j logger whose name is LOGGER_ALL.
	 */
	CDMPLogger cDMPLog = new CDMPLogger(Logger.getLogger(LOGGER_ALL));
	
    private Logger4CDMP(){
    	
    }
    
    /**
     * Returns a new object on each call; the two loggers are still shared because they are static.
     */
    public static Logger4CDMP getInstance(){
    	return new Logger4CDMP();
    }
    

	public void basic(String msg, Object... args) {
		logToJms.info(msg, args);
	}
	
	public void basic(String msg,Throwable t){
		logToJms.info(msg, t);
	}
	
	
	public void warn(String msg, Object... args) {
		logToJms.warn(msg, args);
	}
	
	public void warn(String msg,Throwable t){
		logToJms.warn(msg, t);
	}

	public void detail(String msg) {
		logToJms.debug(msg);
	}


	public void detail(String msg, Object... args) {
		logToJms.debug(msg, args);
	}

	public void detail(String msg, Throwable t) {
		logToJms.debug(msg,t);
	}


	public void info(String msg, Object... args) {
		logToJms.info(msg, args);
	}
	
	public void info(String msg, Throwable t){
		logToJms.info(msg,t);
	}

	public void error(String msg, Object... args) {
		logToJms.error(msg, args);
	}

	public void error(String msg, Throwable t) {
		logToJms.error(msg, t);
	}
	
	public void errorAll(String msg, Object... args) {
		logToDbAndJms.error(msg, args);
	}
	
	public void errorAll(String msg, Throwable t) {
		logToDbAndJms.error(msg,t);
	}
	
	public void infoAll(String message, Object... args) {
		logToDbAndJms.info(message,args);
	}

	public void infoAll(String message, Throwable t) {
		logToDbAndJms.info(message,t);
	}


	/**
	 * Only the level of logger.cdmp.jms changes, and because it is static this applies to every
	 * instance; infoAll and errorAll keep the level of logger.cdmp.db.jms.
	 */
	public void setLogLevel(LogConstants.LogLevelName levelName) {
		logToJms.setLevel(levelName);
	}




}
