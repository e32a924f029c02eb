/*
 * Subject id and name pair, built empty and filled by setters. The adapters show getSubject as
 * each row's text.
 */
package com.pelravex.schoolapp.Data;

public class SpinnerModel {
    String id, subject;

    public SpinnerModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
