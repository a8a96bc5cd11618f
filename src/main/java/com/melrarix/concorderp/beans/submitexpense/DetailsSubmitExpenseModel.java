/*
 * Header of a submitted expense. tour_no and reference_no are parsed as ints, so a non-numeric
 * JSON value makes Gson parsing fail and a missing one reads as 0. entry_date and employee_name
 * stay Strings.
 */
package com.melrarix.concorderp.beans.submitexpense;

import com.google.gson.annotations.SerializedName;

public class DetailsSubmitExpenseModel {

    @SerializedName("tour_no")
    public int tourNo;

    @SerializedName("reference_no")
    public int referenceNo;

    @SerializedName("entry_date")
    public String entryDate;

    @SerializedName("employee_name")
    public String employeeName;

    public String getEmployeeName() {
        return employeeName;
    }

    public String getEntryDate() {
        return entryDate;
    }

    public int getReferenceNo() {
        return referenceNo;
    }

    public int getTourNo() {
        return tourNo;
    }
}
