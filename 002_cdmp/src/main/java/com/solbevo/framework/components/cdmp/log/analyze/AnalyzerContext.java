package com.solbevo.framework.components.cdmp.log.analyze;

import com.solbevo.framework.components.cdmp.service.DiErrorLogThread;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * 分析上下文: the error logs of the running process instances, kept until their instance ends.
 * The map is keyed by identity, so one instance id (each time as a new String) holds several
 * entries; contextMapKey names the instance whose entries are analysed.
 */
public class AnalyzerContext {

	public static Map<String, Object> contextMap = new IdentityHashMap<String, Object>();

	private static String contextMapKey;

	public static synchronized void setContextMapKey(String key) {
		contextMapKey = key;
	}

	public static synchronized String getContextMapKey() {
		return contextMapKey;
	}

	/**
	 * Number of entries kept for the instance id.
	 */
	public static synchronized int getKeySize(String key) {
		int size = 0;
		// Compares with equals over every key, because the identity map's own lookup matches only
		// the same String instance.
		for (String contextKey : contextMap.keySet()) {
			if (contextKey.equals(key)) {
				size++;
			}
		}
		return size;
	}

	/**
	 * Keeps one more entry under the key; the caller passes a String of its own for each entry.
	 */
	public static synchronized void put(String key, DiErrorLogThread logThread) {
		// Passing the same String instance twice replaces that entry instead of adding one.
		contextMap.put(key, logThread);
	}

	/**
	 * Drops every entry kept for the instance id.
	 */
	public static synchronized void removeAll(String key) {
		// Keys are gathered first; removing while iterating the key set would throw
		// ConcurrentModificationException.
		List<String> keys = new ArrayList<String>();
		for (String contextKey : contextMap.keySet()) {
			if (contextKey.equals(key)) {
				keys.add(contextKey);
			}
		}
		for (String contextKey : keys) {
			contextMap.remove(contextKey);
		}
	}
}
