/*
 * Per-node debug settings plus the rows buffered for preview. previewSize is the batch that
 * triggers a breakpoint, and previewType selects which rows are captured. DebugMeta's row
 * listeners fill the two buffers and call fireBreakPointListeners. TransPreview.showPreview then
 * moves the rows out and clears the buffers. The condition, nodeMeta, preview and pause fields are
 * only stored and returned.
 */
package com.solbevo.framework.components.cdmp.debug;

import com.solbevo.framework.components.cdmp.core.Node;
import com.solbevo.framework.components.cdmp.core.NodeMeta;
import com.solbevo.framework.components.cdmp.core.RowMetaAndData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NodeDebugMeta {

	private DebugCondition condition;
	private List<BreakPointListener> listeners = new ArrayList<BreakPointListener>();
	/**
	 * Synchronized wrappers make each add, size and clear a single locked step, since the row
	 * listeners and showPreview both work on these lists.
	 */
	private List<RowMetaAndData> putRowBuffer = Collections.synchronizedList(new ArrayList<RowMetaAndData>());
	private List<RowMetaAndData> readRowBuffer = Collections.synchronizedList(new ArrayList<RowMetaAndData>());
	private boolean isPreview;
	private boolean isPause;
	private NodeMeta nodeMeta;
	private int previewSize;
	private int previewType;

	public DebugCondition getCondition() {
		return condition;
	}

	public void setCondition(DebugCondition condition) {
		this.condition = condition;
	}

	public NodeMeta getNodeMeta() {
		return nodeMeta;
	}

	public void setNodeMeta(NodeMeta nodeMeta) {
		this.nodeMeta = nodeMeta;
	}

	public List<BreakPointListener> getListeners() {
		return listeners;
	}

	public void setListeners(List<BreakPointListener> listeners) {
		this.listeners = listeners;
	}

	public boolean isPreview() {
		return isPreview;
	}

	public void setPreview(boolean isPreview) {
		this.isPreview = isPreview;
	}

	public boolean isPause() {
		return isPause;
	}

	public void setPause(boolean isPause) {
		this.isPause = isPause;
	}

	public int getPreviewSize() {
		return previewSize;
	}

	public void setPreviewSize(int previewSize) {
		this.previewSize = previewSize;
	}

	public List<RowMetaAndData> getPutRowBuffer() {
		return putRowBuffer;
	}

	public void setPutRowBuffer(List<RowMetaAndData> putRowBuffer) {
		this.putRowBuffer = putRowBuffer;
	}

	public List<RowMetaAndData> getReadRowBuffer() {
		return readRowBuffer;
	}

	public void setReadRowBuffer(List<RowMetaAndData> readRowBuffer) {
		this.readRowBuffer = readRowBuffer;
	}

	/**
	 * Every listener receives the put-row buffer as rows, whether a read or a write event fired;
	 * read rows are reachable only through meta.getReadRowBuffer().
	 */
	public void fireBreakPointListeners(Node node) {
		for (BreakPointListener breakPoint : listeners) {
			breakPoint.breakPointHit(node, this, this.getPutRowBuffer());
		}
	}

	public int getPreviewType() {
		return previewType;
	}

	public void setPreviewType(int previewType) {
		this.previewType = previewType;
	}

	/**
	 * 是否需要调试 readRow信息（预览类型 1 或 3）
	 * 
	 * @return
	 */
	public boolean isDebugRead() {
		// The default previewType 0 fails both this check and isDebugWrite, so a freshly built
		// meta ignores all rows.
		if (previewType != 1 && previewType != 3)
			return false;
		return true;
	}

	/**
	 * 是否调试putRow信息（预览类型 2 或 3）
	 * 
	 * @return
	 */
	public boolean isDebugWrite() {
		if (previewType != 2 && previewType != 3)
			return false;
		return true;
	}

	/**
	 * 是否同时调试 readRow 与 putRow 信息（预览类型 3）
	 * 
	 * @return true/false
	 * 
	 */
	public boolean isDebugAll() {
		return previewType == 3 ? true : false;
	}
}
