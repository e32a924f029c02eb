/*
 * Mutable pair of marks and grade kept as text; both stay null until their setters run.
 */
package com.pelravex.schoolapp.Data;

public class InfoData {
    String marks, grade;

    public InfoData() {
    }

    public String getMarks() {
        return marks;
    }

    public void setMarks(String marks) {
        this.marks = marks;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }
}
