/*
 * Holds one circular notice as seven strings fixed at construction and read through getters;
 * getdate, getmonth and getmainheader keep lowercase names unlike the other accessors.
 */
package com.pelravex.schoolapp.Data;

public class CircularData {
    String date,month,mainheader,duration,description,documenturl,Id;

    /**
     * Id comes last here, after the document URL, so callers must pass arguments in this order.
     */
    public CircularData(String date, String month, String mainheader, String duration, String description, String documenturl, String Id) {
        this.date=date;
        this.month=month;
        this.mainheader=mainheader;
        this.duration=duration;
        this.description=description;
        this.documenturl=documenturl;
        this.Id=Id;
    }
    public String getId() {
        return Id;
    }

    public String getdate() {
        return date;
    }

    public String getmonth() {
        return month;
    }

    public String getmainheader() {
        return mainheader;
    }

    public String getDuration() {
        return duration;
    }

    public String getDescription() {
        return description;
    }

    public String getDocumenturl() {
        return documenturl;
    }
}
