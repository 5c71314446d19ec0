package com.solbevo.framework.core.iocext;

import com.solbevo.framework.core.event.AbstractEventSupport;
import com.solbevo.framework.core.iocext.event.IocStartEvent;
import com.solbevo.framework.core.iocext.event.IocStartListener;

import org.apache.commons.collections.CollectionUtils;

public class IocStartListenerHelper extends
		AbstractEventSupport<IocStartListener> {

	/**
	 * Lazy singleton without synchronization, so two threads that race on first use may create
	 * separate instances.
	 */
	private static IocStartListenerHelper support = null;

	/**
	 * Get the only instance of IocStartListenerHelper.
	 * 
	 * @return The only instance of IocStartListenerHelper.
	 */
	public static IocStartListenerHelper getInstance() {
		if (null == support) {
			support = new IocStartListenerHelper();
		}
		return support;
	}

	/**
	 * Fires an IocStartEvent to every registered listener.
	 * 
	 * @param object
	 *            source of the IocStartEvent
	 */
	public void fireIOCStart(Object object) {
		// Without any listeners this does nothing. Each listener gets a new event wrapping the
		// same source object.
		if (CollectionUtils.isNotEmpty(this.getEventListeners())) {
			for (IocStartListener iocStartListener : this.getEventListeners()) {
				IocStartEvent startEvent = new IocStartEvent(object);
				iocStartListener.handlerIOCStart(startEvent);
			}
		}
	}

}
