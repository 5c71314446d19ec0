/*
 * Lists all system environment rows; SystemEnvDaoImpl satisfies it with the inherited generic
 * getAll.
 */
package com.solbevo.framework.components.systemmgr.dao;

import com.solbevo.framework.components.systemmgr.entity.DiSystemEnvironment;

import java.util.List;

/**
 * 系统环境DAO.
 */
public interface ISystemEnvDao {

	List<DiSystemEnvironment> getAll();
}
