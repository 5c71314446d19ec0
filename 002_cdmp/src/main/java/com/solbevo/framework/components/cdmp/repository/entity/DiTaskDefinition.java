package com.solbevo.framework.components.cdmp.repository.entity;

import com.solbevo.framework.components.cdmp.support.XStreamUtils;
import com.solbevo.framework.components.cdmp.task.TaskMeta;
import com.solbevo.framework.core.instance.IAfterInstanced;
import com.solbevo.framework.core.instance.IDictionaryManager;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.apache.commons.lang.StringUtils;

/**
 * 任务定义(JHOP_DI_TASK): a task node of a process, its settings kept as the XStream XML of its
 * TaskMeta. PROCESS_ID is empty for a task that belongs to no process.
 */
@Entity
@Table(name = "JHOP_DI_TASK")
public class DiTaskDefinition implements Serializable, IDictionaryManager, IAfterInstanced {

	private static final long serialVersionUID = 1L;

	private String taskId;
	private String processId;
	private String name;
	private String subjectId;
	private String taskMetaXml;
	private Date createdDate;
	private Date modifiedDate;

	/**
	 * Read from and written to taskMetaXml; never stored or copied itself.
	 */
	private transient TaskMeta taskMeta;

	/**
	 * Assigned, never generated: set it before the first save, since process links and the shape
	 * XML name it.
	 */
	@Id
	@Column(name = "TASK_ID")
	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	@Column(name = "PROCESS_ID")
	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

	@Column(name = "NAME")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "SUBJECT_ID")
	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	@Lob
	@Column(name = "TASKMETAXML")
	public String getTaskMetaXml() {
		return taskMetaXml;
	}

	public void setTaskMetaXml(String taskMetaXml) {
		this.taskMetaXml = taskMetaXml;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "CREATED_DATE")
	public Date getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "MODIFIED_DATE")
	public Date getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(Date modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	/**
	 * Null on a freshly loaded task until initDictionary runs.
	 */
	@Transient
	public TaskMeta getTaskMeta() {
		return taskMeta;
	}

	public void setTaskMeta(TaskMeta taskMeta) {
		this.taskMeta = taskMeta;
	}

	/**
	 * Restores the task meta from its XML (none when the XML is empty), then lets the meta load
	 * what it keeps outside the XML.
	 */
	@Override
	public void initDictionary() {
		// Each call parses the XML afresh, replacing any meta given through setTaskMeta.
		// instanceof is false for null, so an empty XML skips the second step.
		taskMeta = StringUtils.isEmpty(taskMetaXml) ? null : XStreamUtils.<TaskMeta> fromXML(taskMetaXml);
		if (taskMeta instanceof IDictionaryManager) {
			((IDictionaryManager) taskMeta).initDictionary();
		}
	}

	/**
	 * Lets a set meta store what it keeps outside the XML, then writes the meta back to the XML.
	 */
	@Override
	public void doAfter() {
		// A null meta leaves the XML as it is, so clearing the meta does not clear what is stored.
		if (taskMeta != null) {
			if (taskMeta instanceof IAfterInstanced) {
				((IAfterInstanced) taskMeta).doAfter();
			}
			// Until this runs, changes to the meta reach neither taskMetaXml nor the TASKMETAXML
			// column.
			taskMetaXml = XStreamUtils.toXML(taskMeta);
		}
	}
}
