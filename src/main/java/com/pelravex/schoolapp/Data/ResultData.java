/*
 * One subject's result, fixed at construction. Subject, marks and grade are readable, while id is
 * stored without a getter.
 */
package com.pelravex.schoolapp.Data;

public class ResultData {
    String id, subject, marks, grade;

    public ResultData(String id, String subject, String marks, String grade) {
        this.id = id;
        this.subject = subject;
        this.marks = marks;
        this.grade = grade;
    }

    public String getSubject() {
        return subject;
    }

    public String getMarks() {
        return marks;
    }

    public String getGrade() {
        return grade;
    }
}
