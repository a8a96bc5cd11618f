package com.melrarix.concorderp.beans.submitexpense;

import java.util.List;

import unnamed.uz4;

public class DataSubmitExpenseModel {

    @uz4("details")
    public DetailsSubmitExpenseModel details;

    /**
     * Either field may be null; the list getter returns the stored list itself, not a copy.
     */
    @uz4("reimbursement_detail")
    public List<ReimbursementDetailSubmitExpenseModel> reimbursementDetail;

    public DetailsSubmitExpenseModel getDetails() {
        return details;
    }

    public List<ReimbursementDetailSubmitExpenseModel> getReimbursementDetail() {
        return reimbursementDetail;
    }
}
