/*
 * Maps error codes to message patterns and builds FrameworkException instances from them. The
 * patterns are read once, when the class is initialized, from a UTF-8 properties file on the
 * classpath. FrameworkException's own constructors call hasMessage and getMessage, so this file
 * must load before such an exception can be built.
 */
package com.solbevo.framework.core.exception.util;

import com.solbevo.framework.core.exception.FrameworkException;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Properties;

import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.support.EncodedResource;
import org.springframework.core.io.support.PropertiesLoaderUtils;

/**
 * 将错误码转换为框架异常，消息取自 ExceptionMessages.properties（UTF-8），{0} 等由参数填充
 */
public class ExceptionConvertUtil {

	private static final String MESSAGE_FILE = "com/solbevo/framework/core/exception/util/ExceptionMessages.properties";

	/**
	 * Loaded eagerly; if the file is missing or unreadable, class initialization fails with the
	 * IllegalStateException from loadMessages.
	 */
	private static final Properties messages = loadMessages();

	public static FrameworkException convertToFrameworkException(String code) {
		return new FrameworkException(code, getMessage(code, null), null);
	}

	public static FrameworkException convertToFrameworkException(String code, Throwable cause) {
		return new FrameworkException(code, getMessage(code, null), cause);
	}

	public static FrameworkException convertToFrameworkException(String code, String[] args) {
		return new FrameworkException(code, getMessage(code, args), null);
	}

	/**
	 * 错误码是否已登记消息
	 */
	public static boolean hasMessage(String code) {
		// Properties is a Hashtable, so a null code throws NullPointerException here and in
		// getMessage.
		return messages.containsKey(code);
	}

	/**
	 * 返回错误码的消息（以参数填充）；未登记的错误码原样返回
	 */
	public static String getMessage(String code, Object[] args) {
		String pattern = messages.getProperty(code);
		// Example: the pattern "User {0} not found" with args {"42"} gives "User 42 not found"; a
		// code with no entry comes back unchanged as the message.
		return pattern == null ? code : MessageFormat.format(pattern, args);
	}

	private static Properties loadMessages() {
		try {
			return PropertiesLoaderUtils.loadProperties(new EncodedResource(new ClassPathResource(MESSAGE_FILE),
					"UTF-8"));
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read " + MESSAGE_FILE, e);
		}
	}
}
