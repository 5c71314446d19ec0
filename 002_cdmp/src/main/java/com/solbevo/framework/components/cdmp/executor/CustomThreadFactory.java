/*
 * A ThreadFactory that creates a new CustomThread for every Runnable it is given.
 */
package com.solbevo.framework.components.cdmp.executor;

import java.util.concurrent.ThreadFactory;

public class CustomThreadFactory implements ThreadFactory{
	public CustomThreadFactory() {
	}

	public Thread newThread(Runnable r) {
		Thread t = new CustomThread(r);
		return t;
	}

}
