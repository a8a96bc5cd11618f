/*
 * Top-level response for an expense submission: res_code and res_msg report the outcome, and data
 * nests a DataSubmitExpenseModel holding the header and the reimbursement lines.
 */
package com.melrarix.concorderp.beans.submitexpense;

import com.google.gson.annotations.SerializedName;

public class SubmitExpenseModel {

    @SerializedName("res_code")
    public int resCode;

    @SerializedName("res_msg")
    public String resMsg;

    @SerializedName("data")
    public DataSubmitExpenseModel data;

    public DataSubmitExpenseModel getData() {
        return data;
    }

    public int getResCode() {
        return resCode;
    }

    public String getResMsg() {
        return resMsg;
    }

}
