/*
 * Holds one event as six strings, with the image and the like count also kept as text, set by the
 * constructor and read through getters.
 */
package com.pelravex.schoolapp.Data;

public class EventData {
    String eventId,strImage,eventName,heading,likes,date;
    /**
     * Argument order is id, image, name, heading, likes, date.
     */
    public EventData(String eventId, String strImage,  String eventName,String heading,String likes, String date)
    {
        this.eventId=eventId;
        this.strImage=strImage;
        this.eventName=eventName;
        this.heading=heading;
        this.likes=likes;
        this.date=date;
    }

    public String getEventId() {
        return eventId;
    }

    public String getStrImage() {
        return strImage;
    }

    public String getEventName() {
        return eventName;
    }

    public String getHeading() {
        return heading;
    }

    public String getLikes() {
        return likes;
    }

    public String getDate() {
        return date;
    }
}
