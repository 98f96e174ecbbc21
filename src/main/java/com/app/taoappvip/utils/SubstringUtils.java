/*
 * Text between the first open and the next close; null if either is absent.
 */
package com.app.taoappvip.utils;

import org.apache.commons.lang3.StringUtils;

public class SubstringUtils {
    public static String between(String s, String open, String close) {
        return StringUtils.substringBetween(s, open, close);
    }
}
