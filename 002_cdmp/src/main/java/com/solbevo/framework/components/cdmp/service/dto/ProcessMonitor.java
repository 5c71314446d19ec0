package com.solbevo.framework.components.cdmp.service.dto;

import com.solbevo.framework.core.instance.IAfterInstanced;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 流程监控: the run statistics of one process and its instances running now.
 */
public class ProcessMonitor implements Serializable, IAfterInstanced {

	private static final long serialVersionUID = 1L;

	//流程ID
	private String processId;
	//流程名称
	private String processName;
	//客户端实例ID
	private String clientid;
	//主题
	private String subjectId;
	//日志等级
	private String loglevel;
	//执行次数
	private long processNum;
	//成功次数
	private long successNum;
	//失败次数
	private long failureNum;
	//运行中的实例数
	private long runingNum;
	//最近执行时间 (a Date: Hessian 4.0.7 cannot read back a null java.sql.Timestamp field, as a process never run has)
	private Date createdDate;
	//运行中的实例
	private List<ProcessInstanceInfo> processInstance;

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

	public String getProcessName() {
		return processName;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}

	public String getClientid() {
		return clientid;
	}

	public void setClientid(String clientid) {
		this.clientid = clientid;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public String getLoglevel() {
		return loglevel;
	}

	public void setLoglevel(String loglevel) {
		this.loglevel = loglevel;
	}

	public long getProcessNum() {
		return processNum;
	}

	public void setProcessNum(long processNum) {
		this.processNum = processNum;
	}

	public long getSuccessNum() {
		return successNum;
	}

	public void setSuccessNum(long successNum) {
		this.successNum = successNum;
	}

	public long getFailureNum() {
		return failureNum;
	}

	public void setFailureNum(long failureNum) {
		this.failureNum = failureNum;
	}

	public long getRuningNum() {
		return runingNum;
	}

	public void setRuningNum(long runingNum) {
		this.runingNum = runingNum;
	}

	public Date getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}

	/**
	 * Returns null until doAfter has run or a list has been set. The field itself is returned, so
	 * changes made through it show in this monitor.
	 */
	public List<ProcessInstanceInfo> getProcessInstance() {
		return processInstance;
	}

	public void setProcessInstance(List<ProcessInstanceInfo> processInstance) {
		this.processInstance = processInstance;
	}

	/**
	 * A monitor read from the statistics has no running instances yet: starts their list empty.
	 */
	@Override
	public void doAfter() {
		// Only a missing list is filled in. A list that is already set is kept as it is, even when
		// it has items. After doAfter, readers can use processInstance without a null check.
		if (processInstance == null) {
			processInstance = new ArrayList<ProcessInstanceInfo>(0);
		}
	}
}
