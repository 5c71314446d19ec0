/*
 * Maps one JHOP_DI_MAPPING_LINK row; its MAPPING_ID is the join column through which
 * DiMappingDefinition loads, saves and deletes its links, and the two transformation ids are plain
 * string columns.
 */
package com.solbevo.framework.components.cdmp.repository.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 映射连线(JHOP_DI_MAPPING_LINK): one link from a transformation to the next within a mapping.
 */
@Entity
@Table(name = "JHOP_DI_MAPPING_LINK")
public class DiMappingLink implements Serializable {

	private static final long serialVersionUID = 1L;

	private String mappingLinkId;
	private String mappingId;
	private String fromTransId;
	private String toTransId;

	/**
	 * No generator is declared, so the link id must be set before saving.
	 */
	@Id
	@Column(name = "MAPPING_LINK_ID")
	public String getMappingLinkId() {
		return mappingLinkId;
	}

	public void setMappingLinkId(String mappingLinkId) {
		this.mappingLinkId = mappingLinkId;
	}

	@Column(name = "MAPPING_ID")
	public String getMappingId() {
		return mappingId;
	}

	public void setMappingId(String mappingId) {
		this.mappingId = mappingId;
	}

	/**
	 * These hold TRANSFORMATION_ID values as plain strings, not mapped associations, so loading a
	 * link loads no transformation.
	 */
	@Column(name = "FROM_TRANS_ID")
	public String getFromTransId() {
		return fromTransId;
	}

	public void setFromTransId(String fromTransId) {
		this.fromTransId = fromTransId;
	}

	@Column(name = "TO_TRANS_ID")
	public String getToTransId() {
		return toTransId;
	}

	public void setToTransId(String toTransId) {
		this.toTransId = toTransId;
	}
}
