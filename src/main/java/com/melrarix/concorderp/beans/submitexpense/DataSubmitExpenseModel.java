/*
 * Carries the body of an expense submission response: one details object plus a list of
 * reimbursement lines, each parsed into its own model and left null when its key is missing.
 */
package com.melrarix.concorderp.beans.submitexpense;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class DataSubmitExpenseModel {

    @SerializedName("details")
    public DetailsSubmitExpenseModel details;

    @SerializedName("reimbursement_detail")
    public List<ReimbursementDetailSubmitExpenseModel> reimbursementDetail;

    public DetailsSubmitExpenseModel getDetails() {
        return details;
    }

    public List<ReimbursementDetailSubmitExpenseModel> getReimbursementDetail() {
        return reimbursementDetail;
    }
}
