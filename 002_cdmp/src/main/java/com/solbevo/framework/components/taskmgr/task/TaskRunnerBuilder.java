/*
 * Picks a RunnerProvider by the runtime class of the call parameter; only CdmpCallParameter is
 * recognised, and any other kind is rejected.
 */
package com.solbevo.framework.components.taskmgr.task;

import com.solbevo.framework.components.cdmp.repository.bean.RuntimeProcess;
import com.solbevo.framework.components.cdmp.service.IPublishProcessService;
import com.solbevo.framework.components.taskmgr.ICallParameter;
import com.solbevo.framework.components.taskmgr.ITaskMgrResource;
import com.solbevo.framework.components.taskmgr.define.CdmpCallParameter;
import com.solbevo.framework.components.taskmgr.provider.RunnerProvider;
import com.solbevo.framework.core.service.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

/**
 * 按调用参数的种类生成任务运行器.
 */
public class TaskRunnerBuilder {

	/**
	 * CDMP调用参数的运行器在调用线程中经processService依次执行其运行时流程.
	 * @param resource 任务管理资源（运行器不需要时不用）
	 */
	public static RunnerProvider createTask(ICallParameter callParameter, ITaskMgrResource resource) {
		if (callParameter instanceof CdmpCallParameter) {
			return new RunnerProvider() {
				public Object invokeTask(Object[] args) {
					// Each argument must be a RuntimeProcess, kept in argument order; any other
					// type fails with ClassCastException before anything runs.
					List<RuntimeProcess> runtimeProcesses = new ArrayList<RuntimeProcess>();
					for (Object arg : args) {
						runtimeProcesses.add((RuntimeProcess) arg);
					}
					// The service is looked up on each invocation, not when the runner is built.
					IPublishProcessService processService = ServiceLocator.getInstance().getService("processService");
					return processService.execProcessesInstance(runtimeProcesses);
				}
			};
		}
		// A null callParameter fails with NullPointerException from getClass before this message
		// is built.
		throw new IllegalArgumentException("没有调用参数" + callParameter.getClass().getName() + "的任务运行器");
	}
}
