package com.solbevo.framework.components.interfacemgr.token.md5;

/**
 * Token MD5摘要接口
 *
 */
public interface IMD5 
{	
	/**
	 * 对源字符串进行MD5摘要
	 * @param srcObj
	 * @return
	 */
	Object encodeMD5(Object srcObj);
	
	/**
	 * 判断源字符串的MD5摘要是否与目标摘要相同
	 * @param srcString
	 * @param md5String
	 * @return
	 */
	boolean checkMD5(String srcString, String md5String);	
}
