/*
 * Static helpers over log4j's per-thread MDC: plain key and value puts and gets, plus a
 * "ContextLog" list that collects PreviewLogMessage entries for the current thread until
 * clearContextLogs removes it.
 */
package com.solbevo.framework.components.cdmp.support.log;

import com.solbevo.framework.components.cdmp.service.dto.PreviewLogMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.log4j.MDC;

/**
 * 预览日志MDC存储及获取
 */
public class DataPreviewLogMDCUtils {

	public static void putRegionName(String regionName) {
		// A null region name is stored as "DEFAULT".
		if (regionName == null)
			regionName = "DEFAULT";
		MDC.put("REGIONNAME", regionName);
	}

	@SuppressWarnings("unchecked")
	public static <T> T getObject(String key) {
		Object obj = MDC.get(key);
		return (T) obj;
	}

	public static void putData(String key, String value) {
		MDC.put(key, value);
	}

    public static void removeDate(String key){
    	
    }
	
	/**
	 * 添加日志内容到内存
	 * @param logMessage
	 */
	public static void putContextLogMsg(PreviewLogMessage logMessage){
		List<PreviewLogMessage> list = (List<PreviewLogMessage>)MDC.get("ContextLog");
		// A missing or empty list is replaced by a new list holding the message; otherwise the
		// message is appended to the list MDC returned.
		if(CollectionUtils.isEmpty(list)){
			list = new ArrayList<PreviewLogMessage>();
			list.add(logMessage);
			MDC.put("ContextLog", list);
		}else{
			list.add(logMessage);
		}
	}
	
	/**
	 * 获取当前线程的日志
	 * @return
	 */
	public static List<PreviewLogMessage> getContextLogMsg(){
		List<PreviewLogMessage> list = (List<PreviewLogMessage>)MDC.get("ContextLog");
		return list;
	}
	
	/**
	 * 清除预览日志
	 */
	public static void clearContextLogs(){
		MDC.remove("ContextLog");
	}
}
