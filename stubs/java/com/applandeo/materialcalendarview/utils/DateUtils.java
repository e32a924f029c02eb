/*
 * Stand-in for the applandeo Material Calendar View: its one served version (1.9.2) throws no
 * OutOfDateRangeException from setDate and needs AndroidX and Kotlin. Only the members the app
 * calls are here.
 */
package com.applandeo.materialcalendarview.utils;

import java.util.Calendar;

public final class DateUtils {

    private DateUtils() {
    }

    /**
     * Today, at midnight.
     */
    public static Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
