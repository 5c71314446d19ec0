/*
 * Message that holds one body of any type; exchanges use it as their input and output.
 */
package com.solbevo.framework.components.cdmp.transport.core;

public interface TransMessage {

	public Object getBody();

	public void setBody(Object obj);
}
