/*
 * Abstract base for one process instance: it holds the nodes, the links between them, a
 * name-to-node map, process-level parameters and the repository they are loaded from, while
 * subclasses supply init, loading, starting, metadata and validation. The entry points run in a
 * fixed order: init, then a processInstanceLoad overload, then (for a real run) changeNodeMeta to
 * apply parameters, then startProcess. The paused and stopped flags are shared with the running
 * components, and pause, resume and stop walk the node list recursively, descending into mapping
 * sub-processes. Link validation looks for join nodes whose direct predecessors can be reached by
 * more than one upstream path.
 */
package com.solbevo.framework.components.cdmp.core;

import com.solbevo.framework.components.cdmp.compensation.ICompensationHandler;
import com.solbevo.framework.components.cdmp.log.ILogger4CDMP;
import com.solbevo.framework.components.cdmp.log.Logger4CDMP;
import com.solbevo.framework.components.cdmp.process.ProcessContext;
import com.solbevo.framework.components.cdmp.process.ProcessException;
import com.solbevo.framework.components.cdmp.repository.FileRepository;
import com.solbevo.framework.components.cdmp.repository.Repository;
import com.solbevo.framework.components.cdmp.repository.RepositoryException;
import com.solbevo.framework.components.cdmp.repository.bean.NodeParameter;
import com.solbevo.framework.components.cdmp.repository.entity.DiComponentDefinition;
import com.solbevo.framework.components.cdmp.repository.entity.DiProcessDefinition;
import com.solbevo.framework.components.cdmp.support.ComponentIdentifier;
import com.solbevo.framework.components.cdmp.support.MDCUtil;
import com.solbevo.framework.components.cdmp.support.NDCUtil;
import com.solbevo.framework.components.cdmp.task.Task;
import com.solbevo.framework.components.cdmp.task.tasks.datamapping.Mapping;
import com.solbevo.framework.components.cdmp.task.tasks.datamapping.MappingData;
import com.solbevo.framework.components.cdmp.transformation.Transformation;
import com.solbevo.framework.core.support.ConfigurationHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;

/**
 * 流程实例继承类
 *
 */
public abstract class BaseProcessInstance implements IProcessInstance {

    /**
     * Selects which action operatTransNodes applies to each live Transformation; the switch there
     * covers all three values.
     */
    private static enum OperatorType{
        PAUSERUNNING, STOPALL, RESUMERUNNING;
    }
    
    protected ILogger4CDMP log = Logger4CDMP.getInstance();
    /** 获取日志记录器 */
    public ILogger4CDMP getLog() {
        return log;
    }
    
    /** 流程实例所包含的ETL节点定义 */
    protected List<Node> nodeList = new ArrayList<Node>();
    /** 流程实例中节点之间的链接定义 */
    protected List<NodeLink> nodeLinkList = new ArrayList<NodeLink>();
    /** 节点MAP   */
    protected Map<String, Node> nodeMap = new HashMap<String, Node>();
    
    /** 流程实例级别的全局参数 */
    protected List<NodeParameter> processParameters = new ArrayList<NodeParameter>();
    
    /** 是否对流程进行监控 */
    protected boolean isProcessMonitor = Boolean.valueOf(ConfigurationHelper.getConfigInfo("processMonitor"));
    
    /**
     * Read and written only through isAble and setAble; no other method here consults it.
     */
    private boolean isAble;
    
    private ProcessContext processContext;
    
    /** 流程相关的组件定义MAP */
    private Map<ComponentIdentifier, DiComponentDefinition> componentDefinitionMap;
   
    /** 流程定义和组件加载的信息仓库 */
    protected Repository repository;
    
    /** 文件仓库，目前主要用来加载组件相关信息 */
    protected FileRepository fileRepository;

    /** ID_PROCESS */
    private String processId;

    /**流程实例扩展信息对象*/
    protected ProcessInstanceExt processInstanceExt=new ProcessInstanceExt();
    
    /** 验证结果*/
    protected List<ValidationResult> validationResult;

    /**
     * Leaves componentDefinitionMap null, so instanceComponent works only on instances built with
     * one of the parameter constructors.
     */
    public BaseProcessInstance(Repository repository,String processId)
    {
    	this.repository=repository;
    	this.processId=processId;
    }
    
    /**
     * Replaces the default empty parameter list with the caller's list and loads component
     * definitions at once, so a missing or empty definition set makes construction throw
     * IllegalArgumentException.
     */
    public BaseProcessInstance(Repository repository,String processId,List<NodeParameter> parameters)
    {
    	this.repository=repository;
    	this.processId=processId;
    	this.processParameters=parameters;
    	/** 加载组件定义信息 */
    	loadComponents(repository);
    }
    
    public BaseProcessInstance(FileRepository fileRepository,String processId)
    {
    	this.fileRepository=fileRepository;
    	this.processId=processId;
    }
    
    public BaseProcessInstance(FileRepository fileRepository,String processId,List<NodeParameter> parameters)
    {
    	this.fileRepository=fileRepository;
    	this.processId=processId;
    	this.processParameters=parameters;
    	/** 加载组件定义信息 */
    	loadComponents(fileRepository);
    }
    
    /**
     * A null or empty map is rejected as well as a RepositoryException; both end as
     * IllegalArgumentException, and componentDefinitionMap is set only on success.
     */
    private void loadComponents(FileRepository fileRepository) {
        try {
        	Map<ComponentIdentifier, DiComponentDefinition> compMap = fileRepository.loadDiComponents();
            if (compMap == null || compMap.size() == 0) {
                throw new IllegalArgumentException("组件定义为空.");
            }
            this.componentDefinitionMap = compMap;
        } catch (RepositoryException e) {
            throw new IllegalArgumentException("组件定义加载失败.");
        }
    }
    
    /**
     * Same rules as the FileRepository overload, reading the definitions from the database-style
     * Repository instead.
     */
    private void loadComponents(Repository repository) {
        try {
        	Map<ComponentIdentifier, DiComponentDefinition> compMap = repository.loadDiComponents();
            if (compMap == null || compMap.size() == 0) {
                throw new IllegalArgumentException("组件定义为空.");
            }
            this.componentDefinitionMap = compMap;
        } catch (RepositoryException e) {
            throw new IllegalArgumentException("组件定义加载失败.");
        }
    }

    /**
     * 对组件类型校验，并创建出组件实例
     */
    public <T> T instanceComponent(int compId) {
        // The lookup key carries only the id, and the map lookup goes through
        // getComponentDefinitionMap, which holds only what a parameter constructor loaded.
        ComponentIdentifier compIdentifier = new ComponentIdentifier();
        compIdentifier.setId(compId);
        DiComponentDefinition compDefinition = getComponentDefinitionMap().get(compIdentifier);
        if (compDefinition == null)
            throw new RuntimeException("标识为[" + compId + "]组件没有定义.");
        String objectClass = compDefinition.getObjectClass();

        try {
        	// Reflection needs a public no-argument constructor; the class name is trimmed so
        	// stray whitespace in the definition does not cause ClassNotFoundException.
        	Class cls = Class.forName(objectClass.trim());
            // 反射实例化，确认类型
            Object obj = cls.newInstance();
            // Any object that is not a Transformation, ICompensationHandler or Task is refused
            // here, before the caller sees it.
            if (!(obj instanceof Transformation) && !(obj instanceof ICompensationHandler) && !(obj instanceof Task)) {
                throw new RuntimeException("组件类型定义错误.");
            }
            // The cast to T is unchecked, so if the caller assigns the result to a different type
            // the ClassCastException appears at the call site, not here.
            return (T) obj;
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("组件定义实现类[" + objectClass + "]不存在.");
        } catch (InstantiationException e) {
            throw new RuntimeException("根据组件定义类实例化失败.");
        } catch (IllegalAccessException e) {
            throw new RuntimeException("组件定义类不可访问.");
        }
    }
    
    /**
     * Loads from the definition carried by the given extension object rather than from the
     * repository; the single-argument processInstanceLoad(Object) overload is chosen because the
     * definition is passed as one argument.
     */
    public void fileProcessStart(ProcessInstanceExt instanceExt) throws CDMPException
    {
    	init();
    	
    	DiProcessDefinition processDefinition = instanceExt.getProcessDefinition();
    	// Nodes must exist before changeNodeMeta, and parameters must be applied before
    	// startProcess, so these three calls cannot be reordered.
    	processInstanceLoad(processDefinition);
    	changeNodeMeta();
    	startProcess();
    }

    public void start() throws CDMPException {
    	init();
    	// processId is a String, so Java picks the (Repository, String) overload over (Repository,
    	// Object) as the more specific one.
    	processInstanceLoad(repository,processId);
    	changeNodeMeta();
    	startProcess();
    }
    
    /**
     * 执行流程获取流程元数据
     */
    public Map<Node, RowMeta> startProcessMetaInfo(String nodeId) throws CDMPException{
    	// Loads the process but skips changeNodeMeta and startProcess; only the metadata up to the
    	// given node is computed.
    	prepareExecution();
    	processMetaInfo(nodeId);
    	// The RowMeta returned by processMetaInfo is discarded; the caller gets the per-node
    	// output map collected in the extension object.
    	return getProcessInstanceExt().getOutputRowMaps();
    }
    
    /**
     * 执行流程获取流程元数据
     */
    public Map<Node, RowMeta> startProcessMetaInfo(String nodeId,Object processObj) throws CDMPException{
    	// processObj is typed Object, so this goes to the (Repository, Object) load overload
    	// rather than the processId one.
    	prepareExecution(processObj);
    	processMetaInfo(nodeId);
    	return getProcessInstanceExt().getOutputRowMaps();
    }
    
    /**
     * 执行流程验证任务
     */
    public List<ValidationResult> startProcessValidation() throws CDMPException
    {
    	prepareExecution();
    	// A new synchronized list is created on every call and also stored in the field, so
    	// getValidationResult returns the latest run's results.
    	validationResult=Collections.synchronizedList(new ArrayList<ValidationResult>());
    	validationProcessLink(validationResult);
    	// Link errors short-circuit: when any are found, node-level validation is not run at all.
    	if(CollectionUtils.isNotEmpty(validationResult))
    	{
    		return validationResult;
    	}
    	validationProcess(validationResult);
    	return validationResult;
    }
    /**
     * 流程执行准备
     * @throws ProcessException
     */
    public void prepareExecution() throws ProcessException
    {
    	// Shared by the metadata and validation entry points: init and load only, with no
    	// parameter substitution and no start.
    	init();
    	processInstanceLoad(repository,processId);
    }
    
    /**
     * 流程执行准备
     * @throws ProcessException
     */
    public void prepareExecution(Object obj) throws ProcessException
    {
    	init();
    	processInstanceLoad(repository,obj);
    }
    
    /**
     * 初始化
     */
    protected abstract void init() throws ProcessException;

    /**
     * 流程定义加载
     * @throws ProcessException
     */
    protected abstract void loadProcessDefinition(Repository repository,String processId) throws ProcessException;
    
    /**
     * 流程执行信息加载
     * @throws ProcessException
     */
    protected abstract void processInstanceLoad(Repository repository,Object obj) throws ProcessException;

    /**
     * 流程执行信息加载
     * @throws ProcessException
     */
    protected abstract void processInstanceLoad(FileRepository fileRepository,Object obj) throws ProcessException;
    
    /**
     * 流程执行信息加载
     * @throws ProcessException
     */
    protected abstract void processInstanceLoad(Object obj) throws ProcessException;
    
    /**
     * 流程执行信息加载
     * @throws ProcessException
     */
    public abstract void processInstanceLoad(Repository repository,String processId) throws ProcessException;
    
    /**
     * 流程启动
     * @throws ProcessException
     */
    protected abstract void startProcess() throws ProcessException;

    /**
     * 流程资源释放
     * @throws ProcessException
     */
    protected void dispose() throws ProcessException {
        // 清空日志关联标识
        MDCUtil.clear();
        // Clears both logging context stores, so log lines after disposal no longer carry this
        // run's identifiers.
        NDCUtil.clear();
    }

    /**
     * 启动流程，执行节点数据流
     * @throws ProcessException
     */
    public void startAllThreads() throws ProcessException {
        // Calls startProcess alone, without init or load, so the process must already have been
        // prepared.
        startProcess();
    }

    /**
     * 修改节点元数据中的元数据参数化
     */
    protected void changeNodeMeta() {
        // 节点参数化
        for (Node node : this.nodeList) {
            // Each node is assumed to have non-null metadata; a node without it would raise
            // NullPointerException here.
            NodeMeta nodeMeta = node.getNodeMeta();
            // The message is logged only for nodes that declare parameters, but the update below
            // runs for every node.
            if (CollectionUtils.isNotEmpty(nodeMeta.getAllNodeMetaParameters()))
                log.info("组件{}参数实例化", nodeMeta.getNodeName());
            nodeMeta.updateNodeMetaParameter(processParameters);
        }
    }
    /**
     * 获取流程所有的参数信息
     * @return
     */
    public abstract List<NodeParameter> getAllProcessParameter();
    /**
     * 获取元数据信息
     * @return
     * @throws ProcessException 
     */
    protected abstract RowMeta processMetaInfo(String nodeId) throws ProcessException;
    /**
     * 校验元数据信息
     * @throws ProcessException 
     */
    protected abstract void validationProcess(List<ValidationResult> ls) throws ProcessException;
    /**
     * 校验节点链接是否合法
     */
    public void validationProcessLink(List<ValidationResult> ls) throws ProcessException
    {
		//join节点集合
		Set<Node> joinNodes = new HashSet<Node>();
		// A process with zero or one node has no links to check, so no results are added.
		if(nodeList.size()<=1)
		{
			return;
		}
		for(Node node:nodeList)
		{
			// Every node is pointed at this instance before traversal; nodes added through
			// setNodeList are not parented otherwise.
			node.setParentProcess(this);
		}
		for(Node node : nodeList)
		{
			if(node.isJoinNode())
			{
				joinNodes.add(node);
			}
		}
		
		for(Node joinNode : joinNodes)
		{
			// A fresh map per join node, so reach counts from one join never mix with another's.
			Map<Node, Integer> accessableNode = new HashMap<Node, Integer>();
			//遍历分支，获取可到达节点集合
			travBranch(joinNode, accessableNode);
			if(MapUtils.isNotEmpty(accessableNode))
			{
				for(Map.Entry<Node, Integer> entry : accessableNode.entrySet())
				{
					//若直接前置节点的到达次数大于1，则连接不合法
					if(entry.getValue() > 1 && isDirectPreNode(joinNode,entry.getKey()))
					{
						StringBuilder sb = new StringBuilder();
			    		sb.append("存在非法连接路径:");
			    		sb.append(entry.getKey().getNodeMeta().getNodeName()).append("-------->").append(joinNode.getNodeMeta().getNodeName());
			    		ValidationResult result = new ValidationResult(ValidationResult.TYPE_RESULT_FAILURE, sb.toString(), "");
		    			ls.add(result);
					}
				}
			}
		}
    }
    
    /**
	 * 遍历当前节点各分支，统计各到达节点可达次数
	 * @param node
	 * @param accessableNode
	 */
	public void travBranch(Node node,Map<Node, Integer> accessableNode)
	{
		int count = 0;
		for(Node preNode : node.getPreviousNodes())
		{
			if(accessableNode.containsKey(preNode))
			{
				count = accessableNode.get(preNode)+1;
			}
			else
			{
				count = 1;
			}
			accessableNode.put(preNode, count);
			if(!preNode.isBeginNode())
			{
				travBranch(preNode,accessableNode);
			}
		}
	}
	/**
	 * 判断thePreNode是否为node的直接前置节点
	 * @param node
	 * @param thePreNode
	 * @return
	 */
	public boolean isDirectPreNode(Node node,Node thePreNode)
	{
		List<Node> prevNodes = node.getPreviousNodes();
		for (Node pre : prevNodes) {
			// Compares by reference, unlike getPreviousNodes(Node), which compares with equals.
			if(pre==thePreNode)
				return true;
		}
		return false;
	}
    /**
     * 暂停任务
     */
    public void pauseRunning() {
        log.info("正在暂停流程...");
        // The flag is set before components are paused, so code polling isPaused sees the pause
        // even while components are still being paused.
        paused.set(true);
        operatTransNodes(getNodeList(),OperatorType.PAUSERUNNING);
        log.info("完成流程暂停...");
    }
    
    /**
     * 用递归的方式把所有组件都操作一下
     * @param nodes
     */
    private void operatTransNodes(List<Node> nodes, OperatorType operatorType){
        if(nodes == null) return;
        for(Node node : nodes){
            if(node instanceof Mapping){
                MappingData mappingData =((Mapping)node).getNodeData();
                if(mappingData != null){
                    if(mappingData.mappingProcess != null){
                        List<Node> childNodes = mappingData.mappingProcess.getNodeList();
                        operatTransNodes(childNodes, operatorType);
                    }
                }
            } else if(node instanceof Transformation) {
                // Components whose thread has finished are skipped, so pausing or stopping a
                // partly finished process touches only live ones.
                if(!((Transformation)node).isAlive())
                    continue;
                Transformation transformation = (Transformation) node;
                switch(operatorType){
                case PAUSERUNNING:
                    transformation.pauseRunning();
                    log.info("暂停组件【" + transformation.getNodeMeta().getNodeName() + "】运行");
                    break;
                case STOPALL:
                    // Stop, then interrupt, then dispose: the interrupt wakes a component blocked
                    // in a wait so it can notice the stop before its resources are released.
                    transformation.stop();
                    transformation.interrupt();
                    log.info("停止组件【" + transformation.getNodeMeta().getNodeName() + "】运行");
                    try {
                        log.info("释放组件【" + transformation.getNodeMeta().getNodeName() + "】占用的资源");
                        transformation.dispose();
                    } catch (CDMPException e) {
                        // A failed dispose is printed and the loop carries on, so one component's
                        // failure does not keep the rest from stopping.
                        e.printStackTrace();
                    }
                    break;
                case RESUMERUNNING:
                    transformation.resumeRunning();
                    log.info("继续组件【" + transformation.getNodeMeta().getNodeName() + "】运行");
                    break;
                default :
                    log.error("something go wrong , please check your code!");
                }
            }
        }
    }

    /**
     * 恢复任务运行
     */
    public void resumeRunning() {
        log.info("继续运行流程...");
        // Cleared before components resume, the mirror of pauseRunning's order.
        paused.set(false);
        operatTransNodes(getNodeList(),OperatorType.RESUMERUNNING);
        log.info("流程正在运行...");
    }
    
    /**
     * 停止任务(停止所有组件并释放资源)
     */
    public void stopAll() {
        log.info("停止运行流程...");
        // Nothing in this class resets the stopped flag, so after stopAll the instance stays
        // stopped unless a caller replaces or clears it through the getter.
        stopped.set(true);
        operatTransNodes(getNodeList(),OperatorType.STOPALL);
        log.info("流程已停止.");
    }

    public void addNode(Node node) {
        // Null is refused; every added node gets this instance as its parent.
        if (node == null) {
            throw new IllegalArgumentException("节点为空或无效.");
        }
        nodeList.add(node);
        node.setParentProcess(this);
    }

    public void removeNode(Node node) {
        // The node keeps its parent reference, and links to or from it stay in nodeLinkList.
        nodeList.remove(node);
    }

    public List<Node> getNodeList() {
        return nodeList;
    }
    
    public void addNodeLink(NodeLink link) {
        nodeLinkList.add(link);
    }

    public void removeNodeLink(NodeLink link) {
        nodeLinkList.remove(link);
    }

    public List<NodeLink> getNodeLinkList() {
        return nodeLinkList;
    }
    
    /**
     * 获取流程起始节点
     * 
     * @return
     */
    public Node getStartNode() {
        // Returns the first node in list order with no predecessors, using the node's own
        // predecessor list rather than nodeLinkList; with several such nodes only the first is
        // returned.
        for (Node node : nodeList) {
            if (CollectionUtils.isEmpty(node.getPreviousNodes())) {
                return node;
            }
        }
        throw new RuntimeException("没有找到起始结点!");
    }
    
    @Override
    public List<Node> getPreviousNodes(Node node) {
        // The local lists shadow the fields; predecessors are found by scanning every link and
        // matching the target with equals, so a repeated link yields a repeated entry.
        List<Node> nodeList = new ArrayList<Node>();
        List<NodeLink> nodeLinkList = getNodeLinkList();
        for (NodeLink nodeLink : nodeLinkList) {
            if (nodeLink.getToNode().equals(node)) {
                nodeList.add(nodeLink.getFromNode());
            }
        }
        return nodeList;
    }
    @Override
    public List<Node> getAllNodes(Node node){
    	// The argument is ignored; the live node list is returned, not a copy.
    	return nodeList;
    }
    @Override
    public List<Node> getNextNodes(Node node) {
        // Mirror of getPreviousNodes: scans links and matches the source node with equals.
        List<Node> nodeList = new ArrayList<Node>();
        List<NodeLink> nodeLinkList = getNodeLinkList();
        for (NodeLink nodeLink : nodeLinkList) {
            if (nodeLink.getFromNode().equals(node)) {
                nodeList.add(nodeLink.getToNode());
            }
        }
        return nodeList;
    }
    
    
    public void setNodeList(List<Node> nodeList) {
        // The new list is stored as is; its nodes are not given this instance as parent until
        // validationProcessLink runs.
        this.nodeList = nodeList;
    }

    public void setNodeLinkList(List<NodeLink> nodeLinkList) {
        this.nodeLinkList = nodeLinkList;
    }


    public ProcessContext getProcessContext() {
        return processContext;
    }


    public void setProcessContext(ProcessContext processContext) {
        this.processContext = processContext;
    }


	public Map<String, Node> getNodeMap() {
		return nodeMap;
	}


	public void setNodeMap(Map<String, Node> nodeMap) {
		this.nodeMap = nodeMap;
	}
	
    ///流程状态信息
	/** 流程是否结束**/
	protected boolean finished=false;
	/** 流程是否启动 **/
	protected boolean starRun=false;
	/** 流程是否正在执行**/
	protected boolean running=false;
	/** 是否暂停运行 **/
	private AtomicBoolean paused = new AtomicBoolean(false);
	/** 是否停止运行 **/
	private AtomicBoolean stopped = new AtomicBoolean(false);
	/** 执行完毕的节点数 **/
	protected AtomicInteger nrOfFinishedNodes = new AtomicInteger();
	/** 流程监听器 **/
	protected List<ProcessListener> processListenerList = new ArrayList<ProcessListener>();
	
	/** 流程是否结束 **/
	public boolean isProcessFinished() {
        if (finished) {
            return true;
        } else {
            return false;
        }
	}
	
	/** 流程是否启动 **/
	public boolean isStarRun()
	{
		return starRun;
	}
	/** 添加流程监听器 **/
	protected void addProcessListener(ProcessListener processListener)
	{
		processListenerList.add(processListener);
	}
	/** 响应流程结束监听事件 **/
	protected void fireProcessFinishedListener(List<RowMetaAndData> rowList) 
	{
       // Listeners run in the order added; an exception from one stops the rest from being
       // notified.
       for(ProcessListener processListener:processListenerList){
    	   processListener.onFinished(this, rowList);
       }
	}
	/** 响应流程出错监听事件 **/
	protected void fireProcessErroredListener() 
	{
       for(ProcessListener processListener:processListenerList){
    	   processListener.onError(this);
       }
	}

    public Map<ComponentIdentifier, DiComponentDefinition> getComponentDefinitionMap() {
        return componentDefinitionMap;
    }

    public FileRepository getFileRepository() {
        return fileRepository;
    }

    public void setFileRepository(FileRepository fileRepository) {
        this.fileRepository = fileRepository;
    }

    public Repository getRepository() {
        return repository;
    }

    public void setRepository(Repository repository) {
        this.repository = repository;
    }

    public String getProcessId() {
        return processId;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public ProcessInstanceExt getProcessInstanceExt() {
    	// Recreates the extension object when it has been set to null, so callers never receive
    	// null here.
    	if(processInstanceExt==null)
    	{
    		processInstanceExt=new ProcessInstanceExt();
    	}
        return processInstanceExt;
    }

    public void setProcessInstanceExt(ProcessInstanceExt processInstanceExt) {
    	
        this.processInstanceExt = processInstanceExt;
    }
    
    public AtomicBoolean getPaused() {
        return paused;
    }

    public void setPaused(AtomicBoolean paused) {
        // Swaps the flag object itself; anyone holding the previous AtomicBoolean no longer sees
        // changes made through this instance.
        this.paused = paused;
    }

    public boolean isPaused() {
        return paused.get();
    }

    public boolean isStopped() {
        return stopped.get();
    }

    public AtomicBoolean getStopped() {
        return stopped;
    }

    public void setStopped(AtomicBoolean stopped) {
        this.stopped = stopped;
    }

	@Override
	public List<ValidationResult> getValidationResult() {
		return validationResult;
	}

	public void setValidationResult(List<ValidationResult> validationResult) {
		this.validationResult = validationResult;
	}
	
	public boolean isAble()
	{
		return isAble;
	}
	
	public void setAble(boolean isAble)
	{
		 this.isAble = isAble;
	}
    
    
}
