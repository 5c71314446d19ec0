/*
 * Singleton that holds, per thread, the target object, Method and arguments of the current
 * interface call, plus one alias map shared by all threads. Values set on one thread are seen only
 * on that thread and stay there until overwritten.
 */
package com.solbevo.framework.components.interfacemgr.support;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * 接口调用上下文：当前线程调用的目标对象、方法和参数，以及全局的实体别名映射.
 */
public class InterfaceInvokeContext {
    private static final InterfaceInvokeContext instance = new InterfaceInvokeContext();

    private static final ThreadLocal<Object> target = new ThreadLocal<Object>();
    private static final ThreadLocal<Method> method = new ThreadLocal<Method>();
    private static final ThreadLocal<Object[]> args = new ThreadLocal<Object[]>();

    /** 实体简单类名到类全名，所有线程共用 */
    private static volatile Map aliasMap;

    private InterfaceInvokeContext() {
    }

    public static InterfaceInvokeContext getInstance() {
        return instance;
    }

    public Object getTarget() {
        return target.get();
    }

    public void setTarget(Object obj) {
        target.set(obj);
    }

    public Method getMethod() {
        return method.get();
    }

    public void setMethod(Method m) {
        method.set(m);
    }

    public Object[] getArgs() {
        return args.get();
    }

    public void setArgs(Object[] objs) {
        args.set(objs);
    }

    public Map getAliasMap() {
        return aliasMap;
    }

    public void setAliasMap(Map map) {
        // Replaces the whole map reference; the volatile field makes the new reference visible to
        // other threads, but the map's contents get no extra synchronization.
        aliasMap = map;
    }
}
