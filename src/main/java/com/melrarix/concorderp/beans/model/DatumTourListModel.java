package com.melrarix.concorderp.beans.model;

import java.util.List;

import unnamed.uz4;

/**
 * Ids, numbers and dates are all Strings; nothing here parses or checks them, so callers parse
 * them where they need numbers or dates.
 */
public class DatumTourListModel {

    @uz4("account_id")
    public String accountId;

    @uz4("account_name")
    public String accountName;

    @uz4("employee_name")
    public String employeeName;

    @uz4("entry_by")
    public String entryBy;

    @uz4("tour_id")
    public String tourId;

    /**
     * Held as a String, while DetailsSubmitExpenseModel holds tour_no as an int.
     */
    @uz4("tour_no")
    public String tourNo;

    @uz4("tour_name")
    public String tourName;

    @uz4("tour_date")
    public String tourDate;

    @uz4("tour_to_date")
    public String tourToDate;

    @uz4("remark")
    public String remark;

    @uz4("isappr_by_rep_manag")
    public String isapprByRepManag;

    @uz4("exp_rem_id")
    public String expRemId;

    @uz4("pay_req_id")
    public String payReqId;

    @uz4("tour_type_name")
    public String tourTypeName;

    @uz4("rejection_remark")
    public String rejectionRemark;

    /**
     * Both lists stay null unless assigned; the getters return the stored list itself, so changes
     * through it alter this model.
     */
    @uz4("tour_advance_detail")
    public List<TourAdvanceDetailTourListModel> tourAdvanceDetail;

    @uz4("project_detail")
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

    /**
     * The only setter in this class; the other fields are read through getters or written directly
     * as public fields.
     */
    public void setIsapprByRepManag(String isapprByRepManag) {
        this.isapprByRepManag = isapprByRepManag;
    }
}
