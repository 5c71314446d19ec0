/*
 * Holds process-wide settings as static fields: the application root path, the web-start flag,
 * logger category names and a cached test web-service address. setWebStart must be called before
 * ServiceLocator loads beans, since that flag decides between the servlet context and a standalone
 * factory.
 */
package com.solbevo.framework.core.support;

import java.io.File;

import org.apache.commons.lang.StringUtils;

public class CommonConstants {
	/**
	 * Memcache 连接池默认取值
	 */
	public static final String MEMCACHED_SOCKETPOOL_DEFAULT = "default";
	/**
	 * 系统的实际路径
	 */
	public static String systemPath = null;

	private static boolean isWebStart = false;

	/**
	 * The first value wins: once systemPath is non-null, later calls are ignored, though the
	 * public field can still be assigned directly.
	 */
	public static void setSystemPath(String filepath) {
		if(systemPath==null){
			systemPath = filepath;
		}
		
	}

	/**
	 * 获得系统路径
	 * @return
	 */
	public static String getSystemPath() {
		// On the first read this falls back to AppHelper.getWebAppPath() and caches the result.
		if(systemPath == null){
			systemPath =  AppHelper.getWebAppPath();
		}
		return systemPath;
	}
	
	public final static String LOGGER_DB = "logger.db"; // 通过 jdbc 方式访问数据库的日志打印
	public final static String LOGGER_SYSDB = "logger.sysdb"; // 通过 oracle 内部 dblink 方式访问数据库的日志打印
	public final static String LOGGER_ESB = "logger.esb";// 与外部系统访问日志
	public final static String LOGGER_BUSINESS = "logger.business"; // 业务逻辑日志
	public final static String LOGGER_REPORT = "logger.report"; // 报表子系统的日志
	public final static String LOGGER_KPI = "logger.kpi"; // 指标子系统的日志
	public final static String LOGGER_FRAMEWORK = "com.solbevo.framework"; // 调用服务框架调试日志
	public final static String LOGGER_CDMP_JMS = "logger.cdmp.jms";
	

	
	/** 当前是否为Web服务器 启动 **/
	public static boolean isWebStart() {
		return isWebStart;
	}
	/** 设置当前是否为Web服务器 启动 **/
	public static void setWebStart(boolean isWebStart) {
		CommonConstants.isWebStart = isWebStart;
	}

	/** webService测试地址 */
	public static String testWebServiceUrl = null;
	
	/**
	 * 得到webService测试地址
	 * @return
	 */
	public static String getTestWebServiceUrl() {
		// A null or empty cached value triggers a read. If the XML lookup yields "", the read is
		// repeated on every call.
		if(StringUtils.isNotEmpty(testWebServiceUrl)){
			return testWebServiceUrl;
		}
		// getSystemPath is concatenated directly, so it must end with a separator for this path to
		// be correct.
		testWebServiceUrl = XmlHelper.getTextOfElement(new File(getSystemPath()
				+ "WEB-INF/resources/frameworkConfig.xml"),
				"//config//testWebServiceUrl");
		return testWebServiceUrl;
	}
}
