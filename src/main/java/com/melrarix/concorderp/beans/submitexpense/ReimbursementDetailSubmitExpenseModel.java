/*
 * One reimbursement line whose tour type, amount and document file names are all kept as Strings,
 * so the amount must be parsed before any arithmetic.
 */
package com.melrarix.concorderp.beans.submitexpense;

import com.google.gson.annotations.SerializedName;

public class ReimbursementDetailSubmitExpenseModel {

    @SerializedName("tour_type")
    public String tourType;

    @SerializedName("exp_amt")
    public String expAmt;

    @SerializedName("doc_file_names")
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
