/*
 * Supplies the full list of token users that TokenServiceImpl caches by username.
 */
package com.solbevo.framework.components.interfacemgr.token.dao;

import com.solbevo.framework.components.interfacemgr.token.entity.JhopTokenUser;

import java.util.List;

/**
 * TokenUser Dao层接口
 *
 */
public interface ITokenUserDao 
{

	List<JhopTokenUser> getTokenUsers ();

}
