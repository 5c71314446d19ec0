/*
 * Runs a mapping process, a graph of transformation nodes joined by links, in one of three modes:
 * a normal run, a metadata probe and a validation run. Loading turns each transformation
 * definition into a node, registers it in the node list and a map keyed by its transformation id,
 * then resolves each link into a NodeLink; definitions come from a repository or from the list
 * held by the process instance extension. Each mode gives every node a listener that counts
 * finished nodes in a shared counter and fires the process-level listener once all have finished
 * or one has failed. Each node is then submitted to the shared NodeThreadPool. start() does these
 * steps in a fixed order: init, load, changeNodeMeta, then startProcess.
 */
package com.solbevo.framework.components.cdmp.mapping;

import com.solbevo.framework.components.cdmp.compensation.AbstractCompensationHandler;
import com.solbevo.framework.components.cdmp.compensation.ICompensationHandler;
import com.solbevo.framework.components.cdmp.core.AbstractNode;
import com.solbevo.framework.components.cdmp.core.BaseProcessInstance;
import com.solbevo.framework.components.cdmp.core.CDMPException;
import com.solbevo.framework.components.cdmp.core.MappingListener;
import com.solbevo.framework.components.cdmp.core.Node;
import com.solbevo.framework.components.cdmp.core.NodeLink;
import com.solbevo.framework.components.cdmp.core.NodeListener;
import com.solbevo.framework.components.cdmp.core.ProcessListener;
import com.solbevo.framework.components.cdmp.core.RowMeta;
import com.solbevo.framework.components.cdmp.core.RowMetaAndData;
import com.solbevo.framework.components.cdmp.core.TranAttributeCollection;
import com.solbevo.framework.components.cdmp.core.TransCompensatAttributeCollection;
import com.solbevo.framework.components.cdmp.core.ValidationResult;
import com.solbevo.framework.components.cdmp.core.ValueMeta;
import com.solbevo.framework.components.cdmp.executor.NodeThreadPool;
import com.solbevo.framework.components.cdmp.process.ProcessException;
import com.solbevo.framework.components.cdmp.repository.FileRepository;
import com.solbevo.framework.components.cdmp.repository.Repository;
import com.solbevo.framework.components.cdmp.repository.RepositoryException;
import com.solbevo.framework.components.cdmp.repository.bean.CompensationDefinition;
import com.solbevo.framework.components.cdmp.repository.bean.MappingDefinition;
import com.solbevo.framework.components.cdmp.repository.bean.MappingLink;
import com.solbevo.framework.components.cdmp.repository.bean.NodeParameter;
import com.solbevo.framework.components.cdmp.repository.bean.TransAttribute;
import com.solbevo.framework.components.cdmp.repository.bean.TransformationDefinition;
import com.solbevo.framework.components.cdmp.repository.entity.DiMappingDefinition;
import com.solbevo.framework.components.cdmp.repository.entity.DiMappingLink;
import com.solbevo.framework.components.cdmp.repository.entity.DiTransformationDefinition;
import com.solbevo.framework.components.cdmp.resource.database.DatabaseMeta;
import com.solbevo.framework.components.cdmp.support.Constants;
import com.solbevo.framework.components.cdmp.support.MDCForPredefine;
import com.solbevo.framework.components.cdmp.support.MDCUtil;
import com.solbevo.framework.components.cdmp.support.ProcessMonitorHandler;
import com.solbevo.framework.components.cdmp.transformation.AbstractTransformation;
import com.solbevo.framework.components.cdmp.transformation.TranMeta;
import com.solbevo.framework.components.cdmp.transformation.Transformation;
import com.solbevo.framework.components.systemmgr.helper.SystemEnvironmentHelper;
import com.solbevo.framework.core.log.LogConstants;
import com.solbevo.framework.core.log.enhancement.moniter.MoniterLogContainer;
import com.solbevo.framework.core.support.AppHelper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.NDC;

/**
 * Fields used here but not declared here, such as nodeList, nodeMap, nodeLinkList,
 * nrOfFinishedNodes and the finished, running and starRun flags, are inherited from
 * BaseProcessInstance; this class fills and reads them.
 */
public class MappingInstance extends BaseProcessInstance {

    /**
     * 流程结束或出错时通知的监听器.
     */
    private MappingListener mappingListener;
    /**
     * A local copy of the id handed to the superclass, used to look up the mapping definition in
     * the repository and in log and exception messages.
     */
    private String          processId;
    /**
     * Read only when monitor statistics are reported at the end of a run; it is null unless a
     * caller sets it through the setter.
     */
    private String          parentProcessId;

    /**
     * Each of the four constructors passes its arguments to the matching superclass constructor
     * and then records processId locally.
     */
    public MappingInstance(Repository repository, String processId) {
        super(repository, processId);
        this.processId = processId;
    }

    public MappingInstance(FileRepository fileRepository, String processId) {
        super(fileRepository, processId);
        this.processId = processId;
    }

    public MappingInstance(Repository repository, String processId, List<NodeParameter> parameters) {
        super(repository, processId, parameters);
        this.processId = processId;
    }

    public MappingInstance(FileRepository repository, String processId, List<NodeParameter> parameters) {
        super(repository, processId, parameters);
        this.processId = processId;
    }

    /**
     * description:启动流程
     *
     * @throws ProcessException void
     */
    @Override
    protected void startProcess() throws ProcessException {
        // With no nodes the method logs and returns before any listener is added or any node
        // starts, so neither process listener fires and starRun stays false.
        final List<Node> nodeList = getNodeList();
        if (CollectionUtils.isEmpty(nodeList)) {
            log.error("流程[" + processId + "]节点定义为空.");
            return;
        }
        starRun = true;
        for (final Node node : nodeList) {
            /**
             * The transformation node listener.
             */
            NodeListener nodeListener = new NodeListener() {

                @Override
                public void onFinished(Node node, List<RowMetaAndData> rowList) {
                    if (node instanceof Transformation) {
                        log.info( node.getNodeMeta().getNodeType().getName()+"["+node.getNodeMeta().getNodeName()+"]正常执行结束.");
                    }
                    nrOfFinishedNodes.addAndGet(1);
                    if (nrOfFinishedNodes.get() >= nodeList.size()) {
                    	fireProcessFinishedListener(rowList);
                    }
                    // Pops the top log4j nested diagnostic context entry of the thread that runs
                    // this callback; the error callback does the same.
                    NDC.pop();
                }

                @Override
                public void onError(Node node, Throwable e) {
                    if (node instanceof Transformation) {
                        log.info( node.getNodeMeta().getNodeType().getName()+"["+node.getNodeMeta().getNodeName()+"]执行异常");
                    }
                    // 异常补偿
                    if( node.handleException(e) ){
                        // 补偿成功,继续运行
                        log.info("暂停所有节点处理>>>>>");
                        pauseRunning();
                        Thread thread = new Thread() {
                            public void run() {
                                log.info("流程其它节点恢复运行<<<<<<<<<<");
                                resumeRunning();
                            }
                        };
                        thread.start();
                        log.info("当前节点[{}]正常处理异常信息，将恢复运行",node.getClass().getSimpleName());
                        // The resubmission casts to AbstractTransformation, so a node of any other
                        // type fails here with a ClassCastException.
                        NodeThreadPool.getExecutorService().execute( (AbstractTransformation)node );
                    }else{
                        log.error("未能处理的异常信息，流程将终止!{}",e);
                        fireProcessErroredListener();
                    }
                    NDC.pop();
                }
            };
            node.addNodeListener( nodeListener ); 

        }
        // 流程监听器
        ProcessListener processListener = new ProcessListener() {
        	
        	// These MDC values are read once, when the listener is created on the thread that
        	// calls startProcess. The callbacks can then use them on whatever thread they run, and
        	// after MDCUtil.clear has emptied the context.
        	String clientid=(String) MDCUtil.get("taskId");
        	String processName=(String) MDCUtil.get("diProcessName");
        	String ifProcess=(String) MDCUtil.get("ifProcess");
			
            @Override
            public void onFinished(BaseProcessInstance process, final List<RowMetaAndData> rowList) {
                log.info("Mapping流程正常执行结束.");
                // Statistics are reported only when monitoring is on and ifProcess is empty; a
                // successful run counts as 1 and an errored run as 0.
                if(isProcessMonitor && StringUtils.isEmpty(ifProcess)){
                	ProcessMonitorHandler.getInstance().monitorStatistical(getParentProcessId(),
    						Constants.MAPPING_TYPE, 1,clientid,processName);//Mapping流程的处理信息统计
                }
                
                starRun = false;
                finished = true;
                running = false;
                // The nested finally blocks make dispose and MDCUtil.clear run even if the mapping
                // listener throws; a ProcessException from dispose is rethrown unchecked.
                try{
                    if (null != mappingListener)
                        mappingListener.onFinished(rowList);
                }finally{
                    try {
                        dispose();
                    } catch (ProcessException e) {
                        throw new RuntimeException("释放流程资源出错.",e);
                    } finally{
                        MDCUtil.clear();
                    }
                }
                NDC.pop();
            }

            @Override
            public void onError(BaseProcessInstance process) {
                log.error("Mapping流程执行出现异常，结束流程.");
                if(isProcessMonitor && StringUtils.isEmpty(ifProcess)){
                	ProcessMonitorHandler.getInstance().monitorStatistical(getParentProcessId(),
    						Constants.MAPPING_TYPE, 0,clientid,processName);
                }
                starRun = false;
                finished = true;
                running = false;
                try{
                    if (null != mappingListener)
                        mappingListener.onError();
                }finally{
                    try {
                        dispose();
                        // Unlike the finished path, the error path also stops all nodes after
                        // disposing, since other nodes may still be running.
                        stopAll();
                    } catch (ProcessException e) {
                        throw new RuntimeException("释放流程资源出错.",e);
                    } finally{
                        MDCUtil.clear();
                    }
                }
                NDC.pop();
            }

        };
        addProcessListener(processListener);
        // 各节点线程共享的上下文
        ConcurrentHashMap shareContext = new ConcurrentHashMap( MDCForPredefine.getContext() );
        for (Node node : nodeList) {
            node.setParentProcess(this);
            // The cast requires every node to be a Transformation; the list is filled that way by
            // the load methods.
            Transformation tran = (Transformation) node;
            Hashtable hashtable = MDCUtil.getContext();
            tran.setMdcContext(hashtable);
            tran.setShareContext(shareContext);
            // Nodes are submitted in list order, but they run concurrently, so the order in which
            // they finish, and which node's rows reach the finished listener, is not fixed.
            NodeThreadPool.getExecutorService().execute(tran);

        }

    }

    /**
     * Runs every node in metadata mode and blocks until the process finishes, returning the input
     * field metadata of the node whose id equals nodeId. With no nodes it returns null.
     */
    @Override
    protected RowMeta processMetaInfo(final String nodeId) throws ProcessException {
        final RowMeta result = new RowMeta();
        final List<Node> nodeList = getNodeList();
        if (CollectionUtils.isEmpty(nodeList)) {
            log.error("流程[" + processId + "]节点定义为空.");
            return null;
        }
        for (final Node node : nodeList) {
            /**
             * The transformation node listener.
             */
            NodeListener nodeListener = new NodeListener() {

                @Override
                public void onFinished(Node node, List<RowMetaAndData> rowList) {
                    log.info("转换节点[" + node.getNodeMeta().getNodeName() + "]获取输入元描述信息正常执行结束.");
                    nrOfFinishedNodes.addAndGet(1);
                    // When the requested node finishes, its input fields, if any, are appended to
                    // result and the process is ended at once, without waiting for the other
                    // nodes.
                    if (nodeId.compareTo(node.getId()) == 0) {
                        // 输出节点的所有输入字段需合并为转换环节的输入
                        if (null != node.getInputRowMeta()) {
                            for (ValueMeta valueMeta : node.getInputRowMeta().getValueMetaList()) {
                                result.addValueMeta(valueMeta);
                            }
                        }
                        fireProcessFinishedListener(rowList);
                    }
                    // If the requested node has not finished yet, the process still ends once
                    // every node has reported finished.
                    if (nrOfFinishedNodes.get() >= nodeList.size()) {
                        fireProcessFinishedListener(rowList);
                    }
                }

                @Override
                public void onError(Node node, Throwable e) {
                    log.info("转换节点[" + node.getNodeMeta().getNodeName() + "]获取输入元描述信息执行异常");
                    fireProcessErroredListener();
                }
            };
            node.addNodeListener(nodeListener);
        }
        // 流程监听器
        ProcessListener processListener = new ProcessListener() {

            @Override
            public void onFinished(BaseProcessInstance process, List<RowMetaAndData> rowList) {
                log.info("Mapping流程获取输入元描述信息正常执行结束.");
                finished = true;
                running = false;
                // Stopping all nodes here ends the other nodes as soon as the requested node's
                // metadata is known.
                stopAll();
            }

            @Override
            public void onError(BaseProcessInstance process) {
                log.info("Mapping流程获取输入元描述信息执行出现异常，结束流程.");
                finished = true;
                running = false;
                stopAll();
            }

        };
        addProcessListener(processListener);
        for (Node node : nodeList) {
            node.setParentProcess(this);
            ((AbstractTransformation) node).setCurrNodeStatus(20);
            Transformation tran = (Transformation) node;
            // For the node named as the search node in the process instance extension, each direct
            // predecessor is flagged to produce its output row metadata.
            if (tran.getId().equals(getProcessInstanceExt().getSearchNodeId())) {
                List<Node> previousNodes = node.getPreviousNodes();
                for (Node previousNode : previousNodes) {
                    ((AbstractTransformation) previousNode).setNeedGetOutputRowMeta(true);
                }
            }
            NodeThreadPool.getExecutorService().execute(tran);

        }
        // Polls every 10 ms until a process listener sets the finished state; an
        // InterruptedException during the sleep does not end the wait.
        while (true) {
            if (isProcessFinished()) {
                break;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
            }
        }
        return result;
    }

    /**
     * Runs every node in validation mode with status code 21 and blocks until the process finishes
     * or the node timeout passes.
     */
    @Override
    protected void validationProcess(List<ValidationResult> ls) throws ProcessException {

        // An empty node list adds one failure result to the given list and marks the process
        // finished without starting anything.
        if (CollectionUtils.isEmpty(nodeList)) {
            String error = "流程[" + processId + "]节点定义为空.";
            ls.add(new ValidationResult(ValidationResult.TYPE_RESULT_FAILURE, error, null, null));
            log.error(error);
            finished = true;
            running = false;
            return;
        }
        for (final Node node : nodeList) {
            /**
             * The transformation node listener.
             */
            NodeListener nodeListener = new NodeListener() {

                @Override
                public void onFinished(Node node, List<RowMetaAndData> rowList) {
                    nrOfFinishedNodes.addAndGet(1);
                    if (nrOfFinishedNodes.get() >= nodeList.size()) {
                        fireProcessFinishedListener(rowList);
                    }
                }

                @Override
                public void onError(Node node, Throwable e) {
                    fireProcessErroredListener();
                }
            };
            node.addNodeListener(nodeListener);
        }
        // 流程监听器
        ProcessListener processListener = new ProcessListener() {

            @Override
            public void onFinished(BaseProcessInstance process, List<RowMetaAndData> rowList) {
                finished = true;
                running = false;
                try {
                    stopAll();
                } finally {
                    MDCUtil.clear();
                }
            }

            @Override
            public void onError(BaseProcessInstance process) {
                finished = true;
                running = false;
                try {
                    stopAll();
                } finally {
                    MDCUtil.clear();
                }
            }

        };
        addProcessListener(processListener);
        for (Node node : nodeList) {
            node.setParentProcess(this);
            ((AbstractTransformation) node).setCurrNodeStatus(21);
            Transformation tran = (Transformation) node;
            NodeThreadPool.getExecutorService().execute(tran);
        }
        // 流程校验超时时间
        long cur_run_time = 0L;
        // Converts the configured node timeout from seconds to milliseconds; a 60 second setting
        // gives 60000 ms, or about 6000 polls of 10 ms.
        long maxTimeOut = SystemEnvironmentHelper.getNodeTimeoutSecs() * 1000;
        while (true) {
            if (isProcessFinished()) {
                break;
            }
            try {
                Thread.sleep(10);
                cur_run_time += 10L;
                // While the summed sleep time is within the timeout, the loop keeps polling. Once
                // it passes the timeout, all collected results are replaced by a single timeout
                // failure and every node is stopped.
                if( cur_run_time <= maxTimeOut ){
                    continue;
                }
                validationResult.clear();
                validationResult.add(new ValidationResult(ValidationResult.TYPE_RESULT_FAILURE,"流程校验超时(当前设置超时时间"+maxTimeOut+"毫秒)",null,null));
                stopAll();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Reached after the timeout handling or after any Throwable in the try block; either
            // way the wait ends.
            break;
        }
        // If no node recorded a result before the wait ended, a single success result is added.
        if( validationResult.size() < 1){
            validationResult.add(new ValidationResult(ValidationResult.TYPE_RESULT_OK,"流程校验完成",null,null));
        }

    }

    /**
     * Installs a fresh MappingContext and, when no mapping listener has been set, a default one
     * that only logs errors. A listener set before start is therefore kept.
     */
    @Override
    protected void init() throws ProcessException {
        setProcessContext(new MappingContext());
        if (null == mappingListener) {
            mappingListener = new MappingListener() {

                @Override
                public void onError() {
                    log.error("mapping流程执行出错!");
                }

                @Override
                public void onFinished(List<RowMetaAndData> rowList) {
                    
                }

            };
        }
    }

    
    
    /**
     * Loads a DiMappingDefinition by id and builds its nodes. It throws when the definition is
     * missing or has no transformation definitions.
     */
    @Override
	public void processInstanceLoad(Repository repository, String processId)
			throws ProcessException {
		DiMappingDefinition mappingDefinition = repository.loadDiMappingDefinition(processId);
		if(null != mappingDefinition && !CollectionUtils.isEmpty(mappingDefinition.getDiTransformationDefinitions())){
		    log.info("开始装载Mapping流程定义[" + mappingDefinition.getName() + "]...");
		    load(repository, mappingDefinition);
			log.info("结束装载Mapping流程定义[" +  mappingDefinition.getName() + "]...");
			return;
        } else {
		  throw new ProcessException("Mapping流程[" + processId + "]不存在或定义为空.");
		}
	}

	@Override
	protected void processInstanceLoad(Object obj) throws ProcessException {
		// The argument is cast to DiMappingDefinition, so any other type fails with a
		// ClassCastException before the emptiness check.
		DiMappingDefinition mappingDefinition = (DiMappingDefinition)obj;
		if(null != mappingDefinition && !CollectionUtils.isEmpty(mappingDefinition.getDiTransformationDefinitions())){
		    log.info("开始装载Mapping流程定义[" + mappingDefinition.getName() + "]...");
			load( mappingDefinition);
			log.info("结束装载Mapping流程定义[" +  mappingDefinition.getName() + "]...");
			return;
        } else {
		  throw new ProcessException("Mapping流程[" + processId + "]不存在或定义为空.");
		}
	}
	
	
	/**
	 * Ignores both arguments and scans the definitions held by the process instance extension,
	 * loading each whose mappingId equals this process id with a null repository. If none match,
	 * nothing is loaded and no error is raised.
	 */
	@Override
	protected void processInstanceLoad(FileRepository fileRepository,
			Object obj) throws ProcessException {
		for (DiMappingDefinition diMappingDefinition : getProcessInstanceExt().getDiMappingDefinition()) {
			if( getProcessId().equals(diMappingDefinition.getMappingId()) ){
				load( null, diMappingDefinition);
			}
		}
	}

	/**
	 * Same scan as the file-repository variant, but the given repository is passed on to load.
	 */
	@Override
	protected void processInstanceLoad(Repository repository, Object obj)
			throws ProcessException {
		for (DiMappingDefinition diMappingDefinition : getProcessInstanceExt().getDiMappingDefinition()) {
			if( getProcessId().equals(diMappingDefinition.getMappingId()) ){
				load(  repository,diMappingDefinition);
			}
		}
	}

	/**
	 * The in-memory definition list takes priority; the repository is used only when that list is
	 * empty. changeNodeMeta runs after loading, when the nodes exist, and before any node is
	 * started.
	 */
	@Override
	public void start() throws CDMPException {
        init();
        List<DiMappingDefinition> dataList = processInstanceExt.getDiMappingDefinition();
        if( CollectionUtils.isNotEmpty(dataList) ){
        	processInstanceLoad(fileRepository,dataList);
		}else{
			processInstanceLoad(repository, processId);
		}
        changeNodeMeta();
        startProcess();
    }

	/**
	 * Loads from a caller-supplied list, adding nodes for each definition whose mappingId matches
	 * this process id; each matching definition adds its nodes to the same lists.
	 */
	public void processInstanceLoad(List<DiMappingDefinition> dataList) throws ProcessException {
		for (DiMappingDefinition diMappingDefinition : dataList) {
			if( getProcessId().equals(diMappingDefinition.getMappingId()) ){
				load( null, diMappingDefinition);
			}
		}
	}

	
	/**
	 * For each transformation definition, the dictionary is initialised and the TranMeta is
	 * attached to the process instance extension and initialised. Its transformation instance then
	 * gets the transformation id as its node id. A repeated transformation id adds a second node
	 * to the list but overwrites the map entry, so links resolve to the later node.
	 */
	private void load( DiMappingDefinition mappingDefinition)
			throws ProcessException {
			try {
				// The process name is stored in the MDC only when none is set yet, so an earlier
				// name is kept.
				if(StringUtils.isEmpty( MDCUtil.getProcessName() ) ){
					MDCUtil.putForProcessName( mappingDefinition.getName() );
				}
				Set<DiTransformationDefinition> transDefinitionList = mappingDefinition.getDiTransformationDefinitions();
				for (DiTransformationDefinition transDefinition : transDefinitionList) {
					transDefinition.initDictionary();
					TranMeta tranMeta = transDefinition.getTranMeta();
					log.info("组件["+tranMeta.getName()+"]元数据信息初始化...");
					tranMeta.setProcessInstanceExt( processInstanceExt );
				    tranMeta.init();
				    Transformation trans = tranMeta.getTransformationInstance();
					((AbstractNode) trans).setId(transDefinition.getTransId());
					nodeList.add(trans);
					nodeMap.put(transDefinition.getTransId(), trans);
				}
				Set<DiMappingLink> mappingLinkList = mappingDefinition.getDiMappingLinks();
				for (DiMappingLink mappingLink : mappingLinkList) {
					Node fromNode = nodeMap.get(mappingLink.getFromTransId());
					Node toNode = nodeMap.get(mappingLink.getToTransId());
					// A link naming an unknown node ends loading with an error.
					if (null == fromNode || null == toNode) {
						// The message is built from the link's two ids. The catch below wraps this
						// exception, like any other, in a further ProcessException.
						throw new ProcessException("Mapping流程连线引用的转换组件不存在[" + mappingLink.getFromTransId() + "->" + mappingLink.getToTransId() + "].");
					}
					nodeLinkList.add(new NodeLink(fromNode, toNode));
				}
				return;
				
			} catch (Exception e) {
				throw new ProcessException(e);
			}

		}
	
	
	
	
	
	/**
	 * description: 装载并解析Mapping流程定义
	 * 
	 * @param repository
	 * @param mappingDefinition
	 * @throws ProcessException
	 *             void
	 */
	private void load(Repository repository,
			DiMappingDefinition mappingDefinition)
			throws ProcessException {
			try {
				if(StringUtils.isEmpty( MDCUtil.getProcessName() ) ){
					MDCUtil.putForProcessName( mappingDefinition.getName() );
				}
				Set<DiTransformationDefinition> transDefinitionList = mappingDefinition.getDiTransformationDefinitions();
				for (DiTransformationDefinition transDefinition : transDefinitionList) {
					transDefinition.initDictionary();
					TranMeta tranMeta = transDefinition.getTranMeta();
					log.info("组件["+tranMeta.getName()+"]元数据信息初始化...");
					tranMeta.setProcessInstanceExt( processInstanceExt );
				    tranMeta.init();
				    Transformation trans = tranMeta.getTransformationInstance();
					((AbstractNode) trans).setId(transDefinition.getTransId());
					nodeList.add(trans);
					nodeMap.put(transDefinition.getTransId(), trans);


				}
				Set<DiMappingLink> mappingLinkList = mappingDefinition.getDiMappingLinks();
				for (DiMappingLink mappingLink : mappingLinkList) {
					Node fromNode = nodeMap.get(mappingLink.getFromTransId());
					Node toNode = nodeMap.get(mappingLink.getToTransId());
					if (null == fromNode || null == toNode) {
						throw new ProcessException("Mapping流程连线引用的转换组件不存在[" + mappingLink.getFromTransId() + "->" + mappingLink.getToTransId() + "].");
					}
					nodeLinkList.add(new NodeLink(fromNode, toNode));
				}
				return;
				
			} catch (Exception e) {
				throw new ProcessException(e);
			}

		}

    /**
     * description:扩展方法，由子类完成的装载和解析流程定义
     * 
     * @param processId
     * @throws ProcessException
     *             void
     */
    @Override
    protected void loadProcessDefinition(Repository repository, String processId) throws ProcessException {
        MappingDefinition mappingDefinition = null;
        try {
            log.info("装载Mapping流程定义[" + processId + "]...");
            mappingDefinition = repository.loadMappingDefinition(processId);
            if (null != mappingDefinition && !CollectionUtils.isEmpty(mappingDefinition.getTransDefinitionList())) {
                List<TransformationDefinition> transDefinitionList = mappingDefinition.getTransDefinitionList();
                // 遍历转换组件定义时，同时初始化其下的异常补偿组件定义
                for (TransformationDefinition transDefinition : transDefinitionList) {
                    Transformation trans = instanceTransfromation(transDefinition);
                    ((AbstractNode) trans).setId(transDefinition.getTransId());
                    nodeList.add(trans);
                    nodeMap.put(transDefinition.getTransId(), trans);
                    // 装载组件参数
                    List<TransAttribute> transAttributeList = transDefinition.getTransAttributeList();
                    // The attribute collection gets the repository together with the attribute
                    // list; readRep then configures the node's TranMeta from it.
                    TranAttributeCollection tac = new TranAttributeCollection(repository, transAttributeList);
                    TranMeta tranMeta = (TranMeta) trans.getNodeMeta();
                    tranMeta.setName(transDefinition.getName());
                    log.info("初始化转换组件,标识[" + transDefinition.getTransId() + "],名称["
                            + transDefinition.getName() + "]属性项...");
                    tranMeta.readRep(tac);
                    for( CompensationDefinition compensationDefinition : transDefinition.getCompensationDefinition() ) {
                        log.info("初始化异常补偿组件，标识[{}],名称[{}]",compensationDefinition.getCompensationId(),compensationDefinition.getName());
                        ICompensationHandler handler = instanceCompensationHandler(compensationDefinition);
                        TransCompensatAttributeCollection tcac = new TransCompensatAttributeCollection(repository, compensationDefinition.getCompensationAttributeList());
                        ((AbstractCompensationHandler)handler).readRep(tcac);
                    }
                }
                List<MappingLink> mappingLinkList = mappingDefinition.getMappingLinkList();
                for (MappingLink mappingLink : mappingLinkList) {
                    Node fromNode = nodeMap.get(mappingLink.getFromTransId());
                    Node toNode = nodeMap.get(mappingLink.getToTransId());
                    if (null == fromNode || null == toNode) {
                        // Links are resolved only after every transformation is registered, so a
                        // link can name a node defined later in the list.
                        throw new ProcessException("Mapping流程连线引用的转换组件不存在[" + mappingLink.getFromTransId() + "->" + mappingLink.getToTransId() + "].");
                    }
                    nodeLinkList.add(new NodeLink(fromNode, toNode));
                }
                return;
            } else {
                throw new ProcessException("Mapping流程[" + processId + "]不存在或定义为空.");
            }
        } catch (RepositoryException e) {
            throw new ProcessException(e);
        } catch(CDMPException e){
            throw new ProcessException(e);
        }

    }

    /**
     * description:暂不保存流程定义
     * 
     * @throws ProcessException
     *             void
     */
    protected void saveProcessDefinition() throws ProcessException {

    }
    
    /**
     * 初始化异常补偿组件
     *
     * @param transDefinition
     * @return
     */
    ICompensationHandler instanceCompensationHandler( CompensationDefinition transDefinition ){
        // The compensation type code selects the component through instanceComponent, and the
        // result is cast to ICompensationHandler.
        int compId = transDefinition.getCompensationType();
        return (ICompensationHandler)instanceComponent(compId);
    }

    /**
     * description:根据转换类型初始化转换对象
     * 
     * @param transDefinition
     * @return Transformation
     */
    Transformation instanceTransfromation(TransformationDefinition transDefinition) {
        // The transformation type code selects the component through instanceComponent, and the
        // result is cast to Transformation.
        int compId = transDefinition.getTransType();
        return (Transformation) instanceComponent(compId);
    }

    /**
     * description:释放流程资源并清空流程上下文.
     * 
     * @throws ProcessException
     *             void
     */
    @Override
    protected void dispose() throws ProcessException {
        // Releases the superclass resources first, then drops the process context set in init;
        // both process listeners of a normal run call this.
        super.dispose();
        setProcessContext(null);
    }

    @Override
    public List<NodeParameter> getAllProcessParameter() {
        // Concatenates the parameters of every node in node-list order, skipping nodes whose list
        // is null or empty; duplicates across nodes are kept.
        List<NodeParameter> parameters = new ArrayList<NodeParameter>();
        for (Node node : nodeList) {
            List<NodeParameter> parameterVars = node.getNodeMeta().getAllNodeMetaParameters();
            if (null != parameterVars && !parameterVars.isEmpty()) {
                parameters.addAll(parameterVars);
            }
        }
        return parameters;
    }

    /**
     * Prints 1, because addAndGet returns the counter's updated value.
     */
    public static void main(String[] args) {
        AtomicInteger nrOfFinishedNodes = new AtomicInteger();
        System.out.println(nrOfFinishedNodes.addAndGet(1));
    }

    /***
     * 执行mapping的定时任务
     *
     */
    public static class CycleTimerTask extends TimerTask {

        /**
         * Each time the timer fires, one full mapping run is started and waited for on the timer's
         * thread.
         */
        @Override
        public void run() {
            execMapping();
        }

    }

    /**
     * Sets up logging from a file under the web application path, builds a repository from fixed
     * database settings, starts a mapping and polls every 1 ms until it reports finished.
     */
    public static void execMapping() {
        // 初始化日志配置
        String location = AppHelper.getWebAppPath() + "/WEB-INF/resources/log4jTest.xml";
        new MoniterLogContainer(location, LogConstants.LogComponentName.LOG4J);

        DatabaseMeta dbmeta = new DatabaseMeta("ORA10", "Oracle", "Native", "203.0.113.10", "ORA10", "1521", "cdmp",
                "PASSWORD_PLACEHOLDER");
        Repository repository = Repository.newInstance(dbmeta);

        MappingInstance process = new MappingInstance(repository, "10");
        try {
            process.start();
        } catch (CDMPException e) {
            e.printStackTrace();
        }
        while (true) {// 等待数据流程执行结束
            if (process.isProcessFinished())
                break;
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        System.out.println("<<<<<<The End>>>>>>>>");

    }

    public MappingListener getMappingListener() {
        return mappingListener;
    }

    /**
     * A listener set before start replaces the default one that init would install; it receives
     * the rows of the run or the error callback.
     */
    public void setMappingListener(MappingListener mappingListener) {
        this.mappingListener = mappingListener;
    }

    public String getParentProcessId() {
        return parentProcessId;
    }

    public void setParentProcessId(String parentProcessId) {
        this.parentProcessId = parentProcessId;
    }
    
}
