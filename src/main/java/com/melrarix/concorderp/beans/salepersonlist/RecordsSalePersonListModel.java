package com.melrarix.concorderp.beans.salepersonlist;

import unnamed.uz4;

public class RecordsSalePersonListModel {

    /**
     * Primitive int; an unset employee id reads as 0, not null.
     */
    @uz4("employee_id")
    public int employeeId;

    @uz4("employee_name")
    public String employeeName;

    public int getEmployeeId() {
        return employeeId;
    }

    public String getEmployeeName() {
        return employeeName;
    }
}
