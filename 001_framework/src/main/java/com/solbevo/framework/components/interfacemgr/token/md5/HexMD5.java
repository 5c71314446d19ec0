/*
 * MD5 digests of UTF-8 strings as lowercase hex.
 */
package com.solbevo.framework.components.interfacemgr.token.md5;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * MD5摘要，以十六进制字符串表示
 */
public class HexMD5 implements IMD5
{
	@Override
	public boolean checkMD5(String srcString, String md5String)
	{
		// Case-sensitive, so an uppercase hex digest of the same text does not match; a null
		// srcString throws.
		return encodeMD5(srcString).equals(md5String);
	}

	@Override
	public Object encodeMD5(Object srcObj)
	{
		return DigestUtils.md5Hex(((String) srcObj).getBytes(java.nio.charset.Charset.forName("UTF-8")));
	}
}
