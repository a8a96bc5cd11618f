/*
 * Tax list response holding the status fields res_code and res_msg and a records array of
 * RecordsTaxListModel entries, which stays null when the key is absent.
 */
package com.melrarix.concorderp.beans.taxlist;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class TaxListModel {

    @SerializedName("res_code")
    public int resCode;

    @SerializedName("res_msg")
    public String resMsg;

    @SerializedName("records")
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
