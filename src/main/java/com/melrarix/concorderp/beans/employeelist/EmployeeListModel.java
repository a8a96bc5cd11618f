/*
 * Maps the JSON key res_code to a String field, read through a getter; there is no setter.
 */
package com.melrarix.concorderp.beans.employeelist;

import com.google.gson.annotations.SerializedName;

public class EmployeeListModel {

    @SerializedName("res_code")
    public String resCode;

    public String getResCode() {
        return resCode;
    }
}
