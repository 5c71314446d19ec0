/*
 * Zips a temporary folder holding a file, a file in a non-ASCII subfolder and an empty folder,
 * then unzips the archive and compares the contents. It does this once with an explicit top-folder
 * name and once with null.
 */
package com.solbevo.framework.components.cdmp.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A folder zipped by ZipUtil and unzipped again comes back whole, under the named top folder.
 */
public class ZipUtilTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void roundTripOfAFolder() throws Exception {
		File source = temp.newFolder("fileDir");
		FileUtils.writeStringToFile(new File(source, "a-diProcessXml.xml"), "<list/>", "UTF-8");
		FileUtils.writeStringToFile(new File(source, "资源/模板.txt"), "内容", "UTF-8");
		// The empty folder checks that directories without files survive the round trip.
		new File(source, "empty").mkdirs();

		File zip = new File(temp.getRoot(), "process.zip");
		ZipUtil.doZipDirectory(source.getPath(), zip.getPath(), "流程一");
		File out = temp.newFolder("unZipDir");
		// This call passes the target with a trailing separator and the later one passes it
		// without, so unZip is expected to accept both forms.
		ZipUtil.unZip(zip.getPath(), out.getPath() + File.separator);

		File root = new File(out, "流程一");
		assertEquals("<list/>", FileUtils.readFileToString(new File(root, "a-diProcessXml.xml"), "UTF-8"));
		assertEquals("内容", FileUtils.readFileToString(new File(root, "资源/模板.txt"), "UTF-8"));
		assertTrue(new File(root, "empty").isDirectory());

		// without a root name the folder's own name is the top folder
		File whole = new File(temp.getRoot(), "whole.zip");
		ZipUtil.doZipDirectory(source.getPath(), whole.getPath(), null);
		ZipUtil.unZip(whole.getPath(), out.getPath());
		assertEquals("<list/>", FileUtils.readFileToString(new File(out, "fileDir/a-diProcessXml.xml"), "UTF-8"));
	}
}
