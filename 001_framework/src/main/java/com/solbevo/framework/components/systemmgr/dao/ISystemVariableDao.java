/*
 * Reads and writes system variables keyed by name, exchanged as SystemVariable2Front objects
 * rather than entities.
 */
package com.solbevo.framework.components.systemmgr.dao;

import com.solbevo.framework.components.systemmgr.entry.SystemVariable2Front;

import java.util.List;

/**
 * 系统变量DAO.
 */
public interface ISystemVariableDao {

	/**
	 * @return 该名称的系统变量，没有时为null
	 */
	SystemVariable2Front getSystemVariableByName(String name);

	/**
	 * Returns one front object per stored variable.
	 */
	List<SystemVariable2Front> queryAllSystemVariable();

	/**
	 * 按名称新增或更新系统变量.
	 */
	void saveOrUpdateSystemVariable(List<SystemVariable2Front> systemVariables);
}
