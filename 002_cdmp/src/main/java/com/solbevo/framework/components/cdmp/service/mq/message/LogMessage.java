/*
 * Carries one run-log line of a process instance to the run-log queue. It holds the text, the log
 * type, the node, the process and the instance, and whether the process run succeeded. It is
 * serializable because it travels as a JMS object message; it has plain accessors and no logic.
 */
package com.solbevo.framework.components.cdmp.service.mq.message;

import java.io.Serializable;

/**
 * 运行日志消息: one run-log line of a process instance, sent to the run-log queue.
 */
public class LogMessage implements Serializable {

	/**
	 * The reading side of the queue must hold a class with the same serialVersionUID. If the
	 * numbers differ, deserialization fails with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	//日志内容
	private String content;
	//日志类型(级别)
	private String logType;
	//节点ID
	private String nodeId;
	//流程ID
	private String processId;
	//流程实例ID
	private String processInstanceId;
	//流程是否运行成功
	private boolean processRunSuccess;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLogType() {
		return logType;
	}

	public void setLogType(String logType) {
		this.logType = logType;
	}

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

	public String getProcessInstanceId() {
		return processInstanceId;
	}

	public void setProcessInstanceId(String processInstanceId) {
		this.processInstanceId = processInstanceId;
	}

	/**
	 * The boolean getter is named getX rather than isX. JavaBeans introspection also accepts get
	 * for a boolean property.
	 */
	public boolean getProcessRunSuccess() {
		return processRunSuccess;
	}

	public void setProcessRunSuccess(boolean processRunSuccess) {
		this.processRunSuccess = processRunSuccess;
	}
}
