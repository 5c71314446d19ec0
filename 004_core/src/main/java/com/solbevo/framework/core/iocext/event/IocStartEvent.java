package com.solbevo.framework.core.iocext.event;

import com.solbevo.framework.core.event.AbstractBaseEvent;

/**
 * IOCStart 启动执行事件
 */
public class IocStartEvent extends AbstractBaseEvent {

	private static final long serialVersionUID = 1L;

	/**
	 * Custom Event.
	 * 
	 * @param source
	 *            The source of the custom event.
	 */
	public IocStartEvent(Object source) {
		// The source is passed straight on to the base event.
		super(source);
	}
	
	 }
