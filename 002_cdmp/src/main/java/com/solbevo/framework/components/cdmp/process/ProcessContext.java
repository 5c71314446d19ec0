/*
 * Routes row batches between process nodes. putRowSet appends a producer's rows to the context of
 * each of its next nodes, and the getters read them back by the receiving node. All state lives in
 * ctxMap, keyed by the receiving Node.
 */
package com.solbevo.framework.components.cdmp.process;

import com.solbevo.framework.components.cdmp.core.Node;
import com.solbevo.framework.components.cdmp.core.NodeContext;
import com.solbevo.framework.components.cdmp.core.RowMetaAndData;
import com.solbevo.framework.components.cdmp.log.ILogger4CDMP;
import com.solbevo.framework.components.cdmp.log.Logger4CDMP;
import com.solbevo.framework.components.cdmp.mapping.TransContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

/**
 * 
 * @类名称: ProcessContext
 */
public class ProcessContext {
	/** 数据交换、导入、创建规则引擎记录日志 */
	protected ILogger4CDMP log = Logger4CDMP.getInstance();

	// 用于存放每个节点Id和相应的上下文
	private Map<Node, NodeContext> ctxMap = new HashMap<Node, NodeContext>();

	/**
	 * 
	 * @方法介绍：<br/>
	 *        把一个rowset放入上下文
	 * 
	 * @param rowList
	 * @param fromNode
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void putRowSet(List<RowMetaAndData> rowList, Node fromNode) {

		// Rows go only to successors, so a node with no next nodes drops its batch and nothing is
		// stored for it.
		List<Node> toNodes = fromNode.getNextNodes();
		if (CollectionUtils.isEmpty(toNodes)) {
			return;
		}
		// The same rowList goes to every successor, and each TaskContext copies the references
		// into its own list. Batches from several predecessors pile up in one context: 3 rows from
		// A and 2 from B leave 5 for their shared successor.
		for (Node toNode : toNodes) {
			TaskContext nodeCtx = (TaskContext) ctxMap.get(toNode);
			if (nodeCtx == null) {
				nodeCtx = new TaskContext();
				nodeCtx.putRowSet(rowList);
				ctxMap.put(toNode, nodeCtx);
			} else {
				nodeCtx.putRowSet(rowList);
			}
		}
	}

	/**
	 * 
	 * @方法介绍：<br/>
	 *        获取指定节点的一个rowSet
	 * @param node
	 * @return
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public List<RowMetaAndData> getRowSet(Node node) {
		// Returns null when nothing was ever delivered to the node and an empty list for a join
		// node. Otherwise it returns a fresh copy of all rows gathered so far, and reading does
		// not remove them.
		List<RowMetaAndData> rowList = new ArrayList<RowMetaAndData>();
		TaskContext nodeCtx = (TaskContext) ctxMap.get(node);
		if (nodeCtx == null) {
			return null;
		}
		if (!node.isJoinNode()) {
			rowList.addAll(nodeCtx.getRowSet());
		}
		return rowList;
	}

	/**
	 * 
	 * @方法介绍：<br/>
	 *        获取指定节点的map结构的rowSets
	 * @param node
	 * @return
	 */
	public Map<Node, List<RowMetaAndData>> getMapRowSet(Node node) {
		Map<Node, List<RowMetaAndData>> nodeMap = new HashMap<Node, List<RowMetaAndData>>();
		TransContext nodeCtx = (TransContext) ctxMap.get(node);
		if (nodeCtx == null) {
			return null;
		}
		// For each predecessor, getRow is called until it yields null, and the rows read so far
		// become that predecessor's list.
		List<Node> previousNodes = node.getPreviousNodes();
		for (Node previousNode : previousNodes) {
			List<RowMetaAndData> rowList = new ArrayList<RowMetaAndData>();
			RowMetaAndData row = null;
			while ((row = nodeCtx.getRow(previousNode)) != null) {
				rowList.add(row);
			}
			nodeMap.put(previousNode, rowList);
		}
		return nodeMap;
	}

	/**
	 * 
	 * @方法介绍：<br/>
	 *        获取指定节点的上下文
	 * @param node
	 * @return
	 */
	public NodeContext getNodeContext(Node node) {
		// Plain lookup without the getters' casts; it yields null for a node that has had no rows
		// delivered.
		return ctxMap.get(node);
	}

}
