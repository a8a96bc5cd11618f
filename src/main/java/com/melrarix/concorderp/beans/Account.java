package com.melrarix.concorderp.beans;

import com.google.gson.annotations.SerializedName;
import unnamed.NamedItem;

/**
 * SerializedName gives each field its server key; getName exposes accountName as the display name and
 * returns null if it is unset.
 */
public class Account implements NamedItem {

	@SerializedName("account_head_id")
	public int accountHeadId;

	@SerializedName("account_id")
	public int accountId;

	@SerializedName("nature")
	public String nature;

	@SerializedName("account_name")
	public String accountName;

	@Override
	public String getName() {
		return accountName;
	}

	@Override 
	public String toString()
	{
		return 
			"DataItem{" +
			"account_head_id = '" + accountHeadId + '\'' + 
			",account_id = '" + accountId + '\'' + 
			",nature = '" + nature + '\'' + 
			",account_name = '" + accountName + '\'' + 
			"}";
		}
}
