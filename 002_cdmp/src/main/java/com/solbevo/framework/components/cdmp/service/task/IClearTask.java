package com.solbevo.framework.components.cdmp.service.task;

/**
 * 任务接口
 */
public interface IClearTask {
	/**
	 * 需要实现类调用init()方法，使spring的后置处理器调用该方法，达到的效果
	 */
	public abstract void clear();

}
