/*
 * Null-aware string checks delegating to Apache Commons Lang, plus a generic fallback for null.
 */
package com.app.taoappvip.utils;

public class StringUtils {
    public static boolean isEmpty(CharSequence cs) {
        return org.apache.commons.lang3.StringUtils.isEmpty(cs);
    }

    public static boolean isNotEmpty(CharSequence cs) {
        return org.apache.commons.lang3.StringUtils.isNotEmpty(cs);
    }

    /**
     * Only null is replaced, so nvl(null, "x") is "x" while any non-null value passes through
     * unchanged.
     */
    public static <T> T nvl(T value, T fallback) {
        return value == null ? fallback : value;
    }
}
