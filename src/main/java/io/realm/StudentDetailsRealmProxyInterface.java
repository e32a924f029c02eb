/*
 * Declares twelve string-valued fields of a student record, each reachable through a realmGet$
 * accessor and a matching realmSet$ mutator. The interface holds no state itself; implementers
 * store the values, and callers read and write each field through its pair of methods.
 */
package io.realm;

public interface StudentDetailsRealmProxyInterface {
    /**
     * Every accessor exchanges plain String values, so identifiers are handled as text rather than
     * numbers.
     */
    public String realmGet$Id();
    public void realmSet$Id(String value);
    public String realmGet$class_id();
    public void realmSet$class_id(String value);
    public String realmGet$section_id();
    public void realmSet$section_id(String value);
    public String realmGet$school_id();
    public void realmSet$school_id(String value);
    public String realmGet$academic_year_id();
    public void realmSet$academic_year_id(String value);
    public String realmGet$section_name();
    public void realmSet$section_name(String value);
    public String realmGet$studentclass();
    public void realmSet$studentclass(String value);
    public String realmGet$year();
    public void realmSet$year(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$gender();
    public void realmSet$gender(String value);
    public String realmGet$dob();
    public void realmSet$dob(String value);
    public String realmGet$profile();
    public void realmSet$profile(String value);
}
