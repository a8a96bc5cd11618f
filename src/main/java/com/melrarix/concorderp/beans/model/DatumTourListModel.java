/*
 * Gson target for one tour entry. Each annotated field takes the snake_case JSON key named in its
 * SerializedName, and the two list fields take nested arrays of advance and project records. Every
 * scalar arrives as a String, ids and dates included, so callers parse them themselves. Any key
 * absent from the JSON leaves its field null, lists too. Only isapprByRepManag has a setter, so
 * code can change that flag after parsing, while the rest are read through getters or the public
 * fields.
 */
package com.melrarix.concorderp.beans.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class DatumTourListModel {

    @SerializedName("account_id")
    public String accountId;

    @SerializedName("account_name")
    public String accountName;

    @SerializedName("employee_name")
    public String employeeName;

    @SerializedName("entry_by")
    public String entryBy;

    @SerializedName("tour_id")
    public String tourId;

    @SerializedName("tour_no")
    public String tourNo;

    @SerializedName("tour_name")
    public String tourName;

    @SerializedName("tour_date")
    public String tourDate;

    @SerializedName("tour_to_date")
    public String tourToDate;

    @SerializedName("remark")
    public String remark;

    /**
     * Kept as a raw String, and no value is checked here, so callers compare it against whatever
     * values they expect.
     */
    @SerializedName("isappr_by_rep_manag")
    public String isapprByRepManag;

    @SerializedName("exp_rem_id")
    public String expRemId;

    @SerializedName("pay_req_id")
    public String payReqId;

    @SerializedName("tour_type_name")
    public String tourTypeName;

    @SerializedName("rejection_remark")
    public String rejectionRemark;

    /**
     * Stays null rather than an empty list when the key is missing, so callers should check it
     * before iterating.
     */
    @SerializedName("tour_advance_detail")
    public List<TourAdvanceDetailTourListModel> tourAdvanceDetail;

    @SerializedName("project_detail")
    public List<ProjectDetailTourListModel> projectDetail;

    public String getAccountId() {
        return accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public String getEntryBy() {
        return entryBy;
    }

    public String getExpRemId() {
        return expRemId;
    }

    public List<ProjectDetailTourListModel> getProjectDetail() {
        return projectDetail;
    }

    public String getPayReqId() {
        return payReqId;
    }

    public String getRejectionRemark() {
        return rejectionRemark;
    }

    public String getRemark() {
        return remark;
    }

    public String getTourDate() {
        return tourDate;
    }

    public String getTourId() {
        return tourId;
    }

    public String getTourName() {
        return tourName;
    }

    public String getTourNo() {
        return tourNo;
    }

    public String getTourToDate() {
        return tourToDate;
    }

    public String getTourTypeName() {
        return tourTypeName;
    }

    public List<TourAdvanceDetailTourListModel> getTourAdvanceDetail() {
        return tourAdvanceDetail;
    }

    public String getIsapprByRepManag() {
        return isapprByRepManag;
    }

    public void setIsapprByRepManag(String isapprByRepManag) {
        this.isapprByRepManag = isapprByRepManag;
    }
}
