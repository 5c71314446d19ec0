/*
 * Serializable holder for one attachment of a migration publish package: the file's raw bytes
 * paired with its file name, both set and read through plain accessors.
 */
package com.solbevo.framework.components.cdmp.service.dto;

import java.io.Serializable;

/*** 
 * 迁移发布包创建模块附件传输类
 * 
 */
public class MigrAttachment implements Serializable {
	private byte[] contentAtt;
	private String fileName;

	public byte[] getContentAtt() {
		return contentAtt;
	}

	public void setContentAtt(byte[] contentAtt) {
		this.contentAtt = contentAtt;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	

}
