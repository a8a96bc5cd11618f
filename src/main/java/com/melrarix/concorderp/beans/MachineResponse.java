/*
 * Gson envelope for a list of Machine rows, with res_msg, rowscnt, data and res_code bound to
 * fields. rowsCount and resCode stay 0, and data stays null, when their keys are absent.
 */
package com.melrarix.concorderp.beans;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class MachineResponse {

	@SerializedName("res_msg")
	public String resMsg;

	@SerializedName("rowscnt")
	public int rowsCount;

	@SerializedName("data")
	public List<Machine> data;

	@SerializedName("res_code")
	public int resCode;

	@Override
 	public String toString(){
		return 
			"MachineResponse{" +
			"res_msg = '" + resMsg + '\'' + 
			",rowscnt = '" + rowsCount + '\'' + 
			",data = '" + data + '\'' + 
			",res_code = '" + resCode + '\'' + 
			"}";
		}
}
