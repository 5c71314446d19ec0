package com.solbevo.framework.components.cdmp.repository.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 流程定义: built from the row maps of the process, of each task with its attribute rows, and of
 * the links between the tasks.
 */
public class ProcessDefinition {
	private String processId;
	private String name;
	private List<TaskDefinition> taskDefinitionList = new ArrayList<TaskDefinition>();
	private List<ProcessLink> processLinkList = new ArrayList<ProcessLink>();

	/**
	 * Takes PROCESS_ID and NAME from the process row.
	 */
	public void init(Map map) {
		// PROCESS_ID and NAME must be Strings, or the cast throws; a missing key leaves null.
		this.processId = (String) map.get("PROCESS_ID");
		this.name = (String) map.get("NAME");
	}

	/**
	 * Adds one task built from its row and its attribute rows.
	 */
	public void initTask(Map taskMap, List<Map> taskAttributeList) {
		// Each call appends, so tasks keep call order; nothing checks for a repeated task.
		taskDefinitionList.add(new TaskDefinition(taskMap, taskAttributeList));
	}

	/**
	 * Adds one link per link row.
	 */
	public void initProcessLink(List processLinkList) {
		// Every element must be a Map; links are appended, so a second call adds duplicates.
		for (Object linkMap : processLinkList) {
			this.processLinkList.add(new ProcessLink((Map) linkMap));
		}
	}

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the live list; changes made through it alter this process.
	 */
	public List<TaskDefinition> getTaskDefinitionList() {
		return taskDefinitionList;
	}

	public void setTaskDefinitionList(List<TaskDefinition> taskDefinitionList) {
		this.taskDefinitionList = taskDefinitionList;
	}

	public List<ProcessLink> getProcessLinkList() {
		return processLinkList;
	}

	public void setProcessLinkList(List<ProcessLink> processLinkList) {
		this.processLinkList = processLinkList;
	}
}
