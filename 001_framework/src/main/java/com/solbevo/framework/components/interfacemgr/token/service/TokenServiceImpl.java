/*
 * Authenticates token users and authorizes their interface calls against an in-memory cache of
 * users keyed by username. The constructor that takes the DAO fills the static cache once per
 * class load through init, so every instance shares it. getTokenUser and checkTokenUser apply the
 * same three checks. checkUserByInterface and isInternalUser run checkTokenUser first and then
 * read the cached user, so they rely on it having found one. Failures surface as coded framework
 * exceptions rather than return values.
 */
package com.solbevo.framework.components.interfacemgr.token.service;

import com.solbevo.framework.components.interfacemgr.token.dao.ITokenUserDao;
import com.solbevo.framework.components.interfacemgr.token.entity.JhopTokenInterface;
import com.solbevo.framework.components.interfacemgr.token.entity.JhopTokenUser;
import com.solbevo.framework.components.interfacemgr.token.util.TokenConstant;
import com.solbevo.framework.core.exception.util.ExceptionConvertUtil;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Token接口实现类
 *
 */
@Component("iTokenService")
public class TokenServiceImpl implements ITokenService 
{
	/**
	 * Source of the list read by init; null when the no-argument constructor is used.
	 */
	private ITokenUserDao iTokenUserDao;
	
	/**
	 * Static so that only the first DAO-injected instance loads the cache and later instances
	 * reuse it.
	 */
	private static boolean isFirstInit = false;
	
	private static Map<String, JhopTokenUser> tokenMap = new ConcurrentHashMap<String, JhopTokenUser>();

	
	
	@Autowired
	public TokenServiceImpl(ITokenUserDao iTokenUserDao) 
	{
		super();
		this.iTokenUserDao = iTokenUserDao;		
		if (!isFirstInit)
		{
			init();			
			isFirstInit = true;
		}
	}

	/**
	 * Leaves the DAO unset and does not load the cache.
	 */
	public TokenServiceImpl()
	{
		
	}
	
	
	@Override
	public JhopTokenUser getTokenUser(String userName, String password)
	{
		// Checks run in order: an unknown name gives 3026, a wrong password 3030, then a lock flag
		// of "0" in any case gives 3027. A null lock flag counts as unlocked. Passwords are
		// compared as stored strings with equals.
		if (tokenMap.containsKey(userName))
		{
			JhopTokenUser user = tokenMap.get(userName);
			if (user.getPwd().equals(password))
			{
				if (user.getLocked() != null && user.getLocked().equalsIgnoreCase(TokenConstant.ACCOUNT_LOCKED_TRUE))
				{
					throw ExceptionConvertUtil.convertToFrameworkException("000-03-3027", new String[]{userName});
				}
				else
				{
					return user;
				}
			}
			else
			{
				throw ExceptionConvertUtil.convertToFrameworkException("000-03-3030", new String[]{userName});
			}
		}
		else
		{			
			throw ExceptionConvertUtil.convertToFrameworkException("000-03-3026", new String[]{userName});
		}
	}
	
	@Override
	public void checkTokenUser(String userName, String password)
	{
		
		// Same checks and error codes as getTokenUser, with nothing returned on success.
		if (tokenMap.containsKey(userName))
		{
			JhopTokenUser user = tokenMap.get(userName);
			if (user.getPwd().equals(password))
			{
				if(user.getLocked() != null && user.getLocked().equalsIgnoreCase(TokenConstant.ACCOUNT_LOCKED_TRUE))
				{
					throw ExceptionConvertUtil.convertToFrameworkException("000-03-3027", new String[]{userName});
				}
				else
				{
					return; 
				}
			}
			else
			{
				throw ExceptionConvertUtil.convertToFrameworkException("000-03-3030", new String[]{userName});
			}
		}
		else
		{
			throw ExceptionConvertUtil.convertToFrameworkException("000-03-3026", new String[]{userName});
		}
	}
	
	@Override
	public void checkUserByInterface(String userName, String password,String moduleID,
			String operationName)
	{
		checkTokenUser( userName,  password);//先验证username和password
		// Not null here, because checkTokenUser has already thrown for unknown names.
		JhopTokenUser user = tokenMap.get(userName);	
		Set<JhopTokenInterface> interfaces = user.getJhopTokenInterfaces();
		if (interfaces != null && interfaces.size() > 0)
		{
			boolean authorizeBln = false; 
			// Only the first entry the set yields that matches both module and operation decides
			// the result. A lock value of "0" throws 3029, and anything else, including null,
			// authorizes. If a locked and an unlocked duplicate both match, iteration order picks
			// the outcome.
			for(JhopTokenInterface interfaceInfo : interfaces)
			{
				if (moduleID.equals(interfaceInfo.getModuleid()) && operationName.equals(interfaceInfo.getOperatorid()))
				{
					if (interfaceInfo.getLocked() != null && interfaceInfo.getLocked().equals("0"))
					{
						throw ExceptionConvertUtil.convertToFrameworkException("000-03-3029", 
								new String[]{userName,operationName});
					}
					else
					{
						authorizeBln = true; //表示接口有使用授权，
						break;
					}
				}
			}
			
			// No matching entry here, or a null or empty set at 423, both give 3028.
			if (!authorizeBln)
			{
				throw ExceptionConvertUtil.convertToFrameworkException("000-03-3028",
						new String[]{userName,operationName}); //具有使用权限，但没有使用该接口的授权
			}
		}
		else
		{
			throw ExceptionConvertUtil.convertToFrameworkException("000-03-3028",
					new String[]{userName,operationName});	//用户没有使用任何接口的授权
		}
	}

	
	@Override
	public boolean isInternalUser(String userName,String password)
	{
		checkTokenUser( userName,  password);//先验证username和password
		JhopTokenUser user = tokenMap.get(userName);		
		// A usertype of "1" yields true, "0" yields false, and any other value throws 3031.
		if(user.getUsertype().equals(TokenConstant.INNERUSER_FLAG))//内部用户返回true
		{
			return true;
		}
		else if(user.getUsertype().equals(TokenConstant.EXTERNALUSER_FLAG)) //外部用户返回false
		{
			return false;
		}
		else //既不是内部用户，也不是外部用户
		{
			throw ExceptionConvertUtil.convertToFrameworkException("000-03-3031");
		}		
	}
	
	public void init()
	{
		List<JhopTokenUser> users = iTokenUserDao.getTokenUsers();
		// Cleared before refilling, so users missing from the new list drop out. A null or empty
		// list leaves the cache empty, and a repeated username keeps the last user listed.
		tokenMap.clear();
		if(null != users && users.size() > 0)
		{
			for (JhopTokenUser user : users) 
			{
				tokenMap.put(user.getUsername(), user);				
			}
		}
	}
}
