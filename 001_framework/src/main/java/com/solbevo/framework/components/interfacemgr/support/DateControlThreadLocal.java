/*
 * Per-thread marker: put marks the current thread, isNull reports that it is unmarked, and remove
 * clears the mark.
 */
package com.solbevo.framework.components.interfacemgr.support;

public class DateControlThreadLocal {
    private static ThreadLocal<Object> tlocal = new ThreadLocal<Object>();

    public static void put() {
        tlocal.set(new Object());
    }

    public static boolean isNull() {
        return tlocal.get() == null;
    }

    public static void remove() {
        tlocal.remove();
    }
}
