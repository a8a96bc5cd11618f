/*
 * Gson fills this reply holder: records becomes a list of ProductionChallanListItem, res_msg the
 * message and res_code the code, and toString prints all three.
 */
package com.melrarix.concorderp.beans;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ProcustionChallanResponse {
	@SerializedName("records")
	public List<ProductionChallanListItem> records;
	@SerializedName("res_msg")
	public String resMsg;
	/**
	 * An absent res_code leaves the int at 0, so it cannot be told apart from a code of 0.
	 */
	@SerializedName("res_code")
	public int resCode;

	public List<ProductionChallanListItem> getRecords(){
		return records;
	}

	public int getResCode(){
		return resCode;
	}

	@Override
 	public String toString(){
		return 
			"ProcustionChallanResponse{" + 
			"res_msg = '" + resMsg + '\'' + 
			",records = '" + records + '\'' + 
			",res_code = '" + resCode + '\'' + 
			"}";
		}
}
