/*
 * Shared constants for the component (paths, configuration keys, cache names and log levels). Also
 * holds small static helpers for rounding, defaulting strings, rendering stack traces, measuring
 * free heap and replacing substrings. The path constants are computed once, when the class loads,
 * from the classpath root or the web application path.
 */
package com.solbevo.framework.components.cdmp.support;

import com.solbevo.framework.core.support.AppHelper;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;

import org.apache.commons.lang.StringUtils;

public class Constants {

	public static int MAPPING_TYPE = 0;

	public static int PROCESS_TYPE = 1;

	public static final int PARAMETER_SCOPE_LOCAL = 0;
	public static final int PARAMETER_SCOPE_SYSTEM = 1;

	public static final String CR = System.getProperty("line.separator");

	/**
	 * Rounds through BigDecimal.valueOf, which uses the double's shortest decimal string, and
	 * breaks ties half-even. For example, round(2.345, 2) gives 2.34 and round(2.355, 2) gives
	 * 2.36.
	 */
	public static final double round(double f, int places) {
		BigDecimal bdtemp = BigDecimal.valueOf(f);
		bdtemp = bdtemp.setScale(places, BigDecimal.ROUND_HALF_EVEN);
		return bdtemp.doubleValue();
	}
	
	/**
	 * Treats null and "" alike: NVL("", "x") returns "x", while " " is returned unchanged.
	 */
	public static final String NVL(final String source, final String def) {
		if (source == null || source.length() == 0)
			return def;
		return source;
	}
	
	/**
	 * Renders the full printed trace, including causes, into a string; closing a StringWriter has
	 * no effect.
	 */
	public static final String getStackTracker(final Throwable e) {
		StringWriter stringWriter= new StringWriter();
		PrintWriter printWriter= new PrintWriter(stringWriter);
		e.printStackTrace(printWriter);
		String string= stringWriter.getBuffer().toString();
		try{
			stringWriter.close();
		}
		catch(IOException ioe){
			// ignore, can't happen
		}
		return string;
	}
	
	/**
	 * Free memory also counts heap not yet claimed up to the JVM limit. For example, max 1000 MB,
	 * total 400 MB and free 100 MB give 100 + 600 = 700 MB free, so the result is 70.
	 */
	public static final int getPercentageFreeMemory() {
        Runtime runtime = Runtime.getRuntime();
        long maxMemory = runtime.maxMemory();
        long allocatedMemory = runtime.totalMemory();
        long freeMemory = runtime.freeMemory();
        long totalFreeMemory = (freeMemory + (maxMemory - allocatedMemory));
        int percentage = (int) Math.round(100.0 * totalFreeMemory / maxMemory);
        
        return percentage;
	}
	
	/**
	 * Scans from the end toward the start, so each edit leaves the earlier positions unchanged.
	 * For example, replace("aXbX", "X", "--") changes index 3 and then index 1, giving "a--b--".
	 */
	public static final String replace(String string, final String repl, final String with) {
	      StringBuffer str = new StringBuffer(string);
	      for (int i = str.length() - 1; i >= 0; --i) {
	        if (str.substring(i).startsWith(repl)) {
	        	str.delete(i, i + repl.length());
	        	str.insert(i, with);
	        }
	      }

	      return str.toString();
	}

	public static final String FILE_SEPARATOR  = System.getProperty("file.separator");
	public static final String PATH_SEPARATOR  = System.getProperty("path.separator");
	public static final String REPOSITORY_PATH = "spring";  ///repository存放路径
    
	public static final String CHECK_PATH = "validation";  ///数据校验开发包

    public static final String CDMP_PROPERTIES_FILENAME = "WEB-INF/spring/spring.properties"; //用来加载或者更新属性配置的文件名称
    /**
     * If the system class loader has no root resource, the path is the web app path plus WEB-INF.
     * Otherwise a trailing "classes/" is cut from the classpath root, so "/app/WEB-INF/classes/"
     * becomes "/app/WEB-INF/".
     */
    public static final String CDMP_PATH  = (ClassLoader.getSystemResource("") == null ? AppHelper.getWebAppPath()+"WEB-INF" : StringUtils.removeEnd(ClassLoader.getSystemResource("").getPath(),"classes/"));
    public static final String CDMP_REPOSITORY_PATH    = "resources"; //资源库路径
    public static final String CDMP_REPOSITORY_URL     = "cdmp.url"; //资源库物理连接
    public static final String CDMP_REPOSITORY_USERNAME= "cdmp.username"; //资源库连接用户
    public static final String CDMP_REPOSITORY_PASSWORD= "cdmp.password"; //资源库连接密码
    public static final String CDMP_REPOSITORY_DRIVERNAME = "cdmp.driverClassName"; //资源库驱动

    //连接字符串路径
	public static final String CDMP_REPOSITORY_CONFIG  = "cdmpLogConfig.properties";
	public static final String SYSTEM_VARIABLE_CACHE_NAME = "systemCache"; //系统变量缓存名称
	public static final String CDMP_LOG_DRIVER           = "DRIVER";
	public static final String CDMP_LOG_URL              = "URL";

	public static final String CDMP_LOG_USERNAME         = "USERNAME";
	public static final String CDMP_LOG_PASSWORD         = "PASSWORD";
	public static final String CDMP_LOG_BUFFERSIZE         = "BUFFERSIZE";
	public static final String CDMP_LOG_SQLHANDLERNAME         = "SQLHANDLERNAME";

	/**
	 * Folder whose entries CdmpInitTask deletes.
	 */
	public static final String H2_FILE_PATH = (AppHelper.getWebAppPath() + "CDMPH2DB");
	
	public static final String UTF8_WITH_BOM = "UTF-8-BOM";
	public static String XML_ENCODING   = "UTF-8";
	public static String TRANSFORM_FILE_NAME    = "_文件名";		//文件名称
	
	public static int SQL_MAX_BATCH_SIZE        = 10000;
	
	public static final int DETAIL_LEVEL_LOG = 1;
	public static final int BASIC_LEVEL_LOG  = 0;

    public static final String GENERALIZED_DATE_TIME_FORMAT        = "yyyyddMM_hhmmss";
    public static final String GENERALIZED_DATE_TIME_FORMAT_MILLIS = "yyyyddMM_hhmmssSSS";

    public static int DEBUG_STATE_STOPPREVIEW = 1;
    public static int DEUBG_STATE_FORMOREROWS = 2;

    public static int DEBUG_STATE_PREVIEW     = 3;


}
