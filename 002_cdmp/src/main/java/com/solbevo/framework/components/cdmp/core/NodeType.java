package com.solbevo.framework.components.cdmp.core;

/**
 * 节点类型。
 * <p>
 * 
 */
public interface NodeType {
	/**
	 * 获取节点类型名称。
	 * <p>
	 * 
	 * @return String 节点类型名称
	 */
	public String getName();
}
