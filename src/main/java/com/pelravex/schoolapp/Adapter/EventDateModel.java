/*
 * Plain holder with package-visible fields and a getter and setter for each; no constructor sets
 * values.
 */
package com.pelravex.schoolapp.Adapter;

/**
 * One calendar event of the month.
 */
public class EventDateModel {
    /**
     * All four stay null until their setters run, and the date is kept as text exactly as set.
     */
    String date, event, event_id, description;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
