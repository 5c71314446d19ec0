/*
 * Holds the settings of one FTP connection and copies them to and from a TaskAttributeCollection.
 * Each value is stored under the caller's prefix followed by a fixed key, so one collection can
 * hold several entries under different prefixes. readRep and saveRep use the same eight keys and
 * must be kept in step whenever a field is added.
 */
package com.solbevo.framework.components.cdmp.task.tasks.ftp;

import com.solbevo.framework.components.cdmp.core.TaskAttributeCollection;

import java.io.Serializable;

/**
 * <p>
 * Title: FTP连接实体
 * </p>
 * <p>
 * Description: 服务器地址、端口、账号、远程与本地目录、被动模式和控制编码；按前缀存取于任务属性
 * </p>
 */
public class FtpEntry implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 服务器地址
	 */
	private String ip;

	/**
	 * 端口
	 */
	private int port = 21;

	/**
	 * 用户名
	 */
	private String user;

	/**
	 * 密码
	 */
	private String password;

	/**
	 * 远程目录
	 */
	private String remoteDir;

	/**
	 * 本地目录
	 */
	private String localDir;

	/**
	 * 是否被动模式
	 */
	private boolean passiveMode;

	/**
	 * 控制编码
	 */
	private String encoding;

	/**
	 * Overwrites every field from the collection, including the default port of 21. For example,
	 * prefix "src." reads "src.ip", "src.port" and so on.
	 */
	public void readRep(TaskAttributeCollection attrCol, String prefix) {
		ip = attrCol.getAttributeForString(prefix + "ip");
		port = attrCol.getAttributeForInteger(prefix + "port");
		user = attrCol.getAttributeForString(prefix + "user");
		password = attrCol.getAttributeForString(prefix + "password");
		remoteDir = attrCol.getAttributeForString(prefix + "remoteDir");
		localDir = attrCol.getAttributeForString(prefix + "localDir");
		passiveMode = attrCol.getAttributeForBoolean(prefix + "passiveMode");
		encoding = attrCol.getAttributeForString(prefix + "encoding");
	}

	/**
	 * Writes each field under the same key that readRep reads, with the password stored exactly as
	 * given.
	 */
	public void saveRep(TaskAttributeCollection tac, String prefix) {
		tac.addAttribute(prefix + "ip", ip);
		tac.addAttribute(prefix + "port", port);
		tac.addAttribute(prefix + "user", user);
		tac.addAttribute(prefix + "password", password);
		tac.addAttribute(prefix + "remoteDir", remoteDir);
		tac.addAttribute(prefix + "localDir", localDir);
		tac.addAttribute(prefix + "passiveMode", passiveMode);
		tac.addAttribute(prefix + "encoding", encoding);
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getRemoteDir() {
		return remoteDir;
	}

	public void setRemoteDir(String remoteDir) {
		this.remoteDir = remoteDir;
	}

	public String getLocalDir() {
		return localDir;
	}

	public void setLocalDir(String localDir) {
		this.localDir = localDir;
	}

	public boolean isPassiveMode() {
		return passiveMode;
	}

	public void setPassiveMode(boolean passiveMode) {
		this.passiveMode = passiveMode;
	}

	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}
}
