/*
 * Encodes string payloads with Base64Util in packet and decodes them in reserve; null and
 * non-string values pass through both directions unchanged.
 */
package com.solbevo.framework.components.interfacemgr.control.impl;

import com.solbevo.framework.components.interfacemgr.control.AbstractControlHandler;
import com.solbevo.framework.components.interfacemgr.control.IControlHandler;
import com.solbevo.framework.components.interfacemgr.support.Base64Util;
import com.solbevo.framework.core.exception.FrameworkException;

public class EncodeControlHandler extends AbstractControlHandler implements
		IControlHandler {

	public Object packet(Object paramObj) throws FrameworkException {
		if (paramObj != null && paramObj instanceof String) {
			return Base64Util.encode((String) paramObj);
		} else {
			return paramObj;
		}
	}

	/**
	 * The inverse of packet, so a string encoded there comes back here as it was.
	 */
	public Object reserve(Object paramObj) throws FrameworkException {
		if (paramObj != null && paramObj instanceof String) {
			return Base64Util.decode((String) paramObj);
		} else {
			return paramObj;
		}

	}
}
