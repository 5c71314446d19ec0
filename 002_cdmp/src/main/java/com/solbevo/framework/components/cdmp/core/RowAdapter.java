/*
 * Implements all three RowListener events as no-ops, so subclasses override only the events they
 * need.
 */
package com.solbevo.framework.components.cdmp.core;

public class RowAdapter implements RowListener {

	public void putRowEvent(RowMetaAndData rowMetaAndData)
			throws CDMPException {

	}

	public void readRowEvent(RowMetaAndData rowMetaAndData)
			throws CDMPException {
	}

	public void errorRowPutEvent(RowMetaAndData rowMetaAndData)
			throws CDMPException {
		
	}
}
