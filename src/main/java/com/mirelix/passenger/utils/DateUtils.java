/*
 * Converts the server's trip time text to epoch milliseconds or seconds, formats metres as
 * kilometres and stamps the current time. Every reading goes through the private parse, which
 * turns unreadable or null input into 0.
 */
package com.mirelix.passenger.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Trip times arrive from the server as text "yyyy-MM-dd HH:mm:ss".
 */
public class DateUtils {
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * @return the time as epoch milliseconds in text, "0" when it cannot be read
     */
    public static String data(String time) {
        return String.valueOf(parse(time));
    }

    /**
     * @return the time as epoch seconds in text, "0" when it cannot be read
     */
    public static String dataOne(String time) {
        // Integer division drops the leftover milliseconds, so 1999 ms gives "1".
        return String.valueOf(parse(time) / 1000);
    }

    /**
     * @param distance metres
     * @return kilometres with two decimals, e.g. 1234 gives "1.23"
     */
    public static String totalmile(float distance) {
        // Locale.US keeps a dot as the decimal mark whatever the device language: 500 gives
        // "0.50".
        return String.format(Locale.US, "%.2f", distance / 1000f);
    }

    /**
     * @return the current time as "yyyy-MM-dd HH:mm:ss"
     */
    public static String getTime() {
        return new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date());
    }

    private static long parse(String time) {
        try {
            // A new formatter on every call, because SimpleDateFormat instances must not be shared
            // across threads; the device time zone applies.
            return new SimpleDateFormat(PATTERN, Locale.CHINA).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
