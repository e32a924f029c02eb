/*
 * Stand-in for the applandeo Material Calendar View: its one served version (1.9.2) throws no
 * OutOfDateRangeException from setDate and needs AndroidX and Kotlin. Only the members the app
 * calls are here.
 */
package com.applandeo.materialcalendarview;

import java.util.Calendar;

/**
 * A day of the calendar with the drawable that marks it (0 for an unmarked day).
 */
public class EventDay {

    private final Calendar day;
    private final int imageResource;

    public EventDay(Calendar day, int imageResource) {
        this.day = day;
        this.imageResource = imageResource;
    }

    public Calendar getCalendar() {
        return day;
    }

    public int getImageResource() {
        return imageResource;
    }
}
