/*
 * Holds one assignment entry as five strings, set once through the constructor and read back
 * through getters, with no setters.
 */
package com.pelravex.schoolapp.Data;

public class AssignmentData {
    String subjectname,work,date,id,document;
    public String getId() {
        return id;
    }

    public String getDocument() {
        return document;
    }

    /**
     * Takes id first, then subject name, work, date and document.
     */
    public AssignmentData(String id, String subjectname, String work, String date, String document)
    {
        this.subjectname=subjectname;
        this.work=work;
        this.date=date;
        this.id=id;
        this.document=document;
    }

    public String getSubjectname() {
        return subjectname;
    }

    public String getWork() {
        return work;
    }

    public String getDate() {
        return date;
    }
}
