/*
 * Gson fills one production summary row from party_id, Amount, account_name, plantid and
 * machine_no; description, details and selected carry no SerializedName and start as null, an
 * empty list and false.
 */
package com.melrarix.concorderp.beans;

import java.util.ArrayList;
import java.util.List;

import unnamed.DetailItem;
import com.google.gson.annotations.SerializedName;

public class ProductionSummary {

	@SerializedName("party_id")
	public int partyId;

	@SerializedName("Amount")
	public String amount;

	@SerializedName("account_name")
	public String accountName;

	@SerializedName("plantid")
	public int plantId;

	@SerializedName("machine_no")
	public String machineNo;

	public String description;
	public List<DetailItem> details=new ArrayList<>();

	/**
	 * A boxed Boolean set to false, so it reads non-null unless something assigns null to it.
	 */
	public Boolean selected=false;

	public String getAccountName() {
		return accountName;
	}

	public String getAmount() {
		return amount;
	}

	public String getMachineNo() {
		return machineNo;
	}

	public String getDescription() {
		return description;
	}

	public int getPartyId() {
		return partyId;
	}

	public int getPlantId() {
		return plantId;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Prints only party_id, amount, account_name and plantid; machine_no and the unkeyed fields
	 * are left out.
	 */
	@Override
 	public String toString(){
		return 
			"RecordsItem{" + 
			"party_id = '" + partyId + '\'' + 
			",amount = '" + amount + '\'' + 
			",account_name = '" + accountName + '\'' + 
			",plantid = '" + plantId + '\'' + 
			"}";
		}
}
