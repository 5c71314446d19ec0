package com.solbevo.framework.components.cdmp.repository.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.Type;

/**
 * 流程定义(JHOP_DI_PROCESS): its tasks and the links between them hang on PROCESS_ID. The id is
 * assigned by the designer or the import, never generated here, since the shape XML and the
 * links name it.
 */
@Entity
@Table(name = "JHOP_DI_PROCESS")
public class DiProcessDefinition implements Serializable {

	private static final long serialVersionUID = 1L;

	private String processId;
	private String name;
	private String subjectId;
	/**
	 * A primitive: a null ISABLE or VALIDATION makes Hibernate fail to load the row, as null
	 * cannot go into a boolean.
	 */
	private boolean isAble;
	private String processGroupId;
	private String shapeXml;
	private boolean validation;
	/**
	 * Neither date is set here; callers fill them. TIMESTAMP keeps the time of day as well as the
	 * date.
	 */
	private Date createdDate;
	private Date modifiedDate;
	/**
	 * Both sets start empty and load lazily, so read them inside the session that loaded the
	 * process. Tasks whose PROCESS_ID is empty are never in this set.
	 */
	private Set<DiTaskDefinition> diTaskDefinitions = new HashSet<DiTaskDefinition>();
	private Set<DiProcessLink> diProcessLinks = new HashSet<DiProcessLink>();

	@Id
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

	/**
	 * Stored as 1 (published) or 0 in ISABLE; only published processes run.
	 */
	@Column(name = "ISABLE")
	@Type(type = "numeric_boolean")
	public boolean getIsAble() {
		return isAble;
	}

	/**
	 * JavaBeans rules name this property isAble after getIsAble, so queries must write isAble.
	 */
	public void setIsAble(boolean isAble) {
		this.isAble = isAble;
	}

	/**
	 * Versions of one process share the group id; one of them is the enabled one.
	 */
	@Column(name = "PROCESSGROUPID")
	public String getProcessGroupId() {
		return processGroupId;
	}

	public void setProcessGroupId(String processGroupId) {
		this.processGroupId = processGroupId;
	}

	/**
	 * The designer's drawing of the process; it names the task and transformation ids.
	 */
	@Lob
	@Column(name = "SHAPEXML")
	public String getShapeXml() {
		return shapeXml;
	}

	public void setShapeXml(String shapeXml) {
		this.shapeXml = shapeXml;
	}

	/**
	 * Whether the process passed its last validation, stored as 1 or 0.
	 */
	@Column(name = "VALIDATION")
	@Type(type = "numeric_boolean")
	public boolean isValidation() {
		return validation;
	}

	public void setValidation(boolean validation) {
		this.validation = validation;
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
	 * Tasks of the process, joined on their PROCESS_ID; saving or deleting the process cascades
	 * to them.
	 */
	@OneToMany(fetch = FetchType.LAZY)
	@JoinColumn(name = "PROCESS_ID")
	@Cascade({ CascadeType.SAVE_UPDATE, CascadeType.REMOVE })
	public Set<DiTaskDefinition> getDiTaskDefinitions() {
		return diTaskDefinitions;
	}

	/**
	 * The cascade covers save, update and delete of the process only; taking a task out of the set
	 * does not delete it.
	 */
	public void setDiTaskDefinitions(Set<DiTaskDefinition> diTaskDefinitions) {
		this.diTaskDefinitions = diTaskDefinitions;
	}

	/**
	 * Links between the tasks, joined on their PROCESS_ID; they cascade like the tasks.
	 */
	@OneToMany(fetch = FetchType.LAZY)
	@JoinColumn(name = "PROCESS_ID")
	@Cascade({ CascadeType.SAVE_UPDATE, CascadeType.REMOVE })
	public Set<DiProcessLink> getDiProcessLinks() {
		return diProcessLinks;
	}

	public void setDiProcessLinks(Set<DiProcessLink> diProcessLinks) {
		this.diProcessLinks = diProcessLinks;
	}
}
