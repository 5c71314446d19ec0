/*
 * Meta-annotation, allowed only on annotation types and kept at runtime. It names the listener
 * class that the classpath scanner creates for classes carrying the annotated annotation.
 */
package com.solbevo.framework.scan;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注在注解上：扫描classpath时，带有该注解的类交给value指定的监听器处理.
 */
@Documented
@Target({ ElementType.ANNOTATION_TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface Scanner {
	Class<? extends ScannerListener> value();
}
