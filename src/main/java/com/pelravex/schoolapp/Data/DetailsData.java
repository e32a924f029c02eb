/*
 * Holds a subject name, work text and attachment string, all set once by the constructor and
 * exposed only through getters.
 */
package com.pelravex.schoolapp.Data;

public class DetailsData {
    String subjectname,work,attachement;

    public DetailsData(String subjectname, String work, String attachement) {
        this.subjectname = subjectname;
        this.work = work;
        this.attachement=attachement;
    }
    public String getAttachement() {
        return attachement;
    }

    public String getSubjectname() {
        return subjectname;
    }

    public String getWork() {
        return work;
    }

}
