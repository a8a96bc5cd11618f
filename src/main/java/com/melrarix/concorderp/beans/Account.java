package com.melrarix.concorderp.beans;

import unnamed.JsonName;
import unnamed.NamedItem;

/**
 * JsonName gives each field its server key; getName exposes accountName as the display name and
 * returns null if it is unset.
 */
public class Account implements NamedItem {

	@JsonName("account_head_id")
	public int accountHeadId;

	@JsonName("account_id")
	public int accountId;

	@JsonName("nature")
	public String nature;

	@JsonName("account_name")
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
