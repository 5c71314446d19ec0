/*
 * Runs for each scanned class that carries @BeanPostProcess. It builds a RuntimeBeanInfo with the
 * bean name, the method name "init", the loaded class and the annotation's priority, registers it
 * with BeanLoadedRegister, and returns it.
 */
package com.solbevo.framework.core.event;

import java.util.Map;

import org.springframework.core.type.AnnotationMetadata;
import org.springframework.core.type.ClassMetadata;
import org.springframework.stereotype.Component;
import org.springframework.util.ClassUtils;

import com.solbevo.framework.scan.ScannerListener;

/**
 * 扫描到@BeanPostProcess的类时，将其init()方法注册到BeanLoadedRegister.
 */
public class BeanPostProcessScannerListener implements ScannerListener {

	public Object callback(AnnotationMetadata annoMetadata, ClassMetadata clsMetadata) {
		String beanName = null;
		// The bean name stays null unless the class has @Component, whose value attribute is then
		// used.
		if (annoMetadata.hasAnnotation(Component.class.getName())) {
			beanName = (String) annoMetadata.getAnnotationAttributes(Component.class.getName()).get("value");
		}
		Map<String, Object> attributes = annoMetadata.getAnnotationAttributes(BeanPostProcess.class.getName());
		// Loads the class by name through the default class loader; resolveClassName throws
		// IllegalArgumentException when it cannot be found.
		Class<?> beanClass = ClassUtils.resolveClassName(clsMetadata.getClassName(), ClassUtils.getDefaultClassLoader());
		RuntimeBeanInfo beanInfo = new RuntimeBeanInfo(beanName, "init", beanClass, (Integer) attributes.get("priority"));
		BeanLoadedRegister.registerBeanInfo(beanInfo);
		return beanInfo;
	}
}
