/*
 * Encrypts string payloads in packet and decrypts them in reserve with the ICrypt service named by
 * CRYPT_BEAN, fetched from ServiceLocator; null and non-string values pass through unchanged.
 */
package com.solbevo.framework.components.interfacemgr.control.impl;

import com.solbevo.framework.components.interfacemgr.control.AbstractControlHandler;
import com.solbevo.framework.components.interfacemgr.control.IControlHandler;
import com.solbevo.framework.components.interfacemgr.token.cipher.ICrypt;
import com.solbevo.framework.core.exception.FrameworkException;
import com.solbevo.framework.core.service.ServiceLocator;

public class EncryptControlHandler extends AbstractControlHandler implements
		IControlHandler {
	/**
	 * The cipher bean that the iToken bean uses too.
	 */
	private static final String CRYPT_BEAN = "iCrypt";

	public Object packet(Object paramObj) throws FrameworkException {
		if (paramObj != null && paramObj instanceof String) {
			return getCrypt().encrypt((String) paramObj);
		} else {
			return paramObj;
		}
	}

	public Object reserve(Object paramObj) throws FrameworkException {
		if (paramObj != null && paramObj instanceof String) {
			return getCrypt().decrypt((String) paramObj);
		} else {
			return paramObj;
		}
	}

	/**
	 * Looks the cipher up on every call rather than holding it in a field, so each packet or
	 * reserve call uses whatever bean the locator returns at that moment.
	 */
	private ICrypt<String, String> getCrypt() {
		return ServiceLocator.getInstance().getService(CRYPT_BEAN);
	}
}
