/*
 * Makes the caller's address available to code running on the current thread for the length of one
 * request.
 */
package com.solbevo.framework.core.common;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * 将调用方地址放入当前线程(InterfaceMgrContextUtil.putRemoteHostString)，请求结束后移除.
 */
public class RemoteHostFilter implements Filter {

	public void init(FilterConfig filterConfig) {
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException,
			ServletException {
		// Stored before the chain runs so downstream code on this thread can read it. The finally
		// removes it even when the chain throws, so a pooled thread does not carry it into another
		// request.
		InterfaceMgrContextUtil.putRemoteHostString(request.getRemoteAddr());
		try {
			chain.doFilter(request, response);
		} finally {
			InterfaceMgrContextUtil.removeRemoteHostString();
		}
	}

	public void destroy() {
	}
}
