/*
 * Callback that NodeDebugMeta.fireBreakPointListeners calls for a node, with that node, its
 * NodeDebugMeta and a row buffer.
 */
package com.solbevo.framework.components.cdmp.debug;

import com.solbevo.framework.components.cdmp.core.Node;
import com.solbevo.framework.components.cdmp.core.RowMetaAndData;

import java.util.List;

public interface BreakPointListener {
	public void breakPointHit(Node node, NodeDebugMeta meta, List<RowMetaAndData> rows);
}
