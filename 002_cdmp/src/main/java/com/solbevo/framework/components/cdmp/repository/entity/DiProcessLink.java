/*
 * Maps one JHOP_DI_PROCESS_LINK row; its PROCESS_ID is the join column through which
 * DiProcessDefinition loads, saves and deletes its links, and the two task ids are plain string
 * columns.
 */
package com.solbevo.framework.components.cdmp.repository.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 流程连线(JHOP_DI_PROCESS_LINK): one link from a task to the next within a process.
 */
@Entity
@Table(name = "JHOP_DI_PROCESS_LINK")
public class DiProcessLink implements Serializable {

	private static final long serialVersionUID = 1L;

	private String processLinkId;
	private String processId;
	private String fromTaskId;
	private String toTaskId;

	/**
	 * No generator is declared, so the link id must be set before saving.
	 */
	@Id
	@Column(name = "PROCESS_LINK_ID")
	public String getProcessLinkId() {
		return processLinkId;
	}

	public void setProcessLinkId(String processLinkId) {
		this.processLinkId = processLinkId;
	}

	@Column(name = "PROCESS_ID")
	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

	/**
	 * These hold TASK_ID values as plain strings, not mapped associations, so loading a link loads
	 * no task.
	 */
	@Column(name = "FROM_TASK_ID")
	public String getFromTaskId() {
		return fromTaskId;
	}

	public void setFromTaskId(String fromTaskId) {
		this.fromTaskId = fromTaskId;
	}

	@Column(name = "TO_TASK_ID")
	public String getToTaskId() {
		return toTaskId;
	}

	public void setToTaskId(String toTaskId) {
		this.toTaskId = toTaskId;
	}
}
