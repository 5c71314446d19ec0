package com.solbevo.framework.components.cdmp.transport.core;

/**
 * 消息交换模式：In 表示交换点接收消息，Out 表示交换点发出消息；后缀为应答方向。
 */
public enum ExchangePattern {
	/**
	 * isInCapable tests these names, so a new receiving pattern must be added there too.
	 */
	InOnly, InOut, OutOnly, OutIn;

	/**
	 * True for the receiving patterns (InOnly, InOut): such an endpoint runs a consumer, the others
	 * a producer.
	 */
	public boolean isInCapable() {
		return this == InOnly || this == InOut;
	}
}
