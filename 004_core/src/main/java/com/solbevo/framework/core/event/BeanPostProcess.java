/*
 * Runtime type annotation, inherited by subclasses, that names BeanPostProcessScannerListener to
 * handle each class the scan finds with it.
 */
package com.solbevo.framework.core.event;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import com.solbevo.framework.scan.Scanner;

/**
 * 标识Bean加载后需要执行init()方法的类，按priority从小到大执行.
 */
@Documented
@Target({ ElementType.TYPE })
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Scanner(value = BeanPostProcessScannerListener.class)
public @interface BeanPostProcess {
	// Copied unchanged into the RuntimeBeanInfo the listener registers.
	int priority() default 0;
}
