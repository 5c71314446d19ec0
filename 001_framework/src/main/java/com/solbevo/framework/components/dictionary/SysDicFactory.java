/*
 * Looks up dictionary items by id in a shared cache and, on a miss, falls back to the
 * iSysDicItemDao bean, storing what it finds for later calls.
 */
package com.solbevo.framework.components.dictionary;

import com.solbevo.framework.components.dictionary.dao.ISysDicItemDao;
import com.solbevo.framework.components.dictionary.entity.SysDicItem;
import com.solbevo.framework.core.service.ServiceLocator;
import com.solbevo.framework.core.utils.cache.CacheUtil;
import com.solbevo.framework.core.utils.cache.CacheUtilFactory;

/**
 * 数据字典工厂：按id取字典项，先查缓存，未命中时经字典项DAO（iSysDicItemDao）读取并放入缓存.
 */
public class SysDicFactory {

	public static final String SYS_DIC_CACHE_NAME = "SYS_DIC_CACHE";

	/**
	 * One cache instance is created when the class loads and is shared by every caller.
	 */
	private static CacheUtil cacheUtil = CacheUtilFactory.getEHCached(SYS_DIC_CACHE_NAME);

	/**
	 * @return 该id的字典项，没有时为null
	 */
	public static SysDicItem getSysDicByIdFromCache(String id) {
		SysDicItem item = (SysDicItem) cacheUtil.get(id);
		if (item != null) {
			return item;
		}
		ISysDicItemDao iSysDicItemDao = ServiceLocator.getInstance().getService("iSysDicItemDao");
		item = iSysDicItemDao.getSysDicItem(id);
		// Null results are not cached, so an unknown id reaches the DAO on every call.
		if (item != null) {
			cacheUtil.put(id, item);
		}
		return item;
	}
}
