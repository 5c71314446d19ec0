/*
 * Runs a process job under Quartz and lets a later interrupt pause, resume or stop the process
 * bound to the running thread. execute registers the instance in the static taskInstance map under
 * the job name and records its thread. It then reads the TaskDefine and resource from the job data
 * map, notifies listeners, invokes the task and unregisters itself. interrupt uses the recorded
 * thread to find the process instance in PublishProcessService and forwards the call according to
 * jobInterruptedType, which must be set before Quartz calls interrupt.
 */
package com.solbevo.framework.components.cdmp.taskmgr.task;

import com.solbevo.framework.components.cdmp.core.BaseProcessInstance;
import com.solbevo.framework.components.cdmp.service.impl.PublishProcessService;
import com.solbevo.framework.components.taskmgr.ICallParameter;
import com.solbevo.framework.components.taskmgr.ITaskListener;
import com.solbevo.framework.components.taskmgr.ITaskMgrResource;
import com.solbevo.framework.components.taskmgr.TaskExecutionContext;
import com.solbevo.framework.components.taskmgr.TaskRunningAnslyze;
import com.solbevo.framework.components.taskmgr.entity.TaskDefine;
import com.solbevo.framework.components.taskmgr.task.AbstractTask;
import com.solbevo.framework.components.taskmgr.task.TaskRunnerBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.quartz.InterruptableJob;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.UnableToInterruptJobException;

/**
 * ProcessTask是专门设计用来为流程专门提供的任务对象，
 * 该任务对象是考虑到ProcessTask终止发布时的特殊的后续处理逻辑。
 */
public class ProcessTask extends AbstractTask implements InterruptableJob{
	/**
	 * Running instances per job name; each list is changed only while holding the lock on this
	 * map, because ArrayList itself is not synchronized.
	 */
	public static Map<String,List<ProcessTask>> taskInstance = new ConcurrentHashMap<String,List<ProcessTask>>();
	 //注意，该属性是线程安全的。
	public static Map<String,TaskRunningAnslyze.TaskRunningStatus> taskStatus = new ConcurrentHashMap<String,TaskRunningAnslyze.TaskRunningStatus>();
	
	/**
	 * Thread currently executing this job; it is null before execute sets it and after the finally
	 * block clears it, and then interrupt does nothing. Volatile so the interrupting thread sees
	 * the latest value.
	 */
	private volatile Thread thisThread ;
	
	/**
	 * Selects what interrupt forwards; it stays NONE unless setJobInterruptedType is called, and
	 * NONE makes interrupt do nothing.
	 */
	private volatile InterruptedType jobInterruptedType = InterruptedType.NONE;
	
	public ProcessTask(){
			
	}
	
	public void setJobInterruptedType(InterruptedType jobInterruptedType){
		this.jobInterruptedType = jobInterruptedType;
	}
	
	
	/** 
	 * 实现quartz的任务执行接口，在当前线程中执行流程任务，
	 * 并通知各个监听器任务的运行情况。
	 */
	public void execute(JobExecutionContext context)
			throws JobExecutionException {
		
		//记录任务的运行状态
		taskStatus.put(context.getJobDetail().getName(), TaskRunningAnslyze.TaskRunningStatus.STATE_NORMAL);
		// A missing or empty list is replaced by a new one; lookup, add and put happen while
		// holding the lock on taskInstance, so concurrent runs of the same job name share one list.
		List<ProcessTask> processTasks;
		synchronized(taskInstance){
			processTasks = taskInstance.get(context.getJobDetail().getName());
			if(processTasks == null || processTasks.isEmpty()){
				processTasks = new ArrayList<ProcessTask>(); 
			}
			processTasks.add(this);
			taskInstance.put(context.getJobDetail().getName(), processTasks);
		}
		// 记录本任务用以中断回调。
		thisThread = Thread.currentThread();
		/**
		 * 解析初始化参数，生成必须的运行参数。
		 */
		Map<String, Object> map = context.getJobDetail().getJobDataMap();
		// The job data map must hold a TaskDefine under "TaskDefine" and an ITaskMgrResource under
		// "Resource"; a missing resource throws NullPointerException on the next line, before any
		// listener is notified.
		TaskDefine def = (TaskDefine) map.get("TaskDefine");
		ITaskMgrResource resource = (ITaskMgrResource) map.get("Resource");
		List<ITaskListener> taskListeners = resource.getTaskListenerManager().getTaskListeners();
		TaskExecutionContext taskContext = new TaskExecutionContext(context);
		/**
		 * 提交给每个监听器开始信号。
		 */
		notifyTaskStart(taskContext,taskListeners);
		// Any Throwable from the call, including Errors, is logged and reported through onError
		// instead of propagating, so onFinshed runs only after a successful invoke.
		try {
			ICallParameter meta = def.getCallParam();
			// 第一步，获取调用参数提供的数据。
			Object[] args = meta.getProviderDatas();
			//第二步，调用对象的方法
		    TaskRunnerBuilder.createTask(meta, resource).invokeTask(args);
		    /**
			 * 提交给每个监听器任务结束。
			 */
		    notifyTaskFinshed(taskContext,taskListeners);
		} catch (Throwable e) {
			/**
			 * 提交给每个监听器错误，用于更加灵活的处理未知异常。
			 */
			log.error(e);
			notifyTaskError(taskContext,taskListeners);
		}finally{
			//线程终止后的后续处理工作,将自己从正在执行的任务中删除。
			synchronized(taskInstance){
				if(processTasks != null){
					processTasks.remove(this);
				}
				// The entry for the job name is removed only when no other run of the same job
				// remains in its list.
				if(processTasks == null || processTasks.isEmpty()){
					taskInstance.remove(context.getJobDetail().getName());
				}
			}
			// Cleared so an interrupt that arrives after the run cannot reach a process instance
			// through this thread.
			thisThread = null;
			taskStatus.remove(context.getJobDetail().getName());
		}				 
	}
	
	
	/**
	 * notifyTaskStart:通知监听器开始运行
	 */
	public void notifyTaskStart(TaskExecutionContext taskContext,List<ITaskListener> ls){
		 for(ITaskListener listener : ls){
			 listener.onStart(taskContext);
		 }
	}
	
	public void notifyTaskFinshed(TaskExecutionContext taskContext,List<ITaskListener> ls){
		 for(ITaskListener listener : ls){
			 listener.onFinshed(taskContext);
		 }
	}	
	
	public void notifyTaskError(TaskExecutionContext taskContext,List<ITaskListener> ls){
		 for(ITaskListener listener : ls){
			 listener.onError(taskContext);
		 }
	}	

	/** 
	 * @Description 本方法是在当某个流程被终止后（停止，中断），
	 *              回调通知执行该流程的内部任务，
	 *              然后调用流程实例进行后续处理。
	 *              本类主要是提供一个简单的转发作用。 
	 */
	@Override
	public void interrupt() throws UnableToInterruptJobException {
		if(thisThread != null){
			 // The process instance is looked up by the executing thread, so nothing happens if
			 // PublishProcessService has no entry for it.
			 BaseProcessInstance baseProcessInstance = PublishProcessService.threadProcessMap.get(thisThread);
			 if(baseProcessInstance != null){
				 switch (jobInterruptedType) {
					case PAUSE:{
							baseProcessInstance.pauseRunning();
						}
						break;
					case RESUME:{
							baseProcessInstance.resumeRunning();
						}
						break;	
					// STOP first records false for this thread in threadInstanceStatus and then
					// stops the whole process instance; PAUSE and RESUME only forward the call.
					case STOP:{
							//shutdown all task
							PublishProcessService.threadInstanceStatus.put(thisThread, false);
							baseProcessInstance.stopAll();
						}
						break;
					case NONE:
						/**
						 * 没有任务被中断，不做处理。
						 */
						break;
					default:
						break;
					}
				}
		 }
	}

	public static void main(String[] args) {
		 taskInstance.remove("222");
		

	}

}
