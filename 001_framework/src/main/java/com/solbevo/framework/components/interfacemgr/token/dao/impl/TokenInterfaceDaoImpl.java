package com.solbevo.framework.components.interfacemgr.token.dao.impl;

import com.solbevo.framework.components.interfacemgr.token.dao.ITokenInterfaceDao;

/**
 * TokenInterface Dao层实现
 *
 */
public class TokenInterfaceDaoImpl implements ITokenInterfaceDao
{

}
