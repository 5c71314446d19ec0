/*
 * Starts an FTP server on a free local port before each test, with one user whose home holds an
 * empty in directory, and stops it after. The test then drives ApacheFtp against it: a good and a
 * bad login, an upload from a local file and one from a stream with a non-ASCII name, a listing
 * through a separate FTPClient, and a download of both files into a fresh folder. The temporary
 * folder rule removes every file afterwards.
 */
package com.solbevo.framework.components.transport.ftp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;

import org.apache.commons.io.FileUtils;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The FTP client against an embedded Apache FtpServer on 127.0.0.1.
 */
public class ApacheFtpTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private FtpServer server;

	private int port;

	private File home;

	@Before
	public void startServer() throws Exception {
		// Port 0 asks the system for a free port, and the socket is closed again so the server can
		// bind that port.
		ServerSocket socket = new ServerSocket(0);
		port = socket.getLocalPort();
		socket.close();
		home = folder.newFolder("home");
		new File(home, "in").mkdir();

		BaseUser user = new BaseUser();
		user.setName("cdmp");
		user.setPassword("secret");
		user.setHomeDirectory(home.getAbsolutePath());
		// WritePermission is the only authority; without it the server would not store the
		// uploads.
		user.setAuthorities(Collections.<Authority> singletonList(new WritePermission()));
		FtpServerFactory serverFactory = new FtpServerFactory();
		serverFactory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
		serverFactory.getUserManager().save(user);
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(port);
		serverFactory.addListener("default", listener.createListener());
		server = serverFactory.createServer();
		server.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void uploadsListsAndDownloads() throws Exception {
		File local = folder.newFolder("local");
		FileUtils.writeStringToFile(new File(local, "a.csv"), "1,x\n2,y\n", "UTF-8");
		// Host, port, user, password, remote directory /in, local directory of the source file, a
		// flag, and UTF-8 control encoding.
		IFtp ftp = new ApacheFtp("127.0.0.1", port, "cdmp", "secret", "/in", local.getPath(), true, "UTF-8");
		assertTrue(ftp.isConnectServer());
		// A wrong password must make isConnectServer return false. Null directories and encoding
		// are enough because nothing is transferred.
		assertFalse(new ApacheFtp("127.0.0.1", port, "cdmp", "wrong", null, null, true, null).isConnectServer());

		// The name is resolved against the local directory given to this instance.
		ftp.uploadFile(new Object[] { "a.csv" });
		// The non-ASCII name checks that the UTF-8 control encoding reaches the stored file name.
		ftp.uploadFileWithInputStream(null, "行.txt", new ByteArrayInputStream("rows".getBytes("UTF-8")));

		// A plain FTPClient does the listing, so the check does not depend on ApacheFtp itself.
		FTPClient lister = new FTPClient();
		lister.setControlEncoding("UTF-8");
		lister.connect("127.0.0.1", port);
		lister.login("cdmp", "secret");
		lister.enterLocalPassiveMode();
		String[] names = lister.listNames("/in");
		lister.logout();
		lister.disconnect();
		// Sorted because the server's listing order is not fixed.
		Arrays.sort(names);
		assertEquals(Arrays.asList("a.csv", "行.txt"), Arrays.asList(names));

		File target = folder.newFolder("target");
		// Same connection with the target folder as local directory and the flag false.
		IFtp downloader = new ApacheFtp("127.0.0.1", port, "cdmp", "secret", "/in", target.getPath(), false, "UTF-8");
		downloader.downloadFile(new Object[] { "a.csv", "行.txt" });
		// Content must come back unchanged, newlines included.
		assertEquals("1,x\n2,y\n", FileUtils.readFileToString(new File(target, "a.csv"), "UTF-8"));
		assertEquals("rows", FileUtils.readFileToString(new File(target, "行.txt"), "UTF-8"));
	}
}
