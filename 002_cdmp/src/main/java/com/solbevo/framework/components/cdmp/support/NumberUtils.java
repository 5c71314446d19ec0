/*
 * Converts arbitrary objects to numbers by turning them into text through
 * StringUtils.convertToString and parsing that text. Integer forms parse as double and then round.
 * The overloads that take a default swallow any failure and return the default instead.
 */
package com.solbevo.framework.components.cdmp.support;

/**
 * 字符转换
 */
public class NumberUtils {

    public static int convertToInteger(Object obj) {
        // Parsing through double lets decimal text convert: "8.0" gives 8, "2.5" gives 3, and
        // "-2.5" gives -2 because Math.round rounds halves upward.
        return (int) Math.round(convertToDouble(obj));
    }

    public static long convertToLong(Object obj) {
        return Math.round(convertToDouble(obj));
    }

    public static float convertToFloat(Object obj) {
        return Float.parseFloat(StringUtils.convertToString(obj));
    }

    public static double convertToDouble(Object obj) {
        // Exponent text also parses: "1e3" gives 1000.0.
        return Double.parseDouble(StringUtils.convertToString(obj));
    }

    /**
     * 转换整数，出现异常则使用缺省值
     *
     * @param obj
     * @param defValue
     * @return
     */
    public static int convertToInteger(Object obj, int defValue) {
        // Any exception from conversion, such as NumberFormatException for text like "abc",
        // returns defValue instead.
        try {
            return convertToInteger(obj);
        } catch (Exception ex) {
            return defValue;
        }
    }

    /**
     * 转换长整数，出现异常则使用缺省值
     *
     * @param obj
     * @param defValue
     * @return
     */
    public static long convertToLong(Object obj, long defValue) {
        try {
            return convertToLong(obj);
        } catch (Exception ex) {
            return defValue;
        }
    }

    /**
     * 转换浮点数，出现异常则使用缺省值
     *
     * @param obj
     * @param defValue
     * @return
     */
    public static float convertToFloat(Object obj, float defValue) {
        try {
            // Parses directly rather than delegating, with the same result as convertToFloat(obj).
            return Float.parseFloat(StringUtils.convertToString(obj));
        } catch (Exception ex) {
            return defValue;
        }
    }

    /**
     * 转换浮点数，出现异常则使用缺省值
     *
     * @param obj
     * @param defValue
     * @return
     */
    public static double convertToDouble(Object obj, double defValue) {
        try {
            return Double.parseDouble(StringUtils.convertToString(obj));
        } catch (Exception ex) {
            return defValue;
        }
    }
    
    public static void main(String[] args) {
		System.out.println(convertToInteger("8.0"));
	}
}
