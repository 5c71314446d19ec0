/*
 * Checked exception, built on CDMPException, that the repository loaders raise with a message, a
 * wrapped cause such as DatabaseException, or both.
 */
package com.solbevo.framework.components.cdmp.repository;

import com.solbevo.framework.components.cdmp.core.CDMPException;

public class RepositoryException extends CDMPException{
	private static final long serialVersionUID = 1L;

	public RepositoryException(String s) {
		super(s);
	}

	public RepositoryException(Throwable throwable) {
		super(throwable);
	}

	public RepositoryException(String s, Throwable throwable) {
		super(s, throwable);
	}
}
