package com.solbevo.framework.components.cdmp.transport.core;

/**
 * 消息适配器
 */
public interface MessageAdapter {
}
