/*
 * Runs one process or mapping in debug mode and collects batches of rows from chosen nodes for a
 * front end. A caller constructs it with an id and type, sets the NodeDebugParam list, then calls
 * start. init prepares the instance, and doPreview gives every node a NodeDebugMeta, replaces
 * those the params resolve to, attaches row and breakpoint listeners, starts the threads and
 * waits. When a node's buffer fills, the instance pauses and showPreview moves the rows into
 * previewResult and sets the preview state. The front end then calls setState to resume for more
 * rows or to stop.
 */
package com.solbevo.framework.components.cdmp.debug;

import com.solbevo.framework.components.cdmp.core.AbstractNode;
import com.solbevo.framework.components.cdmp.core.BaseProcessInstance;
import com.solbevo.framework.components.cdmp.core.CDMPException;
import com.solbevo.framework.components.cdmp.core.Node;
import com.solbevo.framework.components.cdmp.core.RowMetaAndData;
import com.solbevo.framework.components.cdmp.log.ILogger4CDMP;
import com.solbevo.framework.components.cdmp.log.Logger4CDMP;
import com.solbevo.framework.components.cdmp.mapping.MappingInstance;
import com.solbevo.framework.components.cdmp.process.ProcessInstance;
import com.solbevo.framework.components.cdmp.repository.Repository;
import com.solbevo.framework.components.cdmp.repository.RepositoryProvider;
import com.solbevo.framework.components.cdmp.support.Constants;
import com.solbevo.framework.components.cdmp.task.tasks.datamapping.Mapping;
import com.solbevo.framework.core.log.LogConstants;
import com.solbevo.framework.core.log.enhancement.moniter.MoniterLogContainer;
import com.solbevo.framework.core.support.AppHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.collections.CollectionUtils;

/**
 * <p>
 * 调试模式，以流程为单位，指定调试参数。
 * </p>
 * 
 */
public class TransPreview {

	protected ILogger4CDMP log = Logger4CDMP.getInstance();

	/**
	 * 对流程详细信心的描述
	 */
	private DebugMeta debugMeta;

	/**
	 * 流程或Mapping的运行示例
	 */
	private BaseProcessInstance instance;

	/**
	 * 流程的ID，可以从流程定义中获得
	 */
	private String processId;

	/**
	 * 流程或Mapping
	 */
	private int type;

	/**
	 * 前台输入的调试参数的列表
	 * <p>
	 * 可能会存在一个流程中，多个地方需要预览的情况，需要有一个List来存储
	 * </p>
	 */
	private List<NodeDebugParam> paramls;

	/**
	 * 当前的状态：可以进行信息预览、需要下一批调试数据进行预览或退出当前预览
	 */
	private int state = 2;

	/**
	 * 预览结果集中的对象
	 */
	private List<RowMetaAndData> previewResult;

	/**
	 * The mappings that the process's Mapping tasks hand to callbackToDoPreview; they run on after
	 * their task has returned.
	 */
	private List<MappingInstance> mappingInstances = new CopyOnWriteArrayList<MappingInstance>();

	/**
	 * @param processId
	 *            流程的ID，可以从流程定义中获得
	 * @param type
	 *            流程的类型
	 */
	public TransPreview(String processId, int type) {
		this.type = type;
		this.processId = processId;
		this.previewResult = new ArrayList<RowMetaAndData>();
		this.paramls = new ArrayList<NodeDebugParam>();
		Repository repository = RepositoryProvider.produceRepository();
		this.debugMeta = new DebugMeta();
		// Only MAPPING_TYPE and PROCESS_TYPE build an instance; any other value throws
		// RuntimeException after the repository has already been obtained.
		if (type == Constants.MAPPING_TYPE) {
			instance = new MappingInstance(repository, processId);
		} else if (type == Constants.PROCESS_TYPE) {
			instance = new ProcessInstance(repository, processId);
		} else {
			// 既不是Mapping也不是流程的类型
			throw new RuntimeException("不存在的类型:" + type);
		}
	}

	/**
	 * 启动该流程预览<br>
	 * 该方法在内部迭代所有经过要预览的节点时,返回预览结果，
	 * 
	 * @throws CDMPException
	 *             未知业务异常
	 */
	public void start() throws CDMPException {
		// start blocks in doPreview until a preview is ready or the instance stops or ends;
		// dispose does nothing.
		this.init();
		this.doPreview();
		this.dispose();
	}

	/**
	 * 流程执行之前，对流程进行初始化
	 * 
	 * @throws CDMPException
	 *             流程初始化异常
	 */
	public void init() throws CDMPException {
		instance.prepareExecution();
	}

	/**
	 * 进行预览的核心方法<br>
	 * 在该方法中完成迭代所有要被预览的节点
	 * 
	 * @throws CDMPException
	 *             过程异常信息
	 */
	public void doPreview() throws CDMPException {
		@SuppressWarnings("unused")
		int i = 0;
		// Every node first gets a default meta that captures nothing, so each node has a map entry
		// and later receives a row listener; updateBreakPoint relies on this to switch debugging
		// on for nodes not configured at start.
		for (Node node : this.instance.getNodeList()) {
			NodeDebugMeta ndMeta = new NodeDebugMeta();
			debugMeta.getMeta().put(node, ndMeta);
			// The setup of the mapping's own nodes waits until the Mapping node reports its
			// instance through this listener.
			if (node instanceof Mapping) {
				((Mapping) node).getDebugMetaListeners().add(new MappingDebugListener() {
					public void setDebugMeta(MappingInstance mappingInstance) throws CDMPException {
						// 当回调方法起作用之后，则调试所有节点
						callbackToDoPreview(mappingInstance);
					}
				});
			}
		}

		if (CollectionUtils.isNotEmpty(this.paramls)) {
			for (NodeDebugParam param : paramls) {
				Node node = param.getNode(this.instance);
				// A param that resolves to no node is skipped, for example a node inside a Mapping
				// whose mappingProcess is still null.
				if (node == null) {
					continue;
				}
				// The fresh meta replaces the default for the resolved node. It must be in the map
				// before addRowListenerToTrans, which captures whichever meta is present at that
				// moment. If two params resolve to the same node, the later one's settings apply.
				NodeDebugMeta ndMeta = new NodeDebugMeta();
				param.updateNodeDebugMeta(ndMeta);
				debugMeta.getMeta().put(node, ndMeta);
			}
		}

		// 为节点添加一个RowListener
		debugMeta.addRowListenerToTrans(this.instance);

		// 为序列中各个环节的添加监听
		debugMeta.addBreakPointListers(new BreakPointListener() {

			public void breakPointHit(Node node, NodeDebugMeta meta, List<RowMetaAndData> rows) {
				showPreview(node, meta, rows);
			}
		});

		// Threads start only after every listener is attached, so rows from the start of the run
		// are already watched.
		this.instance.startAllThreads();

		// Polls every 10 ms until a preview, a stop or the end of the run. The state is not reset
		// afterwards, so a second call returns at once unless setState has changed it.
		while (!this.isShowPreview() && !instance.isStopped() && this.isRunning()) {
			try {
				// The interrupt is swallowed and its flag cleared, so an interrupt does not end
				// the wait.
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
		}

	}

	/**
	 * 整个流程进行预览后，收尾工作.
	 */
	public void dispose() {
	}
	

	/**
	 * 当流程中存在Mapping时，流程的预览方法推迟至与Mapping配置新的流程run时
	 * 
	 * @param instance
	 */
	public void callbackToDoPreview(MappingInstance instance) throws CDMPException {

		// Recorded first, so isRunning keeps doPreview's loop waiting while this mapping runs.
		mappingInstances.add(instance);
		instance.prepareExecution();

		int i = 0;
		// Default metas for the mapping's nodes go into the same shared map as the process's
		// nodes.
		for (Node node : instance.getNodeList()) {
			NodeDebugMeta ndMeta = new NodeDebugMeta();
			debugMeta.getMeta().put(node, ndMeta);
		}

		if (CollectionUtils.isNotEmpty(this.paramls)) {
			for (NodeDebugParam param : paramls) {
				Node node = param.getNode(instance);
				if (node == null) {
					continue;
				}
				NodeDebugMeta ndMeta = new NodeDebugMeta();
				param.updateNodeDebugMeta(ndMeta);
				debugMeta.getMeta().put(node, ndMeta);
			}
		}

		// 为节点添加一个RowListener
		debugMeta.addRowListenerToTrans(instance);

		// 为序列中各个环节的添加监听
		debugMeta.addBreakPointListers(new BreakPointListener() {

			public void breakPointHit(Node node, NodeDebugMeta meta, List<RowMetaAndData> rows) {
				showPreview(node, meta, rows);
			}
		});

		// By now addRowListenerToTrans and addBreakPointListers have walked the whole shared map.
		// Nodes registered by doPreview or by earlier callbacks therefore got one more row
		// listener, which pauses this mapping instance, and one more breakpoint listener.
		instance.startAllThreads();

	}

	/**
	 * 更新当次预览条件，用于增量预览
	 * 
	 * @param paras
	 *            void
	 */
	public void updateBreakPoint(List<NodeDebugParam> paras) {
		if (CollectionUtils.isNotEmpty(paras)) {
			for (NodeDebugParam param : paras) {
				// Resolves only against the main instance. A null node, or one missing from the
				// map, yields a null meta, which updateNodeDebugMeta ignores. Because the row
				// listener holds this same meta object, a new size and type apply from the next
				// row on.
				Node node = param.getNode(this.instance);
				NodeDebugMeta ndMeta = debugMeta.getMeta().get(node);
				param.updateNodeDebugMeta(ndMeta);
			}
		}
	}

	/**
	 * 展示当前相关的输入(Read Row)输出(Put Row)
	 * 
	 * @param node
	 * @param meta
	 * @param rows
	 *            void
	 */
	public void showPreview(Node node, NodeDebugMeta meta, List<RowMetaAndData> rows) {
		log.info("[节点" + node.getClass().getSimpleName() + "信息预览开始]:{");
		// node must be an AbstractNode, or this cast throws ClassCastException.
		log.info("流程ID:" + ((AbstractNode) node).getProcessId());

		for (RowMetaAndData rowData : meta.getPutRowBuffer()) {
			log.info(rowData.getRowData().getXML());
		}

		// Moving and then clearing a buffer lets the row listener collect a new batch after
		// resume. With previewSize 2 and type 2, rows 1 and 2 pause the run and land in
		// previewResult, and rows 3 and 4 form the next batch. previewResult keeps every batch,
		// since nothing here clears it.
		if (meta.isDebugRead() && !meta.isDebugAll()) {
			// 调试所有被Read进来的Row
			this.previewResult.addAll(meta.getReadRowBuffer());
			meta.getReadRowBuffer().clear();
		} else if (meta.isDebugWrite() && !meta.isDebugAll()) {
			this.previewResult.addAll(meta.getPutRowBuffer());
			meta.getPutRowBuffer().clear();
		} else if (meta.isDebugAll()) {

			this.previewResult.addAll(meta.getPutRowBuffer());
			meta.getPutRowBuffer().clear();

			// For type 3, read rows move only when the read buffer has reached previewSize, which
			// is when a read event can have triggered this hit.
			if (meta.getPreviewSize() == meta.getReadRowBuffer().size()) {
				this.previewResult.addAll(meta.getReadRowBuffer());
				meta.getReadRowBuffer().clear();
			} else {
				this.previewResult.addAll(meta.getPutRowBuffer());
				meta.getPutRowBuffer().clear();
			}

		}
		log.info("}[节点" + node.getClass().getSimpleName() + "当前信息预览结束!]");
		// Setting this state ends doPreview's wait loop.
		this.state = Constants.DEBUG_STATE_PREVIEW;
	}

	/**
	 * 用来判断是否需要输出当前节点相关流程信息
	 * 
	 * @param
	 * @return boolean return true 需要预览，输入流程的输入与输出。 return false 不需要预览，
	 *         流程根据线程信号量设置为继续运行。
	 */
	public boolean isShowPreview() {
		return this.state == Constants.DEBUG_STATE_PREVIEW ? true : false;
	}

	/**
	 * 前台通过调用该方法来判断 是否请求更多的行显示
	 * 
	 * @return
	 */
	public boolean isAskingForMoreRows() {
		return this.state == Constants.DEUBG_STATE_FORMOREROWS ? true : false;
	}

	/**
	 * 前台通过调用该方法来判断 是否停止显示
	 * 
	 * @return
	 */
	public boolean isAskingToStop() {
		return this.state == Constants.DEBUG_STATE_STOPPREVIEW ? true : false;
	}

	/**
	 * 流程是否仍在运行
	 * 
	 * @return
	 */
	public boolean isRunning() {
		// An unfinished mapping keeps the preview running even after the main instance has
		// finished.
		for (MappingInstance mapping : mappingInstances) {
			if (!mapping.isProcessFinished()) {
				return true;
			}
		}
		return !instance.isProcessFinished();
	}

	public boolean isPasued() {
		return instance.isPaused();
	}

	public boolean isStopped() {
		return instance.isStopped();
	}

	public void pauseRunning() {
		instance.pauseRunning();
	}

	public void stop() {
		instance.stopAll();
	}

	/**
	 * 发送通知信号，唤醒线程。
	 * 
	 */
	public void resumeRunning() {
		instance.resumeRunning();
	}

	/**
	 * Mapping预览，Process预览
	 * 
	 * @param args
	 * @throws CDMPException
	 */
	public static void main(String[] args) throws CDMPException {
		// 添加数据传输流程初始化日志参数
		String location = AppHelper.getWebAppPath() + "/WEB-INF/resources/log4jTest.xml";
		new MoniterLogContainer(location, LogConstants.LogComponentName.LOG4J);

		TransPreview transPreview = new TransPreview("1", Constants.MAPPING_TYPE);

		// Sample run: four params select mapping nodes 1 to 4 by id alone, with put-row previews
		// (type 2) for nodes 1, 2 and 4 and a read-row preview for node 3, each with its own batch
		// size.
		NodeDebugParam param1 = new NodeDebugParam();
		param1.setNodeId("1");
		param1.setPreviewSize(2);
		param1.setPreviewType(2);

		NodeDebugParam param2 = new NodeDebugParam();
		param2.setNodeId("2");
		param2.setPreviewSize(3);
		param2.setPreviewType(2);

		NodeDebugParam param3 = new NodeDebugParam();
		param3.setNodeId("3");
		param3.setPreviewSize(4);
		param3.setPreviewType(1);

		NodeDebugParam param4 = new NodeDebugParam();
		param4.setNodeId("4");
		param4.setPreviewSize(5);
		param4.setPreviewType(2);

		List<NodeDebugParam> ls = new ArrayList<NodeDebugParam>();
		ls.add(param1);
		ls.add(param2);
		ls.add(param3);
		ls.add(param4);

		transPreview.setParamls(ls);

		transPreview.start();
	}

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

	public DebugMeta getDebugMeta() {
		return debugMeta;
	}

	public void setDebugMeta(DebugMeta debugMeta) {
		this.debugMeta = debugMeta;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public BaseProcessInstance getInstance() {
		return instance;
	}

	public void setInstance(BaseProcessInstance instance) {
		this.instance = instance;
	}

	/***
	 * @return the state
	 */
	public int getState() {
		return state;
	}

	/***
	 * 用于设置流程的下一个状态<br>
	 * 在判断当前状态时，如果 下一个状态为通知流程继续执行，同时为流程添加通知信号.
	 * 
	 * @param state
	 *            the state to set
	 */
	public void setState(int state) {
		// The state is stored before the checks, so any other value only changes the flag: it ends
		// a preview state for isShowPreview but neither resumes nor stops the instance.
		this.state = state;
		if (this.isAskingForMoreRows()) {
			instance.resumeRunning();
		}
		if (this.isAskingToStop()) {
			instance.stopAll();
		}
	}

	/***
	 * @return the previewResult
	 */
	public List<RowMetaAndData> getPreviewResult() {
		return previewResult;
	}

	/***
	 * @param previewResult
	 *            the previewResult to set
	 */
	public void setPreviewResult(List<RowMetaAndData> previewResult) {
		this.previewResult = previewResult;
	}

	public List<NodeDebugParam> getParamls() {
		return paramls;
	}

	/**
	 * Must be set before start; doPreview and every later callbackToDoPreview resolve nodes from
	 * this list when they build metas.
	 */
	public void setParamls(List<NodeDebugParam> paramls) {
		this.paramls = paramls;
	}
}
