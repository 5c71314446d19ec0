/*
 * Listener contract that IocStartListenerHelper.fireIOCStart calls through handlerIOCStart,
 * passing each listener a new event.
 */
package com.solbevo.framework.core.iocext.event;

import com.solbevo.framework.core.event.IEventListener;

public interface IocStartListener extends IEventListener {

	public void handlerIOCStart(IocStartEvent startEvent);
	
}
