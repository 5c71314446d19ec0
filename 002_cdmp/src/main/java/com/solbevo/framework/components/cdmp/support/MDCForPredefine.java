/*
 * Keeps two kinds of state. A per-thread map holds the current process's end time and finish flag.
 * A map shared by all node threads of a run, passed in by the caller, collects the input and
 * output nodes under fixed keys. The thread map is created lazily by getContext, so every
 * per-thread write works even if initContext was never called. Node lists are kept as
 * copy-on-write lists, built once under the shared map's lock.
 */
package com.solbevo.framework.components.cdmp.support;

import com.solbevo.framework.components.cdmp.core.Node;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 预定义变量的运行上下文：当前线程的流程信息（结束时间、是否结束），
 * 以及各节点线程共享上下文中的输入、输出组件
 */
public class MDCForPredefine {

	public static final String PROCESS_END_TIME = "processEndTime";
	public static final String PROCESS_FINISH = "processFinish";
	public static final String PROCESS_INPUT_NODE_INFO = "processInputNodeInfo";
	public static final String PROCESS_OUTPUT_NODE_INFO = "processOutputNodeInfo";

	/**
	 * Each thread has its own map. clear has to run when a pooled thread finishes, or the next
	 * task on that thread sees the old values.
	 */
	private static final ThreadLocal<Map<String, Object>> CONTEXT = new ThreadLocal<Map<String, Object>>();

	/**
	 * 为当前线程开始一个新的上下文
	 */
	public static void initContext() {
		// Any existing map for the thread is replaced and its values are dropped.
		CONTEXT.set(new HashMap<String, Object>());
	}

	/**
	 * 当前线程的上下文，没有时新建，不返回null
	 */
	public static Map<String, Object> getContext() {
		Map<String, Object> context = CONTEXT.get();
		if (context == null) {
			initContext();
			context = CONTEXT.get();
		}
		return context;
	}

	/**
	 * 清除当前线程的上下文
	 */
	public static void clear() {
		CONTEXT.remove();
	}

	public static void putProcessEndTime(Date endTime) {
		getContext().put(PROCESS_END_TIME, endTime);
	}

	public static void setProcessFinish(boolean finish) {
		// The value is stored as a Boolean wrapper, so readers should cast the entry to Boolean.
		getContext().put(PROCESS_FINISH, finish);
	}

	/**
	 * 在共享上下文中登记一个输入组件（同一组件只登记一次）
	 */
	public static void putProcessInputNodeInfo(Node node, Map shareContext) {
		addNode(shareContext, PROCESS_INPUT_NODE_INFO, node);
	}

	/**
	 * 在共享上下文中登记一个输出组件（同一组件只登记一次）
	 */
	public static void putProcessOutputNodeInfo(Node node, Map shareContext) {
		addNode(shareContext, PROCESS_OUTPUT_NODE_INFO, node);
	}

	/**
	 * @return 登记过的输入组件，没有时为null
	 */
	public static List<Node> getProcessInputNodeInfo(Map shareContext) {
		return getNodes(shareContext, PROCESS_INPUT_NODE_INFO);
	}

	/**
	 * @return 登记过的输出组件，没有时为null
	 */
	public static List<Node> getProcessOutputNodeInfo(Map shareContext) {
		return getNodes(shareContext, PROCESS_OUTPUT_NODE_INFO);
	}

	@SuppressWarnings("unchecked")
	private static void addNode(Map shareContext, String key, Node node) {
		// Locking the shared map makes get-or-create atomic, so two node threads never install
		// separate lists under one key. A null map throws NullPointerException here, unlike
		// getNodes.
		synchronized (shareContext) {
			CopyOnWriteArrayList<Node> nodes = (CopyOnWriteArrayList<Node>) shareContext.get(key);
			if (nodes == null) {
				nodes = new CopyOnWriteArrayList<Node>();
				shareContext.put(key, nodes);
			}
			// addIfAbsent compares with Node.equals, so a node equal to one already listed is not
			// added again.
			nodes.addIfAbsent(node);
		}
	}

	@SuppressWarnings("unchecked")
	private static List<Node> getNodes(Map shareContext, String key) {
		// A null map gives null. Otherwise the live list is returned, and CopyOnWriteArrayList
		// lets readers iterate while other threads keep adding.
		return shareContext == null ? null : (List<Node>) shareContext.get(key);
	}
}
