/*
 * Gson target for a server reply that carries a list of Account rows. SerializedName binds
 * res_msg, rowscnt, data and res_code to these fields, and toString prints each field under its
 * JSON key.
 */
package com.melrarix.concorderp.beans;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class AccountResponse {

	@SerializedName("res_msg")
	public String resMsg;

	@SerializedName("rowscnt")
	public int rowsCount;

	@SerializedName("data")
	public List<Account> data;

	@SerializedName("res_code")
	public int resCode;

	@Override
 	public String toString(){
		return 
			"AccountResponse{" +
			"res_msg = '" + resMsg + '\'' + 
			",rowscnt = '" + rowsCount + '\'' + 
			",data = '" + data + '\'' + 
			",res_code = '" + resCode + '\'' + 
			"}";
		}
}
