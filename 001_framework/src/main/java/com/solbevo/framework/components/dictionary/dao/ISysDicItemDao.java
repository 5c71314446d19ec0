package com.solbevo.framework.components.dictionary.dao;

import com.solbevo.framework.components.dictionary.entity.SysDicItem;

/**
 * 数据字典项DAO.
 */
public interface ISysDicItemDao {

	/**
	 * @return 该id的字典项，没有时为null
	 */
	SysDicItem getSysDicItem(String id);
}
