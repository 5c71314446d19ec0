/*
 * Turns a stored process definition into linked task nodes and drives them in one of three modes.
 * In the first mode, startProcess really runs the tasks. In the second, processMetaInfo walks the
 * node metadata to collect one node's input row structure. In the third, validationProcess walks
 * the same metadata and writes failures into a caller's list. In every mode each node gets a
 * listener that passes control to its successor nodes and counts finished nodes against the node
 * list size, and a process listener then sets the finished and running flags and disposes
 * resources. start() must run init, then a load, then the isAble check, then changeNodeMeta,
 * before the run begins.
 */
package com.solbevo.framework.components.cdmp.process;

import com.solbevo.framework.components.cdmp.core.AbstractNode;
import com.solbevo.framework.components.cdmp.core.BaseProcessInstance;
import com.solbevo.framework.components.cdmp.core.CDMPException;
import com.solbevo.framework.components.cdmp.core.Node;
import com.solbevo.framework.components.cdmp.core.NodeLink;
import com.solbevo.framework.components.cdmp.core.NodeListener;
import com.solbevo.framework.components.cdmp.core.ProcessListener;
import com.solbevo.framework.components.cdmp.core.RowMeta;
import com.solbevo.framework.components.cdmp.core.RowMetaAndData;
import com.solbevo.framework.components.cdmp.core.TaskAttributeCollection;
import com.solbevo.framework.components.cdmp.core.ValidationResult;
import com.solbevo.framework.components.cdmp.core.ValueMeta;
import com.solbevo.framework.components.cdmp.mapping.MappingInstance;
import com.solbevo.framework.components.cdmp.repository.FileRepository;
import com.solbevo.framework.components.cdmp.repository.Repository;
import com.solbevo.framework.components.cdmp.repository.RepositoryException;
import com.solbevo.framework.components.cdmp.repository.RepositoryProvider;
import com.solbevo.framework.components.cdmp.repository.bean.NodeParameter;
import com.solbevo.framework.components.cdmp.repository.bean.ProcessDefinition;
import com.solbevo.framework.components.cdmp.repository.bean.ProcessLink;
import com.solbevo.framework.components.cdmp.repository.bean.TaskAttribute;
import com.solbevo.framework.components.cdmp.repository.bean.TaskDefinition;
import com.solbevo.framework.components.cdmp.repository.entity.DiMappingDefinition;
import com.solbevo.framework.components.cdmp.repository.entity.DiProcessDefinition;
import com.solbevo.framework.components.cdmp.repository.entity.DiProcessLink;
import com.solbevo.framework.components.cdmp.repository.entity.DiTaskDefinition;
import com.solbevo.framework.components.cdmp.support.Constants;
import com.solbevo.framework.components.cdmp.support.MDCForPredefine;
import com.solbevo.framework.components.cdmp.support.MDCUtil;
import com.solbevo.framework.components.cdmp.support.ProcessMonitorHandler;
import com.solbevo.framework.components.cdmp.support.ThreadHelper;
import com.solbevo.framework.components.cdmp.task.AbstractTask;
import com.solbevo.framework.components.cdmp.task.Task;
import com.solbevo.framework.components.cdmp.task.TaskException;
import com.solbevo.framework.components.cdmp.task.TaskMeta;
import com.solbevo.framework.components.cdmp.task.tasks.datamapping.Mapping;
import com.solbevo.framework.components.cdmp.task.tasks.datamapping.MappingMeta;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

public class ProcessInstance extends BaseProcessInstance {

	/**
	 * Kept alongside the base class copy so the log messages and the repository lookup in start()
	 * can use the id directly.
	 */
	private String processId;

	/**
	 * Each constructor forwards its arguments to the matching base constructor and keeps the id;
	 * the two with parameters also forward the NodeParameter list.
	 */
	public ProcessInstance(Repository repository, String processId) {
		super(repository, processId);
		this.processId = processId;
	}

	public ProcessInstance(Repository repository, String processId, List<NodeParameter> parameters) {
		super(repository, processId, parameters);
		this.processId = processId;
	}

	public ProcessInstance(FileRepository fileRepository, String processId) {
		super(fileRepository, processId);
		this.processId = processId;
	}

	public ProcessInstance(FileRepository fileRepository, String processId, List<NodeParameter> parameters) {
		super(fileRepository, processId, parameters);
		this.processId = processId;
	}

	/**
	 * Runs the process asynchronously through listeners: it wires every node, starts only the
	 * start node, and returns; the run's completion or failure is reported later by the process
	 * listener callbacks.
	 */
	@Override
	protected void startProcess() throws ProcessException {
		final List<Node> nodeList = this.getNodeList();
		// With no nodes it returns before registering any listener, so no finished or error
		// callback will ever fire for this run.
		if (CollectionUtils.isEmpty(nodeList)) {
			log.error("流程[" + this.processId + "]节点定义为空，退出流程.");
			return;
		}
		starRun = true;

		for (Node node : nodeList) {
			node.setParentProcess(this);
			// Mapping nodes receive the process parameters and the process extension here, before
			// any task is started at the end of the method.
			if (node instanceof Mapping) {
				Mapping dataMapping = (Mapping) node;
				MappingMeta meta = (MappingMeta) dataMapping.getNodeMeta();
				meta.setNodeParameters(this.processParameters);
				meta.setProcessInstanceExt(this.getProcessInstanceExt());
			}

			// Successors are read now, at wiring time, so the listener signals the nodes linked to
			// this node when the process was loaded.
			final List<Node> nextNodes = node.getNextNodes();
			NodeListener nodeListener = new NodeListener() {

				public void onFinished(Node node, final List<RowMetaAndData> rowList) {
					log.info("任务节点[" + node.getClass().getSimpleName() + "]正常执行结束.");
					try {
						// A TaskException from one successor stops the signalling of the remaining
						// successors and fires the process error listener, but the finished count
						// below is still incremented.
						for (Node nextNode : nextNodes) {
							Task nextTask = (Task) nextNode;
							nextTask.onSignalEvent();
						}
					} catch (TaskException e) {
						log.error("任务节点[" + node.getClass().getSimpleName() + "]执行出现异常，结束流程.");
						fireProcessErroredListener();
					}

					// Completion is detected by counting: with three nodes, the third onFinished
					// call raises the count to 3, which reaches nodeList.size(), and the finished
					// listener receives that last node's rows.
					nrOfFinishedNodes.addAndGet(1);
					if (nrOfFinishedNodes.get() >= nodeList.size()) {
						fireProcessFinishedListener(rowList);
					}
				}

				// A node error fires the process error listener without touching the finished
				// count.
				public void onError(Node node, Throwable ex) {
					log.error("任务节点[" + node.getClass().getSimpleName() + "]执行出现异常，结束流程.");
					fireProcessErroredListener();
				}
			};
			node.addNodeListener(nodeListener);
		}

		// taskId and diProcessName are read from MDC when this listener is built, so they come
		// from the thread calling startProcess rather than from whichever thread later runs the
		// callback.
		ProcessListener processListener = new ProcessListener() {

			String clientid = (String) MDCUtil.get("taskId");
			String processName = (String) MDCUtil.get("diProcessName");

			public void onFinished(BaseProcessInstance process, final List<RowMetaAndData> rowList) {
				MDCForPredefine.putProcessEndTime(Calendar.getInstance().getTime());
				// The monitor call passes 1 on success here and 0 from onError.
				if (isProcessMonitor) {
					ProcessMonitorHandler.getInstance().monitorStatistical(processId, Constants.PROCESS_TYPE, 1,
							clientid, processName);
				}
				MDCUtil.put("processRunSuccess", "true");
				// While the process is paused, completion is held back by polling every 10 ms; an
				// interrupt is swallowed and the loop keeps polling.
				while (isPaused()) {
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
					}
				}
				log.info("Process流程正常执行结束.");
				starRun = false;
				finished = true;
				running = false;
				MDCForPredefine.setProcessFinish(true);
				// A disposal failure becomes a RuntimeException, and the finally block clears the
				// thread context whether or not disposal succeeded.
				try {
					dispose();// 子流程结束后，释放
				} catch (ProcessException e) {
					log.error("流程[" + processId + "]执行成功，但释放资源出错，退出.");
					throw new RuntimeException("流程[" + processId + "]执行成功，但释放资源出错，退出.", e);
				} finally {
					ThreadHelper.clearAllThreadContext();
				}
			}

			// Mirrors onFinished but records failure, and after disposing it always ends by
			// throwing a RuntimeException, even when disposal succeeds.
			public void onError(BaseProcessInstance process) {
				MDCForPredefine.putProcessEndTime(Calendar.getInstance().getTime());
				if (isProcessMonitor) {
					ProcessMonitorHandler.getInstance().monitorStatistical(processId, Constants.PROCESS_TYPE, 0,
							clientid, processName);
				}
				MDCUtil.put("processRunSuccess", "false");

				log.error("Process流程执行出现异常，结束流程.");
				starRun = false;
				finished = true;
				running = false;
				MDCForPredefine.setProcessFinish(true);
				try {
					dispose();// 子流程结束后，释放
				} catch (ProcessException e) {
					log.error("释放资源出错.");
					throw new RuntimeException("释放资源出错.", e);
				} finally {
					ThreadHelper.clearAllThreadContext();
				}

				throw new RuntimeException("流程[" + processId + "]出错，退出流程.");
			}
		};
		this.addProcessListener(processListener);
		// the process's own monitor row counts the run: its mappings leave none of theirs
		MDCUtil.put("ifProcess", "true");

		// The start node is expected to implement Task; a CDMPException from starting it is
		// rethrown unchecked, and no listener is fired in that case.
		Task task = (Task) this.getStartNode();

		try {
			task.start();
		} catch (CDMPException e) {
			log.error("启动任务[" + task + "]失败，退出流程.");
			throw new RuntimeException("启动任务[" + task + "]失败，退出流程.", e);
		}
	}

	/**
	 * Walks the graph in metadata mode, calling processNodeMetaInfo instead of starting tasks.
	 * When the node whose id matches nodeId finishes, its input value metas are copied into
	 * result. The method then blocks until the process reports finished and returns what was
	 * collected.
	 */
	@Override
	protected RowMeta processMetaInfo(final String nodeId) throws ProcessException {
		final RowMeta result = new RowMeta();
		final List<Node> nodeList = this.getNodeList();
		if (CollectionUtils.isEmpty(nodeList)) {
			log.error("流程[" + this.processId + "]节点定义为空，退出流程.");
			// An empty node list yields null, not an empty RowMeta.
			return null;
		}

		for (Node node : nodeList) {
			node.setParentProcess(this);
			if (node instanceof Mapping) {
				Mapping dataMapping = (Mapping) node;
				MappingMeta meta = (MappingMeta) dataMapping.getNodeMeta();
				meta.setNodeParameters(this.processParameters);
				meta.setProcessInstanceExt(this.getProcessInstanceExt());
				// The searched node id is also written to the mapping's own instance extension,
				// not only to this process's.
				meta.getInstance().getProcessInstanceExt().setSearchNodeId(nodeId);
			}

			final List<Node> nextNodes = node.getNextNodes();
			NodeListener nodeListener = new NodeListener() {

				public void onFinished(Node node, final List<RowMetaAndData> rowList) {
					log.info("任务节点[" + node.getClass().getSimpleName() + "]正常执行结束.");
					// The ids are compared with compareTo; a result of zero marks the requested
					// node.
					if (node.getId().compareTo(nodeId) == 0) {
						// 收集指定节点的输入结构
						if (null != node.getInputRowMeta()) {
							for (ValueMeta valueMeta : node.getInputRowMeta().getValueMetaList()) {
								result.addValueMeta(valueMeta);
							}
						}
						// The finished listener is fired as soon as the requested node is reached,
						// without waiting for the node count; processing of successors still
						// continues below.
						fireProcessFinishedListener(null);// 组件获取指定的结果表节点后，调用此方法，结束获取流程
					}

					try {
						// Successors are driven by processNodeMetaInfo rather than onSignalEvent,
						// so no task runs its real work in this mode.
						for (Node nextNode : nextNodes) {
							((AbstractTask) nextNode).processNodeMetaInfo();
						}
					} catch (CDMPException e) {
						log.error("任务节点[" + node.getClass().getSimpleName() + "]执行出现异常，结束流程.");
						fireProcessErroredListener();
					}

					nrOfFinishedNodes.addAndGet(1);
					if (nrOfFinishedNodes.get() >= nodeList.size()) {
						fireProcessFinishedListener(rowList);
					}
				}

				public void onError(Node node, Throwable ex) {
					log.error("任务节点[" + node.getClass().getSimpleName() + "]执行出现异常，结束流程.");
					fireProcessErroredListener();
				}
			};
			node.addNodeListener(nodeListener);
		}

		ProcessListener processListener = new ProcessListener() {

			// This listener only sets the flags and disposes; unlike the run mode it writes no MDC
			// entries, monitor records or end time.
			public void onFinished(BaseProcessInstance process, final List<RowMetaAndData> rowList) {
				log.info("Process流程正常执行结束.");

				finished = true;
				running = false;

				try {
					dispose();// 子流程结束后，释放
				} catch (ProcessException e) {
					log.error("流程[" + processId + "]执行成功，但释放资源出错，退出.");
					throw new RuntimeException("流程[" + processId + "]执行成功，但释放资源出错，退出.", e);
				}
			}

			public void onError(BaseProcessInstance process) {
				log.info("Process流程执行出现异常，结束流程.");

				finished = true;
				running = false;

				try {
					dispose();// 子流程结束后，释放
				} catch (ProcessException e) {
					log.error("释放资源出错");
					throw new RuntimeException("释放资源出错.", e);
				}
				log.error("流程[" + processId + "]出错，退出流程.");
				throw new RuntimeException("流程[" + processId + "]出错，退出流程.");
			}
		};
		this.addProcessListener(processListener);

		Task task = (Task) this.getStartNode();

		try {
			((AbstractTask) task).processNodeMetaInfo();
		} catch (CDMPException e) {
			log.error("启动任务[" + task + "]失败，退出流程.");
			throw new RuntimeException("启动任务[" + task + "]失败，退出流程.", e);
		}
		// Polls every 10 ms until the base class reports the process finished, which the listener
		// flags above feed; an interrupt is printed and polling goes on.
		while (!isProcessFinished()) {// 等待获取组件最终结构值
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Validation reuses the metadata walk, but problems are written into ls as ValidationResult
	 * entries. The method returns right after starting the start node, with no wait, so entries
	 * added by the listeners appear in ls whenever those listeners fire.
	 */
	@Override
	protected void validationProcess(final List<ValidationResult> ls) throws ProcessException {
		// An empty node list is reported as one failure entry, and the process is marked finished
		// and not running without wiring anything.
		if (CollectionUtils.isEmpty(this.nodeList)) {
			String error = "流程[" + this.processId + "]节点定义为空，退出流程.";
			log.error(error);
			ls.add(new ValidationResult(ValidationResult.TYPE_RESULT_FAILURE, "流程节点定义为空，退出流程.", null, null));
			finished = true;
			running = false;
			return;
		}

		for (Node node : nodeList) {
			node.setParentProcess(this);
			if (node instanceof Mapping) {
				Mapping dataMapping = (Mapping) node;
				MappingMeta meta = (MappingMeta) dataMapping.getNodeMeta();
				// Unlike the other two modes, only the parameters are set here; the process
				// extension is not passed to the mapping meta.
				meta.setNodeParameters(this.processParameters);
			}
			((AbstractNode) node).setCurrNodeStatus(21);

			final List<Node> nextNodes = node.getNextNodes();
			NodeListener nodeListener = new NodeListener() {

				// These node listeners log nothing; a failure surfaces only through the process
				// error listener.
				public void onFinished(Node node, final List<RowMetaAndData> rowList) {
					try {
						for (Node nextNode : nextNodes) {
							((AbstractTask) nextNode).processNodeMetaInfo();
						}
					} catch (CDMPException e) {
						fireProcessErroredListener();
					}

					nrOfFinishedNodes.addAndGet(1);
					if (nrOfFinishedNodes.get() >= nodeList.size()) {
						fireProcessFinishedListener(rowList);
					}
				}

				public void onError(Node node, Throwable ex) {
					fireProcessErroredListener();
				}
			};
			node.addNodeListener(nodeListener);
		}

		ProcessListener processListener = new ProcessListener() {
			public void onFinished(BaseProcessInstance process, final List<RowMetaAndData> rowList) {
				finished = true;
				running = false;

				try {
					// If disposal fails after a successful validation, a failure entry carrying
					// the exception message is added to ls before the exception is rethrown.
					dispose();// 子流程结束后，释放
				} catch (ProcessException e) {
					String log = "流程[" + processId + "]校验成功，但释放资源出错，退出.";
					ls.add(new ValidationResult(ValidationResult.TYPE_RESULT_FAILURE, "流程校验成功，但释放资源出错，退出.",
							e.getMessage(), null));
					throw new RuntimeException(log, e);
				}
			}

			// The error path adds an entry to ls only when disposal fails, and it always ends by
			// throwing.
			public void onError(BaseProcessInstance process) {
				finished = true;
				running = false;
				try {
					dispose();
				} catch (ProcessException e) {
					ls.add(new ValidationResult(ValidationResult.TYPE_RESULT_FAILURE, "流程释放资源出错", e.getMessage(),
							null));
					throw new RuntimeException("释放资源出错.", e);
				}
				throw new RuntimeException("流程[" + processId + "]出错，退出流程.");
			}
		};
		this.addProcessListener(processListener);

		Task task = (Task) this.getStartNode();
		try {
			((AbstractTask) task).processNodeMetaInfo();
		} catch (CDMPException e) {
			throw new RuntimeException("启动任务[" + task + "]失败，退出流程.", e);
		}
	}

	@Override
	public void start() throws CDMPException {
		// init installs a fresh ProcessContext, so each call to start runs with a new context.
		init();

		DiProcessDefinition processDefinition = this.processInstanceExt.getProcessDefinition();
		// A definition already on the process extension is loaded through the file repository
		// overload; otherwise the definition is fetched from the repository by id.
		if (processDefinition != null) {
			processInstanceLoad(fileRepository, processDefinition);
		} else {
			processInstanceLoad(this.repository, this.processId);
		}

		// isAble was set from the definition during loading, so the check must follow the load; a
		// disabled process is rejected before changeNodeMeta or any task runs.
		if (!this.isAble()) {
			log.error("流程呈未发布状态，停止运行！！！！");
			throw new CDMPException("流程呈未发布状态，停止运行！！！！");
		}

		changeNodeMeta();
		this.startProcess();
	}

	@Override
	public void processInstanceLoad(Repository repository, String processId) throws ProcessException {
		// A missing definition, or one with no task definitions, fails with a ProcessException
		// before any node is created.
		DiProcessDefinition processDefinition = repository.loadDiProcessDefinition(processId);

		if (processDefinition == null || CollectionUtils.isEmpty(processDefinition.getDiTaskDefinitions())) {
			log.error("流程[" + processId + "]不存在或流程定义为空.");
			throw new ProcessException("流程[" + processId + "]不存在或流程定义为空.");
		}

		log.info("开始装载Process流程定义[" + processDefinition.getName() + "]...");

		this.setAble(processDefinition.getIsAble());
		load(processDefinition);
		// load has already put the name into MDC; it is put again once loading ends.
		MDCUtil.putForProcessName(processDefinition.getName());
		log.info("结束装载Process流程定义[" + processDefinition.getName() + "]...");
	}

	@Override
	public void processInstanceLoad(Object obj) throws ProcessException {
		// Any argument that is not a DiProcessDefinition is ignored: nothing is loaded and no
		// exception is thrown.
		if (obj instanceof DiProcessDefinition) {
			DiProcessDefinition processDefinition = (DiProcessDefinition) obj;
			if (processDefinition == null || CollectionUtils.isEmpty(processDefinition.getDiTaskDefinitions())) {
				log.error("流程[" + processId + "]不存在或流程定义为空.");
				throw new ProcessException("流程[" + processId + "]不存在或流程定义为空.");
			}

			log.info("开始装载Process流程定义[" + processDefinition.getName() + "]...");

			this.setAble(processDefinition.getIsAble());
			load(processDefinition);
			MDCUtil.putForProcessName(processDefinition.getName());
			log.info("结束装载Process流程定义[" + processDefinition.getName() + "]...");
		}
	}

	/**
	 * Builds nodes from each task definition that has a TaskMeta, then links them. A definition
	 * with a null meta produces no node, so links to it are dropped below. nodeList follows the
	 * set's iteration order, and nodeMap is keyed by task id, so a repeated id keeps only the last
	 * task in the map.
	 */
	private void load(DiProcessDefinition processDefinition) {
		MDCUtil.putForProcessName(processDefinition.getName());
		Set<DiTaskDefinition> taskDefinitionList = processDefinition.getDiTaskDefinitions();
		for (DiTaskDefinition taskDefinition : taskDefinitionList) {
			// 初始化资源库相关对象的字典表
			taskDefinition.initDictionary();
			TaskMeta taskMeta = taskDefinition.getTaskMeta();
			if (null != taskMeta) {
				taskMeta.setName(taskDefinition.getName());
				Task task = (Task) taskMeta.getTaskInstance();
				((AbstractNode) task).setId(taskDefinition.getTaskId());
				this.nodeList.add(task);
				this.nodeMap.put(taskDefinition.getTaskId(), task);
				if (taskMeta instanceof MappingMeta) {// 动态数据映射
					log.info("[Mapping转换流程]元数据信息初始化...");
				} else {
					log.info("任务组件[" + taskDefinition.getName() + "]元数据信息初始化...");
				}
			}
		}

		Set<DiProcessLink> processLinkList = processDefinition.getDiProcessLinks();
		for (DiProcessLink processLink : processLinkList) {
			Node fromNode = this.nodeMap.get(processLink.getFromTaskId());
			Node toNode = this.nodeMap.get(processLink.getToTaskId());

			// A link whose end is not a loaded node is skipped; later links in the set are still
			// loaded.
			if (fromNode == null || toNode == null) {
				continue;
			}
			this.nodeLinkList.add(new NodeLink(fromNode, toNode));
		}
	}

	@Override
	protected void processInstanceLoad(Repository repository, Object obj) throws ProcessException {
		if (obj instanceof DiProcessDefinition) {
			DiProcessDefinition diProcessDefinition = (DiProcessDefinition) obj;

			log.info("装载Process流程定义[" + diProcessDefinition.getName() + "]...");

			if (diProcessDefinition == null || CollectionUtils.isEmpty(diProcessDefinition.getDiTaskDefinitions())) {
				log.error("流程[" + processId + "]不存在或流程定义为空.");
				throw new ProcessException("流程[" + processId + "]不存在或流程定义为空.");
			}
			this.setAble(diProcessDefinition.getIsAble());
			// 装载Di表相关
			load(diProcessDefinition);
		}
	}

	@Override
	protected void processInstanceLoad(FileRepository fileRepository, Object obj) throws ProcessException {
		if (obj instanceof DiProcessDefinition) {
			DiProcessDefinition diProcessDefinition = (DiProcessDefinition) obj;

			log.info("装载Process流程定义[" + diProcessDefinition.getName() + "]...");

			if (diProcessDefinition == null || CollectionUtils.isEmpty(diProcessDefinition.getDiTaskDefinitions())) {
				log.error("流程[" + processId + "]不存在或流程定义为空.");
				throw new ProcessException("流程[" + processId + "]不存在或流程定义为空.");
			}
			this.setAble(diProcessDefinition.getIsAble());
			// 装载Di表相关
			load(diProcessDefinition);
		}
	}

	@Override
	protected void loadProcessDefinition(Repository repository, String processId) throws ProcessException {
		try {
			ProcessDefinition processDefinition = repository.loadProcessDefinition(processId);

			if (processDefinition == null || CollectionUtils.isEmpty(processDefinition.getTaskDefinitionList())) {
				log.error("流程[" + processId + "]不存在或流程定义为空.");
				throw new ProcessException("流程[" + processId + "]不存在或流程定义为空.");
			}

			log.info("装载Process流程定义[" + processDefinition.getName() + "]...");

			List<TaskDefinition> taskDefinitionList = processDefinition.getTaskDefinitionList();
			for (TaskDefinition taskDefinition : taskDefinitionList) {
				Task task = this.instanceTask(taskDefinition);
				((AbstractNode) task).setId(taskDefinition.getTaskId());
				this.nodeList.add(task);
				this.nodeMap.put(taskDefinition.getTaskId(), task);

				List<TaskAttribute> taskAttributeList = taskDefinition.getTaskAttributeList();
				TaskAttributeCollection tac = new TaskAttributeCollection(repository, taskAttributeList);
				TaskMeta taskMeta = (TaskMeta) task.getNodeMeta();

				taskMeta.setName(taskDefinition.getName());

				log.info("初始化任务组件,,名称[" + taskDefinition.getName() + "]属性项...");

				taskMeta.readRep(tac);
			}

			List<ProcessLink> processLinkList = processDefinition.getProcessLinkList();
			for (ProcessLink processLink : processLinkList) {
				Node fromNode = this.nodeMap.get(processLink.getFromTaskId());
				Node toNode = this.nodeMap.get(processLink.getToTaskId());

				// Unlike load, a link with an unknown end returns from the method, so none of the
				// links after it are added.
				if (fromNode == null || toNode == null) {
					return;
				}
				this.nodeLinkList.add(new NodeLink(fromNode, toNode));
			}
		} catch (RepositoryException e) {
			throw new ProcessException(e);
		} catch (CDMPException e) {
			throw new ProcessException(e);
		}
	}

	/**
	 * The definition's task type serves as the component id for instanceComponent, and the result
	 * is cast to Task.
	 */
	Task instanceTask(TaskDefinition taskDefinition) {
		int compId = taskDefinition.getTaskType();

		Task task = (Task) this.instanceComponent(compId);
		return task;
	}

	@Override
	protected void dispose() throws ProcessException {
		// The base class is disposed first; only then is the process context cleared, which init
		// replaces with a new one on the next start.
		super.dispose();

		this.setProcessContext(null);
	}

	@Override
	protected void init() throws ProcessException {
		this.setProcessContext(new ProcessContext());
	}

	@Override
	public List<NodeParameter> getAllProcessParameter() {

		List<NodeParameter> parameterVarSet = new ArrayList<NodeParameter>();
		for (Node node : nodeList) {
			List<NodeParameter> parameterVars = node.getNodeMeta().getAllNodeMetaParameters();
			if (parameterVars != null && !parameterVars.isEmpty()) {
				parameterVarSet.addAll(parameterVars);
			}

			if (node instanceof Mapping) {// mapping任务组件特殊处理一下为了获取循环流程所用到的参数
				Mapping mapping = (Mapping) node;
				MappingMeta mappingMeta = (MappingMeta) mapping.getNodeMeta();

				MappingInstance mappingInstance = new MappingInstance(RepositoryProvider.produceRepository(),
						mappingMeta.getMappingProcessId());

				try {
					mappingInstance.processInstanceLoad(mappingInstance.getRepository(),
							mappingInstance.getProcessId());
				} catch (ProcessException e) {
					e.printStackTrace();
				}

				List<NodeParameter> mappingParameters = mappingInstance.getAllProcessParameter();
				if (mappingParameters != null && !mappingParameters.isEmpty()) {
					parameterVarSet.addAll(mappingParameters);
				}
			}

		}
		return parameterVarSet;
	}

	public static void main(String[] args) {

	}

	private List<DiMappingDefinition> diMappingDefinition = new ArrayList<DiMappingDefinition>();

}
