package com.solbevo.framework.components.cdmp.service.task;

import com.solbevo.framework.core.log.CommonLogFactory;
import com.solbevo.framework.core.log.ILog;

public abstract class AbstractTimerClearTask implements IClearTask {
	protected ILog log = CommonLogFactory.getLog("com.solbevo.framework");

	@Override
	public void clear() {
		Runnable r = new Runnable() {
			@Override
			public void run() {
				// Each pass runs doClear and then sleeps, so the first clear happens at once and
				// later ones follow every getIntervalTime() seconds.
				while (true) {
					doClear();
					try {
						Thread.sleep(getIntervalTime() * 1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
						// clear the interrupt flag so the loop keeps running
						Thread.interrupted();
					}
				}
			}
		};
		// A fresh, daemon thread is started on every call, so calling clear() twice runs two
		// loops.
		Thread t = new Thread(r);
		t.setDaemon(true);
		t.start();
	}
	
	protected abstract void doClear();
	
	protected abstract int getIntervalTime();

	/**
	 * init() exists so the post-processing hook has a method to call; it simply starts the clear
	 * loop.
	 */
	public void init() {
		clear();
	}
}
