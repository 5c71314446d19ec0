/*
 * Serializable record of one user operation, with every field a string. LogServiceImpl.saveLogToDb
 * binds userid, username, ip, operatedate, module, operation, content and result to insert
 * parameters 2 through 9, in that order. A generated id goes first as parameter 1. Nothing checks
 * these values here or before the insert, so a null field is passed to setString as null.
 * operatedate is stored as given, so callers decide its text format.
 */
package com.solbevo.framework.core.log.dto;

import java.io.Serializable;

/**
 * 操作日志, 由调用方以XStream XML传入, 写入表jhop_log_operation.
 */
public class LogInfoDto implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 操作人标识 */
	private String userid;
	/** 操作人名称 */
	private String username;
	/** 操作人地址 */
	private String ip;
	/** 操作时间 */
	private String operatedate;
	/** 模块 */
	private String module;
	/** 操作 */
	private String operation;
	/** 操作内容 */
	private String content;
	/** 操作结果 */
	private String result;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getOperatedate() {
		return operatedate;
	}

	public void setOperatedate(String operatedate) {
		this.operatedate = operatedate;
	}

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
