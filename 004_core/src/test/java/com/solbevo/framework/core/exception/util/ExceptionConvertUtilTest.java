/*
 * Checks that converting an error code keeps the code on the exception and fills that code's
 * message template with the arguments in order.
 */
package com.solbevo.framework.core.exception.util;

import static org.junit.Assert.assertEquals;

import com.solbevo.framework.core.exception.FrameworkException;

import org.junit.Test;

public class ExceptionConvertUtilTest {

	@Test
	public void codeBecomesItsMessageWithArguments() {
		FrameworkException e = ExceptionConvertUtil.convertToFrameworkException("000-03-3028", new String[] { "tom",
				"getToken" });
		assertEquals("000-03-3028", e.getCode());
		assertEquals("用户[tom]没有调用接口[getToken]的授权.", e.getMessage());
	}
}
