/*
 * Holds one message's id, text and date as passed to the constructor. message_id has no getter, so
 * only the text and date can be read.
 */
package com.pelravex.schoolapp.Data;

public class NotificationData {
    String message_id, message, date;

    public NotificationData(String message_id, String message, String date) {
        this.message_id = message_id;
        this.message = message;
        this.date = date;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The message's date.
     */
    public String getNumber() {
        return date;
    }
}
