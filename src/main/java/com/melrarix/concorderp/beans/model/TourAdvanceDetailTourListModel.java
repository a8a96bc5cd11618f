package com.melrarix.concorderp.beans.model;

import com.google.gson.annotations.SerializedName;

/**
 * One advance asked for a tour (tour_advance_detail of get_tour_detail).
 */
public class TourAdvanceDetailTourListModel {

    @SerializedName("adv_det_id")
    public String advDetId;

    @SerializedName("advance_amount")
    public String advanceAmount;

    @SerializedName("advance_remark")
    public String advanceRemark;

    public String getAdvDetId() {
        return advDetId;
    }

    public String getAdvanceAmount() {
        return advanceAmount;
    }

    public String getAdvanceRemark() {
        return advanceRemark;
    }
}
