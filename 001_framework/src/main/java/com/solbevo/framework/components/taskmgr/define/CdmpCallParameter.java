/*
 * Call parameter whose provider data is an ordered list of runtime process objects, handed to a
 * runner as one array element per process.
 */
package com.solbevo.framework.components.taskmgr.define;

import com.solbevo.framework.components.taskmgr.ICallParameter;
import com.solbevo.framework.core.annotation.SerializableClass;

import java.util.ArrayList;
import java.util.List;

/**
 * CDMP流程任务的调用参数：按序执行的运行时流程列表.
 */
@SerializableClass
public class CdmpCallParameter implements ICallParameter {

	private static final long serialVersionUID = 1L;

	/**
	 * 运行时流程（RuntimeProcess）
	 */
	private List<Object> runtimeProcesses = new ArrayList<Object>();

	/**
	 * @return 运行时流程，每个流程一项
	 */
	@Override
	public Object[] getProviderDatas() {
		// toArray returns a new array, so changes to it don't reach the list; an empty list gives
		// an empty array.
		return runtimeProcesses.toArray();
	}

	public List<Object> getRuntimeProcesses() {
		return runtimeProcesses;
	}

	/**
	 * The getter returns this same list, so callers can also add processes in place instead of
	 * replacing it.
	 */
	public void setRuntimeProcesses(List<Object> runtimeProcesses) {
		this.runtimeProcesses = runtimeProcesses;
	}
}
