/*
 * Produces a Base64 text form of the MD5 digest of a string's UTF-8 bytes, and checks a string
 * against such a digest by recomputing it and comparing. Both checked encoding failures become
 * framework exception 000-03-3034.
 */
package com.solbevo.framework.components.interfacemgr.token.md5;

import com.solbevo.framework.core.exception.util.ExceptionConvertUtil;
import com.solbevo.framework.core.support.Base64Utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Base64MD5 implements IMD5 
{
	@Override
	public boolean checkMD5(String srcString, String md5String)
	{
		// A null md5String gives false, while a null srcString fails inside encodeMD5.
		if(encodeMD5(srcString).equals(md5String))
			return true;
		return false;
	}

	/**
	 * The argument is cast to String, so any other type fails with ClassCastException before
	 * hashing.
	 */
	@Override
	public Object encodeMD5(Object srcObj) 
	{
		String newstr = null;
		try 
		{			
			//创建一个提供信息摘要算法的对象，初始化为md5算法对象
			MessageDigest md5 = MessageDigest.getInstance("MD5");	
			//计算摘要后进行Base64编码,并指定字符集
			newstr = new String(Base64Utils.encodeBase64(md5.digest(((String)srcObj).getBytes("utf-8"))), "UTF-8");
			return newstr;
		} 
		catch (NoSuchAlgorithmException e) 
		{			
			throw ExceptionConvertUtil.convertToFrameworkException("000-03-3034", e);
		}
		catch (UnsupportedEncodingException e) 
		{			
			throw ExceptionConvertUtil.convertToFrameworkException("000-03-3034", e);
		}		
	}
	
	public static void main(String[] args) 
	{
		IMD5 md5 = new HexMD5();
		String str = (String)md5.encodeMD5("testuser::123456::0::234555653221");
		System.out.println("MD5="+str);
		System.out.println(md5.checkMD5("testuser1::123456::0::234555653221", str));

	}
}
