/*
 * Marks a client method with the operation name to send to the server in place of its Java name;
 * the proxy reads it at runtime.
 */
package com.solbevo.framework.components.interfacemgr.hessian.client;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于注释方法的别名
 */
@Documented
@Target(ElementType.METHOD)
@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface MethodAliasName {

    String value();
}
