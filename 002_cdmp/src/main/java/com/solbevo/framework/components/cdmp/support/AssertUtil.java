/*
 * Null-or-empty checks for strings and lists; a string of spaces or a list holding only nulls
 * counts as non-empty.
 */
package com.solbevo.framework.components.cdmp.support;

import java.util.List;

public class AssertUtil {

    public static final boolean isEmpty(String obj) {
        return null == obj || obj.isEmpty() || obj.length() == 0 ;
    }

    public static final boolean isEmptyOrNullForList(List obj) {
        return null == obj || obj.isEmpty() || obj.size() == 0 ;
    }
}
