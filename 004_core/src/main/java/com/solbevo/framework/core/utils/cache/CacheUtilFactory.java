/*
 * Static registry of named CacheUtil instances.
 */
package com.solbevo.framework.core.utils.cache;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * 缓存工厂, 按名称取得缓存, 同名返回同一缓存.
 */
public class CacheUtilFactory {

	private static final ConcurrentMap<String, CacheUtil> CACHES = new ConcurrentHashMap<String, CacheUtil>();

	public static CacheUtil getEHCached(String name) {
		// putIfAbsent keeps the first cache under a name, so concurrent callers get one instance,
		// and the spare is discarded.
		CACHES.putIfAbsent(name, new CacheUtil());
		return CACHES.get(name);
	}
}
