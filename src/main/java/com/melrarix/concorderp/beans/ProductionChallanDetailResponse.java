package com.melrarix.concorderp.beans;

import java.util.List;

import unnamed.uz4;

/**
 * Wrapper for the detail list. records is null until assigned and resCode reads 0 until set, so
 * check both before iterating.
 */
public class ProductionChallanDetailResponse {
	@uz4("records")
	public List<ProductionChallanDetailItem> records;
	@uz4("res_msg")
	public String resMsg;
	@uz4("res_code")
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
