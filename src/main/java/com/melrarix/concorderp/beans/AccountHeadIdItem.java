package com.melrarix.concorderp.beans;

import com.google.gson.annotations.SerializedName;

/**
 * Holds one account head; SerializedName maps head_name and head_id onto these fields.
 */
public class AccountHeadIdItem {

	@SerializedName("head_name")
	public String headName;

	@SerializedName("head_id")
	public int headId;

	@Override
 	public String toString(){
		return 
			"AccountHeadIdItem{" +
			"head_name = '" + headName + '\'' + 
			",head_id = '" + headId + '\'' + 
			"}";
		}
}
