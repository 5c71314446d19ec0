package com.solbevo.framework.core.dao.support;

import java.lang.reflect.Field;

import org.springframework.util.ReflectionUtils;

/**
 * DAO辅助工具类.
 */
public class GenericDaoUtils {

	/**
	 * 读取对象的字段值(含父类中声明的私有字段).
	 * @param target 对象
	 * @param field 字段名
	 * @return 字段值
	 */
	public static Object getFieldValue(Object target, String field) {
		// Searches the class and then its superclasses by name.
		Field f = ReflectionUtils.findField(target.getClass(), field);
		// Needed so private fields can be read.
		ReflectionUtils.makeAccessible(f);
		return ReflectionUtils.getField(f, target);
	}
}
