package com.melrarix.concorderp.beans.submitexpense;

import unnamed.uz4;

public class SubmitExpenseModel {

    /**
     * An int that reads 0 when never assigned; data may be null independently of it.
     */
    @uz4("res_code")
    public int resCode;

    @uz4("res_msg")
    public String resMsg;

    @uz4("data")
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
