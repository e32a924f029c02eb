/*
 * Stand-in for the applandeo Material Calendar View: its one served version (1.9.2) throws no
 * OutOfDateRangeException from setDate and needs AndroidX and Kotlin. Only the members the app
 * calls are here.
 */
package com.applandeo.materialcalendarview.listeners;

import com.applandeo.materialcalendarview.EventDay;

public interface OnDayClickListener {
    void onDayClick(EventDay eventDay);
}
