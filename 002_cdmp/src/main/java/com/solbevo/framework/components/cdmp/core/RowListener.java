/*
 * Row-level callbacks for rows put, read, or put as error rows; each may throw CDMPException.
 */
package com.solbevo.framework.components.cdmp.core;

public interface RowListener {

	public void putRowEvent(RowMetaAndData rowMetaAndData) throws CDMPException;

	public void readRowEvent(RowMetaAndData rowMetaAndData) throws CDMPException;
	
	public void errorRowPutEvent(RowMetaAndData rowMetaAndData) throws CDMPException;
}
