/*
 * Holds a whitelist of accepted date, time and number format patterns. checkFmt returns quietly on
 * an exact match and otherwise throws a RuntimeException naming the pattern.
 */
package com.solbevo.framework.components.cdmp.support;

import java.util.ArrayList;
import java.util.List;

public class CheckFormat {
    /**
     * The list is public and mutable, so patterns added elsewhere are accepted too.
     */
    public static final List<String> ls = new ArrayList<String>();

    static {
        ls.add("yyyy-MM-dd HH:mm:ss.SSS");
        ls.add("yyyy-MM-dd HH:mm:ss");
        ls.add("yyyyMMddHHmmss");
        ls.add("yyyy-MM-dd");
        ls.add("HHmmss");
        ls.add("HH:mm:ss");
        ls.add("HH:mm");
        ls.add("m/d/yy");
        ls.add("d-mmm-yy");
        ls.add("d-mmm");
        ls.add("mmm-yy");
        ls.add("h:mm AM/PM");
        ls.add("h:mm:ss AM/PM");
        ls.add("h:mm");
        ls.add("h:mm:ss");
        ls.add("m/d/yy h:mm");
        ls.add("0.00");
        ls.add("#,##0");
        ls.add("#,##0.00");
        ls.add("###,###,###0.#####0");
        ls.add("#");
        ls.add("0%");
        ls.add("0.00%");
        ls.add("0.00E+00");
        ls.add("# ?/?");
        ls.add("# ??/??");
    }

    public static void checkFmt(String fmt) {
        for (String format : ls) {
            // Matching is exact and case-sensitive: "yyyy-MM-dd" passes and "YYYY-MM-DD" throws. A
            // null fmt makes compareTo throw NullPointerException.
            if (format.compareTo(fmt) == 0)
                return;
        }
        throw new RuntimeException("未知名的格式化串:" + fmt);
    }
}
