/*
 * JPA entity for a row of JHOP_DIC_INFO with an id, code and name, linked eagerly to its
 * SysDicType and lazily to child items whose FATHERID column holds this item's id. The mapping
 * annotations sit on the getters, so Hibernate reads and writes state through these accessors.
 */
package com.solbevo.framework.components.dictionary.entity;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * 数据字典项（如cron表达式、格式掩码：取值在code中）.
 * 字典项可有下级项（规则），经上级项列FATHERID关联.
 */
@Entity
@Table(name = "JHOP_DIC_INFO")
public class SysDicItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String code;

	private String name;

	/**
	 * 所属字典类型
	 */
	private SysDicType sysdictype;

	/**
	 * 下级字典项
	 */
	private Set<SysDicItem> sysdicrules = new HashSet<SysDicItem>();

	/**
	 * The id is generated by Hibernate's uuid strategy when the item is first saved, so new items
	 * leave it null.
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

	@Column(name = "CODE")
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@Column(name = "NAME")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "TYPEID")
	public SysDicType getSysdictype() {
		return sysdictype;
	}

	public void setSysdictype(SysDicType sysdictype) {
		this.sysdictype = sysdictype;
	}

	/**
	 * Children load on first access, which needs an open session; the set starts empty for new
	 * items, and since equals and hashCode are not overridden it compares members by identity.
	 */
	@OneToMany(fetch = FetchType.LAZY)
	@JoinColumn(name = "FATHERID")
	public Set<SysDicItem> getSysdicrules() {
		return sysdicrules;
	}

	public void setSysdicrules(Set<SysDicItem> sysdicrules) {
		this.sysdicrules = sysdicrules;
	}
}
