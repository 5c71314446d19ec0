/*
 * Turns stored data into strings: Base64 text into UTF-8 text, and whole classpath resources or
 * files into UTF-8 strings. Most failures return null instead of throwing.
 */
package com.solbevo.framework.core.support;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 资源助手类.
 * 
 * 
 */
public class ResourceHelper {
	
	/**
	 * 解码文本，使用Base64解码.
	 * @param s
	 * @return
	 */
	public static String decode(String s) {
		// Null input gives null. Surrounding whitespace is trimmed before decoding, and any
		// decoding or charset error also yields null.
		if ( s == null ) return null;
		s = s.trim();
		try {
			byte[] decoded = Base64Utils.decodeBase64(s.getBytes());
			return new String(decoded, "utf-8");
		} catch (Exception e) {
			return null;
		}
	}
	

	/**
	 * 从业务Class路径读取文件文件为字符
	 * 
	 * @param path Jar包的开头路径
	 * @return 返回文件之后的内容
	 */
	public static String getXmlFromFile(String path) {
		String retStr = null;
		// The path is resolved relative to this class's package unless it starts with "/", which
		// makes it classpath-absolute.
		InputStream in = ResourceHelper.class.getResourceAsStream(path);
		BufferedInputStream bis = null;
		bis = new BufferedInputStream(in);
		try {
			// The buffer is sized from available() and filled by a single read; an IOException is
			// swallowed and null is returned.
			byte[] bret = new byte[bis.available()];
			bis.read(bret);
			retStr = new String(bret, "UTF-8");
		} catch (IOException e) {

		} finally {
			if (in != null) {
				try {
					bis.close();
					in.close();
				} catch (Exception e) {
				}
			}
		}
		return retStr;
	}

	/**
	 * 从文件中读取对象
	 * 
	 * @param file 文件对象
	 * @return 读取后的字符串
	 */
	public static String getXmlFromFile(File file) {
		String retStr = null;
		InputStream in = null;
		try {
			in = new FileInputStream(file);
		} catch (FileNotFoundException e1) {
			// A missing file is the one case here that throws, with the absolute path in the
			// message.
			throw new RuntimeException("未找到文件:"+file.getAbsolutePath());
		}
		BufferedInputStream bis = null;
		bis = new BufferedInputStream(in);
		try {
			byte[] bret = new byte[bis.available()];
			bis.read(bret);
			retStr = new String(bret, "UTF-8");
		} catch (IOException e) {
		} finally {
			if (in != null) {
				try {
					bis.close();
					in.close();
				} catch (Exception e) {
				}
			}
		}
		return retStr;
	}
	

	
}
