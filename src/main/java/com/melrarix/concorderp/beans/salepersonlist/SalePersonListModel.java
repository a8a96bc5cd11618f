package com.melrarix.concorderp.beans.salepersonlist;

import java.util.List;

import unnamed.uz4;

public class SalePersonListModel {

    @uz4("res_code")
    public int resCode;

    @uz4("res_msg")
    public String resMsg;

    /**
     * Null until assigned; getRecords returns the stored list itself, never an empty substitute.
     */
    @uz4("records")
    public List<RecordsSalePersonListModel> records;

    public List<RecordsSalePersonListModel> getRecords() {
        return records;
    }

    public int getResCode() {
        return resCode;
    }

    public String getResMsg() {
        return resMsg;
    }
}
