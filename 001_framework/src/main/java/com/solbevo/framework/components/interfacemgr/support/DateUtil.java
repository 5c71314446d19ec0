/*
 * Formats the current time in the JVM default time zone as text.
 */
package com.solbevo.framework.components.interfacemgr.support;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类.
 */
public class DateUtil {
    /**
     * @return 当前时间，格式yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentTimeForString() {
        // A new formatter per call, since SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
