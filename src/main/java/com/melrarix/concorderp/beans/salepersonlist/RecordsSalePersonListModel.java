/*
 * Holds one salesperson entry from a records array: employee_id as an int that defaults to 0 and
 * employee_name as a String, both read through getters.
 */
package com.melrarix.concorderp.beans.salepersonlist;

import com.google.gson.annotations.SerializedName;

public class RecordsSalePersonListModel {

    @SerializedName("employee_id")
    public int employeeId;

    @SerializedName("employee_name")
    public String employeeName;

    public int getEmployeeId() {
        return employeeId;
    }

    public String getEmployeeName() {
        return employeeName;
    }
}
