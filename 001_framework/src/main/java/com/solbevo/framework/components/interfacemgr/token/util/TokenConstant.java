/*
 * Shared string flags: lock value "0" means locked and "1" unlocked, user type "1" is internal and
 * "0" external, plus separators.
 */
package com.solbevo.framework.components.interfacemgr.token.util;

public class TokenConstant
{
	public static final String USERNAME_PWD_SYMBOL = "#";
	public static final String ACCOUNT_LOCKED_TRUE ="0";
	public static final String ACCOUNT_LOCKED_FALSE ="1";
	public static final String EXTERNALUSER_FLAG ="0";
	public static final String INNERUSER_FLAG ="1";
	
	public static final String TOKEN_SPLIT_SYMBOL = "::";
}
