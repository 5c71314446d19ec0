package com.solbevo.framework.utils.bean;

import org.springframework.beans.BeanUtils;

/**
 * Bean助手类.
 */
public class BeanHelper {

	/**
	 * 创建指定类型的实例, 并复制源对象的同名属性.
	 * @param clazz 目标类型
	 * @param source 源对象
	 * @return 新实例
	 */
	public static <T> T buildBean(Class<T> clazz, Object source) {
		// clazz needs a no-argument constructor. A property is copied only when the source has a
		// getter for it and the target has a matching setter.
		T target = BeanUtils.instantiate(clazz);
		BeanUtils.copyProperties(source, target);
		return target;
	}
}
