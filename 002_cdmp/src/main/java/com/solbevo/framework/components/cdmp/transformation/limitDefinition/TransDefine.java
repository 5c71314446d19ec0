/*
 * JPA entity for the JHOP_DI_TRANS table that holds one transformation definition: its name, type
 * id, description, merge and branch flags, and the TransLimit rows that belong to it. The mapping
 * annotations sit on the getters, so Hibernate reads and writes the fields through these
 * accessors. Limits load lazily and are saved or removed together with their definition.
 */
package com.solbevo.framework.components.cdmp.transformation.limitDefinition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.GenericGenerator;

@Entity
@Table(name="JHOP_DI_TRANS")
public class TransDefine implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String id;
	private String name;
	private String transTypeId;
	private String transDesc;
	private boolean isMerge;
	private boolean isBranch;
	
	

	/**
	 * Starts as an empty list, so a new definition can take limits without a null check;
	 * setTransLimits replaces the whole list.
	 */
	private List<TransLimit> transLimits = new ArrayList<TransLimit>();
    
	/**
	 * Hibernate fills the id with its "uuid" generator when a new definition is saved, so callers
	 * leave it null.
	 */
	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
    
    public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTransTypeId() {
		return transTypeId;
	}

	public void setTransTypeId(String transTypeId) {
		this.transTypeId = transTypeId;
	}

	public String getTransDesc() {
		return transDesc;
	}

	public void setTransDesc(String transDesc) {
		this.transDesc = transDesc;
	}

	/**
	 * Under property access this getter, not a field, names the persisted boolean property.
	 */
	public boolean getIsMerge() {
		return isMerge;
	}
	
	public void setIsMerge(boolean isMerge) {
		this.isMerge = isMerge;
	}
	
	public boolean getIsBranch() {
		return isBranch;
	}
	
	public void setIsBranch(boolean isBranch) {
		this.isBranch = isBranch;
	}

	/**
	 * With no mappedBy, the TransId foreign key lives in the TransLimit table and is set from this
	 * side; saving or removing a definition cascades to its limits.
	 */
	@OneToMany(fetch = FetchType.LAZY)
	@JoinColumn(name="TransId")
	@Cascade({ CascadeType.SAVE_UPDATE, CascadeType.REMOVE })
	public List<TransLimit> getTransLimits() {
		return transLimits;
	}

	public void setTransLimits(List<TransLimit> transLimits) {
		this.transLimits = transLimits;
	}


	
	
}
