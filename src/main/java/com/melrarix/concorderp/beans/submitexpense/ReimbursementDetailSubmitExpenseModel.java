package com.melrarix.concorderp.beans.submitexpense;

import unnamed.uz4;

public class ReimbursementDetailSubmitExpenseModel {

    @uz4("tour_type")
    public String tourType;

    /**
     * The amount is kept as a String and must be parsed before any numeric sum.
     */
    @uz4("exp_amt")
    public String expAmt;

    @uz4("doc_file_names")
    public String docFileNames;

    public String getDocFileNames() {
        return docFileNames;
    }

    public String getExpAmt() {
        return expAmt;
    }

    public String getTourType() {
        return tourType;
    }

}
