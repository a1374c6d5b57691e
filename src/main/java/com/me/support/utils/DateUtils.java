package com.me.support.utils;

import java.util.Locale;

/**
 * Date text for the server.
 */
public class DateUtils {

    /**
     * (2024, 3, 5) -> "2024-03-05"; month is 1-based as the calendar view gives it.
     */
    public static String formatYearMonthDay(int year, int month, int day) {
        // Locale.US keeps the digits ASCII whatever the device locale; month and day are padded to
        // two places.
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }
}
