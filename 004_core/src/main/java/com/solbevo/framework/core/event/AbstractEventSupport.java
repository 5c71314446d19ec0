/*
 * Registry of listeners of type L kept in a copy-on-write list, so iterating it sees a fixed
 * snapshot while others add or remove.
 */
package com.solbevo.framework.core.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 事件监听器的注册支持.
 * @param <L> 监听器类型
 */
public abstract class AbstractEventSupport<L extends IEventListener> {

	private final List<L> eventListeners = new CopyOnWriteArrayList<L>();

	public void addEventListener(L listener) {
		// A listener already present by equals is not added again, so it is never held twice.
		if (!eventListeners.contains(listener)) {
			eventListeners.add(listener);
		}
	}

	public void removeEventListener(L listener) {
		eventListeners.remove(listener);
	}

	public List<L> getEventListeners() {
		return eventListeners;
	}
}
