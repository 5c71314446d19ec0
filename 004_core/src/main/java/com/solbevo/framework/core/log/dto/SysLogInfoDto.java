/*
 * Serializable record of one interface call, with every field a string.
 * LogServiceImpl.saveSysLogToDb binds operatedate, threadid, content, classname, methodname,
 * result, reason and executetime to insert parameters 2 through 9, in that order. A generated id
 * comes first. No value is checked here, so any null field goes to setString as null.
 */
package com.solbevo.framework.core.log.dto;

import java.io.Serializable;

/**
 * 接口调用的系统日志, 写入表jhop_log_system.
 */
public class SysLogInfoDto implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 操作时间 */
	private String operatedate;
	/** 线程 */
	private String threadid;
	/** 调用内容 */
	private String content;
	/** 服务类 */
	private String classname;
	/** 方法 */
	private String methodname;
	/** 结果: 0成功, 1失败 */
	private String result;
	/** 失败原因 */
	private String reason;
	/** 耗时(毫秒) */
	private String executetime;

	public String getOperatedate() {
		return operatedate;
	}

	public void setOperatedate(String operatedate) {
		this.operatedate = operatedate;
	}

	public String getThreadid() {
		return threadid;
	}

	public void setThreadid(String threadid) {
		this.threadid = threadid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public String getMethodname() {
		return methodname;
	}

	public void setMethodname(String methodname) {
		this.methodname = methodname;
	}

	public String getResult() {
		return result;
	}

	/**
	 * Held as text, so only callers keep the 0/1 convention; nothing here enforces it.
	 */
	public void setResult(String result) {
		this.result = result;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getExecutetime() {
		return executetime;
	}

	/**
	 * Duration is text as well, so 125 ms must be passed as "125".
	 */
	public void setExecutetime(String executetime) {
		this.executetime = executetime;
	}
}
