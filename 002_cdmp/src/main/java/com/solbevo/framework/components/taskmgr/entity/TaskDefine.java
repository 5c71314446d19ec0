/*
 * Persists a task definition through property access, with the mapping annotations on the getters.
 * The call parameter lives only in memory and reaches the database as XML. TaskStoreImpl calls
 * doAfter before each save, so callParamXml matches callParam, and calls initDictionary after
 * loading by id, so callParam is rebuilt. An empty XML leaves callParam as it was, and a null
 * callParam leaves the held XML as it was.
 */
package com.solbevo.framework.components.taskmgr.entity;

import com.solbevo.framework.components.cdmp.support.XStreamUtils;
import com.solbevo.framework.components.taskmgr.ICallParameter;
import com.solbevo.framework.core.annotation.SerializableClass;
import com.solbevo.framework.core.instance.IAfterInstanced;
import com.solbevo.framework.core.instance.IDictionaryManager;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.commons.lang.StringUtils;
import org.hibernate.annotations.GenericGenerator;

/**
 * 任务定义：名称、类型、cron表达式（字典项id）、是否发布（按周期调度）、作业类与调用参数.
 * 调用参数以XStream XML存于callParamXml：initDictionary由XML还原，doAfter转为XML.
 */
@Entity
@Table(name = "JHOP_TASK_DEFINE")
@SerializableClass
public class TaskDefine implements Serializable, IDictionaryManager, IAfterInstanced {

	private static final long serialVersionUID = 1L;

	private String id;

	private String name;

	private int taskType;

	/**
	 * cron表达式的字典项id
	 */
	private String cronExpressionId;

	private boolean publish;

	/**
	 * quartz作业类
	 */
	private Class<?> jobClass;

	private String callParamXml;

	private ICallParameter callParam;

	/**
	 * A new task gets its string id from Hibernate's uuid generator when it is saved.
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

	@Column(name = "NAME")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "TASK_TYPE")
	public int getTaskType() {
		return taskType;
	}

	public void setTaskType(int taskType) {
		this.taskType = taskType;
	}

	@Column(name = "CRON_EXPRESSION_ID")
	public String getCronExpressionId() {
		return cronExpressionId;
	}

	public void setCronExpressionId(String cronExpressionId) {
		this.cronExpressionId = cronExpressionId;
	}

	@Column(name = "PUBLISH")
	public boolean isPublish() {
		return publish;
	}

	public void setPublish(boolean publish) {
		this.publish = publish;
	}

	/**
	 * Hibernate stores a Class property by its class name.
	 */
	@Column(name = "JOB_CLASS")
	public Class<?> getJobClass() {
		return jobClass;
	}

	public void setJobClass(Class<?> jobClass) {
		this.jobClass = jobClass;
	}

	@Lob
	@Column(name = "CALL_PARAM_XML")
	public String getCallParamXml() {
		return callParamXml;
	}

	public void setCallParamXml(String callParamXml) {
		this.callParamXml = callParamXml;
	}

	@Transient
	public ICallParameter getCallParam() {
		return callParam;
	}

	public void setCallParam(ICallParameter callParam) {
		this.callParam = callParam;
	}

	/**
	 * 由callParamXml还原调用参数.
	 */
	@Override
	public void initDictionary() {
		// isNotEmpty skips both null and "", so a task without stored parameters keeps whatever
		// callParam it already had.
		if (StringUtils.isNotEmpty(callParamXml)) {
			callParam = XStreamUtils.fromXML(callParamXml);
		}
	}

	/**
	 * 把调用参数转为callParamXml.
	 */
	@Override
	public void doAfter() {
		// Only a non-null parameter is written back; with none, the XML already held is kept and
		// saved as it is.
		if (callParam != null) {
			callParamXml = XStreamUtils.toXML(callParam);
		}
	}
}
