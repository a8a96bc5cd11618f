/*
 * Gson fills this reply holder for production summaries: records becomes ProductionSummary rows,
 * res_msg the message and res_code the code, and toString prints all three.
 */
package com.melrarix.concorderp.beans;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ProductionSummaryResponse {
	@SerializedName("records")
	public List<ProductionSummary> records;
	@SerializedName("res_msg")
	public String resMsg;
	@SerializedName("res_code")
	public int resCode;

	public List<ProductionSummary> getRecords(){
		return records;
	}

	public int getResCode(){
		return resCode;
	}

	@Override
 	public String toString(){
		return 
			"ProductionSummaryResponse{" + 
			"res_msg = '" + resMsg + '\'' + 
			",records = '" + records + '\'' + 
			",res_code = '" + resCode + '\'' + 
			"}";
		}
}
