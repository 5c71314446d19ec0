/*
 * Returns every dictionary type row by delegating to the inherited generic getAll, exposed under
 * the bean name iSysDicTypeDao.
 */
package com.solbevo.framework.components.dictionary.dao.impl;

import com.solbevo.framework.components.dictionary.dao.ISysDicTypeDao;
import com.solbevo.framework.components.dictionary.entity.SysDicType;
import com.solbevo.framework.core.dao.impl.BaseGenericDaoImpl;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * 数据字典类型DAO实现.
 */
@Component("iSysDicTypeDao")
public class SysDicTypeDaoImpl extends BaseGenericDaoImpl<SysDicType, String> implements ISysDicTypeDao {

	@Override
	public List<SysDicType> loadAll() {
		// No sorting or filtering is done here, so the result order is whatever getAll returns.
		return getAll();
	}
}
