/*
 * The scanner calls this once per scanned class for each @Scanner-marked annotation it carries,
 * and ignores the returned value.
 */
package com.solbevo.framework.scan;

import org.springframework.core.type.AnnotationMetadata;
import org.springframework.core.type.ClassMetadata;

/**
 * 扫描到带有某个@Scanner注解的类时的回调.
 */
public interface ScannerListener {
	Object callback(AnnotationMetadata annoMetadata, ClassMetadata clsMetadata);
}
