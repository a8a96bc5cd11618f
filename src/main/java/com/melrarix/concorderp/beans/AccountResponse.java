package com.melrarix.concorderp.beans;

import java.util.List;

import unnamed.JsonName;

/**
 * Envelope for an account list reply: data holds the rows, alongside res_code, res_msg and the
 * rowscnt count.
 */
public class AccountResponse {

	@JsonName("res_msg")
	public String resMsg;

	@JsonName("rowscnt")
	public int rowsCount;

	@JsonName("data")
	public List<Account> data;

	@JsonName("res_code")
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
