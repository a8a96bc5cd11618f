package com.melrarix.concorderp.beans.tourhistory;

import com.google.gson.annotations.SerializedName;

/**
 * One past tour of tour_history: its name, days, type, status and what its expenses came to.
 */
public class DatumTourHistoryModel {

    @SerializedName("tour_id")
    public String tourId;

    @SerializedName("tour_name")
    public String tourName;

    @SerializedName("employee_name")
    public String employeeName;

    @SerializedName("tour_date")
    public String tourDate;

    @SerializedName("tour_to_date")
    public String tourToDate;

    @SerializedName("tour_type_name")
    public String tourTypeName;

    @SerializedName("status")
    public String status;

    @SerializedName("total_expense")
    public String totalExpense;
}
