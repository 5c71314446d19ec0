/*
 * Adds and removes NodeListener callbacks, the same pair Node declares.
 */
package com.solbevo.framework.components.cdmp.core;

/**
 * 节点监听接口 
 *
 */
public interface NodeListenerInterface {
	void addNodeListener(NodeListener nodeListener);
	void removeNodeListener(NodeListener nodeListener);
}
