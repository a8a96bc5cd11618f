package com.melrarix.concorderp.beans;

import java.util.List;

import unnamed.JsonName;

/**
 * Envelope for notifications. Only data and res_code have getters; res_msg and rowscnt are read
 * through the public fields.
 */
public class NotificationResponse{

	@JsonName("res_msg")
	public String resMsg;

	@JsonName("rowscnt")
	public int rowsCount;

	@JsonName("data")
	public List<NotificationBean> data;

	@JsonName("res_code")
	public int resCode;

	public List<NotificationBean> getData() {
		return data;
	}

	public int getResCode() {
		return resCode;
	}

	@Override
 	public String toString(){
		return 
			"NotificationResponse{" +
			"res_msg = '" + resMsg + '\'' +
			",rowscnt = '" + rowsCount + '\'' + 
			",data = '" + data + '\'' + 
			",res_code = '" + resCode + '\'' + 
			"}";
		}
}
