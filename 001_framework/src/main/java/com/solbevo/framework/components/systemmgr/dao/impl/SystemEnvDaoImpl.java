package com.solbevo.framework.components.systemmgr.dao.impl;

import com.solbevo.framework.components.systemmgr.dao.ISystemEnvDao;
import com.solbevo.framework.components.systemmgr.entity.DiSystemEnvironment;
import com.solbevo.framework.core.dao.impl.BaseGenericDaoImpl;

import org.springframework.stereotype.Component;

/**
 * 系统环境DAO实现.
 */
@Component("iSystemEnvDao")
public class SystemEnvDaoImpl extends BaseGenericDaoImpl<DiSystemEnvironment, String> implements ISystemEnvDao {
}
