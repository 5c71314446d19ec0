/*
 * Keeps one NodeDebugMeta per Node and turns those settings into live breakpoints. Callers fill
 * the map first. addRowListenerToTrans then hooks a row listener on every mapped node. The
 * listener buffers read or written rows up to the preview size, pauses the given instance and
 * fires that node's breakpoint listeners. addBreakPointListers attaches a listener to every
 * NodeDebugMeta currently in the map. Both walk the whole map, so a node added to the map
 * afterwards gets neither.
 */
package com.solbevo.framework.components.cdmp.debug;

import com.solbevo.framework.components.cdmp.core.BaseProcessInstance;
import com.solbevo.framework.components.cdmp.core.CDMPException;
import com.solbevo.framework.components.cdmp.core.Node;
import com.solbevo.framework.components.cdmp.core.RowAdapter;
import com.solbevo.framework.components.cdmp.core.RowListener;
import com.solbevo.framework.components.cdmp.core.RowMetaAndData;
import com.solbevo.framework.components.cdmp.log.ILogger4CDMP;
import com.solbevo.framework.components.cdmp.log.Logger4CDMP;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DebugMeta {
	protected ILogger4CDMP log = Logger4CDMP.getInstance();
	protected Map<Node, NodeDebugMeta> meta = new HashMap<Node, NodeDebugMeta>();

	public Map<Node, NodeDebugMeta> getMeta() {
		return meta;
	}

	public void setMeta(Map<Node, NodeDebugMeta> meta) {
		this.meta = meta;
	}

	/**
	 * The same listener object goes into each meta's list; calling this twice adds it twice, so
	 * each hit then notifies it twice.
	 */
	public void addBreakPointListers(BreakPointListener breakpointLister) {
		for (NodeDebugMeta nodeDebugMeta : meta.values()) {
			nodeDebugMeta.getListeners().add(breakpointLister);
		}

	}

	/**
	 * 增加RowListener以监听putrow和readrow事件
	 * 
	 * @param instance
	 * @throws CDMPException
	 */
	public void addRowListenerToTrans(BaseProcessInstance instance) throws CDMPException {
		// Walks every node in the map, not only those of the instance passed in; the instance is
		// used only as the target of pauseRunning.
		Iterator<Node> iterator = meta.keySet().iterator();
		while (iterator.hasNext()) {
			final Node node = iterator.next();
			// The meta is captured here, so later setters on this object, as in updateBreakPoint,
			// change the live listener, while replacing the map entry afterwards does not.
			final NodeDebugMeta debugMeta = meta.get(node);
			RowListener rowListener = new RowAdapter() {
				@Override
				public void putRowEvent(RowMetaAndData rowMetaAndData) throws CDMPException {
					if (!debugMeta.isDebugWrite())
						return;
					int previewSize = debugMeta.getPreviewSize();
					int bufferSize = debugMeta.getPutRowBuffer().size();
					// Rows beyond the preview size are not buffered, yet while the buffer stays
					// full each further row pauses and fires again. With previewSize 2, rows 1 and
					// 2 are buffered and row 2 pauses the run; only a cleared buffer lets the next
					// batch start. With previewSize 0 nothing is buffered and every row pauses.
					if (bufferSize < previewSize) {
						debugMeta.getPutRowBuffer().add(rowMetaAndData);
						bufferSize++;
					}
					if (bufferSize == previewSize) {
						instance.pauseRunning();
						debugMeta.fireBreakPointListeners(node);
					}

				}

				@Override
				public void readRowEvent(RowMetaAndData rowMetaAndData) throws CDMPException {
					// Same counting as putRowEvent, but on the read buffer and only for types that
					// debug reads.
					if (!debugMeta.isDebugRead())
						return;
					int previewSize = debugMeta.getPreviewSize();
					int bufferSize = debugMeta.getReadRowBuffer().size();
					if (bufferSize < previewSize) {
						debugMeta.getReadRowBuffer().add(rowMetaAndData);
						bufferSize++;
					}
					if (bufferSize == previewSize) {
						instance.pauseRunning();
						debugMeta.fireBreakPointListeners(node);
					}
				}
			};

			// Each call adds another listener, so a node seen by two calls is listened to twice.
			node.addRowListener(rowListener);
		}

	}
}
