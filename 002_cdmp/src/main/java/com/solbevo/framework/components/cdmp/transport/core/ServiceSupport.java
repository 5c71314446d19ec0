/*
 * Turns IService start and stop into one-shot calls to doStart and doStop. An atomic flag means
 * concurrent or repeated calls run each hook at most once per transition.
 */
package com.solbevo.framework.components.cdmp.transport.core;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 服务生命周期基类：start 调用一次 doStart，stop 调用一次 doStop；未启动时的 stop 与重复的
 * start/stop 不做任何事，停止后可再次启动。
 */
public abstract class ServiceSupport implements IService {

	private final AtomicBoolean started = new AtomicBoolean(false);

	@Override
	public void start() {
		if (started.compareAndSet(false, true)) {
			doStart();
		}
	}

	@Override
	public void stop() {
		if (started.compareAndSet(true, false)) {
			doStop();
		}
	}

	protected abstract void doStart();

	protected abstract void doStop();
}
