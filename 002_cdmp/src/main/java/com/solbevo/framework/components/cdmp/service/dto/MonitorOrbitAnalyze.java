/*
 * Serializable row of the process node event log: which process node and client an event came
 * from, the event itself, its error text, its log level and when it happened. Every field is a
 * nullable reference that is set and read only through plain accessors, with no checks or
 * defaults.
 */
package com.solbevo.framework.components.cdmp.service.dto;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 流程节点事件日志表
 *
 */
public class MonitorOrbitAnalyze implements Serializable {
	private String id;
	//流程节点ID
	private String processid;
	//客户端id
	private String clientid;
	//事件
	private String processEvent;
	
	/**
	 * Free-text description of the error carried by the event, if any.
	 */
	private String errorDesc;
	//日志等级
	private String loglevel ;
	//发生时间
	private Timestamp createdDate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProcessid() {
		return processid;
	}

	public void setProcessid(String processid) {
		this.processid = processid;
	}

	public String getClientid() {
		return clientid;
	}

	public void setClientid(String clientid) {
		this.clientid = clientid;
	}

	public String getProcessEvent() {
		return processEvent;
	}

	public void setProcessEvent(String processEvent) {
		this.processEvent = processEvent;
	}

	public String getErrorDesc() {
		return errorDesc;
	}

	public void setErrorDesc(String errorDesc) {
		this.errorDesc = errorDesc;
	}

	public String getLoglevel() {
		return loglevel;
	}

	public void setLoglevel(String loglevel) {
		this.loglevel = loglevel;
	}

	public Timestamp getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(Timestamp createdDate) {
		this.createdDate = createdDate;
	}
	
	
}
