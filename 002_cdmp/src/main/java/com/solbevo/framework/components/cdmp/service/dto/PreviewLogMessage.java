/*
 * Serializable pair of a time and a text for one data preview log entry; both fields start null
 * and are set only through the setters.
 */
package com.solbevo.framework.components.cdmp.service.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * 数据预览日志
 */
public class PreviewLogMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	//日志时间
	private Date logDate;
	//日志内容
	private String logContent;

	public Date getLogDate() {
		return logDate;
	}

	public void setLogDate(Date logDate) {
		this.logDate = logDate;
	}

	public String getLogContent() {
		return logContent;
	}

	public void setLogContent(String logContent) {
		this.logContent = logContent;
	}
}
