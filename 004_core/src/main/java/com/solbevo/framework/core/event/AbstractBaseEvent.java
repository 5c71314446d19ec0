/*
 * Abstract root of framework events; EventObject's constructor keeps the source.
 */
package com.solbevo.framework.core.event;

import java.util.EventObject;

/**
 * 框架事件的基类.
 */
public abstract class AbstractBaseEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public AbstractBaseEvent(Object source) {
		super(source);
	}
}
