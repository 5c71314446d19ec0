/*
 * Receives a node's output rows on success, or its throwable on failure.
 */
package com.solbevo.framework.components.cdmp.core;

import java.util.List;

public interface NodeListener {
	void onFinished(Node node, List<RowMetaAndData> rows);

	void onError(Node node, Throwable throwable);
}
