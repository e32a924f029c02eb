/*
 * Holds one query entry as title, subject name, description and creation time strings, set in the
 * constructor and read through getters, with no setters.
 */
package com.pelravex.schoolapp.Data;

public class querydata {

    String title, subject_name, description, created_on;
    public querydata(String title, String subject_name, String description, String created_on) {
        this.title=title;
        this.subject_name=subject_name;
        this.description=description;
        this.created_on=created_on;
    }
    public String getTitle() {
        return title;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public String getDescription() {
        return description;
    }

    public String getCreated_on() {
        return created_on;
    }
}
