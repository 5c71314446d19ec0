/*
 * Serializable holder that ties a node's id, name and implementing class name to a list of
 * resource names. The setter stores the given list reference and the getter returns it.
 */
package com.solbevo.framework.components.cdmp.repository.bean;

import java.io.Serializable;
import java.util.List;

public class NodeResourceProperty implements Serializable {
	private String nodeName;
	private String nodeClassName;
	/**
	 * A raw List, so the element type is not checked here.
	 */
	private List resourceName;
	private String nodeId;
	
	public String getNodeName() {
		return nodeName;
	}
	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}
	public String getNodeClassName() {
		return nodeClassName;
	}
	public void setNodeClassName(String nodeClassName) {
		this.nodeClassName = nodeClassName;
	}
	public List getResourceName() {
		return resourceName;
	}
	public void setResourceName(List resourceName) {
		this.resourceName = resourceName;
	}
	/**
	 * @return the nodeId
	 */
	public String getNodeId() {
		return nodeId;
	}
	/**
	 * @param nodeId the nodeId to set
	 */
	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}
	
	
}
