/*
 * Implemented by types that render themselves as an XML fragment string.
 */
package com.solbevo.framework.components.cdmp.core;

public interface XMLInterface {
	public String getXML();
}
