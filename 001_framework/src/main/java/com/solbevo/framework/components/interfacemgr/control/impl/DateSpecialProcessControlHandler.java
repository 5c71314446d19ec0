/*
 * Flags the current thread for special date handling through DateControlThreadLocal when the
 * control entity's special-process value is 1, and always returns the input unchanged; the
 * outbound step does nothing and returns null.
 */
package com.solbevo.framework.components.interfacemgr.control.impl;

import com.solbevo.framework.components.interfacemgr.bean.DateSpecialProcess;
import com.solbevo.framework.components.interfacemgr.bean.IControlEntity;
import com.solbevo.framework.components.interfacemgr.control.IControlHandler;
import com.solbevo.framework.components.interfacemgr.support.DateControlThreadLocal;
import com.solbevo.framework.core.exception.FrameworkException;

public class DateSpecialProcessControlHandler implements
		IControlHandler {

	public Object handleIn(Object iptObj, IControlEntity ctlEntity)
			throws FrameworkException {
		DateSpecialProcess control = (DateSpecialProcess) ctlEntity;
		// Any value other than 1 leaves the thread-local untouched.
		if (control.getSpecialProcess() == 1) {
			DateControlThreadLocal.put();
		}
		return iptObj;
	}

	public Object handleOut(Object iptObj) throws FrameworkException {
		return null;
	}
}
