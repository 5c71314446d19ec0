/*
 * Holds one run-log entry of a process instance. It records which process and node wrote it, the
 * log's name, type and level, and the process name, process type and subject name. It also keeps
 * the client instance, the log text and the time of the event. It is a serializable bean with
 * plain getters and setters and no logic or checks.
 */
package com.solbevo.framework.components.cdmp.service.dto;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 流程运行轨迹: one run-log entry of a process instance.
 */
public class ProcessMonitorOrbit implements Serializable {

	/**
	 * Java serialization compares this value when reading. Changing it makes entries written with
	 * the old value unreadable (InvalidClassException).
	 */
	private static final long serialVersionUID = 1L;

	//流程ID
	private String processId;
	//节点ID
	private String nodeId;
	//日志名称
	private String logName;
	//日志类型
	private String logType;
	//日志等级
	private String logLevel;
	//流程名称
	private String processName;
	//流程类型
	private String processType;
	//主题名称
	private String subjectName;
	//客户端实例ID
	private String clientId;
	//日志内容
	private String logContent;
	//发生时间
	private Timestamp eventTime;

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getLogName() {
		return logName;
	}

	public void setLogName(String logName) {
		this.logName = logName;
	}

	public String getLogType() {
		return logType;
	}

	public void setLogType(String logType) {
		this.logType = logType;
	}

	public String getLogLevel() {
		return logLevel;
	}

	public void setLogLevel(String logLevel) {
		this.logLevel = logLevel;
	}

	public String getProcessName() {
		return processName;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}

	public String getProcessType() {
		return processType;
	}

	public void setProcessType(String processType) {
		this.processType = processType;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	/**
	 * The property here is clientId, while ProcessInstanceInfo and ProcessMonitor spell it
	 * clientid. Any mapping by property name between these classes has to allow for the different
	 * case.
	 */
	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getLogContent() {
		return logContent;
	}

	public void setLogContent(String logContent) {
		this.logContent = logContent;
	}

	public Timestamp getEventTime() {
		return eventTime;
	}

	/**
	 * The timestamp is a java.sql.Timestamp, so it keeps nanosecond precision that a plain Date
	 * would drop.
	 */
	public void setEventTime(Timestamp eventTime) {
		this.eventTime = eventTime;
	}
}
