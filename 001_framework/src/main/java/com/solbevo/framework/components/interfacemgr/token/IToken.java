/*
 * Contract for issuing a token from credentials and for checking one against a module operation.
 */
package com.solbevo.framework.components.interfacemgr.token;

/**
 * Token管理接口
 *
 *
 */
public interface IToken {
	public String genToken(String userName,String pwd);
	public void checkToken(String tokenString,String moduleID,String operationName);
}
