package com.melrarix.concorderp.beans;

import java.util.List;

import unnamed.JsonName;

/**
 * Envelope for a machine list reply: data holds the rows, alongside res_code, res_msg and the
 * rowscnt count.
 */
public class MachineResponse {

	@JsonName("res_msg")
	public String resMsg;

	@JsonName("rowscnt")
	public int rowsCount;

	@JsonName("data")
	public List<Machine> data;

	@JsonName("res_code")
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
