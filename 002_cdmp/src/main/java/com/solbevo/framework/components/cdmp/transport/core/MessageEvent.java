/*
 * Plain event object that carries only its source and adds no fields.
 */
package com.solbevo.framework.components.cdmp.transport.core;

import java.util.EventObject;

public class MessageEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public MessageEvent(Object source) {
		super(source);
	}

}
