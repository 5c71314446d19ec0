package com.solbevo.framework.core.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.StringUtils;

/**
 * 文本压缩助手类. 格式: 文本按指定编码取字节, GZIP压缩, 再以Base64(标准字母表, 不换行)编码为文本.
 */
public class ZipHelper {

	/**
	 * 压缩文本.
	 * @param data 文本
	 * @param encoding 文本的字符编码
	 * @return 压缩后的Base64文本
	 */
	public static String compress(String data, String encoding) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			GZIPOutputStream gzip = new GZIPOutputStream(out);
			gzip.write(StringUtils.getBytesUnchecked(data, encoding));
			// close must run before toByteArray. It finishes the GZIP stream and writes the
			// trailer; without it the output is truncated.
			gzip.close();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return Base64.encodeBase64String(out.toByteArray());
	}
}
