/*
 * Packs a directory tree into a zip file and unpacks zip files into a directory with
 * java.util.zip. doZipDirectory writes an entry for the top folder and hands the stream to the
 * recursive zipFiles, which adds folder entries and streams each file into its own entry under
 * '/'-joined names. unZip walks every entry, refuses names that resolve outside the target, and
 * then creates folders and copies files.
 */
package com.solbevo.framework.components.cdmp.support;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * 目录压缩与解压（条目名为UTF-8）
 */
public class ZipUtil {

	/**
	 * 把目录的内容压缩到一个zip文件，放在一个顶层文件夹之下
	 * 
	 * @param dir 被压缩的目录
	 * @param zipFile 生成的zip文件
	 * @param root 顶层文件夹名，为null时用目录自身的名字
	 */
	public static void doZipDirectory(String dir, String zipFile, String root) throws IOException {
		File directory = new File(dir);
		String rootName = root == null ? directory.getName() : root;
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
		try {
			// The trailing '/' makes this a directory entry, so the top folder exists in the
			// archive even when the source directory is empty.
			out.putNextEntry(new ZipEntry(rootName + "/"));
			out.closeEntry();
			zipFiles(out, directory, rootName + "/");
		} finally {
			out.close();
		}
	}

	private static void zipFiles(ZipOutputStream out, File directory, String prefix) throws IOException {
		File[] files = directory.listFiles();
		// listFiles gives null when the path is not a readable directory, and in that case nothing
		// is added.
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				out.putNextEntry(new ZipEntry(prefix + file.getName() + "/"));
				out.closeEntry();
				zipFiles(out, file, prefix + file.getName() + "/");
			} else {
				out.putNextEntry(new ZipEntry(prefix + file.getName()));
				InputStream in = new FileInputStream(file);
				try {
					IOUtils.copy(in, out);
				} finally {
					in.close();
				}
				out.closeEntry();
			}
		}
	}

	/**
	 * 解压zip文件到目录，已有的同名文件被覆盖
	 * 
	 * @param zipFile zip文件
	 * @param dir 解压到的目录
	 */
	public static void unZip(String zipFile, String dir) throws IOException {
		ZipFile zip = new ZipFile(zipFile);
		try {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File target = new File(dir, entry.getName());
				// A name such as ../x resolves outside the target and is refused. Appending the
				// separator also rejects sibling folders that only share the prefix, for example
				// /out2 against /out.
				if (!target.getCanonicalPath().startsWith(new File(dir).getCanonicalPath() + File.separator)) {
					throw new IOException("Zip entry outside target directory: " + entry.getName());
				}
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				InputStream in = zip.getInputStream(entry);
				try {
					// openOutputStream creates any missing parent folders and truncates an
					// existing file. Files still extract when their folder entry comes later or is
					// absent.
					OutputStream out = FileUtils.openOutputStream(target);
					try {
						IOUtils.copy(in, out);
					} finally {
						out.close();
					}
				} finally {
					in.close();
				}
			}
		} finally {
			zip.close();
		}
	}
}
