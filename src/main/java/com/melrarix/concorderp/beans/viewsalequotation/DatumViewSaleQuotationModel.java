/*
 * Holds one sale-quotation row from a ViewSaleQuotationModel's list: ids, number, serial number,
 * date, vendor, author name, sanction status and user type, mapped by Gson from snake_case keys.
 */
package com.melrarix.concorderp.beans.viewsalequotation;

import com.google.gson.annotations.SerializedName;

public class DatumViewSaleQuotationModel {

/**
 * The ids and serial number are boxed Longs, so a missing or null key leaves them null and
 * unboxing them would throw.
 */
@SerializedName("account_id")
public Long accountId;
@SerializedName("employee_name")
public String employeeName;
/**
 * Kept as the server's text; no date parsing happens here.
 */
@SerializedName("quotation_date")
public String quotationDate;
@SerializedName("quotation_id")
public Long quotationId;
@SerializedName("quotation_no")
public String quotationNo;
@SerializedName("quotation_sno")
public Long quotationSno;
/**
 * A free string; this class defines no set of allowed values.
 */
@SerializedName("sanction_status")
public String sanctionStatus;
@SerializedName("user_type")
public String userType;
@SerializedName("vendor_name")
public String vendorName;
/**
 * The employee id of the quotation's author (compared with the signed-in employee, who may not
 * approve his own quotation).
 */
@SerializedName("created_by")
public String createdBy;

public Long getAccountId() {
return accountId;
}



public String getEmployeeName() {
return employeeName;
}



public String getQuotationDate() {
return quotationDate;
}



public Long getQuotationId() {
return quotationId;
}



public String getQuotationNo() {
return quotationNo;
}



public Long getQuotationSno() {
return quotationSno;
}



public String getSanctionStatus() {
return sanctionStatus;
}



public String getUserType() {
return userType;
}



public String getVendorName() {
return vendorName;
}

public String getCreatedBy() {
return createdBy;
}



}
