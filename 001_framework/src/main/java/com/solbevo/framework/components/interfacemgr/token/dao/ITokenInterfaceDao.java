package com.solbevo.framework.components.interfacemgr.token.dao;

/**
 * TokenInterface Dao层接口
 *
 */
public interface ITokenInterfaceDao
{

}
