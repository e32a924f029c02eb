/*
 * Holds a subject name, work text and date as strings fixed at construction and returned by the
 * getters.
 */
package com.pelravex.schoolapp.Data;

public class HomeworkData {
    String subjectname,work,date;
    public HomeworkData(String subjectname, String work, String date)
    {
        this.subjectname=subjectname;
        this.work=work;
        this.date=date;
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
