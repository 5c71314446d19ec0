package com.solbevo.framework.components.interfacemgr.token.service;

import com.solbevo.framework.components.interfacemgr.token.entity.JhopTokenUser;

/**
 * Token接口
 *
 */
public interface ITokenService 
{
	/**
	 * 获取用户信息
	 * @param userName 用户名
	 * @param password 密码
	 * @return
	 */
	JhopTokenUser getTokenUser(String userName, String password);
	
	/**
	 * 校验用户信息是否存在
	 * @param userName 用户名
	 * @param password 密码（已经MD5加密）
	 */
	void checkTokenUser(String userName, String password);
	
	/**
	 * 校验接口授权信息
	 * @param moduleID
	 * @param operationName
	 * @param userName 用户名
	 * @param password 密码（已经MD5加密）
	 */
	void checkUserByInterface(String userName, String password, String moduleID,
			String operationName);


	/**
	 * 判断用户类型
	 * @param userName 用户名
	 * @param password 密码（已经MD5加密）
	 * 外部用户返回false 内部用户返回true
	 * @return
	 */
	boolean isInternalUser(String userName,String password);
}
