/*
 * Stores and reads per-run context values in log4j's MDC, a per-thread map, under fixed string
 * keys such as processID, nodeID, processType and logType. Put methods are called as a process or
 * node starts, so code further down the same thread, including log layouts, can read the values
 * back through the typed getters without passing them along. Getters return null or 0 for an
 * absent key. clear empties the whole map, because stored values otherwise stay on the thread
 * after a run.
 */
package com.solbevo.framework.components.cdmp.support;

import com.solbevo.framework.components.cdmp.core.BaseProcessInstance;
import com.solbevo.framework.components.cdmp.core.Node;
import com.solbevo.framework.components.cdmp.service.dto.Requestor;

import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

import org.apache.log4j.MDC;

/**
 * MDC处理类，MDC的存储信息只会用在整个节点运行之中，因此需要显式调用MDC.remove来清掉相关的消息
 */
public class MDCUtil {
    /**
     * Returned by getLogType when no log type, or an empty one, has been stored.
     */
    private static final String DEFAULT_LOG_TYPE = "error";

	public static void put(String key,Object value){
		MDC.put(key, value);
	}
	
	public static Object get(String key){
		return MDC.get(key);
	}
	
	/**
	 * True only when the stored value is the String "true"; a stored Boolean.TRUE fails
	 * String.equals and gives false.
	 */
	public static boolean getProcessRunSuccess() {
		return "true".equals(get("processRunSuccess"));
	}
	
	public static void remove(String key){
		MDC.remove(key);
	}
	
	/**
	 * The instance is dereferenced for its process ID, so it must not be null; the requestor
	 * object itself is stored.
	 */
	public static void putForProcess(BaseProcessInstance instance,Requestor requestor){
		MDC.put("processID", instance.getProcessId());
		MDC.put("requestor", requestor);
	}
	
	public static void putForNode(Node node){
		MDC.put("nodeID", node.getId());
	}
	
	/**
	 * The int is autoboxed to Integer, which getProcessType later casts back.
	 */
	public static void putForProcessType(int processType){		
		MDC.put("processType", processType);		
	}

	public static void putForProcessName(String processName){
	    MDC.put("processName",processName);
	}
	
	/**
	 * May return null when the thread has stored nothing yet, which is why clear checks first.
	 */
	public static Hashtable getContext(){
		return MDC.getContext();
	}
	
	/**
	 * Removes every key at once, including ones set through put, so values from one run do not
	 * carry into the next run on the same thread.
	 */
	public static void clear(){
		if(MDC.getContext()!=null){
			MDC.getContext().clear();
		}
	}

    /**
     * 获得过程名
     * @return
     */
	public static String getProcessName() {
		return MDC.get("processName")==null?null:(String) MDC.get("processName");
	}

    /**
     * 获得过程类型
     * @return
     */
	public static int getProcessType(){
		// An absent key gives 0; any stored value must be an Integer, or the cast throws
		// ClassCastException.
		return MDC.get("processType")==null?0:(Integer)MDC.get("processType");
	}
	
	/**
	 * 获得过程ID
	 * @return
	 */
	public static String getProcessId(){
		return MDC.get("processID")==null?null:(String)MDC.get("processID");
	}
	
	/**
	 * 获得节点ID
	 * @return
	 */
	public static String getNodeId(){
		return MDC.get("nodeID")==null?null:(String)MDC.get("nodeID");
	}

    /**
     * 获得请求人信息
     * @return
     */
	public static Requestor getRequestor(){
		return MDC.get("requestor")==null?null:(Requestor) MDC.get("requestor");
	}

    /**
     * 获得日志类型，默认是error
     * @return
     */
	public static String getLogType() {
		// A missing key and an empty string both fall back to "error"; a stored non-String value
		// would fail the cast.
		if(StringUtil.isEmptyOrNull((String) MDC.get("logType"))){
			return DEFAULT_LOG_TYPE;
		}else{
			return (String) MDC.get("logType"); 
		}
	}

    public static void setLogType(String logType) {
        MDC.put("logType", logType);
    }

	public static String getDataXml() {
		return MDC.get("dataXml")==null?null:(String) MDC.get("dataXml");
	}

    public static void setDataXml(String dataXml) {
        MDC.put("dataXml", dataXml);
    }

    public static void removeDataXml(){
		MDC.remove("dataXml");
	}

    /**
     * 获得日志级别
     * @return
     */
	public static int getLogLevel() {
		// Uses the key "LogLevel" with a capital L, unlike the other keys, so it must be written
		// through setLogLevel; an absent value reads as 0.
		return MDC.get("LogLevel")==null ? 0:(Integer) MDC.get("LogLevel");
	}

    public static void setLogLevel(Integer logLevel) {
        MDC.put("LogLevel", logLevel);
    }

    /**
     * 设置过程开始时间
     * @param time 时间为空，则当前时间开始
     */
    public static void putProcessStartTime(Date time){
        // A null time means now, read from the default calendar at the moment of the call.
        if (time==null){
            time=Calendar.getInstance().getTime();
        }
        MDC.put("processStartTime",time);
    }

    /**
     * Returned as Object; the value is the Date stored by putProcessStartTime.
     */
    public static Object getProcessStartTime() {
        return MDC.get("processStartTime");
    }

    /**
     * 设置过程实例ID
     *
     * @param instanceId
     */
    public static void putProcessInstanceId(String instanceId) {
        MDC.put("instanceId", instanceId);
    }

    /**
     * 获得过程实例ID
     *
     * @return
     */
    public static String getProcessInstanceId() {
        return MDC.get("instanceId") == null ? null : (String) MDC.get("instanceId");
    }

    /**
     * 设置过程结束时间
     * @param time 时间为空，则当前时间结束
     */
    public static void putProcessEndTime(Date time){
        // Same null-means-now rule as the start time.
        if (time==null){
            time=Calendar.getInstance().getTime();
        }
        MDC.put("processEndTime",time);
    }

    public static Object getProcessEndTime() {
        return MDC.get("processEndTime");
    }
}
