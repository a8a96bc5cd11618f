/*
 * Wraps the salesperson list response, pairing the status fields res_code and res_msg with a
 * records array parsed into RecordsSalePersonListModel items. A missing records key leaves the
 * list null.
 */
package com.melrarix.concorderp.beans.salepersonlist;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SalePersonListModel {

    @SerializedName("res_code")
    public int resCode;

    @SerializedName("res_msg")
    public String resMsg;

    @SerializedName("records")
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
