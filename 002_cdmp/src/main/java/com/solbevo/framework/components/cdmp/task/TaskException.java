/*
 * Checked exception for task execution failures, extending CDMPException. Its three constructors
 * pass a message, a cause, or both.
 */
package com.solbevo.framework.components.cdmp.task;

import com.solbevo.framework.components.cdmp.core.CDMPException;

public class TaskException extends CDMPException {
	private static final long serialVersionUID = 1L;

	public TaskException(String errorMsg) {
		super(errorMsg);
	}

	public TaskException(Throwable e) {
		super(e);
	}

	public TaskException(String errorMsg, Throwable e) {
		super(errorMsg, e);
	}

}
