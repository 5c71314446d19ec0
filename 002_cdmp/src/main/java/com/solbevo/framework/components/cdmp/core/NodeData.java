package com.solbevo.framework.components.cdmp.core;

/**
 * 节点数据 
 */
public interface NodeData {

}
