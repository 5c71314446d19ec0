package com.solbevo.framework.components.cdmp.repository.entity;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * 数据主题(JHOP_DI_SUBJECT): a node of the subject tree; processes and mappings name their subject
 * by SUBJECT_ID.
 */
@Entity
@Table(name = "JHOP_DI_SUBJECT")
public class DiSubject implements Serializable {

	private static final long serialVersionUID = 1L;

	private String subjectId;
	private String name;
	/**
	 * A many-to-one loads eagerly by default, so each subject also brings its chain of ancestors.
	 */
	private DiSubject parentDiSubject;
	private Set<DiSubject> childDiSubjects = new HashSet<DiSubject>();

	@Id
	@Column(name = "SUBJECT_ID")
	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	@Column(name = "NAME")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The parent subject through PARENT_SUBJECT_ID; none for a root.
	 */
	@ManyToOne
	@JoinColumn(name = "PARENT_SUBJECT_ID")
	public DiSubject getParentDiSubject() {
		return parentDiSubject;
	}

	/**
	 * Only this side writes PARENT_SUBJECT_ID; adding to the parent's childDiSubjects alone
	 * changes nothing stored.
	 */
	public void setParentDiSubject(DiSubject parentDiSubject) {
		this.parentDiSubject = parentDiSubject;
	}

	/**
	 * The subjects whose parent this is; loaded with the subject, so a loaded subject carries its
	 * whole tree (its copies travel without a session).
	 */
	@OneToMany(mappedBy = "parentDiSubject", fetch = FetchType.EAGER)
	public Set<DiSubject> getChildDiSubjects() {
		return childDiSubjects;
	}

	/**
	 * No cascade: saving or deleting a subject does nothing to its children.
	 */
	public void setChildDiSubjects(Set<DiSubject> childDiSubjects) {
		this.childDiSubjects = childDiSubjects;
	}
}
