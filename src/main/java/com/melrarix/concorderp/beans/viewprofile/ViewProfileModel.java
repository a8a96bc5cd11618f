/*
 * Profile response parsed by Gson: a list of DatumViewProfileModel records, a numeric result code
 * and a message.
 */
package com.melrarix.concorderp.beans.viewprofile;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ViewProfileModel {

/**
 * Stays null when the response carries no "data" key, so callers must check before iterating.
 */
@SerializedName("data")
public List<DatumViewProfileModel> data = null;
@SerializedName("res_code")
public Long resCode;
@SerializedName("res_msg")
public String resMsg;

public List<DatumViewProfileModel> getData() {
return data;
}



public Long getResCode() {
return resCode;
}



public String getResMsg() {
return resMsg;
}



}
