/*
 * The constructor does all the work. It copies the id, name and type out of the row map and wraps
 * each attribute map in a TaskAttribute, keeping list order. Afterwards the setters can overwrite
 * any part.
 */
package com.solbevo.framework.components.cdmp.repository.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 任务定义: one task row (TASK_ID, NAME, TASK_TYPE, the component type id) with its attributes.
 */
public class TaskDefinition {
	private String taskId;
	private String name;
	private int taskType;
	private List<TaskAttribute> taskAttributeList = new ArrayList<TaskAttribute>();

	public TaskDefinition(Map map, List<Map> taskAttributeList) {
		this.taskId = (String) map.get("TASK_ID");
		this.name = (String) map.get("NAME");
		// Any Number works, so a BigDecimal 3 gives 3. A null value throws NullPointerException,
		// and a fractional value is truncated.
		this.taskType = ((Number) map.get("TASK_TYPE")).intValue();
		// A null attribute list throws here; an empty one leaves the list empty.
		for (Map attributeMap : taskAttributeList) {
			this.taskAttributeList.add(new TaskAttribute(attributeMap));
		}
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getTaskType() {
		return taskType;
	}

	public void setTaskType(int taskType) {
		this.taskType = taskType;
	}

	public List<TaskAttribute> getTaskAttributeList() {
		return taskAttributeList;
	}

	public void setTaskAttributeList(List<TaskAttribute> taskAttributeList) {
		this.taskAttributeList = taskAttributeList;
	}
}
