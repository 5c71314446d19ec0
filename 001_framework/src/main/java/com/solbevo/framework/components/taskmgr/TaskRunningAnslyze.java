/*
 * A serializable snapshot of one task's scheduling and run statistics: identity, previous and next
 * trigger times, running-time figures, counts, ratio and status. It holds plain fields with
 * getters and setters and computes nothing itself, so whoever fills it keeps the figures
 * consistent with each other.
 */
package com.solbevo.framework.components.taskmgr;

import com.solbevo.framework.core.annotation.SerializableClass;

import java.io.Serializable;
import java.util.Date;

/**
 * 任务运行分析：任务的触发时间、运行时长（毫秒）、运行次数、成功次数与成功率（0到1）以及运行状态.
 */
@SerializableClass
public class TaskRunningAnslyze implements Serializable {

	/**
	 * Fixed at 1 so stored snapshots stay readable when fields are only added; changing a field's
	 * type breaks that.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 任务运行状态：正常、暂停、未运行
	 */
	public enum TaskRunningStatus {
		/**
		 * runningStatus starts as null; none of these constants is applied as a default.
		 */
		STATE_NORMAL, STATE_PAUSED, STATE_NONE
	}

	private String taskId;

	private String taskName;

	private int taskType;

	private Date nextFire;

	private Date previousFire;

	/**
	 * The time figures and counts all start at 0, so a task that has never run cannot be told
	 * apart from one whose runs took 0 ms.
	 */
	private long avgRunningTime;

	private long maxRunningTime;

	private long minRunningTime;

	private long lastRunningTime;

	private long runningAmount;

	/**
	 * Not derived from runningAmount here; a setter caller must keep it no larger than the run
	 * count.
	 */
	private long sucessAmount;

	/**
	 * Stored as given and never computed from the counts in this class; for example 3 successes in
	 * 4 runs would be 0.75.
	 */
	private double sucessRatio;

	/**
	 * Null until set.
	 */
	private TaskRunningStatus runningStatus;

	/**
	 * 是否已按周期调度
	 */
	private boolean start;

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public int getTaskType() {
		return taskType;
	}

	public void setTaskType(int taskType) {
		this.taskType = taskType;
	}

	public Date getNextFire() {
		return nextFire;
	}

	public void setNextFire(Date nextFire) {
		this.nextFire = nextFire;
	}

	public Date getPreviousFire() {
		return previousFire;
	}

	public void setPreviousFire(Date previousFire) {
		this.previousFire = previousFire;
	}

	public long getAvgRunningTime() {
		return avgRunningTime;
	}

	public void setAvgRunningTime(long avgRunningTime) {
		this.avgRunningTime = avgRunningTime;
	}

	public long getMaxRunningTime() {
		return maxRunningTime;
	}

	public void setMaxRunningTime(long maxRunningTime) {
		this.maxRunningTime = maxRunningTime;
	}

	public long getMinRunningTime() {
		return minRunningTime;
	}

	public void setMinRunningTime(long minRunningTime) {
		this.minRunningTime = minRunningTime;
	}

	public long getLastRunningTime() {
		return lastRunningTime;
	}

	public void setLastRunningTime(long lastRunningTime) {
		this.lastRunningTime = lastRunningTime;
	}

	public long getRunningAmount() {
		return runningAmount;
	}

	public void setRunningAmount(long runningAmount) {
		this.runningAmount = runningAmount;
	}

	public long getSucessAmount() {
		return sucessAmount;
	}

	public void setSucessAmount(long sucessAmount) {
		this.sucessAmount = sucessAmount;
	}

	public double getSucessRatio() {
		return sucessRatio;
	}

	public void setSucessRatio(double sucessRatio) {
		this.sucessRatio = sucessRatio;
	}

	public TaskRunningStatus getRunningStatus() {
		return runningStatus;
	}

	public void setRunningStatus(TaskRunningStatus runningStatus) {
		this.runningStatus = runningStatus;
	}

	public boolean isStart() {
		return start;
	}

	public void setStart(boolean start) {
		this.start = start;
	}
}
