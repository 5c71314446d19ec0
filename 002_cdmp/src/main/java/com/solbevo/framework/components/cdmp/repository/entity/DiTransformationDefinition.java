package com.solbevo.framework.components.cdmp.repository.entity;

import com.solbevo.framework.components.cdmp.support.XStreamUtils;
import com.solbevo.framework.components.cdmp.transformation.TranMeta;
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
 * 转换定义(JHOP_DI_TRANSFORMATION): a transformation node of a mapping (MAPPING_ID), its settings
 * kept as the XStream XML of its TranMeta.
 */
@Entity
@Table(name = "JHOP_DI_TRANSFORMATION")
public class DiTransformationDefinition implements Serializable, IDictionaryManager, IAfterInstanced {

	private static final long serialVersionUID = 1L;

	private String transId;
	private String mappingId;
	private String name;
	private String subjectId;
	private String tranMetaXml;
	private Date createdDate;
	private Date modifiedDate;

	/**
	 * Read from and written to tranMetaXml; never stored or copied itself.
	 */
	private transient TranMeta tranMeta;

	/**
	 * Assigned, never generated: set it before the first save, since mapping links and the shape
	 * XML name it.
	 */
	@Id
	@Column(name = "TRANSFORMATION_ID")
	public String getTransId() {
		return transId;
	}

	public void setTransId(String transId) {
		this.transId = transId;
	}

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

	@Lob
	@Column(name = "TRANMETAXML")
	public String getTranMetaXml() {
		return tranMetaXml;
	}

	public void setTranMetaXml(String tranMetaXml) {
		this.tranMetaXml = tranMetaXml;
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
	 * Null on a freshly loaded transformation until initDictionary runs.
	 */
	@Transient
	public TranMeta getTranMeta() {
		return tranMeta;
	}

	public void setTranMeta(TranMeta tranMeta) {
		this.tranMeta = tranMeta;
	}

	/**
	 * Restores the transformation meta from its XML (none when the XML is empty), then lets the meta load
	 * what it keeps outside the XML.
	 */
	@Override
	public void initDictionary() {
		// Each call parses the XML afresh, replacing any meta given through setTranMeta.
		// instanceof is false for null, so an empty XML skips the second step.
		tranMeta = StringUtils.isEmpty(tranMetaXml) ? null : XStreamUtils.<TranMeta> fromXML(tranMetaXml);
		if (tranMeta instanceof IDictionaryManager) {
			((IDictionaryManager) tranMeta).initDictionary();
		}
	}

	/**
	 * Lets a set meta store what it keeps outside the XML, then writes the meta back to the XML.
	 */
	@Override
	public void doAfter() {
		// A null meta leaves the XML as it is, so clearing the meta does not clear what is stored.
		if (tranMeta != null) {
			if (tranMeta instanceof IAfterInstanced) {
				((IAfterInstanced) tranMeta).doAfter();
			}
			// Until this runs, changes to the meta reach neither tranMetaXml nor the TRANMETAXML
			// column.
			tranMetaXml = XStreamUtils.toXML(tranMeta);
		}
	}
}
