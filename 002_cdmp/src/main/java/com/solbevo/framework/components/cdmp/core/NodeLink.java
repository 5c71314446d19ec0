/*
 * A directed link from one Node to the next. Both ends come from the constructor and may be
 * replaced later, and nothing checks them for null or for a node linked to itself.
 */
package com.solbevo.framework.components.cdmp.core;

/**
 * 节点连线：从一个节点指向下一个节点
 */
public class NodeLink {
	private Node fromNode;
	private Node toNode;

	public NodeLink(Node fromNode, Node toNode) {
		this.fromNode = fromNode;
		this.toNode = toNode;
	}

	public Node getFromNode() {
		return fromNode;
	}

	public void setFromNode(Node fromNode) {
		this.fromNode = fromNode;
	}

	public Node getToNode() {
		return toNode;
	}

	public void setToNode(Node toNode) {
		this.toNode = toNode;
	}
}
