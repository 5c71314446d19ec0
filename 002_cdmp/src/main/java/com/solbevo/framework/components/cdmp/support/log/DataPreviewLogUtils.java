/*
 * Builds a new DataPreviewLogImpl on each call, with its threshold read from the thread's MDC key
 * "controlLevel"; an absent key gives null, which passes every level.
 */
package com.solbevo.framework.components.cdmp.support.log;

public class DataPreviewLogUtils {

	/**
	 * 按MDC中的日志级别创建日志控制对象
	 * 
	 * @return
	 */
	public static IDataPreviewLog getIDataPreviewLog() {
		String controlLevel = DataPreviewLogMDCUtils.getObject("controlLevel");
		IDataPreviewLog log = new DataPreviewLogImpl(controlLevel);
		return log;
	}

}
