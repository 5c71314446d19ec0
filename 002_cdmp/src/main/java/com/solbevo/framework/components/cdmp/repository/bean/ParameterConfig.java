/*
 * Serializable description of where a runtime process gets its parameter values. ASSIGNMENTTYPE
 * chooses among fixed values, SQL, a JSON URL or a custom class. The other fields hold settings
 * named for those sources. Nothing here checks that the filled fields match the chosen type. Every
 * setter stores the given reference as it is, and every getter returns it unchanged.
 */
package com.solbevo.framework.components.cdmp.repository.bean;

import com.solbevo.framework.core.annotation.SerializableClass;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SerializableClass
public class ParameterConfig implements Serializable{
	/**
	 * The four constants choose the value source. Their order fixes their ordinal values.
	 */
	@SerializableClass
	public static enum ASSIGNMENTTYPE {FIXED,SQL,JSONURL,CUSTOMCLASS};
	private ASSIGNMENTTYPE assignmenttype;
	/**
	 * Starts as an empty list, so the getter returns a list and not null unless null is set. The
	 * setter replaces the list with the given one.
	 */
	private List<NodeParameter> processParameters = new ArrayList<NodeParameter>();
	private String sqlFunction;
	private String dbMetaId;
	private String jsonUrl;
	private String encoding;
	private String transformClass;
	/**
	 * Unlike processParameters, this list is null until it is set.
	 */
	private List<String> classPararmetes;
	
	
	public ASSIGNMENTTYPE getAssignmenttype() {
		return assignmenttype;
	}
	public void setAssignmenttype(ASSIGNMENTTYPE assignmenttype) {
		this.assignmenttype = assignmenttype;
	}
	public List<NodeParameter> getProcessParameters() {
		return processParameters;
	}
	public void setProcessParameters(List<NodeParameter> processParameters) {
		this.processParameters = processParameters;
	}
	public String getSqlFunction() {
		return sqlFunction;
	}
	public void setSqlFunction(String sqlFunction) {
		this.sqlFunction = sqlFunction;
	}
	
	public String getJsonUrl() {
		return jsonUrl;
	}
	public void setJsonUrl(String jsonUrl) {
		this.jsonUrl = jsonUrl;
	}
	public String getEncoding() {
		return encoding;
	}
	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}
	/**
	 * @return the transformClass
	 */
	public String getTransformClass() {
		return transformClass;
	}
	/**
	 * @param transformClass the transformClass to set
	 */
	public void setTransformClass(String transformClass) {
		this.transformClass = transformClass;
	}
  /**
   * @return the dbMetaId
   */
  public String getDbMetaId() {
    return dbMetaId;
  }
  /**
   * @param dbMetaId the dbMetaId to set
   */
  public void setDbMetaId(String dbMetaId) {
    this.dbMetaId = dbMetaId;
  }
  /**
   * @return the classPararmetes
   */
  public List<String> getClassPararmetes() {
    return classPararmetes;
  }
  /**
   * @param classPararmetes the classPararmetes to set
   */
  public void setClassPararmetes(List<String> classPararmetes) {
    this.classPararmetes = classPararmetes;
  }
	
	
}
