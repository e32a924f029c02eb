/*
 * Bean for one student record. Every field is a String with a plain getter and setter, and nothing
 * is checked or converted, so ids, date of birth and year stay as text. All fields start null
 * until set.
 */
package com.pelravex.schoolapp.Data;

/**
 * A stored student shown in the account list, with the fields of StudentDetails.
 */
public class AccountsData {
    /**
     * Of these, AccountAdapter shows only name, studentclass and section_name. getId and setId map
     * to the capitalized Id field.
     */
    private String Id, section_id, class_id, school_id, name, dob, studentclass, section_name, year, gender, profile, academic_year_id;

    public String getId() {
        return Id;
    }

    /**
     * Each setter replaces the value as given; none checks for null or empty input.
     */
    public void setId(String id) {
        this.Id = id;
    }

    public String getSection_id() {
        return section_id;
    }

    public void setSection_id(String section_id) {
        this.section_id = section_id;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getSchool_id() {
        return school_id;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getStudentclass() {
        return studentclass;
    }

    public void setStudentclass(String studentclass) {
        this.studentclass = studentclass;
    }

    public String getSection_name() {
        return section_name;
    }

    public void setSection_name(String section_name) {
        this.section_name = section_name;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getAcademic_year_id() {
        return academic_year_id;
    }

    public void setAcademic_year_id(String academic_year_id) {
        this.academic_year_id = academic_year_id;
    }
}
