/*
 * Formats epoch milliseconds as local date and minute; a null Long throws when unboxed.
 */
package com.app.taoappvip.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    public static String format(Long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }
}
