/*
 * Sale-quotation list response parsed by Gson: DatumViewSaleQuotationModel rows under "data" plus
 * a numeric result code and a message.
 */
package com.melrarix.concorderp.beans.viewsalequotation;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ViewSaleQuotationModel {

/**
 * Defaults to null, which Gson leaves in place when the key is absent.
 */
@SerializedName("data")
public List<DatumViewSaleQuotationModel> data = null;
@SerializedName("res_code")
public Long resCode;
@SerializedName("res_msg")
public String resMsg;

public List<DatumViewSaleQuotationModel> getData() {
return data;
}



public Long getResCode() {
return resCode;
}



public String getResMsg() {
return resMsg;
}



}
