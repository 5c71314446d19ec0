/*
 * Serializable holder for one dictionary entry: a type code, a validity flag, a code, a display
 * name and a sort order, each read and written through plain getters and setters.
 */
package com.solbevo.framework.core.entity;

import java.io.Serializable;

public class Dictionarydata implements Serializable {
	 
	private String typecode;
	private String isvalid;
	private String code;
	private String name;
	private Long ord;
	 
	public Dictionarydata() {
	}
	 

	/** minimal constructor */
	public Dictionarydata(String isvalid, String code, String name, Long ord) {
		this.isvalid = isvalid;
		this.code = code;
		this.name = name;
		this.ord = ord;
	}
 
	 

	public String getTypecode() {
		return typecode;
	}


	public void setTypecode(String typecode) {
		this.typecode = typecode;
	}


	public String getIsvalid() {
		return this.isvalid;
	}

	public void setIsvalid(String isvalid) {
		this.isvalid = isvalid;
	}

	public String getCode() {
		return this.code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getOrd() {
		return this.ord;
	}

	public void setOrd(Long ord) {
		this.ord = ord;
	}

	 
}
