/*
 * Base for automatic handlers, which always report isAutoManner true. handleNodeData lets the
 * subclass transform the rows through autoHandleData, then gives the result to putRowSet to feed
 * back into the node.
 */
package com.solbevo.framework.components.cdmp.compensation.auto;

import com.solbevo.framework.components.cdmp.compensation.AbstractCompensationHandler;
import com.solbevo.framework.components.cdmp.core.CDMPException;
import com.solbevo.framework.components.cdmp.core.Node;
import com.solbevo.framework.components.cdmp.core.RowMetaAndData;

import java.util.List;

/**
 * 自动补偿模式抽象类
 * 
 *
 */
public abstract class AutoCompensationHandler extends AbstractCompensationHandler {

	public boolean isAutoManner() {
		return true;
	}

	@Override
	public void handleNodeData(List<RowMetaAndData> ls, Node node) {
		// The returned list is what gets restored, not the input list.
		List<RowMetaAndData> retls = autoHandleData(ls, node);
		try {
			this.putRowSet(node, retls);
		} catch (CDMPException e) {
			// The exception is printed and not rethrown, so handleData returns normally even when
			// no rows were restored.
			e.printStackTrace();
		}
	}

	/**
	 * 自动补偿
	 * 
	 * @param ls
	 * @param node
	 */
	public abstract List<RowMetaAndData> autoHandleData(List<RowMetaAndData> ls, Node node);

}
