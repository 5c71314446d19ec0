package com.solbevo.framework.components.cdmp.support;

import java.io.File;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

/**
 * 按通配符在目录及其子目录中查找文件
 */
public class FileSearcher {

	/**
	 * @param dir 查找的目录，不存在时什么也找不到
	 * @param wildcard 文件名通配符（* 与 ?），如 *-diProcessXml.xml
	 * @param result 找到的文件追加到这里
	 */
	public static void findFiles(String dir, String wildcard, List<File> result) {
		File[] files = new File(dir).listFiles();
		// listFiles is null for a missing path, a plain file or an unreadable directory. Each of
		// these adds nothing to result.
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				findFiles(file.getPath(), wildcard, result);
			} else if (FilenameUtils.wildcardMatch(file.getName(), wildcard)) {
				result.add(file);
			}
		}
	}
}
