/*
 * Declares one method that returns XML as a String and can fail with CDMPException.
 */
package com.solbevo.framework.components.cdmp.resource.xml;

import com.solbevo.framework.components.cdmp.core.CDMPException;

/**
 * 通用接口
 * 
 *
 */
public interface XMLInterface {

	public String getXML() throws CDMPException;

}
