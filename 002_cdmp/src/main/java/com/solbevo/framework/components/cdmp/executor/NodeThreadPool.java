/*
 * Holds one cached thread pool, created when the class loads and returned to every caller of
 * getExecutorService.
 */
package com.solbevo.framework.components.cdmp.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NodeThreadPool {
	private static int EVERY_PROCESSOR_MAX_CONCURRENT_NUM=5;
	private static ExecutorService executorService = Executors.newCachedThreadPool();
	
	public static ExecutorService getExecutorService(){
		return executorService;
	}
	
}
