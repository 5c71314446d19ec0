/*
 * Resets thread context by calling clear() on MDCUtil and then on MDCForPredefine.
 */
package com.solbevo.framework.components.cdmp.support;

public class ThreadHelper {
	public static void clearAllThreadContext() {
		MDCUtil.clear();
		MDCForPredefine.clear();
	}

}
