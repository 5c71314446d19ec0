/*
 * Moves, copies and renames resource files through commons-io. Failures are reported as a false
 * return value rather than an exception, and file names can be tagged before their extension.
 */
package com.solbevo.framework.components.cdmp.support;

import java.io.File;
import java.io.IOException;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

/**
 * 资源文件的移动、备份与改名
 */
public class FileGenUtils {

	/**
	 * 把文件移到目录下，文件名不变
	 */
	public static boolean moveFile(File file, String dir, boolean overwriting) {
		return moveFile(file, dir, file.getName(), overwriting);
	}

	/**
	 * 把文件移到目录下并改名；目标已存在且不覆盖时失败
	 * 
	 * @return 是否成功
	 */
	public static boolean moveFile(File file, String dir, String newName, boolean overwriting) {
		File target = new File(dir, newName);
		if (target.exists()) {
			// With overwriting on, an existing target is deleted first, because FileUtils.moveFile
			// refuses an existing destination. If that delete fails, no move is attempted.
			if (!overwriting || !target.delete()) {
				return false;
			}
		}
		try {
			// FileUtils.moveFile renames the file, or copies it and deletes the source when a
			// rename is not possible, such as across file systems.
			FileUtils.moveFile(file, target);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 把文件复制为newPath；目标已存在且不覆盖时失败
	 * 
	 * @return 是否成功
	 */
	public static boolean copyFile(File file, String newPath, boolean overwriting) {
		File target = new File(newPath);
		// FileUtils.copyFile would overwrite the target, so this check is the only thing that
		// keeps an existing target when overwriting is false.
		if (target.exists() && !overwriting) {
			return false;
		}
		try {
			FileUtils.copyFile(file, target);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 给文件名加标记：作前缀时 tag+name，作后缀时加在扩展名之前，如 a.xml 与 _ok 得 a_ok.xml
	 */
	public static String genFileName(String name, String tag, boolean asPrefix) {
		if (asPrefix) {
			return tag + name;
		}
		String extension = FilenameUtils.getExtension(name);
		String baseName = getFileNameWithOutExtension(name);
		// Only the last extension is split off. So b.tar.gz tagged with _ok gives b.tar_ok.gz, and
		// README gives README_ok.
		return extension.length() == 0 ? baseName + tag : baseName + tag + "." + extension;
	}

	/**
	 * 去掉扩展名的文件名
	 */
	public static String getFileNameWithOutExtension(String name) {
		return FilenameUtils.removeExtension(name);
	}

	/**
	 * 目录路径的规范形式（与File.getPath一致，无结尾分隔符），作为按字面匹配该路径的正则表达式
	 */
	public static String getShortPathName(String path) {
		// Pattern.quote wraps the path in \Q...\E, so backslashes in Windows paths match
		// literally.
		return Pattern.quote(new File(path).getPath());
	}
}
