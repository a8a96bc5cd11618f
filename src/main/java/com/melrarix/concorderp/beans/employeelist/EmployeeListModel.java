package com.melrarix.concorderp.beans.employeelist;

import unnamed.uz4;

public class EmployeeListModel {

    /**
     * Held as a String here, while the other response models hold res_code as an int.
     */
    @uz4("res_code")
    public String resCode;

    public String getResCode() {
        return resCode;
    }
}
