/*
 * Finds classes on the classpath and creates objects. It uses Spring's component scanning to list
 * the implementations of an interface, and Spring's class loading and BeanUtils to build an
 * instance from a class name.
 */
package com.solbevo.framework.components.cdmp.support;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AssignableTypeFilter;

/**
 * 类查找与实例化
 */
public class ClassUtils {

	/**
	 * 类路径上接口所在包（含子包）中该接口的全部实现类（不含接口与抽象类）
	 */
	@SuppressWarnings("rawtypes")
	public static List<Class> getAllClassByInterface(Class c) {
		// The argument false turns off Spring's default stereotype-annotation filters. Only the
		// assignable-type filter added below then decides which classes match.
		ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false);
		scanner.addIncludeFilter(new AssignableTypeFilter(c));
		List<Class> classes = new ArrayList<Class>();
		ClassLoader classLoader = org.springframework.util.ClassUtils.getDefaultClassLoader();
		// The scan starts at the interface's own package. Implementations in other, unrelated
		// packages are not found.
		for (BeanDefinition candidate : scanner.findCandidateComponents(c.getPackage().getName())) {
			try {
				// A candidate that cannot be loaded is printed and skipped, so the returned list
				// can be shorter than the set of candidates.
				classes.add(org.springframework.util.ClassUtils.forName(candidate.getBeanClassName(), classLoader));
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		return classes;
	}

	/**
	 * 按类名以无参构造方法创建实例
	 */
	public static Object instanciateClass(String className) throws ClassNotFoundException {
		// BeanUtils.instantiateClass needs an accessible no-argument constructor. Construction
		// failures come back as BeanInstantiationException, not as ClassNotFoundException.
		return BeanUtils.instantiateClass(org.springframework.util.ClassUtils.forName(className,
				org.springframework.util.ClassUtils.getDefaultClassLoader()));
	}
}
