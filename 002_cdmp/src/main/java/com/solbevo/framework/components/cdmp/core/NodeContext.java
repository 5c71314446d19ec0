package com.solbevo.framework.components.cdmp.core;

/**
 * 节点上下文 
 */
public interface NodeContext {

}
