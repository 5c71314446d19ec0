package com.solbevo.framework.components.interfacemgr.control.impl;

import com.solbevo.framework.components.interfacemgr.control.AbstractControlHandler;
import com.solbevo.framework.components.interfacemgr.control.IControlHandler;
import com.solbevo.framework.core.exception.FrameworkException;

public class EncryptControlHandler extends AbstractControlHandler implements
		IControlHandler {
	public Object packet(Object paramObj) throws FrameworkException {
		return null;
	}

	public Object reserve(Object paramObj) throws FrameworkException {
		return null;
	}
}
