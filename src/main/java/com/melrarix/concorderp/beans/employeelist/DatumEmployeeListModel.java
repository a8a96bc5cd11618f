/*
 * Holds one employee row as public mutable fields, with getters and setters for six of them. No
 * field has a serialization annotation, so anything that maps this class by name sees the Java
 * field names exactly as written.
 */
package com.melrarix.concorderp.beans.employeelist;

public class DatumEmployeeListModel {

    /**
     * Has no getter or setter, so it is reached only through the public field, and as an int it
     * defaults to 0.
     */
    public int seqNo;

    public String employeeCode;

    public String employeeName;

    public String designation;

    public String department;

    public String email;

    /**
     * Boxed Boolean, so it stays null until set, and unboxing it from getActive into a primitive
     * boolean would throw NullPointerException.
     */
    public Boolean active;

    public String getEmployeeCode() {
        return employeeCode;
    }

    public void setEmployeeCode(String employeeCode) {
        this.employeeCode = employeeCode;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
