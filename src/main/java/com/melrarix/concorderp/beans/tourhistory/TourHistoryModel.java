/*
 * Holds a tour-history response as Gson parses it: a list of entry records under "data", a grand
 * total, and the server's result code and message, each exposed through a getter.
 */
package com.melrarix.concorderp.beans.tourhistory;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class TourHistoryModel {

@SerializedName("data")
public List<DatumTourHistoryModel> data = null;
@SerializedName("grand_total")
public Double grandTotal;
@SerializedName("res_code")
public String resCode;
@SerializedName("res_msg")
public String resMsg;

public List<DatumTourHistoryModel> getData() {
return data;
}



public Double getGrandTotal() {
return grandTotal;
}



public String getResCode() {
return resCode;
}



public String getResMsg() {
return resMsg;
}

}
