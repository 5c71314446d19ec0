/*
 * Compresses strings by delegating to ZipHelper and reverses that by Base64-decoding the text and
 * reading the bytes through a GZIP stream as UTF-8.
 */
package com.solbevo.framework.components.interfacemgr.support;

import com.solbevo.framework.core.exception.FrameworkException;
import com.solbevo.framework.core.support.Base64Utils;
import com.solbevo.framework.core.utils.ZipHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

import org.apache.commons.io.IOUtils;

/**
 * 字符串的压缩和解压缩(UTF-8)，格式与ZipHelper相同：GZIP压缩后Base64编码.
 */
public class CompressUtil {
    private static final String ENCODING = "UTF-8";

    public static String compress(String s) {
        return ZipHelper.compress(s, ENCODING);
    }

    public static String decompress(String s) {
        try {
            // Input that is not valid GZIP after decoding raises an IOException, which is rethrown
            // as FrameworkException with the cause kept.
            return IOUtils.toString(new GZIPInputStream(new ByteArrayInputStream(Base64Utils.decodeBase64(s
                    .getBytes(ENCODING)))), ENCODING);
        } catch (IOException e) {
            throw new FrameworkException("解压缩数据出错.", e);
        }
    }
}
