/*
 * Incoming request made of a Control block, an Operation carrying the parameters, and an extra
 * extString.
 */
package com.solbevo.framework.components.interfacemgr.bean;

import java.io.Serializable;

/**
 * <p>
 * Title: 请求报文
 * </p>
 */
public class RequestMessage implements Serializable {
	/**
	 * handleIn casts its input to this type and reads operation.parameters, so operation must be
	 * set before it runs.
	 */
	public Control control;
	public Operation operation;
	public String extString;

	public RequestMessage() {
	}

	public String getExtString() {
		return extString;
	}

	public void setExtString(String extString) {
		this.extString = extString;
	}

	public Control getControl() {
		return control;
	}

	public void setControl(Control control) {
		this.control = control;
	}

	public Operation getOperation() {
		return operation;
	}

	public void setOperation(Operation operation) {
		this.operation = operation;
	}
}
