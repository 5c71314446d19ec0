/*
 * Minimal TransMessage that holds one body object; setBody replaces the stored reference and
 * getBody returns it unchanged.
 */
package com.solbevo.framework.components.cdmp.transport.core;

public class DefaultTransMessage implements TransMessage {

	Object obj;

	@Override
	public Object getBody() {
		return obj;
	}

	@Override
	public void setBody(Object obj) {
		this.obj = obj;
	}

}
