/*
 * Single-method contract whose doAfter hook implementors fill with follow-up work.
 */
package com.solbevo.framework.core.instance;

public interface IAfterInstanced {
	public void doAfter();
}
