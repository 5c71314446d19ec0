/*
 * Wraps the "dataPreview" logger with a threshold fixed at construction. Each log method maps its
 * own level name to a number and logs only when that number is at least the threshold. Before
 * logging, it puts the level name into the MDC under "LOGEVEL". With detail at 0 and error at 1, a
 * detail threshold passes both levels, and an error threshold passes only errors.
 */
package com.solbevo.framework.components.cdmp.support.log;

import com.solbevo.framework.core.log.CommonLogFactory;
import com.solbevo.framework.core.log.ILog;

/**
 * 数据预览流程日志实现
 */
public class DataPreviewLogImpl implements IDataPreviewLog {
	public static final String LOGGER = "dataPreview";
	private ILog log;
	private int currSetLevel;
	
	/**
	 * 初始化
	 */
	public DataPreviewLogImpl(String level) {
		currSetLevel= getLevel(level);
		log = CommonLogFactory.getLog(LOGGER);
	}
	

	/**
	 * Maps the detail name to 0, the error name to 1, and null or any other string to -1; as a
	 * threshold, -1 lets both levels through.
	 */
	public int getLevel(String levelStr){
		if(levelStr == null){
			return -1;
		}
		if(levelStr.equals(IDataPreviewLog.LOGGER_DETAIL)){
			return IDataPreviewLog.LOGGER_DETAIL_NUM;
		}else if(levelStr.equals(IDataPreviewLog.LOGGER_ERROR)){
			return IDataPreviewLog.LOGGER_ERROR_NUM;
		}else{
			return -1;
		}
	}
	
	/**
	 * mdc放置参数
	 * @param level
	 */
	public void setLogLevel(String level){
		DataPreviewLogMDCUtils.putData("LOGEVEL", level);
	}
	
	/**
	 * 判断当前打印日志是否符合预设日志级别
	 * @param levelStr
	 * @return true 符合预设日志级别 false 不符合预设日志级别
	 */
	public boolean judgeCurrLevel(String levelStr){
		int level = getLevel(levelStr);
		// For threshold 1, detail gives 0 >= 1, which is false and skipped, while error gives 1 >=
		// 1, which passes.
		if(level >= currSetLevel ){
			return true;
		}
		return false;
	}
	
	
	@Override
	public void logDetail(String obj) {
		if(judgeCurrLevel(IDataPreviewLog.LOGGER_DETAIL)){
			// The level is put before logging, so it is in the MDC when the call is made; nothing
			// removes it, so it stays until the next call overwrites it.
			setLogLevel(IDataPreviewLog.LOGGER_DETAIL);
			log.debug(obj);
		}
		
	}

	@Override
	public void logDetail(String... obj) {
		if(judgeCurrLevel(IDataPreviewLog.LOGGER_DETAIL)){
			setLogLevel(IDataPreviewLog.LOGGER_DETAIL);
			log.debug(obj);
		}
	}

	@Override
	public void logDetail(String format, Object... args) {
		if(judgeCurrLevel(IDataPreviewLog.LOGGER_DETAIL)){
			setLogLevel(IDataPreviewLog.LOGGER_DETAIL);
			log.debug(format, args);
		}
	}

	@Override
	public void logError(Object message) {
		if(judgeCurrLevel(IDataPreviewLog.LOGGER_ERROR)){
			setLogLevel(IDataPreviewLog.LOGGER_ERROR);
			log.error(message);
		}
	}

	@Override
	public void logError(String msg, Object... args) {
		if(judgeCurrLevel(IDataPreviewLog.LOGGER_ERROR)){
			setLogLevel(IDataPreviewLog.LOGGER_ERROR);
			log.error(msg, args);
		}
	}

	@Override
	public void logError(String msg, Throwable t) {
		if(judgeCurrLevel(IDataPreviewLog.LOGGER_ERROR)){
			setLogLevel(IDataPreviewLog.LOGGER_ERROR);
			log.error(msg, t);
		}
	}

}
