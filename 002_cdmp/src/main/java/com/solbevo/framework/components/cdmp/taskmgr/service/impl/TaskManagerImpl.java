/*
 * Runs stored task definitions on a Quartz scheduler that is taken from the injected scheduler
 * factory, and keeps the definitions in the task store reached through the injected resource. A
 * published task becomes a job and a cron trigger in "DefaultGroup", both named by the task id,
 * while a manual run uses a job with the same id in "ManualGroup" that is fired once. Pause,
 * resume, stop and delete first set an interrupt type on each live ProcessTask listed under the id
 * in the shared ProcessTask.taskInstance map, then call the scheduler, and some of them record the
 * outcome in the shared ProcessTask.taskStatus map. The listing methods merge store statistics,
 * trigger fire times and that status map into TaskRunningAnslyze rows. init must run before any
 * method that uses the scheduler field.
 */
package com.solbevo.framework.components.cdmp.taskmgr.service.impl;

import com.solbevo.framework.components.cdmp.repository.FileRepository;
import com.solbevo.framework.components.cdmp.repository.RepositoryProvider;
import com.solbevo.framework.components.cdmp.repository.bean.RuntimeProcess;
import com.solbevo.framework.components.cdmp.support.FileCompressConstant;
import com.solbevo.framework.components.cdmp.taskmgr.task.ProcessTask;
import com.solbevo.framework.components.dictionary.SysDicFactory;
import com.solbevo.framework.components.taskmgr.ITaskManager;
import com.solbevo.framework.components.taskmgr.ITaskMgrResource;
import com.solbevo.framework.components.taskmgr.TaskRunningAnslyze;
import com.solbevo.framework.components.taskmgr.define.CdmpCallParameter;
import com.solbevo.framework.components.taskmgr.entity.TaskDefine;
import com.solbevo.framework.components.taskmgr.helper.CronExpressionUtils;
import com.solbevo.framework.components.taskmgr.provider.RunnerProvider;
import com.solbevo.framework.components.taskmgr.service.ISchedulerFactory;
import com.solbevo.framework.components.taskmgr.task.AbstractTask;
import com.solbevo.framework.components.taskmgr.task.listener.ManualTriggerListener;
import com.solbevo.framework.core.annotation.MethodProtoType;
import com.solbevo.framework.core.annotation.PublishService;
import com.solbevo.framework.core.event.BeanPostProcess;
import com.solbevo.framework.core.log.CommonLogFactory;
import com.solbevo.framework.core.log.ILog;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.quartz.CronTrigger;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.scheduling.SchedulingException;
import org.springframework.stereotype.Component;

/**
 * 任务管理器接口实现
 */
@Component("iTaskMgr")
@PublishService
@BeanPostProcess(priority = 1)
@SuppressWarnings("PMD")
public class TaskManagerImpl implements ITaskManager {

    private static ILog log = CommonLogFactory.getLog(TaskManagerImpl.class);
    /**
     * Used only by init to obtain the scheduler.
     */
    private ISchedulerFactory factory;
    /**
     * Stays null until init assigns it, so every method that calls the scheduler depends on init
     * having run.
     */
    private Scheduler scheduler;
    /**
     * Gives access to the task store, and is also put into each job's data map under "Resource" so
     * the running job reaches the same object.
     */
    private ITaskMgrResource resource;
    /**
     * Seconds to wait before starting the scheduler: 10 * 1000L gives a 10000 ms sleep, and the
     * long literal keeps the product in long arithmetic.
     */
    private static final int startupDelay = 10;

    @Autowired
    public void setFactory(@Qualifier("iTaskSpringSchedulerFactory") ISchedulerFactory factory) {
        this.factory = factory;
    }

    @Autowired
    public void setResource(ITaskMgrResource resource) {
        this.resource = resource;
    }

    /**
     * Assigns the scheduler synchronously and then returns at once, while starting the scheduler
     * and reloading published tasks happen on a separate thread after the delay.
     */
    public void init() throws Exception {
        scheduler = factory.providerScheduler();
        // 延迟启动调度器，然后加载已发布的任务
        Thread schedulerThread = new Thread() {

            @Override
            public void run() {
                try {
                    // An interrupt during this sleep only ends the wait early, and startup still
                    // continues.
                    Thread.sleep(startupDelay * 1000L);
                } catch (InterruptedException ex) {
                }
                try {
                    scheduler.start();
                    // Each stored published definition gets initDictionary and is then passed to
                    // addTask, which drops any existing DefaultGroup trigger with that id, stores
                    // the task again and schedules it.
                    List<TaskDefine> result = resource.getTaskStore().loadPublishTask();
                    for (TaskDefine taskDefine : result) {
                        taskDefine.initDictionary();
                        addTask(taskDefine);
                    }

                } catch (SchedulerException ex) {
                    // Because this is thrown on the background thread, it ends that thread and
                    // does not reach the caller of init, and any remaining definitions are not
                    // loaded.
                    throw new SchedulingException("Could not start Quartz Scheduler after delay", ex);
                }
            }

        };
        schedulerThread.start();

    }

    @MethodProtoType
    public List<TaskRunningAnslyze> listCurrencyExecutingTask() {
        List<TaskRunningAnslyze> ls = new ArrayList<TaskRunningAnslyze>();
        try {

            List<JobExecutionContext> contexts = scheduler.getCurrentlyExecutingJobs();
            if (CollectionUtils.isNotEmpty(contexts)) {
                for (JobExecutionContext context : contexts) {
                    TaskRunningAnslyze anslyze = new TaskRunningAnslyze();
                    anslyze.setNextFire(context.getNextFireTime());
                    anslyze.setPreviousFire(context.getPreviousFireTime());
                    // The definition comes back from the "TaskDefine" entry that addTask and
                    // startTask put into the job data map.
                    TaskDefine define = (TaskDefine) context.getJobDetail().getJobDataMap().get("TaskDefine");
                    anslyze.setTaskId(define.getId());
                    anslyze.setTaskName(define.getName());
                    anslyze.setTaskType(define.getTaskType());
                    ls.add(anslyze);
                }
            }
            // The store's statistics are fetched only when at least one job is running; a row
            // whose id has no entry in the map keeps only its name, type and fire times.
            if (CollectionUtils.isNotEmpty(ls)) {
                Map<String, TaskRunningAnslyze> map = resource.getTaskStore().anslyzeAll();
                for (TaskRunningAnslyze anslyze : ls) {
                    TaskRunningAnslyze coslpay = map.get(anslyze.getTaskId());
                    if (coslpay != null) {
                        anslyze.setAvgRunningTime(coslpay.getAvgRunningTime());
                        anslyze.setMaxRunningTime(coslpay.getMaxRunningTime());
                        anslyze.setMinRunningTime(coslpay.getMinRunningTime());
                        anslyze.setLastRunningTime(coslpay.getLastRunningTime());
                        anslyze.setRunningAmount(coslpay.getRunningAmount());
                        anslyze.setSucessAmount(coslpay.getSucessAmount());
                        anslyze.setSucessRatio(coslpay.getSucessRatio());
                    }
                }
            }
        } catch (SchedulerException e) {
            // A scheduler failure is logged, and the rows built so far are returned, which may be
            // an empty list.
            log.error(e);
        }
        return ls;
    }

    @MethodProtoType
    public List<TaskRunningAnslyze> listAllTask() {

        List<TaskRunningAnslyze> ls = new ArrayList<TaskRunningAnslyze>();
        try {
            List<TaskDefine> taskDefines = resource.getTaskStore().loadAll();

            for (TaskDefine taskDefine : taskDefines) {
                String taskId = taskDefine.getId();
                TaskRunningAnslyze anslyze = new TaskRunningAnslyze();
                anslyze.setTaskName(taskDefine.getName());
                anslyze.setTaskId(taskId);
                anslyze.setTaskType(taskDefine.getTaskType());
                // 最新任务执行状态,兼顾单机运行时的有效性
                if (ProcessTask.taskStatus.get(taskId) != null) {
                    anslyze.setRunningStatus(ProcessTask.taskStatus.get(taskId));
                }

                // Only a DefaultGroup cron trigger marks the row as started, so a task that only
                // runs manually through ManualGroup reports start false.
                Trigger trigger = scheduler.getTrigger(taskId, "DefaultGroup");
                if (trigger != null) {
                    anslyze.setNextFire(trigger.getNextFireTime());
                    anslyze.setPreviousFire(trigger.getPreviousFireTime());
                    anslyze.setStart(true);
                } else {
                    anslyze.setStart(false);
                }

                // The executing contexts are fetched again for every task, and the fire times of a
                // running context for this id replace the ones taken from the trigger.
                List<JobExecutionContext> contexts = scheduler.getCurrentlyExecutingJobs();
                if (CollectionUtils.isNotEmpty(contexts)) {
                    for (JobExecutionContext context : contexts) {
                        TaskDefine define = (TaskDefine) context.getJobDetail().getJobDataMap().get("TaskDefine");
                        if (taskId.equals(define.getId())) {
                            anslyze.setNextFire(context.getNextFireTime());
                            anslyze.setPreviousFire(context.getPreviousFireTime());
                        }
                    }
                }

                ls.add(anslyze);
            }
            if (CollectionUtils.isNotEmpty(ls)) {
                Map<String, TaskRunningAnslyze> map = resource.getTaskStore().anslyzeAll();
                for (TaskRunningAnslyze anslyze : ls) {
                    TaskRunningAnslyze coslpay = map.get(anslyze.getTaskId());
                    if (coslpay != null) {
                        anslyze.setAvgRunningTime(coslpay.getAvgRunningTime());
                        anslyze.setMaxRunningTime(coslpay.getMaxRunningTime());
                        anslyze.setMinRunningTime(coslpay.getMinRunningTime());
                        anslyze.setLastRunningTime(coslpay.getLastRunningTime());
                        // Unlike listCurrencyExecutingTask, the previous fire time is overwritten
                        // here from the store statistics, so when the map has an entry, that
                        // stored value wins over both the trigger and the running context.
                        anslyze.setPreviousFire(coslpay.getPreviousFire());
                        anslyze.setRunningAmount(coslpay.getRunningAmount());
                        anslyze.setSucessAmount(coslpay.getSucessAmount());
                        anslyze.setSucessRatio(coslpay.getSucessRatio());
                    }
                }
            }

        } catch (SchedulerException e) {
            log.error(e);
        }
        return ls;
    }

    @Override
    @MethodProtoType
    public String addTask(TaskDefine task) {
        String taskId = null;
        try {
            if (CronExpressionUtils.validExpression(SysDicFactory.getSysDicByIdFromCache(task.getCronExpressionId()).getCode())) {
                // Removes the DefaultGroup trigger and job with this id, repeating until
                // getTrigger returns null, so that scheduleJob below does not meet an existing
                // name; a null id skips the loop.
                while (isTaskInJobContext(task.getId())) {
                    cancelTaskInTrigger(task.getId());
                }
                //更新数据库记录
                taskId = resource.getTaskStore().storeTask(task);
                
                //如果是定期调度执行，则加入执行队列
                if (task.isPublish()) {
                    // The job data map carries the resource and the definition, so the job class
                    // can read both when it runs.
                    JobDetail detail = new JobDetail(taskId, "DefaultGroup", task.getJobClass());
                    detail.getJobDataMap().put("Resource", resource);
                    detail.getJobDataMap().put("TaskDefine", task);
    
                    Trigger trigger = new CronTrigger(taskId, "DefaultGroup",
                            SysDicFactory.getSysDicByIdFromCache(task.getCronExpressionId()).getCode());
    
                    scheduler.scheduleJob(detail, trigger);
                }
            }
        } catch (SchedulerException e) {
            // Each failure is logged and wrapped, but the caller still receives taskId from the
            // finally block, which is null when the failure came before storeTask returned.
            log.error(e);
            throw new RuntimeException(e);
        } catch (ParseException e) {
            log.error(e);
            throw new RuntimeException(e);
        } catch (Exception e) {
            log.error(e);
            throw new RuntimeException(e);
        } finally {
            // 异常已记录，始终返回任务ID
            return taskId;
        }
    }

    @MethodProtoType
    public String cancelTask(String taskId) {
        try {
            scheduler.pauseTrigger(taskId, "DefaultGroup");
            scheduler.unscheduleJob(taskId, "DefaultGroup");
            scheduler.deleteJob(taskId, "DefaultGroup");
            resource.getTaskStore().modifyTaskPublish(taskId, false);
        } catch (SchedulerException e) {
            e.printStackTrace();
        }
        return taskId;

    }

    /**
     * Does the same three scheduler steps as cancelTask but leaves the stored publish flag alone;
     * addTask uses it before storeTask writes the new definition.
     */
    private void cancelTaskInTrigger(String taskId) {
        try {
            scheduler.pauseTrigger(taskId, "DefaultGroup");
            scheduler.unscheduleJob(taskId, "DefaultGroup");
            scheduler.deleteJob(taskId, "DefaultGroup");
        } catch (SchedulerException e) {
            e.printStackTrace();
        }

    }

    @MethodProtoType
    public boolean deleteTask(TaskDefine task) {

        boolean delSuccess = false;
        try {
            List<ProcessTask> processTasks = ProcessTask.taskInstance.get(task.getId());
            if (processTasks != null && !processTasks.isEmpty()) {
                for (ProcessTask processTask : processTasks) {
                    processTask.setJobInterruptedType(AbstractTask.InterruptedType.STOP);
                }
            }
            // With the status entry gone, isStopped reports true and isPaused reports false for
            // this id.
            ProcessTask.taskStatus.remove(task.getId());
            scheduler.interrupt(task.getId(), "DefaultGroup");
            scheduler.pauseTrigger(task.getId(), "DefaultGroup");
            scheduler.unscheduleJob(task.getId(), "DefaultGroup");
            // 删除任务定义信息
            scheduler.deleteJob(task.getId(), "DefaultGroup");
            // The definition is removed from the store only if every scheduler call succeeded; a
            // SchedulerException leaves it stored and makes the result false.
            resource.getTaskStore().removeTask(task);
            delSuccess = true;
        } catch (SchedulerException e) {
            log.error(e);
            delSuccess = false;
        } finally {
            // The compressed-file directories are removed in every case, whether or not the
            // scheduler steps succeeded.
            CdmpCallParameter callParameter = (CdmpCallParameter) task.getCallParam();
            if (null != callParameter) {
                List<Object> runtimeProcesses = callParameter.getRuntimeProcesses();
                if (CollectionUtils.isNotEmpty(runtimeProcesses)) {
                    // 任务压缩文件
                    String taskZipfileDirPath = FileCompressConstant.getFileCompressPath();
                    for (Object obj : runtimeProcesses) {
                        RuntimeProcess runtimeProcess = (RuntimeProcess) obj;
                        
                        try {
                            //存放压缩文件路径
                            File taskZipfileDirFile = new File(taskZipfileDirPath + runtimeProcess.getTaskDirName());
                            if (taskZipfileDirFile.exists()) {
                                FileUtils.deleteDirectory(taskZipfileDirFile);
                            }
                        } catch (IOException e) {
                            // A failure on one directory is printed, and the loop goes on to the
                            // next process.
                            e.printStackTrace();
                        }
                    }
                }
            }
            return delSuccess;
        }
    }

    @MethodProtoType
    public void pauseTask(String taskId) {
        try {
            List<ProcessTask> processTasks = ProcessTask.taskInstance.get(taskId);
            if (processTasks != null && !processTasks.isEmpty()) {
                for (ProcessTask processTask : processTasks) {
                    processTask.setJobInterruptedType(AbstractTask.InterruptedType.PAUSE);
                }
            }
            scheduler.interrupt(taskId, "DefaultGroup");
            scheduler.interrupt(taskId, "ManualGroup");
            scheduler.isInStandbyMode();
            scheduler.pauseJob(taskId, "DefaultGroup");
            ProcessTask.taskStatus.put(taskId, TaskRunningAnslyze.TaskRunningStatus.STATE_PAUSED);// 手动暂停的情况
        } catch (SchedulerException e) {
            log.error(e);
        }

    }

    /**
     * With auto true, the DefaultGroup job is interrupted and paused; otherwise the ManualGroup
     * job is. Unlike the one-argument form, this does not write taskStatus, so isPaused is left
     * unchanged.
     */
    public void pauseTask(String taskId, boolean auto) {
        try {
            List<ProcessTask> processTasks = ProcessTask.taskInstance.get(taskId);
            if (processTasks != null && !processTasks.isEmpty()) {
                for (ProcessTask processTask : processTasks) {
                    processTask.setJobInterruptedType(AbstractTask.InterruptedType.PAUSE);
                }
            }
            scheduler.isInStandbyMode();
            if (auto) {
                scheduler.interrupt(taskId, "DefaultGroup");
                scheduler.pauseJob(taskId, "DefaultGroup");
            } else {
                scheduler.interrupt(taskId, "ManualGroup");
                scheduler.pauseJob(taskId, "ManualGroup");
            }

        } catch (SchedulerException e) {
            log.error(e);
        }
    }

    @MethodProtoType
    public void resumeTask(String taskId) {
        try {
            List<ProcessTask> processTasks = ProcessTask.taskInstance.get(taskId);
            if (processTasks != null && !processTasks.isEmpty()) {
                for (ProcessTask processTask : processTasks) {
                    processTask.setJobInterruptedType(AbstractTask.InterruptedType.RESUME);
                }
            }
            scheduler.interrupt(taskId, "DefaultGroup");
            scheduler.interrupt(taskId, "ManualGroup");
            scheduler.isInStandbyMode();
            scheduler.resumeJob(taskId, "DefaultGroup");

            // The status moves from STATE_PAUSED to STATE_NORMAL only; any other state, such as
            // STATE_NONE after a stop, is kept.
            if (ProcessTask.taskStatus.get(taskId) != null && ProcessTask.taskStatus.get(taskId) == TaskRunningAnslyze.TaskRunningStatus.STATE_PAUSED) {
                ProcessTask.taskStatus.put(taskId, TaskRunningAnslyze.TaskRunningStatus.STATE_NORMAL);
            }
        } catch (SchedulerException e) {
            log.error(e);
        }
    }

    /**
     * In the manual case it only interrupts the ManualGroup job, with RESUME already set on the
     * instances, and calls no resumeJob; the status map is not touched in either case.
     */
    public void resumeTask(String taskId, boolean auto) {
        try {
            List<ProcessTask> processTasks = ProcessTask.taskInstance.get(taskId);
            if (processTasks != null && !processTasks.isEmpty()) {
                for (ProcessTask processTask : processTasks) {
                    processTask.setJobInterruptedType(AbstractTask.InterruptedType.RESUME);
                }
            }
            scheduler.isInStandbyMode();
            if (auto) {
                scheduler.interrupt(taskId, "DefaultGroup");
                scheduler.resumeJob(taskId, "DefaultGroup");
            } else {
                scheduler.interrupt(taskId, "ManualGroup");
            }
        } catch (SchedulerException e) {
            log.error(e);
        }

    }

    /**
     * True only when the status map holds STATE_PAUSED for the id; a missing entry yields null and
     * therefore false.
     */
    public boolean isPaused(String taskId) {
        if (TaskRunningAnslyze.TaskRunningStatus.STATE_PAUSED == ProcessTask.taskStatus.get(taskId)) {
            return true;
        } else {
            return false;
        }
    }

    @MethodProtoType
    public boolean isStopped(String taskId) {
        if (taskId == null) {
            return true;
        }
        if (ProcessTask.taskStatus.containsKey(taskId) && TaskRunningAnslyze.TaskRunningStatus.STATE_NONE != ProcessTask.taskStatus.get(taskId)) {
            return false;
        } else {
            return true;
        }
    }

    @MethodProtoType
    public void stopTask(String taskId) {
        if (taskId == null) {
            return;
        }
        try {
            List<ProcessTask> processTasks = ProcessTask.taskInstance.get(taskId);
            if (processTasks != null && !processTasks.isEmpty()) {
                for (ProcessTask processTask : processTasks) {
                    processTask.setJobInterruptedType(AbstractTask.InterruptedType.STOP);
                }
            }
            scheduler.interrupt(taskId, "DefaultGroup");
            scheduler.interrupt(taskId, "ManualGroup");
            while (isTaskStarting(taskId)) {
                Thread.sleep(10);
            }
            ProcessTask.taskStatus.put(taskId, TaskRunningAnslyze.TaskRunningStatus.STATE_NONE);
        } catch (SchedulerException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void registerTaskRunner(RunnerProvider runner) {
    }

    public void unRegisterTaskRunner(RunnerProvider runner) {
    }

    @MethodProtoType
    public List<TaskRunningAnslyze> listRecentMostErrorsTask(int rencentDay, int num) {
        return resource.getTaskStore().listRecentMostErrorsTask(rencentDay, num);
    }

    @MethodProtoType
    public List<TaskDefine> listAllTaskDefines() {
        List<TaskDefine> taskDefines = resource.getTaskStore().loadAll();
        for (TaskDefine taskDefine : taskDefines) {
            taskDefine.initDictionary();
            if (taskDefine.getCallParam() instanceof CdmpCallParameter) {
                List<Object> runtimeProcesses = ((CdmpCallParameter) taskDefine.getCallParam()).getRuntimeProcesses();
                for (Object obj : runtimeProcesses) {
                    RuntimeProcess runtimeProcess = (RuntimeProcess) obj;

                    String processName = "";
                    if(runtimeProcess.isIfFileStart()) {
                        processName = FileRepository.newInstance().getProcessName(runtimeProcess);
                    } else {
                        processName = RepositoryProvider.produceRepository().getProcessName(runtimeProcess.getProcessId());
                    }
                    
                    runtimeProcess.setProcessName(processName);
                }

            }
            taskDefine.doAfter();
        }

        // A second pass sets publish to true when a DefaultGroup trigger exists; it never sets
        // false, so a stored true flag stays even when there is no trigger.
        for (TaskDefine taskDefine : taskDefines) {
            Trigger trigger = null;
            try {
                trigger = scheduler.getTrigger(taskDefine.getId(), "DefaultGroup");
            } catch (SchedulerException e) {
                e.printStackTrace();
            }
            if (trigger != null) {
                taskDefine.setPublish(true);
            }
        }

        return taskDefines;
    }

    @MethodProtoType
    public boolean startTask(String taskId) {
        return startTask(taskId, false);
    }

    /**
     * Returns false only when instances are already listed for the id; otherwise it returns true,
     * even if retrieving or scheduling failed and was only printed.
     */
    public boolean startTask(String taskId, boolean auto) {
        if (isTaskStarting(taskId)) {
            return false;
        }
        try {
            TaskDefine task = resource.getTaskStore().retrieveTask(taskId);
            JobDetail detail = new JobDetail(taskId, "ManualGroup", task.getJobClass());
            detail.getJobDataMap().put("Resource", resource);
            detail.getJobDataMap().put("TaskDefine", task);
            // Replacement is allowed, so each manual start overwrites an earlier ManualGroup job
            // that has the same id.
            scheduler.addJob(detail, true);
            scheduler.addGlobalTriggerListener(new ManualTriggerListener());
            // Fires the manual job once, right away, with no cron trigger.
            scheduler.triggerJob(taskId, "ManualGroup");
            // 等待任务实例开始运行
            while (!isTaskStarting(taskId) && scheduler.getTriggersOfJob(taskId, "ManualGroup").length > 0) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        } catch (SchedulerException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Serves as the running test for both startTask and stopTask: true when taskInstance holds a
     * non-empty list for the id.
     */
    private boolean isTaskStarting(String taskId) {
        List<ProcessTask> processTasks = ProcessTask.taskInstance.get(taskId);
        if (processTasks != null && !processTasks.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only a DefaultGroup trigger counts; a manual run in ManualGroup is not seen here.
     */
    private boolean isTaskInJobContext(String taskId) throws SchedulerException {
        if (taskId == null) {
            return false;
        }
        Trigger trigger = scheduler.getTrigger(taskId, "DefaultGroup");
        if (trigger != null) {
            return true;
        } else {
            return false;
        }
    }

}
