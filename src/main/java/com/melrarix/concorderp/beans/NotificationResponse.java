/*
 * Gson envelope for a notification list, with res_msg, rowscnt, data and res_code mapped to
 * fields. getData returns the parsed NotificationBean list, or null when the data key is absent,
 * and getResCode returns the code, which is 0 when absent.
 */
package com.melrarix.concorderp.beans;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class NotificationResponse{

	@SerializedName("res_msg")
	public String resMsg;

	@SerializedName("rowscnt")
	public int rowsCount;

	@SerializedName("data")
	public List<NotificationBean> data;

	@SerializedName("res_code")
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
