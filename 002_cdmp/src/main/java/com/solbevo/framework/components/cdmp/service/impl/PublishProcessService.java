/*
 * Runs data-integration processes and mappings, either by ID with parameters or from uploaded zip
 * archives. The synchronous paths start an instance and poll every 10 ms until it finishes. They
 * then return the rows held by the first end node; for a process, that node is found inside an end
 * Mapping's inner process. execProcess instead starts the instance on a new thread and returns a
 * client id straight away. The two static maps, keyed by the calling thread, hold the running
 * process instance and a continue flag for batch runs, and finally blocks remove both entries.
 */
package com.solbevo.framework.components.cdmp.service.impl;

import com.solbevo.framework.components.cdmp.core.BaseProcessInstance;
import com.solbevo.framework.components.cdmp.core.CDMPException;
import com.solbevo.framework.components.cdmp.core.Node;
import com.solbevo.framework.components.cdmp.core.ProcessInstanceExt;
import com.solbevo.framework.components.cdmp.core.RowMetaAndData;
import com.solbevo.framework.components.cdmp.mapping.MappingInstance;
import com.solbevo.framework.components.cdmp.process.ProcessInstance;
import com.solbevo.framework.components.cdmp.repository.FileRepository;
import com.solbevo.framework.components.cdmp.repository.bean.NodeParameter;
import com.solbevo.framework.components.cdmp.repository.bean.ParameterConfig;
import com.solbevo.framework.components.cdmp.repository.bean.RuntimeProcess;
import com.solbevo.framework.components.cdmp.repository.entity.DiMappingDefinition;
import com.solbevo.framework.components.cdmp.repository.entity.DiProcessDefinition;
import com.solbevo.framework.components.cdmp.service.IPublishProcessService;
import com.solbevo.framework.components.cdmp.support.Constants;
import com.solbevo.framework.components.cdmp.support.FileCompressConstant;
import com.solbevo.framework.components.cdmp.support.MDCForPredefine;
import com.solbevo.framework.components.cdmp.support.MDCUtil;
import com.solbevo.framework.components.cdmp.support.ParameterUtils;
import com.solbevo.framework.components.cdmp.support.ThreadHelper;
import com.solbevo.framework.components.cdmp.support.TimeUtil;
import com.solbevo.framework.components.cdmp.support.XStreamUtils;
import com.solbevo.framework.components.cdmp.support.ZipUtil;
import com.solbevo.framework.components.cdmp.task.tasks.datamapping.Mapping;
import com.solbevo.framework.components.cdmp.transformation.AbstractTransformation;
import com.solbevo.framework.components.taskmgr.ITaskManager;
import com.solbevo.framework.components.taskmgr.define.CdmpCallParameter;
import com.solbevo.framework.components.taskmgr.entity.TaskDefine;
import com.solbevo.framework.core.annotation.MethodProtoType;
import com.solbevo.framework.core.annotation.PublishService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@PublishService
@Component("processService")
public class PublishProcessService extends AbstractPublishProcessService implements IPublishProcessService {

	/**
	 * Receives each TaskDefine that execFileTaskProcess parses out of an uploaded archive.
	 */
	@Autowired
	private ITaskManager iTaskMgr;

	/**
	 * Holds the process instance that a thread is running in execProcessInstance or
	 * execFileProcessInstance. The entry is put before start and removed in a finally block, so it
	 * exists only while that call is in progress.
	 */
	public static Map<Thread,BaseProcessInstance> threadProcessMap = new ConcurrentHashMap<Thread,BaseProcessInstance>();

	/**
	 * Per-thread batch flag: execProcessesInstance sets it to true and checks it before each step.
	 * If it is false for that thread, the remaining steps are skipped.
	 */
	public static Map<Thread,Boolean> threadInstanceStatus = new ConcurrentHashMap<Thread,Boolean>();

	/**
	 * volatile so a value written by setStop on one thread is seen by other threads without
	 * locking.
	 */
	private volatile boolean stop = false;

	public void setStop(boolean stop) {
		this.stop = stop;
	}

	/**
	 * Runs synchronously and returns the end rows. Any type other than MAPPING_TYPE or
	 * PROCESS_TYPE throws before an instance is built.
	 */
	@Override
	@MethodProtoType
	public List<RowMetaAndData> execProcessInstance(String processId,int type ,
			List<NodeParameter> processParameters) {
		if(type != Constants.MAPPING_TYPE && type != Constants.PROCESS_TYPE ) {
			throw new RuntimeException("流程类型必须为0或者1");
		}
		// PROCESS_TYPE goes to the two-argument execProcessInstance overload. The only other value
		// left, MAPPING_TYPE, goes to execMappingInstance.
		return type == Constants.PROCESS_TYPE ? execProcessInstance(processId,processParameters) : execMappingInstance(processId, processParameters);
	}

	/**
	 * Builds the mapping with the given parameters and starts it, then blocks the caller until it
	 * is finished. A CDMPException from start is logged and rethrown wrapped in a
	 * RuntimeException.
	 */
	public List<RowMetaAndData> execMappingInstance(String mappingId ,
			List<NodeParameter> processParameters) {
		MappingInstance mappingInstance = getMappingInstance(mappingId, processParameters);
		try {
			mappingInstance.start();
		} catch (CDMPException e) {
			log.error("调用方法[execMappingInstance]出现异常信息：",e);
			throw new RuntimeException(e);
		}

		// Now we should definitely be running
		while (!mappingInstance.isProcessFinished()) {

			try {
				// Polls every 10 ms. An interrupt ends the wait with a RuntimeException, whether
				// or not the mapping has finished.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// Returns the row list of the first end node in node-list order and ignores any later end
		// nodes. It returns null when there is no end node, and the cast assumes every end node is
		// an AbstractTransformation.
		for (Node node : mappingInstance.getNodeList()) {
			if (node.isEndNode()) {
				AbstractTransformation tran = (AbstractTransformation) node;
				return tran.retRowListOfEndNode;
			}
		}
		return null;
	}

	/**
	 * 调用方法
	 */
	@Override
	@MethodProtoType
	public String execProcess(final String processId, final ParameterConfig config) {
		// Asynchronous variant: converts the config to node parameters, builds the instance from
		// the stored definition, and returns without waiting for the run.
		List<NodeParameter> processParameters = ParameterUtils.config2Parameter(config);
		final ProcessInstance processInstance = getProcessInstance(processId, processParameters);
		//通过数据库配置参数创建ProcessInstance对象以下方法称为：设计态创建
		BaseProcessInstance instance = processInstance;
		// Stays an empty string when no instance was built. Otherwise the generated id keys the
		// instance in requestInstatnceMap and is returned to the caller.
		String clientId = "";
		if (null != instance) {
			clientId = genClientId();
			MDCUtil.put("taskId", clientId);
			MDCUtil.put("processID", processId);
			requestInstatnceMap.put(clientId, instance);
		}

		// start runs on its own thread so the caller is not blocked. Its exceptions are only
		// logged, and no result rows are collected on this path.
		new Thread(new Runnable() {  
            public void run()  
            {  
                try {
					processInstance.start();
				} catch (Exception e) {
					log.error("调用方法[execProcessInstance]出现异常信息：",e);
				} 
            }
		}).start();

		return clientId;
	}

	/**
	 * Extracts an uploaded task archive into a new directory named from the current time, then
	 * extracts each nested zip into the same directory. For each file whose name contains
	 * "-taskDefineXml.xml", it parses a TaskDefine list and queues every task with the task
	 * manager. It returns false after printing the first exception; tasks queued before that point
	 * stay queued.
	 */
	@Override
	@SuppressWarnings("unchecked")
	@MethodProtoType
	public boolean execFileTaskProcess(String execFilePath) {
		//每次执行日期,作为此次任务名称
		String taskFileName = TimeUtil.formatMilliseconds2(System.currentTimeMillis()) + "_execFileTask";
		// The directory name is also stored as taskDirName on each RuntimeProcess below.
		// execFileProcessInstance later passes it to FileRepository.fileSearch to find this run's
		// files.
		String filePath = FileCompressConstant.getFileCompressPath() + taskFileName;
		File taskFile = new File(filePath);
		if(!taskFile.exists()){
			taskFile.mkdirs();
		}
		InputStream fileInput = null;
		try {
			// 解压压缩包到本地
			ZipUtil.unZip(execFilePath, filePath + File.separator);
			String[] extensions = {"zip"};// 文件类型
			// The listing is taken once before the loop, so a zip that appears only after a nested
			// zip is unpacked is not itself unpacked. Nested archives go into the root directory
			// rather than into their own folders, so all contents merge into one tree.
			Collection<File> files = FileUtils.listFiles(new File(filePath), extensions, true);
			// 解压上传到的压缩文件
			for(Iterator<File> iterator = files.iterator(); iterator.hasNext();){
				File unZipfile = (File) iterator.next();
				ZipUtil.unZip(unZipfile.getPath(), filePath + File.separator);
			}
			// 读取文件中的任务定义
			String[] extxml = {"xml"};// 文件类型
			Collection<File> xmlfiles = FileUtils.listFiles(new File(filePath), extxml, true);
			for(Iterator<File> iterator2 = xmlfiles.iterator(); iterator2.hasNext();){
				File zipfile = (File) iterator2.next();
				// Only XML files with this name part are read; every other XML file is ignored.
				if(zipfile.getName().indexOf("-taskDefineXml.xml") != -1){//任务定义XML文件
					fileInput = FileUtils.openInputStream(zipfile);
					// The parsed object is cast without a check. A file holding any other type
					// ends in an exception, and the method returns false.
					List<TaskDefine> taskDefineList = (List<TaskDefine>)XStreamUtils.fromXML(IOUtils.toString(fileInput, "utf-8"));
					if(CollectionUtils.isNotEmpty(taskDefineList)){
						for (TaskDefine taskDefine : taskDefineList) {
							// Assumes each task's call parameter is a CdmpCallParameter.
							CdmpCallParameter cdmpCall = (CdmpCallParameter) taskDefine.getCallParam();
							List<Object> runtimeProcesses = cdmpCall.getRuntimeProcesses();
							if(CollectionUtils.isNotEmpty(runtimeProcesses)){
								for (Object runtimeProcess : runtimeProcesses) {
									RuntimeProcess process = (RuntimeProcess) runtimeProcess;
									process.setTaskDirName(taskFileName);
								}
							}
							// doAfter and the task type 1 are both applied before the task is
							// handed to the task manager.
							taskDefine.doAfter();
							taskDefine.setTaskType(1);
							this.iTaskMgr.addTask(taskDefine);
						}
					}
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			return false;
		}finally{
			try{
				if(null != fileInput){
					fileInput.close();
				}
				String taskZipfileDirPath = FileCompressConstant.getFileCompressPath();
				taskZipfileDirPath = taskZipfileDirPath + taskFileName + FileCompressConstant.FILE_SEPARATOR + "zipfileDir";
				FileUtils.deleteDirectory(new File(taskZipfileDirPath));
			}catch (IOException e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	@Override
	@SuppressWarnings("unchecked")
	@MethodProtoType
	public boolean execFileProcess(String execFilePath) {
		String clientId = "";
		String filePath = FileCompressConstant.getUnZipDirPath();
		InputStream fileInput = null;
		try {
			// 解压压缩包到本地
			ZipUtil.unZip(execFilePath, filePath + File.separator);
			String[] extensions = {"zip"};// 文件类型
			Collection<File> files = FileUtils.listFiles(new File(filePath), extensions, true);
			// 解压上传到的压缩文件
			for(Iterator<File> iterator = files.iterator(); iterator.hasNext();){
				File unZipfile = (File) iterator.next();
				ZipUtil.unZip(unZipfile.getPath(), filePath + File.separator);
			}
			// 取出文件中的主数据和上次的关联关系
			String[] extxml = {"xml"};// 文件类型
			Collection<File> xmlfiles = FileUtils.listFiles(new File(filePath), extxml, true);
			for(Iterator<File> iterator2 = xmlfiles.iterator(); iterator2.hasNext();){
				File zipfile = (File) iterator2.next();
				if(zipfile.getName().indexOf("-diProcessXml.xml") != -1){//主数据和上次的关联关系定的XML文件
					fileInput = FileUtils.openInputStream(zipfile);
					List<Object> dataList = (List<Object>)XStreamUtils.fromXML(IOUtils.toString(fileInput, "utf-8"));
					if(CollectionUtils.isNotEmpty(dataList)){
						DiProcessDefinition processDefinition = null;
						List<DiMappingDefinition> diMappingDefinition = new ArrayList<DiMappingDefinition>();
						String processId = "";
						String processName = "";
						// If a file holds more than one DiProcessDefinition, the last one sets the
						// process id and name. Entities of any other type are skipped.
						for (Object entity : dataList) {
							if(entity instanceof DiProcessDefinition){
								processDefinition = (DiProcessDefinition) entity;
								processId = processDefinition.getProcessId();
								processName = processDefinition.getName();
							}else if(entity instanceof DiMappingDefinition){
								DiMappingDefinition dimapping = (DiMappingDefinition) entity;
								diMappingDefinition.add(dimapping);
							}
						}
						final ProcessInstance processInstance = getFileProcessInstance(processId, null);
						BaseProcessInstance instance = processInstance;
						if (null != instance) {
							clientId = genClientId();
							MDCUtil.put("taskId", clientId);
							MDCUtil.put("processID", processId);
							MDCUtil.put("diProcessName", processName);
							// Registers the instance under the new client id; unlike execProcess,
							// that id is not returned because this method reports only true or
							// false.
							requestInstatnceMap.put(clientId, instance);
						}
						ProcessInstanceExt processInstanceExt = new ProcessInstanceExt();
						processInstanceExt.setProcessDefinition(processDefinition);
						processInstanceExt.setDiMappingDefinition(diMappingDefinition);
						RuntimeProcess runtimeProcess = new RuntimeProcess();
						runtimeProcess.setProcessId(processId);
						runtimeProcess.setProcessName(processName);
						//标识是主数据文件上传启动
						runtimeProcess.setIfFileStart(true);
						processInstanceExt.setRuntimeProcess(runtimeProcess);
						// The extension must be attached before start so the run can use the
						// definitions read from the file.
						instance.setProcessInstanceExt(processInstanceExt);
						instance.start();
						fileInput.close();
					}
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			return false;
		}finally{
			try{
				if(null != fileInput){
					fileInput.close();
				}
				// cleanDirectory removes the contents but keeps the directory itself for the next
				// call.
				FileUtils.cleanDirectory(new File(filePath));
			}catch (IOException e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	/**
	 * Clears the thread context, builds the process and records it in threadProcessMap for the
	 * whole call. When isProcessMonitor is set, it fills the MDC with a client id, a random
	 * instance UUID, the process id and the start time, and registers the instance. It then starts
	 * the process, waits for it and returns its end rows.
	 */
	public List<RowMetaAndData> execProcessInstance(String processId,
			List<NodeParameter> processParameters) {
		ThreadHelper.clearAllThreadContext();
		final ProcessInstance processInstance = getProcessInstance(processId, processParameters);
		threadProcessMap.put(Thread.currentThread(), processInstance);
		try {
		// The outer try exists only for the finally that removes the map entry; the inner one
		// turns CDMPException into a RuntimeException.
		try {
			//通过数据库配置参数创建ProcessInstance对象以下方法称为：设计态创建
			if(isProcessMonitor)
			{
				BaseProcessInstance instance = processInstance;
				if (null != instance) {
					String clientId = genClientId();
					MDCUtil.put("taskId", clientId);
					MDCUtil.putProcessInstanceId(UUID.randomUUID().toString());
					MDCUtil.put("processID", processId);
					MDCForPredefine.initContext();
					MDCUtil.putProcessStartTime(Calendar.getInstance().getTime());

					requestInstatnceMap.put(clientId, instance);
				}
			}
		    processInstance.start();
		} catch (CDMPException e) {
			log.error("调用方法[execProcessInstance]出现异常信息：",e);
			throw new RuntimeException(e);
		}

		// Now we should definitely be running
		while (!processInstance.isProcessFinished()) {

			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		for (Node node : processInstance.getNodeList()) {
			// Only an end node that is a Mapping is searched, and the search goes into that
			// mapping's inner process. The first inner end node's rows are returned. If an end
			// Mapping has no inner end node, the loop moves on, and null is returned when nothing
			// matches.
			if (node.isEndNode() && (node instanceof Mapping)) {
				Mapping mapping = (Mapping)node;
				for(Node subNode:mapping.getNodeData().mappingProcess.getNodeList()){
					if(subNode.isEndNode()){
						AbstractTransformation tran = (AbstractTransformation) subNode;
						return tran.retRowListOfEndNode;
					}
				}
			}
		}
		return null;
		}finally{
			// Runs on every exit, including exceptions, so a finished or failed call leaves no
			// entry for this thread.
			threadProcessMap.remove(Thread.currentThread());
		}
	}

	/**
	 * Runs synchronously through the type check and joins each row's getXML output with no
	 * separator or enclosing element.
	 */
	@Override
	public String getXMLByExecProcessInstance(String processId,int type, 
			List<NodeParameter> parameters)
	{
		String result;

		List<RowMetaAndData> ret = execProcessInstance(processId, type, parameters);
		StringBuffer result_buffer = new StringBuffer();
		// A null result gives an empty string, as does an empty list.
		if(ret != null)
		for(RowMetaAndData rdb:ret)
			result_buffer.append(rdb.getXML());
		result = result_buffer.toString();

		return result;
	}

	/**
	 * 抽取执行流程方法
	 */
	@Override
	@MethodProtoType
	public List<RowMetaAndData> execProcessesInstance(
			List<RuntimeProcess> runtimeProcesses) {
		// Sorts the caller's list in place using RuntimeProcess's own ordering, so steps run in
		// that order rather than insertion order. The steps run one after another on this thread,
		// and the method always returns null.
		Collections.sort(runtimeProcesses);
		try {
			threadInstanceStatus.put(Thread.currentThread(), true);
			for(RuntimeProcess runtimeProcess : runtimeProcesses) {
				// Checked before each step, so clearing this thread's flag skips every step not
				// yet started; the step in progress still runs to the end.
				if(threadInstanceStatus.get(Thread.currentThread())){
					// Steps marked as started from an uploaded file load their definitions from
					// extracted files; all other steps load from stored definitions.
					if((runtimeProcess.isIfFileStart())){//从文件加载执行流程
						this.execFileProcessInstance(runtimeProcess);
					}else{//从数据库加载执行流程
						this.execProcessesInstance(runtimeProcess.getProcessId(), runtimeProcess.getProcessType(),runtimeProcess.getConfig());
					}
				}
			}
		}finally{
			// Removes the flag in every case, so a later batch on the same thread starts from a
			// fresh true value.
			threadInstanceStatus.remove(Thread.currentThread());
		}
		return null;
	}

	/**
	 * Converts the config to node parameters and runs the step synchronously; the returned rows
	 * are not used.
	 */
	public void execProcessesInstance(String processId, int processType, ParameterConfig config){
		List<NodeParameter> nodeParameters = ParameterUtils.config2Parameter(config);
		execProcessInstance(processId, processType, nodeParameters);
	}

	/**
	 * 抽取执行流程方法
	 */
	public void execFileProcessInstance(
			RuntimeProcess runtimeProcess) {
		// Converts the step's config to node parameters and passes them on to the file-based type
		// dispatch.
		List<NodeParameter> nodeParameters = ParameterUtils.config2Parameter(runtimeProcess.getConfig());
		judgeFileProcessInstance(runtimeProcess, nodeParameters);
	}

	public List<RowMetaAndData> judgeFileProcessInstance(RuntimeProcess runtimeProcess,List<NodeParameter> processParameters){
		int type = runtimeProcess.getProcessType();
		// Same type rule as the database path: only MAPPING_TYPE or PROCESS_TYPE are accepted.
		if(type != Constants.MAPPING_TYPE && type != Constants.PROCESS_TYPE ) {
			throw new RuntimeException("流程类型必须为0或者1");
		}
		return type == Constants.PROCESS_TYPE ? execFileProcessInstance(runtimeProcess, processParameters) : execFileMappingInstance(runtimeProcess, processParameters);
	}

	/**
	 * File-based counterpart of execProcessInstance. It loads a ProcessInstanceExt with
	 * FileRepository.fileSearch, using the process id and the step's taskDirName, and attaches the
	 * RuntimeProcess before start. It also adds diProcessName to the MDC, but does not clear the
	 * thread context or call MDCForPredefine.
	 */
	public List<RowMetaAndData> execFileProcessInstance(RuntimeProcess runtimeProcess,
			List<NodeParameter> processParameters) {
		String processId = runtimeProcess.getProcessId();
		String processName = runtimeProcess.getProcessName();
		final ProcessInstance processInstance = getFileProcessInstance(processId, processParameters);
		threadProcessMap.put(Thread.currentThread(), processInstance);
		try {
		try {
			if(isProcessMonitor){
				BaseProcessInstance instance = processInstance;
				if (null != instance) {
					String clientId = genClientId();
					MDCUtil.put("taskId", clientId);
					MDCUtil.putProcessInstanceId(UUID.randomUUID().toString());
					MDCUtil.put("processID", processId);
					MDCUtil.put("diProcessName", processName);
					MDCUtil.putProcessStartTime(Calendar.getInstance().getTime());
					requestInstatnceMap.put(clientId, instance);
				}
			}
			// Must run before start so the instance runs against the definitions extracted under
			// taskDirName.
			ProcessInstanceExt processInstanceExt = FileRepository.newInstance().fileSearch(processId,runtimeProcess.getTaskDirName());
			processInstance.setProcessInstanceExt(processInstanceExt);
			processInstanceExt.setRuntimeProcess(runtimeProcess);//把运行时依赖放入executor
			processInstance.start();
		} catch (CDMPException e) {
			log.error("调用方法[execProcessInstance]出现异常信息：",e);
			throw new RuntimeException(e);
		}
		// Now we should definitely be running
		while (!processInstance.isProcessFinished()) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		for (Node node : processInstance.getNodeList()) {
			if (node.isEndNode() && (node instanceof Mapping)) {
				Mapping mapping = (Mapping)node;
				for(Node subNode:mapping.getNodeData().mappingProcess.getNodeList()){
					if(subNode.isEndNode()){
						AbstractTransformation tran = (AbstractTransformation) subNode;
						return tran.retRowListOfEndNode;
					}
				}
			}
		}
		return null;
		}finally{
			threadProcessMap.remove(Thread.currentThread());
		}
	}

	/**
	 * Mapping counterpart that uses the step's process id as the mapping id. It has no
	 * threadProcessMap entry or monitoring registration, and returns the rows of the first end
	 * node, or null if there is none.
	 */
	public List<RowMetaAndData> execFileMappingInstance(RuntimeProcess runtimeProcess,
			List<NodeParameter> processParameters) {
		String mappingId = runtimeProcess.getProcessId();
		MappingInstance mappingInstance = getFileMappingInstance(mappingId, processParameters);
		try {
			ProcessInstanceExt processInstanceExt = FileRepository.newInstance().fileSearch(mappingId,runtimeProcess.getTaskDirName());
			mappingInstance.setProcessInstanceExt(processInstanceExt);
			processInstanceExt.setRuntimeProcess(runtimeProcess);//把运行时依赖放入executor
			mappingInstance.start();
		} catch (CDMPException e) {
			log.error("调用方法[execMappingInstance]出现异常信息：",e);
			throw new RuntimeException(e);
		}
		// Now we should definitely be running
		while (!mappingInstance.isProcessFinished()) {

			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		for (Node node : mappingInstance.getNodeList()) {
			if (node.isEndNode()) {
				AbstractTransformation tran = (AbstractTransformation) node;
				return tran.retRowListOfEndNode;
			}
		}
		return null;
	}

	/**
	 * Builds five RuntimeProcess objects with runtimeIndex 0, -1, -2, -3 and -4, sorts them as
	 * execProcessesInstance does, and prints the resulting order of indexes.
	 */
	public static void main(String[] args) {
		List<RuntimeProcess> runtimeProcesses = new ArrayList<RuntimeProcess>();
		for(int i=0;i<5;i++){
			RuntimeProcess runtimeProcess = new RuntimeProcess();
			runtimeProcess.setRuntimeIndex(-i);
			runtimeProcesses.add(runtimeProcess);
		}
		Collections.sort(runtimeProcesses);
		for (RuntimeProcess runtimeProcess : runtimeProcesses) {
			System.out.println(runtimeProcess.getRuntimeIndex());
		}
	}
}
