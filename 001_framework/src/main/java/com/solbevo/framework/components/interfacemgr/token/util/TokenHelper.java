package com.solbevo.framework.components.interfacemgr.token.util;

/**
 * TokenHelper辅助类
 *
 */
public abstract class TokenHelper
{
	/**
	 * 用用户名和密码合成成新字符串
	 * @param userName 用户名
	 * @param password 密码
	 * @param symbol 分隔符
	 * @return
	 */
	public static String splicingUsernameAndPassword(String userName, String password, String symbol)
	{
		// StringBuffer appends null as "null", e.g. ("bob", null, "#") gives "bob#null".
		return new StringBuffer().append(userName).append(symbol).append(password).toString();
	}
}
