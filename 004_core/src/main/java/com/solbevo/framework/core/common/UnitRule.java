/*
 * Serializable bean of five rule settings, each with an unchecked getter and setter. userType
 * defaults to "starter"; the strings pathLocate_dir, includeBrother and lead default to "0";
 * pathLocate_count, the only int, defaults to 0.
 */
package com.solbevo.framework.core.common;

import java.io.Serializable;

public class UnitRule implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userType = "starter";
	private String pathLocate_dir = "0";
	private int pathLocate_count = 0;
	private String includeBrother = "0";
	private String lead = "0";

	public String getLead() {
		return lead;
	}

	public void setLead(String lead) {
		this.lead = lead;
	}

	public String getIncludeBrother() {
		return includeBrother;
	}

	public void setIncludeBrother(String includeBrother) {
		this.includeBrother = includeBrother;
	}

	public int getPathLocate_count() {
		return pathLocate_count;
	}

	public void setPathLocate_count(int pathLocate_count) {
		this.pathLocate_count = pathLocate_count;
	}

	public String getPathLocate_dir() {
		return pathLocate_dir;
	}

	public void setPathLocate_dir(String pathLocate_dir) {
		this.pathLocate_dir = pathLocate_dir;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}
}
