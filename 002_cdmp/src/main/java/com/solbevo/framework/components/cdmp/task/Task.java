package com.solbevo.framework.components.cdmp.task;

import com.solbevo.framework.components.cdmp.core.CDMPException;
import com.solbevo.framework.components.cdmp.core.Node;
import com.solbevo.framework.components.cdmp.core.RowMetaAndData;

import java.util.List;

public interface Task extends Node {
	public void init() throws CDMPException;
	public List<RowMetaAndData> execute(List<RowMetaAndData> rowList) throws CDMPException;
	public void dispose() throws CDMPException;

	/**
	 * Respond to a signal from a preceding node
	 * 
	 * @throws TaskException
	 *             In case something goes wrong
	 */
	void onSignalEvent() throws TaskException;

	/**
	 * Entry point for the node. AbstractTask runs it at once, without waiting for previous nodes.
	 */
	void start() throws CDMPException;
}
