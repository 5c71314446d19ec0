/*
 * Maps a client type name to an IFtp built from the entry's connection and transfer settings.
 */
package com.solbevo.framework.components.transport.ftp;

import com.solbevo.framework.components.cdmp.task.tasks.ftp.FtpEntry;
import com.solbevo.framework.components.transport.ftp.util.FtpConstants;

/**
 * FTP服务工厂.
 */
public class FtpFactory {

	/**
	 * @param type FTP客户端的种类（FtpConstants）
	 * @param entry 服务器、账号、目录与传送设置
	 */
	public static IFtp createFtpService(String type, FtpEntry entry) {
		// Comparing through the constant lets a null type fall through to the exception.
		if (FtpConstants.APACHE.equals(type)) {
			return new ApacheFtp(entry.getIp(), entry.getPort(), entry.getUser(), entry.getPassword(), entry.getRemoteDir(),
					entry.getLocalDir(), entry.isPassiveMode(), entry.getEncoding());
		}
		throw new IllegalArgumentException("不支持的FTP客户端:" + type);
	}
}
