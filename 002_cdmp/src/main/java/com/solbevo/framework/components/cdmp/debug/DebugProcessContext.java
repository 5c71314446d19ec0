/*
 * Static registry of TransPreview sessions keyed by a caller-chosen string, together with the time
 * each was added. Loading the class starts the cleanup timer, whose task calls clearOutOfInstance
 * to stop and drop sessions older than clearTimeMills. All methods synchronize on the class, so
 * updates from the timer thread and from callers do not interleave.
 */
package com.solbevo.framework.components.cdmp.debug;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * <p>
 * 内存中存储的调试的流程对象，如果时间超过 clearTimeMills 指定的时间，则默认退出该流程，调试模式退出
 * 
 * </p>
 */
public class DebugProcessContext {

	/**
	 * 内存中流程的对象
	 */
	private static Map<String, TransPreview> context = new HashMap<String, TransPreview>();

	/**
	 * 进程被加入内存的时间，如果时间超过 clearTimeMills ms , 那么进程被清除出内存
	 */
	private static Map<String, Long> monitor = new HashMap<String, Long>();

	/**
	 * 对象清除时间
	 */
	public static long clearTimeMills = 30 * 60 * 1000;

	static {
		// 调试上下文载入时启动清除超时流程的定时任务（DebugMonitorTimerTask载入即开始）
		new DebugMonitorTimerTask();
	}

	/**
	 * 设置实例&加入到内存中
	 * 
	 * @param hashCode
	 * @param instance
	 */
	public static synchronized void putInstance(String hashCode, TransPreview instance) {
		// A duplicate key keeps the first session and its original timestamp; the new one is
		// ignored.
		if (!context.containsKey(hashCode)) {
			context.put(hashCode, instance);
			monitor.put(hashCode, System.currentTimeMillis());
		}
	}

	/**
	 * 获取实例
	 * 
	 * @param hashCode
	 * @return
	 */
	public static synchronized TransPreview getInstance(String hashCode) {
		return context.get(hashCode);
	}

	/**
	 * 根据流程的HashCode获取流程，并将流程中线程结束，将流程实例移出内存
	 * 
	 * @param hashCode
	 */
	public static synchronized void removeInstance(String hashCode) {
		TransPreview transPreview = context.get(hashCode);
		if (transPreview != null && !transPreview.getInstance().isProcessFinished()) {
			// 停止运行中的流程
			transPreview.getInstance().stopAll();
		}
		// Leaves monitor untouched; the timestamp is dropped only by the iterator in
		// clearOutOfInstance.
		context.remove(hashCode);
	}

	/**
	 * 清除在内存中超时的流程
	 * 
	 */
	public static synchronized void clearOutOfInstance() {
		Long curr = System.currentTimeMillis();
		Set<Entry<String, Long>> monitorSet = monitor.entrySet();
		Iterator<Entry<String, Long>> it = monitorSet.iterator();
		while (it.hasNext()) {
			Entry<String, Long> entry = it.next();
			// Age counts from putInstance, not from the last access, and is checked only on timer
			// ticks. With the default 1,800,000 ms period, a session added 10 minutes after start
			// is 20 minutes old at the first tick and is removed at the second, 50 minutes after
			// it was added.
			if (curr - entry.getValue().longValue() > clearTimeMills) {
				removeInstance(entry.getKey());
				// Removing through the iterator avoids ConcurrentModificationException while the
				// loop is still walking the entry set.
				it.remove();
			}
		}
	}
}
