/*
 * Stand-in for the applandeo Material Calendar View: its one served version (1.9.2) throws no
 * OutOfDateRangeException from setDate and needs AndroidX and Kotlin. Only the members the app
 * calls are here.
 */
package com.applandeo.materialcalendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applandeo.materialcalendarview.exceptions.OutOfDateRangeException;
import com.applandeo.materialcalendarview.listeners.OnCalendarPageChangeListener;
import com.applandeo.materialcalendarview.listeners.OnDayClickListener;
import com.applandeo.materialcalendarview.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One month at a time: a title, previous and next page buttons, and a grid of the month's days in
 * which each event day shows its event's drawable below the number.
 */
public class CalendarView extends LinearLayout {

    private final Calendar currentPage = DateUtils.getCalendar();
    private final TextView title;
    private final LinearLayout days;
    private List<EventDay> events = new ArrayList<>();
    private OnCalendarPageChangeListener previousListener, forwardListener;
    private OnDayClickListener dayClickListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        Button previous = new Button(context);
        previous.setText("<");
        Button forward = new Button(context);
        forward.setText(">");
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        header.addView(previous);
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(forward);
        days = new LinearLayout(context);
        days.setOrientation(VERTICAL);
        addView(header);
        addView(days);
        currentPage.set(Calendar.DAY_OF_MONTH, 1);
        previous.setOnClickListener(v -> turnPage(-1, previousListener));
        forward.setOnClickListener(v -> turnPage(1, forwardListener));
        showPage();
    }

    public void setOnPreviousPageChangeListener(OnCalendarPageChangeListener listener) {
        previousListener = listener;
    }

    public void setOnForwardPageChangeListener(OnCalendarPageChangeListener listener) {
        forwardListener = listener;
    }

    public void setOnDayClickListener(OnDayClickListener listener) {
        dayClickListener = listener;
    }

    public Calendar getCurrentPageDate() {
        return (Calendar) currentPage.clone();
    }

    public void setDate(Date date) throws OutOfDateRangeException {
        if (date == null) {
            throw new OutOfDateRangeException("No date");
        }
        currentPage.setTime(date);
        currentPage.set(Calendar.DAY_OF_MONTH, 1);
        showPage();
    }

    public void setEvents(List<EventDay> events) {
        this.events = new ArrayList<>(events);
        showPage();
    }

    private void turnPage(int months, OnCalendarPageChangeListener listener) {
        currentPage.add(Calendar.MONTH, months);
        showPage();
        if (listener != null) {
            listener.onChange();
        }
    }

    /**
     * Unlike the library, which pages months in a ViewPager and fills the grid's edges with
     * neighbouring months' days, this stub rebuilds one static grid of TextViews and leaves cells
     * before the first day blank.
     */
    private void showPage() {
        title.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(currentPage.getTime()));
        days.removeAllViews();
        int blanks = (currentPage.get(Calendar.DAY_OF_WEEK) - currentPage.getFirstDayOfWeek() + 7) % 7;
        int length = currentPage.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout week = null;
        for (int cell = 0; cell < blanks + length; cell++) {
            if (cell % 7 == 0) {
                week = new LinearLayout(getContext());
                days.addView(week);
            }
            TextView dayView = new TextView(getContext());
            dayView.setGravity(Gravity.CENTER);
            week.addView(dayView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            if (cell >= blanks) {
                Calendar day = (Calendar) currentPage.clone();
                day.set(Calendar.DAY_OF_MONTH, cell - blanks + 1);
                EventDay eventDay = eventOn(day);
                dayView.setText(String.valueOf(cell - blanks + 1));
                dayView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, eventDay.getImageResource());
                dayView.setOnClickListener(v -> {
                    if (dayClickListener != null) {
                        dayClickListener.onDayClick(eventDay);
                    }
                });
            }
        }
    }

    private EventDay eventOn(Calendar day) {
        for (EventDay event : events) {
            Calendar other = event.getCalendar();
            if (other.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                    && other.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)) {
                return event;
            }
        }
        return new EventDay(day, 0);
    }
}
