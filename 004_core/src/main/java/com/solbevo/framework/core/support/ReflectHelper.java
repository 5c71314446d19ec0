package com.solbevo.framework.core.support;

import java.lang.reflect.InvocationTargetException;

/**
 * 反射助手类.
 */
public class ReflectHelper {

	/**
	 * 调用对象的无参公共方法.
	 * @param target 对象
	 * @param methodName 方法名称
	 * @return 方法的返回值
	 */
	public static Object invoke(Object target, String methodName) throws NoSuchMethodException,
			IllegalAccessException, InvocationTargetException {
		// Finds only public methods, inherited ones included. An exception thrown by the method
		// arrives wrapped in InvocationTargetException.
		return target.getClass().getMethod(methodName).invoke(target);
	}
}
