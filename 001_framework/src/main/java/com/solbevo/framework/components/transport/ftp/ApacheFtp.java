/*
 * FTP transfers that hold only connection settings and share no connection between calls: each
 * public method opens its own client through connect, does its transfer and calls disconnect in a
 * finally block. Any refused FTP step becomes a RuntimeException from check carrying the server's
 * reply, and IOExceptions are wrapped the same way.
 */
package com.solbevo.framework.components.transport.ftp;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * 基于commons-net FTPClient的FTP服务：每次操作连接、登录、以二进制方式传送，然后断开.
 */
public class ApacheFtp implements IFtp {

	private String ip;

	private int port;

	private String user;

	private String password;

	/**
	 * 远程目录，为空时用登录后的目录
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
	 * 控制连接编码（文件名的编码），为空时用commons-net的默认值
	 */
	private String encoding;

	public ApacheFtp(String ip, int port, String user, String password, String remoteDir, String localDir,
			boolean passiveMode, String encoding) {
		this.ip = ip;
		this.port = port;
		this.user = user;
		this.password = password;
		this.remoteDir = remoteDir;
		this.localDir = localDir;
		this.passiveMode = passiveMode;
		this.encoding = encoding;
	}

	@Override
	public void downloadFile(Object[] fileNames) {
		// One connection serves all names; the first failing file stops the loop, and files
		// already saved stay on disk.
		FTPClient client = connect(remoteDir);
		try {
			for (Object fileName : fileNames) {
				// openOutputStream creates missing parent directories and creates the local file
				// before the transfer, so it exists even when retrieveFile then fails.
				OutputStream output = FileUtils.openOutputStream(new File(localDir, fileName.toString()));
				try {
					check(client, client.retrieveFile(fileName.toString(), output), "下载文件" + fileName);
				} finally {
					IOUtils.closeQuietly(output);
				}
			}
		} catch (IOException e) {
			throw new RuntimeException("FTP:下载文件失败," + e.getMessage(), e);
		} finally {
			disconnect(client);
		}
	}

	@Override
	public void uploadFile(Object[] fileNames) {
		FTPClient client = connect(remoteDir);
		try {
			for (Object fileName : fileNames) {
				File file = new File(localDir, fileName.toString());
				InputStream input = FileUtils.openInputStream(file);
				try {
					// Stored under the bare file name in the remote working directory, so a name
					// a/b.txt is read from localDir/a/b.txt but written remotely as b.txt.
					check(client, client.storeFile(file.getName(), input), "上传文件" + fileName);
				} finally {
					IOUtils.closeQuietly(input);
				}
			}
		} catch (IOException e) {
			throw new RuntimeException("FTP:上传文件失败," + e.getMessage(), e);
		} finally {
			disconnect(client);
		}
	}

	@Override
	public void uploadFileWithInputStream(String remoteDir, String fileName, InputStream input) {
		// A null or empty argument falls back to the configured directory; when both are empty no
		// directory change happens.
		FTPClient client = connect(StringUtils.isEmpty(remoteDir) ? this.remoteDir : remoteDir);
		try {
			// The caller owns the stream; it is not closed here.
			check(client, client.storeFile(fileName, input), "上传文件" + fileName);
		} catch (IOException e) {
			throw new RuntimeException("FTP:上传文件失败," + e.getMessage(), e);
		} finally {
			disconnect(client);
		}
	}

	@Override
	public boolean isConnectServer() {
		try {
			// Connects without changing directory and disconnects at once; any connect, login or
			// file-type failure gives false.
			disconnect(connect(null));
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}

	/**
	 * 连接、登录并进入目录，设置二进制传送和传送模式.
	 */
	private FTPClient connect(String dir) {
		FTPClient client = new FTPClient();
		if (StringUtils.isNotEmpty(encoding)) {
			// Set before connect so the control channel uses this encoding from the first reply.
			client.setControlEncoding(encoding);
		}
		try {
			client.connect(ip, port);
			// connect() does not reject a negative greeting on its own, so the reply code is
			// checked here.
			check(client, FTPReply.isPositiveCompletion(client.getReplyCode()), "连接" + ip + ":" + port);
			check(client, client.login(user, password), "用户" + user + "登录");
			check(client, client.setFileType(FTP.BINARY_FILE_TYPE), "设置二进制传送");
			if (passiveMode) {
				// Only sets a client-side flag used when the next data connection opens, so
				// setting it after login still applies to the transfers.
				client.enterLocalPassiveMode();
			}
			if (StringUtils.isNotEmpty(dir)) {
				check(client, client.changeWorkingDirectory(dir), "进入目录" + dir);
			}
			return client;
		} catch (IOException e) {
			// Both catch blocks disconnect before rethrowing so a failed setup never leaves the
			// socket open; RuntimeExceptions from check pass through unchanged.
			disconnect(client);
			throw new RuntimeException("FTP:连接" + ip + ":" + port + "失败," + e.getMessage(), e);
		} catch (RuntimeException e) {
			disconnect(client);
			throw e;
		}
	}

	private void check(FTPClient client, boolean success, String action) {
		if (!success) {
			throw new RuntimeException("FTP:" + action + "失败," + client.getReplyString());
		}
	}

	private void disconnect(FTPClient client) {
		try {
			// Logout only when connected; disconnect still runs in finally whether or not logout
			// succeeds.
			if (client.isConnected()) {
				client.logout();
			}
		} catch (IOException e) {
			// 登出失败时照样断开连接
		} finally {
			try {
				client.disconnect();
			} catch (IOException e) {
				// 断开失败不影响已完成的传送
			}
		}
	}
}
