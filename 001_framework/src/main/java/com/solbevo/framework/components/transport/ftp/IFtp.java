package com.solbevo.framework.components.transport.ftp;

import java.io.InputStream;

/**
 * FTP服务：在本地目录与远程目录之间传送文件；传送失败时抛出运行时异常.
 */
public interface IFtp {

	/**
	 * 把远程目录中的这些文件下载到本地目录.
	 */
	void downloadFile(Object[] fileNames);

	/**
	 * 把本地目录中的这些文件上传到远程目录.
	 */
	void uploadFile(Object[] fileNames);

	/**
	 * 把流的内容上传为远程文件.
	 * @param remoteDir 远程目录，为空时用配置的远程目录
	 */
	void uploadFileWithInputStream(String remoteDir, String fileName, InputStream input);

	/**
	 * @return 能否连接并登录服务器
	 */
	boolean isConnectServer();
}
