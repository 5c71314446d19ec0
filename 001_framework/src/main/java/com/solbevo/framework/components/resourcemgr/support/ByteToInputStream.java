/*
 * Reads an InputStream to its end into one byte array held fully in memory.
 */
package com.solbevo.framework.components.resourcemgr.support;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * 输入流与字节数组的转换.
 */
public class ByteToInputStream {

	/**
	 * 读出流中的全部字节（流不关闭）.
	 */
	public static byte[] input2byte(InputStream input) throws IOException {
		return IOUtils.toByteArray(input);
	}
}
