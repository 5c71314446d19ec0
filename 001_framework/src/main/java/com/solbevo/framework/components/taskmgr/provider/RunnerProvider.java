package com.solbevo.framework.components.taskmgr.provider;

/**
 * 任务运行器：以调用参数提供的数据执行任务的实际工作.
 */
public interface RunnerProvider {

	/**
	 * 在调用线程中执行任务.
	 * @param args 调用参数提供的数据
	 * @return 执行结果
	 */
	Object invokeTask(Object[] args) throws Exception;
}
