/*
 * Gives the paths of the export, import and file-start work folders under WEB-INF/fileCompress and
 * creates each folder when its path is asked for. It also copies an unzipped process's resource
 * folder into the resource store. Every getter first builds the root path, which creates the root
 * folder.
 */
package com.solbevo.framework.components.cdmp.support;

import com.solbevo.framework.components.cdmp.resource.module.ResourceConstants;
import com.solbevo.framework.core.support.AppHelper;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

/**
 * 流程导出、导入及文件启动所用的工作目录，都在Web应用的 WEB-INF/fileCompress 下：
 * fileDir（待压缩的文件）、zipfileDir（各部分的压缩包）、zipWork（最终压缩包）、unZipDir（解压目录）。
 * 取目录时目录已存在，目录内容由调用方清理。
 */
public class FileCompressConstant {

	public static final String FILE_SEPARATOR = Constants.FILE_SEPARATOR;

	/**
	 * 建立全部工作目录
	 */
	public static void init() {
		getFileDirPath();
		getZipfileDirPath();
		getZipWorkPath();
		getUnZipDirPath();
	}

	/**
	 * 工作目录的根，以路径分隔符结尾
	 */
	public static String getFileCompressPath() {
		// The root path ends with a separator so the subfolder names can be appended directly.
		// Whether the result is well formed depends on the form of the path returned by
		// AppHelper.getWebAppPath.
		return mkdirs(AppHelper.getWebAppPath() + "WEB-INF" + FILE_SEPARATOR + "fileCompress") + FILE_SEPARATOR;
	}

	/**
	 * 存放待压缩文件的目录
	 */
	public static String getFileDirPath() {
		return mkdirs(getFileCompressPath() + "fileDir");
	}

	/**
	 * 存放各部分压缩包的目录
	 */
	public static String getZipfileDirPath() {
		return mkdirs(getFileCompressPath() + "zipfileDir");
	}

	/**
	 * 存放最终压缩包的目录
	 */
	public static String getZipWorkPath() {
		return mkdirs(getFileCompressPath() + "zipWork");
	}

	/**
	 * 解压目录
	 */
	public static String getUnZipDirPath() {
		return mkdirs(getFileCompressPath() + "unZipDir");
	}

	/**
	 * 把解压出的流程资源文件夹（解压目录/流程名/流程名，导出时放入）复制回本地资源库
	 * 
	 * @param processName 流程名称
	 */
	public static void importResourceFile(String processName) throws IOException {
		// The subfolder paths have no trailing separator, so one is inserted. For process P the
		// source folder is unZipDir/P/P.
		File resourceDir = new File(getUnZipDirPath() + FILE_SEPARATOR + processName + FILE_SEPARATOR + processName);
		// If there is no such folder, for example because no resources were exported, nothing is
		// copied.
		if (resourceDir.isDirectory()) {
			// copyDirectory merges into the store: files with the same name are overwritten and
			// other files in the store are kept.
			FileUtils.copyDirectory(resourceDir, new File(ResourceConstants.STORE_URL));
		}
	}

	private static String mkdirs(String path) {
		// The result of mkdirs is not checked, so the path is returned even if the folder could
		// not be created.
		new File(path).mkdirs();
		return path;
	}
}
