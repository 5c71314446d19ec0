package com.solbevo.framework.components.taskmgr;

import java.io.Serializable;

/**
 * 任务调用参数：提供任务执行时传给运行器的数据.
 */
public interface ICallParameter extends Serializable {

	/**
	 * @return 任务运行器调用时使用的参数数据
	 */
	Object[] getProviderDatas();
}
