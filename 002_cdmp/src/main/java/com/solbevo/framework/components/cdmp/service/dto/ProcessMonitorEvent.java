/*
 * Serializable process node event that adds an event, its description and the list of process
 * graph orbit entries for that event to the fields inherited from ProcessMonitor.
 */
package com.solbevo.framework.components.cdmp.service.dto;

import com.google.common.collect.Lists;
import com.solbevo.framework.core.instance.IAfterInstanced;

import java.io.Serializable;
import java.util.List;

/**
 * 流程节点事件日志表
 *
 */
public class ProcessMonitorEvent  extends ProcessMonitor implements Serializable,IAfterInstanced{
	
	//事件
	private String processEvent;
	//事件描述
	private String errorDesc;
	
	//事件中的流程图list
	private List<ProcessMonitorOrbit> orbitList =Lists.newArrayList();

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

	/**
	 * Returns the live list, initially empty, so additions made through it change this event.
	 */
	public List<ProcessMonitorOrbit> getOrbitList() {
		return orbitList;
	}

	public void setOrbitList(List<ProcessMonitorOrbit> orbitList) {
		this.orbitList = orbitList;
	}

	@Override
	public void doAfter() {

	}
	
	
}
