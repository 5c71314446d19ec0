/*
 * Static helper that gives the web application root as a path ending in a separator.
 */
package com.solbevo.framework.core.support;

import java.io.File;
import java.net.URL;

/**
 * 应用助手类.
 * <p>获得Web应用的根目录</p>
 */
public class AppHelper {

	private static final String WEB_INF = File.separator + "WEB-INF" + File.separator;

	/**
	 * 获得Web应用的根目录(以路径分隔符结尾).
	 * <p>启动时设置了系统路径则返回该路径；否则为系统属性webroot.home(web.xml中的WebAppRootListener设置)，
	 * 或由本类所在位置推出(WEB-INF的上级目录)，都没有时为当前工作目录.</p>
	 * @return Web应用的根目录，不为null
	 */
	public static String getWebAppPath() {
		String path = CommonConstants.systemPath;
		if (path == null) {
			path = System.getProperty("webroot.home");
		}
		if (path == null) {
			path = getPathFromClassLocation();
		}
		// Either separator counts as an ending, so a value ending in "/" gets no second separator.
		return path.endsWith(File.separator) || path.endsWith("/") ? path : path + File.separator;
	}

	private static String getPathFromClassLocation() {
		try {
			URL url = AppHelper.class.getProtectionDomain().getCodeSource().getLocation();
			String location = new File(url.toURI()).getAbsolutePath();
			// Example: a code location of /srv/app/WEB-INF/classes gives /srv/app, and the
			// separator is added by the caller; a location outside WEB-INF falls through to
			// user.dir.
			int index = location.indexOf(WEB_INF);
			if (index != -1) {
				return location.substring(0, index);
			}
		} catch (Exception e) {
			// 无法得到类的位置时使用当前工作目录
		}
		return System.getProperty("user.dir");
	}
}
