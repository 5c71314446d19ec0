/*
 * Single-method handler for an Exchange; consumers hold one and producers implement it.
 */
package com.solbevo.framework.components.cdmp.transport.core;

public abstract interface Processor {
	public abstract void process(Exchange paramExchange);
}
