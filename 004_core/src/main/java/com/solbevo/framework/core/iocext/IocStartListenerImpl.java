/*
 * IocStartListener whose handler ignores the IOC start event and returns at once.
 */
package com.solbevo.framework.core.iocext;

import com.solbevo.framework.core.iocext.event.IocStartEvent;
import com.solbevo.framework.core.iocext.event.IocStartListener;

public class IocStartListenerImpl implements IocStartListener  {

	@Override
	public void handlerIOCStart(IocStartEvent startEvent) {
	}
	
}
