/*
 * Formats millisecond times and re-formats server time strings with Locale.CHINA patterns.
 * timeToNew first tries the text as millis, then each server pattern in order, and falls back to
 * returning the raw text.
 */
package com.ralnoria.common.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {
    private static final String DEFAULT_PATTERN = DateUtil.FORMAT1;
    private static final String[] SERVER_PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss", DateUtil.FORMAT1, DateUtil.FORMAT11, DateUtil.FORMAT2};

    public static String formatData(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * Re-formats a server time ("yyyy-MM-dd HH:mm:ss", ISO "yyyy-MM-ddTHH:mm:ss" or millis).
     * Returns the input unchanged if it cannot be read.
     */
    public static String timeToNew(String serverTime, String pattern) {
        if (TextUtils.isEmpty(serverTime)) {
            return "";
        }
        // Only strings of ten or more digits are taken as epoch millis, e.g. "1700000000000".
        // Long.parseLong throws when the value has more than 19 digits.
        if (serverTime.matches("\\d{10,}")) {
            return formatData(Long.parseLong(serverTime), pattern);
        }
        // parse(String) need not consume the whole string, so the ISO pattern with milliseconds
        // comes first. If the seconds-only pattern were tried first, it would accept the text and
        // drop the fraction. A new SimpleDateFormat is made for each attempt, so no formatter is
        // shared between threads.
        for (String p : SERVER_PATTERNS) {
            try {
                Date date = new SimpleDateFormat(p, Locale.CHINA).parse(serverTime);
                return formatData(date.getTime(), pattern);
            } catch (ParseException ignored) {
            }
        }
        return serverTime;
    }

    public static String timeToNew(String serverTime) {
        return timeToNew(serverTime, DEFAULT_PATTERN);
    }
}
