/*
 * Static helper for file names.
 */
package com.solbevo.framework.core.utils;

/**
 * 文件助手类.
 */
public class FileHelper {

	/**
	 * 取文件名的扩展名(含"."), 如"a.txt"返回".txt", 无扩展名时返回"".
	 */
	public static String subFileName(String fileName) {
		int index = fileName.lastIndexOf('.');
		// Only the last dot counts: "a.tar.gz" gives ".gz".
		return index < 0 ? "" : fileName.substring(index);
	}
}
