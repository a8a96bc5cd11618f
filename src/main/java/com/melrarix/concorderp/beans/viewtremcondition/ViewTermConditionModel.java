/*
 * Terms-and-conditions response parsed by Gson; its list sits under "records" rather than "data",
 * next to a numeric result code and a message.
 */
package com.melrarix.concorderp.beans.viewtremcondition;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ViewTermConditionModel {

@SerializedName("records")
public List<RecordViewTermConditionModel> records;
@SerializedName("res_code")
public Long resCode;
@SerializedName("res_msg")
public String resMsg;

public List<RecordViewTermConditionModel> getRecords() {
return records;
}



public Long getResCode() {
return resCode;
}



public String getResMsg() {
return resMsg;
}



}
