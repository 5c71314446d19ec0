/*
 * Loads one dictionary item by primary key through the inherited generic get, registered as
 * iSysDicItemDao, the bean name SysDicFactory looks up.
 */
package com.solbevo.framework.components.dictionary.dao.impl;

import com.solbevo.framework.components.dictionary.dao.ISysDicItemDao;
import com.solbevo.framework.components.dictionary.entity.SysDicItem;
import com.solbevo.framework.core.dao.impl.BaseGenericDaoImpl;

import org.springframework.stereotype.Component;

/**
 * 数据字典项DAO实现.
 */
@Component("iSysDicItemDao")
public class SysDicItemDaoImpl extends BaseGenericDaoImpl<SysDicItem, String> implements ISysDicItemDao {

	@Override
	public SysDicItem getSysDicItem(String id) {
		return get(id);
	}
}
