package com.solbevo.framework.core.annotation;

import com.solbevo.framework.scan.Scanner;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于标识用户需要发布的服务的类
 *
 */

@Documented
@Target({ElementType.TYPE})
@Inherited
@Retention(RetentionPolicy.RUNTIME)
//自定义了一个service的监听器，在扫描classpath时使用
@Scanner(value = PublishScannerListener.class)
public @interface PublishService{

}
