/*
 * Read access to all dictionary types, implemented by SysDicTypeDaoImpl through the generic
 * getAll.
 */
package com.solbevo.framework.components.dictionary.dao;

import com.solbevo.framework.components.dictionary.entity.SysDicType;

import java.util.List;

/**
 * 数据字典类型DAO.
 */
public interface ISysDicTypeDao {

	List<SysDicType> loadAll();
}
