package com.solbevo.framework.components.transport.ftp.util;

/**
 * FTP常量.
 */
public class FtpConstants {

	/**
	 * 基于Apache commons-net的FTP客户端
	 */
	public static final String APACHE = "apache";
}
