/*
 * Converts between data and JDBC-side forms, passing null through unchanged: a stream is read into
 * bytes with Commons IO, and a string is copied into a SerialClob.
 */
package com.solbevo.framework.components.taskmgr.helper;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Clob;
import java.sql.SQLException;

import javax.sql.rowset.serial.SerialClob;

import org.apache.commons.io.IOUtils;

/**
 * 输入流与大字段的转换
 */
public class InputStreamUtils {

	/**
	 * 读出流的全部字节;流为 null(如 SQL NULL 列)时返回 null
	 */
	public static byte[] readInputStream(InputStream inputStream) throws IOException {
		if (inputStream == null) {
			return null;
		}
		// Reads to the end of the stream but does not close it, so the caller still owns the
		// stream.
		return IOUtils.toByteArray(inputStream);
	}

	/**
	 * 字符串转为 Clob;null 时返回 null
	 */
	public static Clob stringToClob(String content) throws SQLException {
		if (content == null) {
			return null;
		}
		return new SerialClob(content.toCharArray());
	}
}
