/*
 * Contract for one node of a process graph. A node exposes its id, its owning process instance and
 * context, its metadata, navigation to neighbour nodes or to a node by id, and begin, end, fork
 * and join tests. Listeners for node completion and per-row events are registered here, and the
 * NS_ constants give named integer status codes.
 */
package com.solbevo.framework.components.cdmp.core;

import com.solbevo.framework.components.cdmp.process.ProcessContext;
import com.solbevo.framework.components.cdmp.repository.bean.ProcessDefinition;

import java.util.List;

public interface Node extends XMLInterface {

	int NS_UNINIT = 0;
	int NS_INITED_FAIL = 1;
	int NS_INITED = 2;
	int NS_CONVERTING = 3;
	int NS_CONVERTING_FAIL = 4;
	int NS_CONVERT_END = 6;
	int NS_COMMITING = 6;
	int NS_COMMITING_FAIL = 7;
	int NS_COMMITING_END = 8;
	int NS_DISPOSE = 9;
	int NS_DISPOSE_FAIL = 10;
	int NS_DISPOSE_END = 11;
	int NS_GET_INPUTROWMETA = 20;
	int NS_VALIDATION = 21;

	String getId();

	/**
	 * Links the node to an IProcessInstance, whose getNextNodes(Node) and related queries take a
	 * node as argument.
	 */
	void setParentProcess(IProcessInstance parent);

	IProcessInstance getParentProcess();

	ProcessContext getProcessContext();

	/**
	 * 
	 * 获取节点元信息。
	 * <p>
	 * 
	 * 
	 * @return
	 * @see ProcessContext
	 */
	public NodeMeta getNodeMeta();

	public void setNodeMeta(NodeMeta nodeMeta);

	List<Node> getNextNodes();

	List<Node> getPreviousNodes();

	List<Node> getAllNodes();

	Node getNodeById(String id);

	ProcessDefinition getSubProcess();

	boolean isBeginNode();

	boolean isEndNode();

	boolean isForkNode();

	boolean isJoinNode();

	void addNodeListener(NodeListener nodeListener);

	void removeNodeListener(NodeListener nodeListener);

	void addRowListener(RowListener rowListener);

	void removeRowListener(RowListener rowListener);

	/**
	 * 由关联的节点捕获未处理的异常,并交由本节点处理,交由返回值区分是否需要流程退出
	 * 
	 * @param exception
	 * @return
	 */
	boolean handleException(Throwable exception);

	int getCurrNodeStatus();

	/**
	 * 获取输入数据表头的信息
	 * 
	 * @return返回数据库表头信息
	 */
	RowMeta getInputRowMeta();
}
