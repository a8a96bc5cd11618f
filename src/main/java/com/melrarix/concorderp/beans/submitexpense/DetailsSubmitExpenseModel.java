package com.melrarix.concorderp.beans.submitexpense;

import unnamed.uz4;

public class DetailsSubmitExpenseModel {

    /**
     * tour_no is an int here but a String in DatumTourListModel; moving a value between them needs
     * parsing.
     */
    @uz4("tour_no")
    public int tourNo;

    @uz4("reference_no")
    public int referenceNo;

    @uz4("entry_date")
    public String entryDate;

    @uz4("employee_name")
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
