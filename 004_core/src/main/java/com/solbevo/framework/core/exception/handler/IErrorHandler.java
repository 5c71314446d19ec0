package com.solbevo.framework.core.exception.handler;

import java.lang.reflect.Method;

/**
 * 异常处理：将接口调用中出现的异常转换为返回给调用方的错误信息
 */
public interface IErrorHandler {

	/**
	 * @param e 异常
	 * @param target 调用的目标对象
	 * @param method 调用的方法
	 * @param args 调用参数
	 * @return 错误信息
	 */
	public Object handle(Throwable e, Object target, Method method, Object[] args) throws Exception;
}
