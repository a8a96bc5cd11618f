package com.melrarix.concorderp.beans;

import unnamed.JsonName;

/**
 * Holds one account head; JsonName maps head_name and head_id onto these fields.
 */
public class AccountHeadIdItem {

	@JsonName("head_name")
	public String headName;

	@JsonName("head_id")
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
