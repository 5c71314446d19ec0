/*
 * Holds one running process instance: the time it started, the client instance it runs in, and a
 * status code. It has no logic beyond its getters and setters.
 */
package com.solbevo.framework.components.cdmp.service.dto;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 运行中的流程实例
 */
public class ProcessInstanceInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	//启动时间
	private Timestamp eventTime;
	//客户端实例ID
	private String clientid;
	//状态 1: 运行中, 2: 暂停, 3: 停止
	private int status;

	public Timestamp getEventTime() {
		return eventTime;
	}

	public void setEventTime(Timestamp eventTime) {
		this.eventTime = eventTime;
	}

	public String getClientid() {
		return clientid;
	}

	public void setClientid(String clientid) {
		this.clientid = clientid;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Any int is stored. The values 1 to 3 in the field comment are not checked here.
	 */
	public void setStatus(int status) {
		this.status = status;
	}
}
