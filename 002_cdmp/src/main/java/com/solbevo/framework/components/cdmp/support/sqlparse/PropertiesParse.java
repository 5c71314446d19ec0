/*
 * Loads a properties file when constructed and exposes the result. A missing path, a directory, or
 * a failed read leaves the Properties empty or only partly filled, and the error is printed rather
 * than thrown.
 */
package com.solbevo.framework.components.cdmp.support.sqlparse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 读取属性文件；文件不存在或读取失败时得到空属性
 */
public class PropertiesParse {
	private Properties properties = new Properties();

	/**
	 * @param path 属性文件的路径
	 */
	public PropertiesParse(String path) {
		File file = new File(path);
		if (file.isFile()) {
			InputStream in = null;
			try {
				in = new FileInputStream(file);
				properties.load(in);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}
		}
	}

	public Properties getProperties() {
		return properties;
	}
}
