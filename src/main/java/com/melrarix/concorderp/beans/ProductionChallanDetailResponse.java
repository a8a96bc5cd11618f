/*
 * Gson fills this reply holder for a challan's detail: records becomes ProductionChallanDetailItem
 * rows, res_msg the message and res_code the code; an absent res_code reads as 0 and absent
 * records as null.
 */
package com.melrarix.concorderp.beans;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ProductionChallanDetailResponse {
	@SerializedName("records")
	public List<ProductionChallanDetailItem> records;
	@SerializedName("res_msg")
	public String resMsg;
	@SerializedName("res_code")
	public int resCode;

	public List<ProductionChallanDetailItem> getRecords(){
		return records;
	}

	public int getResCode(){
		return resCode;
	}

	@Override
 	public String toString(){
		return 
			"ProductionChallanDetail{" + 
			"res_msg = '" + resMsg + '\'' + 
			",records = '" + records + '\'' + 
			",res_code = '" + resCode + '\'' + 
			"}";
		}
}
