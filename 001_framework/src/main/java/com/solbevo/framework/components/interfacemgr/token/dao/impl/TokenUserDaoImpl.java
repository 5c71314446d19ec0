/*
 * Spring bean "iTokenUserDao" that returns every JhopTokenUser through the inherited generic
 * getAll over String keys; TokenServiceImpl loads this list into its username cache.
 */
package com.solbevo.framework.components.interfacemgr.token.dao.impl;

import com.solbevo.framework.components.interfacemgr.token.dao.ITokenUserDao;
import com.solbevo.framework.components.interfacemgr.token.entity.JhopTokenUser;
import com.solbevo.framework.core.dao.impl.BaseGenericDaoImpl;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * TokenUser Dao实现类
 *
 */
@Component("iTokenUserDao")
public class TokenUserDaoImpl extends BaseGenericDaoImpl<JhopTokenUser, String> implements ITokenUserDao
{
	
	@Override
	public List<JhopTokenUser> getTokenUsers()
	{
		return this.getAll();
	}

	

}
