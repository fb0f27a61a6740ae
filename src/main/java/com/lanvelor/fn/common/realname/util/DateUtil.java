package com.lanvelor.fn.common.realname.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers of the real-name module, in the device's time zone.
 */
public class DateUtil {

    /** The date of a time in milliseconds, "yyyy-MM-dd". */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }

    /** Parses "yyyy-MM-dd HH:mm". */
    public static Date parse(String dateTime) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(dateTime);
    }

    /** The date and time of a time in seconds, as the timer keeps it, "yyyy-MM-dd HH:mm:ss". */
    public static String formatDateTime(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(seconds * 1000L));
    }
}
