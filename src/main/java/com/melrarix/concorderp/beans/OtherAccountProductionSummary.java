/*
 * Gson binds the capitalized Amount key and account_name to these fields; the constructor sets the
 * same two string fields directly.
 */
package com.melrarix.concorderp.beans;

import com.google.gson.annotations.SerializedName;

public class OtherAccountProductionSummary {

	@SerializedName("Amount")
	public String amount;
	@SerializedName("account_name")
	public String accountName;

	public OtherAccountProductionSummary(String amount, String accountName) {
		this.amount = amount;
		this.accountName = accountName;
	}

	public String getAccountName() {
		return accountName;
	}

	public String getAmount() {
		return amount;
	}
}
