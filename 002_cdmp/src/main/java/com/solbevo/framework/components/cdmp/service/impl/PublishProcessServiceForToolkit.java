/*
 * Gives a toolkit client control over process runs. startProcessInstance builds an instance,
 * stores it in the shared requestInstatnceMap under requestor.genKey() and starts it on its own
 * thread, so it must come first. Pause, resume, stop, the status checks and changeLogLevel look
 * the instance up by that same key. Before acting, most of these put client and process data into
 * the MDC/NDC logging context. validationProcess saves a pass/fail flag on the process definition,
 * which isProcessValidationSuccess later reads. Debug runs are TransPreview objects registered in
 * DebugProcessContext under a hash-code string that later debug calls pass back.
 */
package com.solbevo.framework.components.cdmp.service.impl;

import com.solbevo.framework.components.cdmp.core.BaseProcessInstance;
import com.solbevo.framework.components.cdmp.core.CDMPException;
import com.solbevo.framework.components.cdmp.core.Node;
import com.solbevo.framework.components.cdmp.core.RowMeta;
import com.solbevo.framework.components.cdmp.core.RowMetaAndData;
import com.solbevo.framework.components.cdmp.debug.DebugProcessContext;
import com.solbevo.framework.components.cdmp.debug.NodeDebugParam;
import com.solbevo.framework.components.cdmp.debug.TransPreview;
import com.solbevo.framework.components.cdmp.log.ILogger4CDMP;
import com.solbevo.framework.components.cdmp.process.ProcessException;
import com.solbevo.framework.components.cdmp.repository.bean.NodeParameter;
import com.solbevo.framework.components.cdmp.repository.bean.ParameterConfig;
import com.solbevo.framework.components.cdmp.repository.dao.IResourceDao;
import com.solbevo.framework.components.cdmp.repository.entity.DiProcessDefinition;
import com.solbevo.framework.components.cdmp.service.IPublishProcessServiceForToolkit;
import com.solbevo.framework.components.cdmp.service.dto.Requestor;
import com.solbevo.framework.components.cdmp.service.dto.ResponseDebugDto;
import com.solbevo.framework.components.cdmp.support.Constants;
import com.solbevo.framework.components.cdmp.support.MDCForPredefine;
import com.solbevo.framework.components.cdmp.support.MDCUtil;
import com.solbevo.framework.components.cdmp.support.NDCUtil;
import com.solbevo.framework.components.cdmp.support.ParameterUtils;
import com.solbevo.framework.components.cdmp.support.ThreadHelper;
import com.solbevo.framework.components.cdmp.support.parameter.ParameterRegister;
import com.solbevo.framework.components.cdmp.support.parameter.ParameterTransform;
import com.solbevo.framework.core.annotation.MethodProtoType;
import com.solbevo.framework.core.annotation.PublishService;
import com.solbevo.framework.core.log.LogConstants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("processServiceForTookit")
@PublishService
public class PublishProcessServiceForToolkit extends AbstractPublishProcessService implements IPublishProcessServiceForToolkit{

    /**
     * Used to load and update DiProcessDefinition records for the validation flag.
     */
    @Autowired
    private IResourceDao iResourceDao;

    static {
        // Runs once when the class loads, so this registration is done before any method of this
        // service runs.
        ParameterRegister.registered();
    }

    @Override
    @MethodProtoType
    public int startProcessInstance(String processId, int type, Requestor requestor,String logLevelName, ParameterConfig parameterConfig) {
        // Turns the configuration into a list of NodeParameter objects and then uses the
        // list-based overload, so both entry points share one start path.
        List<NodeParameter> processParameters = ParameterUtils.config2Parameter(parameterConfig);
        return startProcessInstance(processId,type,requestor,logLevelName,processParameters);
    }

    /**
     * Returns 0 once the instance has been handed to a background thread and 1 when the requestor
     * is null or no instance was built. It does not wait for the run, so 0 means launched, not
     * finished.
     */
    public int startProcessInstance(String processId, int type, Requestor requestor,String logLevelName, List<NodeParameter> parameters) {
        // For PROCESS_TYPE the id is replaced by the repository's available process id; other
        // types keep the id they were given.
        processId = getIsAbleProcessId(processId,type);

        final BaseProcessInstance instance = getInstatnce(processId,type, parameters);

        if (requestor != null && instance != null) {

            // This entry is what lets the later pause, resume, stop and status calls from the same
            // requestor find the run. A second start with the same key replaces the earlier entry.
            requestInstatnceMap.put(requestor.genKey(), instance);

            ILogger4CDMP log = instance.getLog();

            // logLevelName must match a LogLevelName constant name, because it is resolved with
            // valueOf.
            log.setLogLevel(LogConstants.LogLevelName.valueOf(logLevelName));

            MDCUtil.put("clientId", requestor.genKey());

            MDCUtil.putForProcess(instance,requestor);

            MDCForPredefine.initContext();

            // A new random UUID on each start identifies this particular run in the log context,
            // apart from the process id.
            MDCUtil.putProcessInstanceId(UUID.randomUUID().toString());
            MDCUtil.putProcessStartTime(Calendar.getInstance().getTime());

            MDCUtil.putForProcessType(type);

            NDCUtil.pushForProcess(instance);

            // The run happens on a new thread so the caller returns at once. A CDMPException from
            // start is only printed and never reaches the caller.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        instance.start();
                    } catch (CDMPException e) {
                        e.printStackTrace();
                    } finally {
                        // Clears the worker thread's thread-held context after the run, whether
                        // start returned normally or threw.
                        ThreadHelper.clearAllThreadContext();

                    }
                }
            }).start();
            int result = 0;
            return result;
        }else {
            int result = 1;
            return result ;
        }
    }


    @Override
    @MethodProtoType
    public List<NodeParameter> getProcessParameters(String processId) {
        processId = getIsAbleProcessId(processId,Constants.PROCESS_TYPE);
        // The instance is built with no parameters, and its definition is then loaded so that its
        // declared parameters can be read.
        BaseProcessInstance instance = getInstatnce(processId, Constants.PROCESS_TYPE, null);
        try {
            // If loading fails, the exception is printed and the method still returns whatever
            // parameters the instance holds.
            instance.processInstanceLoad(instance.getRepository(), instance.getProcessId());
        } catch (ProcessException e) {
            e.printStackTrace();
        }
        return   instance.getAllProcessParameter();
    }

    protected String getIsAbleProcessId(String processId,int type) {

        // Only full processes go through the repository lookup; other types are used as given.
        if(type == Constants.PROCESS_TYPE) {
            return getRepository().getAvailableProcessID(processId);
        }
        return processId;
    }

    @MethodProtoType
    @Override
    public int pauseRunning(Requestor requestor) {
        // Returns 1 when no instance is registered for the requestor, or when the run is stopped
        // or has finished. Each of these cases is thrown and caught here so that it gets logged.
        BaseProcessInstance instance = requestInstatnceMap.get(requestor.genKey());
        try {
            if (instance == null) {
                log.error("流程实例不存在！");
                throw new CDMPException("流程实例不存在！");
            }

            MDCUtil.put("clientId",requestor.genKey());
            MDCUtil.putForProcess(instance,requestor);

            // The log context records process type 1 here, not the type that was passed when the
            // run started.
            MDCUtil.putForProcessType(1);

            NDCUtil.pushForProcess(instance);


            // The stopped check comes before the finished check, so a run that is both is reported
            // as stopped.
            if (instance.isStopped()) {
                log.error("流程["+instance.getProcessId()+"]已终止!");
                throw new CDMPException("流程已终止！");
            }
            if(instance.isProcessFinished()){
                log.error("流程["+instance.getProcessId()+"]正常运行结束!");
                throw new CDMPException("流程正常运行结束!");
            }
            instance.pauseRunning();
            log.info("流程["+instance.getProcessId()+"]被暂停");
            int result = 0;
            return result;
        } catch (CDMPException e) {
            log.error("流程暂停失败！",e);
            e.printStackTrace();
            int result = 1;
            return result;
        }
    }

    @MethodProtoType
    @Override
    public int resumeRunning(Requestor requestor) {
        // Follows the same checks and return codes as pauseRunning, but resumes instead of
        // pausing.
        BaseProcessInstance instance = requestInstatnceMap.get(requestor.genKey());
        try {
            if (instance == null) {
                log.error("流程实例不存在！");
                throw new CDMPException("流程实例不存在！");
            }

            MDCUtil.put("clientId",requestor.genKey());
            MDCUtil.putForProcess(instance,requestor);

            MDCUtil.putForProcessType(1);

            NDCUtil.pushForProcess(instance);

            if (instance.isStopped()) {
                log.error("流程["+instance.getProcessId()+"]已终止!");
                throw new CDMPException("流程已终止！");
            }
            if(instance.isProcessFinished()){
                log.error("流程实例["+instance.getProcessId()+"]正常运行结束!");
                throw new CDMPException("流程正常运行结束!");
            }
            instance.resumeRunning();
            int result = 0;
            return result;
        } catch (CDMPException e) {
            log.error("流程恢复失败!",e);
            e.printStackTrace();
            int result = 1;
            return result;
        }
    }

    @MethodProtoType
    @Override
    public int stopProcess(Requestor requestor) {
        // Returns 0 on every path shown here: no registered instance, a successful stop and a
        // caught CDMPException. The caller cannot tell these apart from the result.
        BaseProcessInstance instance = requestInstatnceMap.get(requestor.genKey());
        if (null == instance) {
            log.error("流程实例不存在...{}",requestor.genKey());
            return 0;
        }
        try {
            if (instance == null) {
                log.error("流程实例不存在！");
                throw new CDMPException("流程实例不存在！");
            }
            MDCUtil.put("clientId",requestor.genKey());
            MDCUtil.putForProcess(instance,requestor);

            MDCUtil.putForProcessType(1);

            NDCUtil.pushForProcess(instance);

            // Stops the run before removing its map entry. After that, the status methods return
            // false for this requestor.
            instance.stopAll();

            requestInstatnceMap.remove(requestor.genKey());

            // Clears the caller thread's MDC so that this run's keys do not carry over into later
            // work on the same thread.
            MDCUtil.clear();

            log.info("停止了流程实例["+instance.getProcessId()+"]！");
            int result = 0;
            return result;
        } catch (CDMPException e) {
            log.error("流程停止失败!",e);
            e.printStackTrace();
            int result = 0;
            return result;
        }
    }

    @MethodProtoType
    @Override
    public boolean isFinished(Requestor requestor) {
        // A requestor with no registered instance, including one removed by stopProcess, gets
        // false, the same as a run still in progress.
        BaseProcessInstance instance = requestInstatnceMap.get(requestor.genKey());

        if (instance != null) {
            return instance.isProcessFinished();
        }
        return false;
    }

    @MethodProtoType
    @Override
    public boolean isPaused(Requestor requestor) {
        BaseProcessInstance instance = requestInstatnceMap.get(requestor.genKey());

        if (instance != null) {
            return instance.isPaused();
        }

        return false;
    }

    @MethodProtoType
    @Override
    public boolean isStopped(Requestor requestor) {
        BaseProcessInstance instance = requestInstatnceMap.get(requestor.genKey());

        if (instance != null) {
            return instance.isStopped();
        }

        return false;
    }

    @Override
    public Map<Node ,RowMeta> getInputRowMetaOfNode(String processId, int type, String nodeId) {
        BaseProcessInstance instance = getInstatnce(processId, type,null);
        // The search node id is set on the instance before startProcessMetaInfo runs. If that call
        // throws, the map stays null and null is returned.
        instance.getProcessInstanceExt().setSearchNodeId(nodeId);
        Map<Node ,RowMeta> rowMetaMap = null;
        try {
            rowMetaMap = instance.startProcessMetaInfo(nodeId);
        }catch (CDMPException e) {
            e.printStackTrace();
        }
        return rowMetaMap;
    }

    @MethodProtoType
    @Override
    public List<com.solbevo.framework.components.cdmp.core.ValidationResult> validationProcess(String processId, int type,Requestor requestor) throws CDMPException {
        BaseProcessInstance instance = getInstatnce(processId, type, null);
        MDCUtil.putForProcess(instance,requestor);
            // The process counts as valid only if every result has type 1, so an empty list counts
            // as valid. For example, types 1, 1, 2 give false.
            List<com.solbevo.framework.components.cdmp.core.ValidationResult> result = instance.startProcessValidation();

            boolean isValidation = true;
            for (com.solbevo.framework.components.cdmp.core.ValidationResult validationResult : result) {
                if(validationResult.getType() != 1){
                    isValidation = false;
                }
            }
            DiProcessDefinition pd = type == Constants.PROCESS_TYPE ? iResourceDao.loadDiProcessDefinition(processId) : null;
            // Writes the flag back only when it changed, which avoids an update on every
            // validation; a mapping has no flag.
            if(pd != null && pd.isValidation() != isValidation) {
                pd.setValidation(isValidation);
                iResourceDao.updateDiProcessDefinition(pd);
            }


        // Returns a new list with the same results rather than the list returned by
        // startProcessValidation.
        return new ArrayList<com.solbevo.framework.components.cdmp.core.ValidationResult>(result);
    }

    @MethodProtoType
    @Override
    public ResponseDebugDto debugProcess(String processId, int type, List<NodeDebugParam> paramls, Requestor requestor) throws CDMPException {
        TransPreview debugTrans = new TransPreview(processId,type);
        List<RowMetaAndData> result = new ArrayList<RowMetaAndData>();
        // The dto's key is the preview's hashCode as a string, and its state starts at -1. The
        // same list is given to the preview as its result list, so the returned dto carries that
        // list.
        ResponseDebugDto dto = new ResponseDebugDto(String.valueOf(debugTrans.hashCode()), result, -1);
        // Registering under this key is what lets debugRunningProcess and updateBreakPoint find
        // the run later.
        DebugProcessContext.putInstance(dto.getHashCodeOfProcess(),debugTrans);
        MDCUtil.putForProcess(debugTrans.getInstance(),requestor);
        debugTrans.setParamls(paramls);
        debugTrans.setPreviewResult(result);
        debugTrans.start();

        // wait until preview data is available or the debug run has stopped or ended
        while (!debugTrans.isShowPreview() && !debugTrans.isStopped() && debugTrans.isRunning()) {
            try {
                // Polls every 10 ms. An interrupt ends the wait and is rethrown as CDMPException.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new CDMPException(e);
            }
        }
        MDCUtil.clear();
        return dto;
    }

    @MethodProtoType
    @Override
    public ResponseDebugDto debugRunningProcess(String hashCodeOfProcess, int state, Requestor requestor) throws CDMPException {
        // An unknown key returns a dto with state -1 and an empty list, and nothing else is
        // changed.
        TransPreview debugTrans = DebugProcessContext.getInstance(hashCodeOfProcess);
        List<RowMetaAndData> result = new ArrayList<RowMetaAndData>();
        ResponseDebugDto dto = new ResponseDebugDto(hashCodeOfProcess, result, -1);

        if (debugTrans == null) {
            dto.setState(-1);
            return dto;
        }
        MDCUtil.putForProcess(debugTrans.getInstance(),requestor);
        // The new state is applied, then the call blocks, like debugProcess, until the next
        // preview, a stop or the end of the run.
        debugTrans.setState(state);
        // Each call passes a fresh list, so the returned dto holds only what goes into that list
        // from this call on.
        debugTrans.setPreviewResult(result);
        while (!debugTrans.isShowPreview() && !debugTrans.isStopped() && debugTrans.isRunning()) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new CDMPException(e);
            }
        }
        return dto;
    }

    @MethodProtoType
    @Override
    public int updateBreakPoint(String hashCodeOfProcess, Requestor requestor,List<NodeDebugParam> paramls){
        // The hash code must be one returned by debugProcess. The method returns 0 once the
        // breakpoints have been passed on.
        TransPreview debugTrans = DebugProcessContext.getInstance(hashCodeOfProcess);
        debugTrans.updateBreakPoint(paramls);
        return 0;
    }

    @MethodProtoType
    @Override
    public boolean changeLogLevel(Requestor requestor, String logLevelName){
        BaseProcessInstance instance = requestInstatnceMap.get(requestor.genKey());
        // Returns false when the requestor has no registered run; otherwise the level takes effect
        // on that run's logger.
        if (instance == null) return false;
        ILogger4CDMP log = instance.getLog();
        log.setLogLevel(LogConstants.LogLevelName.valueOf(logLevelName));
        return true;
    }

    @Override
    @MethodProtoType
    public boolean isProcessValidationSuccess(String processId) {

        // Reads the flag stored by validationProcess instead of validating again.
        DiProcessDefinition processDefinition = iResourceDao.loadDiProcessDefinition(processId);

        return processDefinition.isValidation();
    }

    @Override
    @MethodProtoType
    public List<String> getAllParameterRegisteredClasses(){
        // Collects the fully qualified names of the classes in
        // ParameterTransform.transformContainer, in that set's iteration order.
        List<String> registeredName = new ArrayList<String>();
        Set<Class<? extends ParameterTransform>> transformContainer = ParameterTransform.transformContainer;
        for (Class<? extends ParameterTransform> transClass : transformContainer) {
            registeredName.add(transClass.getName());
        }
        return registeredName;
    }
}
