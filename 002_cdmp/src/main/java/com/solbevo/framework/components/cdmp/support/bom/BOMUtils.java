/*
 * Wraps a stream so that a leading UTF-8 byte-order mark is skipped and reading starts at the
 * actual content.
 */
package com.solbevo.framework.components.cdmp.support.bom;

import java.io.InputStream;

import org.apache.commons.io.input.BOMInputStream;

/**
 * 去除UTF-8的BOM头
 */
public class BOMUtils {

	/**
	 * @return 跳过开头UTF-8 BOM（若有）的输入流
	 */
	public static InputStream clearBOMHeader(InputStream inputStream) {
		return new BOMInputStream(inputStream);
	}
}
