package com.solbevo.framework.components.cdmp.repository.entity;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

/**
 * 数据映射定义(JHOP_DI_MAPPING): the transformations of a mapping and the links between them hang
 * on MAPPING_ID, which a task's MappingMeta names as its mappingProcessId.
 */
@Entity
@Table(name = "JHOP_DI_MAPPING")
public class DiMappingDefinition implements Serializable {

	private static final long serialVersionUID = 1L;

	private String mappingId;
	private String name;
	private String subjectId;
	/**
	 * Both sets start empty so a new mapping can be filled and saved without null checks.
	 */
	private Set<DiTransformationDefinition> diTransformationDefinitions = new HashSet<DiTransformationDefinition>();
	/**
	 * Both load lazily: read them inside the session that loaded the mapping, or Hibernate throws
	 * LazyInitializationException.
	 */
	private Set<DiMappingLink> diMappingLinks = new HashSet<DiMappingLink>();

	@Id
	@Column(name = "MAPPING_ID")
	public String getMappingId() {
		return mappingId;
	}

	public void setMappingId(String mappingId) {
		this.mappingId = mappingId;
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
	 * Transformations of the mapping, joined on their MAPPING_ID; saving or deleting the mapping
	 * cascades to them.
	 */
	@OneToMany(fetch = FetchType.LAZY)
	@JoinColumn(name = "MAPPING_ID")
	@Cascade({ CascadeType.SAVE_UPDATE, CascadeType.REMOVE })
	public Set<DiTransformationDefinition> getDiTransformationDefinitions() {
		return diTransformationDefinitions;
	}

	/**
	 * The cascade covers save, update and delete of the mapping only; taking a transformation out
	 * of the set does not delete it.
	 */
	public void setDiTransformationDefinitions(Set<DiTransformationDefinition> diTransformationDefinitions) {
		this.diTransformationDefinitions = diTransformationDefinitions;
	}

	/**
	 * Links between the transformations, joined on their MAPPING_ID; they cascade likewise.
	 */
	@OneToMany(fetch = FetchType.LAZY)
	@JoinColumn(name = "MAPPING_ID")
	@Cascade({ CascadeType.SAVE_UPDATE, CascadeType.REMOVE })
	public Set<DiMappingLink> getDiMappingLinks() {
		return diMappingLinks;
	}

	public void setDiMappingLinks(Set<DiMappingLink> diMappingLinks) {
		this.diMappingLinks = diMappingLinks;
	}
}
