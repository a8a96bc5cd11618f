package com.melrarix.concorderp.beans.taxlist;

import java.util.List;

import unnamed.uz4;

public class TaxListModel {

    @uz4("res_code")
    public int resCode;

    @uz4("res_msg")
    public String resMsg;

    /**
     * Null until assigned; getRecords hands back this same list, so edits to it change this model.
     */
    @uz4("records")
    public List<RecordsTaxListModel> records;

    public List<RecordsTaxListModel> getRecords() {
        return records;
    }

    public int getResCode() {
        return resCode;
    }

    public String getResMsg() {
        return resMsg;
    }
}
