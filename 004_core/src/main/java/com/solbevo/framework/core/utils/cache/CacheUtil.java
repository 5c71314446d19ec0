/*
 * Concurrent string-keyed map with no eviction; ConcurrentHashMap rejects null keys and values
 * with NullPointerException.
 */
package com.solbevo.framework.core.utils.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 进程内的命名缓存.
 */
public class CacheUtil {

	private final Map<String, Object> cache = new ConcurrentHashMap<String, Object>();

	public void put(String key, Object value) {
		cache.put(key, value);
	}

	public Object get(String key) {
		return cache.get(key);
	}
}
