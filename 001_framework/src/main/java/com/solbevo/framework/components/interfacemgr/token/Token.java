/*
 * Issues and verifies login tokens. genToken looks the user up through tokenService, and
 * genTokenString seals the name, password, type and issue time. checkToken reverses that sealing,
 * checks the signature and the token's age, and asks tokenService about per-operation access.
 * crypt, md5 and tokenService must be injected before any call.
 */
package com.solbevo.framework.components.interfacemgr.token;

import com.solbevo.framework.components.interfacemgr.token.cipher.ICrypt;
import com.solbevo.framework.components.interfacemgr.token.entity.JhopTokenUser;
import com.solbevo.framework.components.interfacemgr.token.md5.IMD5;
import com.solbevo.framework.components.interfacemgr.token.service.ITokenService;
import com.solbevo.framework.core.exception.util.ExceptionConvertUtil;

/**
 * 该类实现Token生成和校验的管理
 *
 *
 */
public class Token implements IToken{
	/**
	 * 用于验证用户合法性的Service类
	 */
	private ITokenService tokenService;
	/**
	 * 用于加密和解密用户名，密码以及用户标识的加密算法引用
	 */
	private ICrypt<String, String> crypt;
	
	/**
	 * 用于对用户名，密码以及用户标识以及生成Token的签名算法引用
	 */
	private IMD5 md5;
	
	/**
	 * 该Token的过期时间，默认24小时
	 */
	private int validTime=24;
	
	/**
	 * Token是否生效,默认开启
	 */
	private boolean enableToken=true; 
	
	public void setValidTime(int validTime) {
		this.validTime = validTime;
	}
	
	public void setEnableToken(boolean enableToken) {
		this.enableToken = enableToken;
	}
	
	public void setTokenService(ITokenService tokenService) {
		this.tokenService = tokenService;
	}
	
	public void setCrypt(ICrypt<String, String> crypt) {
		this.crypt = crypt;
	}
	
	public void setMd5(IMD5 md5) {
		this.md5 = md5;
	}


	/**
	 * 生成原始的Token，返回给接口调用方
	 */	
	@Override
	public String genToken(String userName,String password){
		JhopTokenUser user =tokenService.getTokenUser(userName, password);
		return genTokenString(user);
	}
	
	/**
	 * 判断是否需要进行Token验证
	 * @return 如果需要验证:true,不需要验证:false
	 */
	public boolean isEnableTokenValidation(){
		return enableToken;
	}
	/**
	 * 根据用户名，密码，用户类型生成Token
	 */
	public String genTokenString(JhopTokenUser user){
		// The plaintext is username::pwd::usertype::millis, for example a::b::2::1000. The token
		// is crypt(crypt(plaintext)::md5(plaintext)), so the signature sits inside the outer
		// encryption layer.
		StringBuilder sbTemp=new StringBuilder(1024);
		StringBuilder token=new StringBuilder(1024);
		long currentTime= System.currentTimeMillis();
		sbTemp.append(user.getUsername())
		.append("::")
		.append(user.getPwd())
		.append("::")
		.append(user.getUsertype())
		.append("::")
		.append(currentTime);
		token.append(crypt.encrypt(sbTemp.toString()))
		.append("::")
		.append(md5.encodeMD5(sbTemp.toString()));
		return crypt.encrypt(token.toString());
	}
	
	
	/**
	 * 校验Token的合法性
	 */
	@Override
	public void checkToken(String tokenString,String moduleID,String operationName){
		// While validation is disabled, every token passes, including malformed ones.
		if(!isEnableTokenValidation()) return ;
		String originalToken=crypt.decrypt(tokenString);
		String[] temp= originalToken.split("::");
		// The parts are the inner ciphertext and the signature; a token with no :: after outer
		// decryption fails with 3032.
		if(temp==null||temp.length==1){
			//Token格式错误
			throw ExceptionConvertUtil.convertToFrameworkException("000-03-3032");
		}
		temp[0]=crypt.decrypt(temp[0]);
		// The signature is checked against the decrypted plaintext, so a changed name, password,
		// type or time fails with the same 3032 code.
		if(!md5.checkMD5(temp[0], temp[1])){
			//签名不符
			throw ExceptionConvertUtil.convertToFrameworkException("000-03-3032");
		}
		String[] userInfo=temp[0].split("::");
		// The fields are username, pwd, usertype and issue millis. With validTime 24, a token
		// older than 86,400,000 ms fails with 3033, which names the user.
		long startTime= Long.parseLong(userInfo[3]);
		if((System.currentTimeMillis()-startTime)>genValidTime()){
			throw ExceptionConvertUtil.convertToFrameworkException("000-03-3033",new String[]{userInfo[0]});
		}
		// User type "1" skips the per-module check once the signature and age checks pass.
		if(userInfo[2].equals("1"))
			return ;
		tokenService.checkUserByInterface(userInfo[0], userInfo[1], moduleID, operationName);
	}
	
	private long genValidTime(){
		// Converts hours to milliseconds; the 60L literal keeps the product a long, so large hour
		// counts cannot wrap an int.
		return validTime*60L*60*1000;
	}

}
