package com.melrarix.concorderp.beans.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of get_tour_detail: res_code / res_msg, the number of tours the list holds on the server
 * (total_count) and this page's tours.
 */
public class TourListModel {

    @SerializedName("res_code")
    public String status;

    @SerializedName("res_msg")
    public String message;

    @SerializedName("total_count")
    public String totalCount;

    @SerializedName("data")
    public List<DatumTourListModel> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public List<DatumTourListModel> getData() {
        return data;
    }
}
