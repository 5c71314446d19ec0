/*
 * JPA entity for one run row; its mapping annotations sit on the getters, so Hibernate reads and
 * writes through the properties rather than the fields. TaskRunLogListener creates these rows,
 * leaving the id empty for the generator.
 */
package com.solbevo.framework.components.taskmgr.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.GenericGenerator;

/**
 * 任务运行记录：每次运行一行，运行时长以毫秒计；任务运行分析由这些记录统计得出.
 */
@Entity
@Table(name = "JHOP_TASK_RUN_LOG")
public class TaskRunLog implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String taskId;

	private Date startTime;

	/**
	 * Milliseconds from the fire time to when the record is made; fired at t and saved at t+1250
	 * ms gives 1250.
	 */
	private long runningTime;

	private boolean success;

	/**
	 * The uuid generator fills the id when the row is saved, so a new object keeps it null until
	 * then.
	 */
	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@Column(name = "ID")
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Column(name = "TASK_ID")
	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	/**
	 * TIMESTAMP keeps the time of day and not only the date part.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "START_TIME")
	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	@Column(name = "RUNNING_TIME")
	public long getRunningTime() {
		return runningTime;
	}

	public void setRunningTime(long runningTime) {
		this.runningTime = runningTime;
	}

	@Column(name = "SUCCESS")
	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
