/*
 * Request-side description of one breakpoint: which node, optionally narrowed by neighbour ids,
 * and the preview size and type to apply. TransPreview calls getNode to resolve it against a
 * process or mapping instance. It then calls updateNodeDebugMeta to copy the size and type onto
 * the NodeDebugMeta that the node's row listener reads. Resolution needs an exact id match, then
 * checks neighbours through matchNodePosition and compare.
 */
package com.solbevo.framework.components.cdmp.debug;

import com.solbevo.framework.components.cdmp.core.BaseProcessInstance;
import com.solbevo.framework.components.cdmp.core.Node;
import com.solbevo.framework.components.cdmp.mapping.MappingInstance;
import com.solbevo.framework.components.cdmp.support.StringUtil;
import com.solbevo.framework.components.cdmp.task.tasks.datamapping.Mapping;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

/**
 * <p>
 * 调试模式时，各个节点调试的参数
 * </p>
 */
public class NodeDebugParam implements Serializable {

	/**
	 * 需要调试的节点ID
	 */
	private String nodeId;

	/**
	 * 需要进行预览的节点的前一节点。<br>
	 */
	private String[] preNodeIds;

	/**
	 * 需要进行预览的节点的后一节点。<br>
	 * 
	 */
	private String[] nextNodeIds;

	/**
	 * 每次预览缓冲区的行数
	 */
	private int previewSize;
	
	/**
	 * 节点预览类型
	 */
	private int previewType;

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String[] getPreNodeIds() {
		return preNodeIds;
	}

	public void setPreNodeIds(String[] preNodeIds) {
		this.preNodeIds = preNodeIds;
	}

	public String[] getNextNodeIds() {
		return nextNodeIds;
	}

	public void setNextNodeIds(String[] nextNodeIds) {
		this.nextNodeIds = nextNodeIds;
	}

	public int getPreviewSize() {
		return previewSize;
	}

	public void setPreviewSize(int previewSize) {
		this.previewSize = previewSize;
	}

	public int getPreviewType() {
		return previewType;
	}

	public void setPreviewType(int previewType) {
		this.previewType = previewType;
	}

	/**
	 * Matches by id and position. For a process it falls back to searching only the first
	 * Mapping task it finds (its running mapping). Returns null when nothing matches.
	 */
	public Node getNode(BaseProcessInstance processInstance) {
		if (processInstance instanceof MappingInstance) {
			// 如果processInstance为mappingInstance，则直接寻找mapping
			if (CollectionUtils.isNotEmpty(processInstance.getNodeList())) {
				for (Node node : processInstance.getNodeList()) {
					// nodeId must be non-null, since String.compareTo(null) throws
					// NullPointerException; the first match in list order wins.
					if (node.getId().compareTo(this.nodeId) == 0 && this.matchNodePosition(node)) {
						return node;
					}
				}
			}
		} else {
			// 如果为ProcessInstance，先寻找process,如果不存在再寻找mapping.
			for (Node node : processInstance.getNodeList()) {
				if (node.getId().compareTo(this.nodeId) == 0 && this.matchNodePosition(node)) {
					return node;
				}
			}
			// Returns from inside the loop, so a Mapping whose mappingProcess is null ends the
			// search with null even if another Mapping node follows.
			for (Node node : processInstance.getNodeList()) {
				if (node instanceof Mapping) {
					MappingInstance mapping = ((Mapping) node).getNodeData().mappingProcess;
					return mapping == null ? null : this.getNode(mapping);
				}
			}

		}
		return null;
	}

	/**
	 * 将属性转换为NodeDebugMeta
	 * 
	 * @param ndMeta
	 * @return void
	 */
	public void updateNodeDebugMeta(NodeDebugMeta ndMeta) {
		// A null meta is skipped, which lets updateBreakPoint pass a node with no map entry; only
		// size and type are copied, and the other fields keep their values.
		if (ndMeta != null) {
			ndMeta.setPreviewSize(previewSize);
			ndMeta.setPreviewType(previewType);
		}
	}

	/**
	 * 匹配节点上下文
	 * 
	 * @param node
	 * @return
	 */
	public boolean matchNodePosition(Node node) {
		if (StringUtil.isEmpty(this.preNodeIds) && StringUtil.isEmpty(this.nextNodeIds)) {
			// 如果前一节点与后一节点都为空，默认作为ID来使用
			return true;
		}
		boolean result = false;
		if (StringUtil.isNotEmpty(this.preNodeIds)) {
			List<Node> preNodes = node.getPreviousNodes();
			result = this.compare(this.preNodeIds, preNodes);
		}
		if (StringUtil.isNotEmpty(this.nextNodeIds)) {
			List<Node> nextNodes = node.getNextNodes();
			// When both lists are set this overwrites the previous-node result, so only the
			// next-node match decides. If preNodeIds {"a"} matches but nextNodeIds {"b"} does not,
			// the result is false; the reverse gives true.
			result = this.compare(this.nextNodeIds, nextNodes);
		}
		return result;
	}

	/**
	 * 比较两个list中的子ID是否有符合标准
	 * 
	 * @param ids
	 * @param nodes
	 * @return true/false
	 */
	public boolean compare(String[] ids, List<Node> nodes) {
		List<String> nodeIdls = null;
		// CollectionUtils.isNotEmpty is false for a null or empty list, so a node with no
		// neighbours on that side never matches.
		if (CollectionUtils.isNotEmpty(nodes)) {
			nodeIdls = new ArrayList<String>();
			for (Node node : nodes) {
				nodeIdls.add(node.getId());
			}

			// One shared id is enough: ids {"3","7"} against neighbours with ids 5 and 7 returns
			// true at "7".
			for (String nodeid : ids) {
				if (nodeIdls.contains(nodeid)) {
					return true;
				}
			}
		}
		return false;
	}
}
