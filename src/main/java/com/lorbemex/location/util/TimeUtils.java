/*
 * Formats times given in milliseconds with patterns in the default locale and time zone, and works
 * out a day relative to today.
 */
package com.lorbemex.location.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeUtils {

    public static String convertTime(long ms, String pattern) {
        // A new SimpleDateFormat is made on every call because that class is not thread-safe;
        // format takes the long as a number of milliseconds.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(ms);
    }

    /**
     * e.g. 2024-05-01 08:30
     */
    public static String formatTime(long ms) {
        return convertTime(ms, "yyyy-MM-dd HH:mm");
    }

    /**
     * Today moved by offsetDays, as the tab label: e.g. 05月01日.
     */
    public static String getMonthAndDay(int offsetDays) {
        return convertTime(dayFromToday(offsetDays), "MM月dd日");
    }

    /**
     * Today moved by offsetDays, as the server's day: e.g. 2024-05-01.
     */
    public static String getMonthAndDayTimeFormat(int offsetDays) {
        return convertTime(dayFromToday(offsetDays), "yyyy-MM-dd");
    }

    private static long dayFromToday(int offsetDays) {
        Calendar calendar = Calendar.getInstance();
        // The current time of day is kept and only the date shifts, rolling over months and years:
        // -1 is yesterday, and the last day of a month plus 1 is the first of the next.
        calendar.add(Calendar.DAY_OF_MONTH, offsetDays);
        return calendar.getTimeInMillis();
    }
}
