/*
 * Callback with a single method that takes no arguments and returns nothing.
 */
package com.solbevo.framework.components.cdmp.transport.endpoints.socket.framework;

public interface OnMeesageCallback {
	public void onMessage();

}
