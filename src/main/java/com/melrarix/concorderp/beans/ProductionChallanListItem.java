/*
 * Gson fills one production challan row of the list reply from the server's keys, and the same
 * object also carries app-side state: a status, a details list, a visibility value and child
 * binding items. Gson builds it through the implicit no-argument constructor, so status starts at
 * 8, both lists start empty and visibility starts at View.GONE. Fields without SerializedName are
 * still matched by their Java names, so a JSON key named status or details would replace those
 * starting values.
 */
package com.melrarix.concorderp.beans;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.DetailItem;
import com.google.gson.annotations.SerializedName;

public class ProductionChallanListItem {

	@SerializedName("amount")
	public String amount;

	@SerializedName("item_id")
	public int itemId;

	@SerializedName("net_wt")
	public String netWt;

	@SerializedName("machine_id")
	public int machineId;

	@SerializedName("item_name")
	public String itemName;

	/**
	 * Boxed Integer, like tareWt, so a missing or null key leaves it null, and unboxing it for
	 * arithmetic would then throw NullPointerException.
	 */
	@SerializedName("gross_wt")
	public Integer grossWt;

	/**
	 * The key is TotalItems, capitalised, unlike the snake_case keys around it.
	 */
	@SerializedName("TotalItems")
	public int totalItems;

	@SerializedName("from_locationid")
	public int fromLocationId;

	@SerializedName("site_name")
	public String siteName;

	@SerializedName("challanno")
	public String challanNo;

	@SerializedName("tare_wt")
	public Integer tareWt;

	@SerializedName("entrydate")
	public String entryDate;

	@SerializedName("siteid")
	public int siteId;

	@SerializedName("id")
	public int id;

	@SerializedName("to_locationid")
	public int toLocationId;

	@SerializedName("short_name")
	public String shortName;

	@SerializedName("challandate")
	public String challanDate;

	@SerializedName("account_name")
	public String accountName;

	public int status=8;
	public List<DetailItem> details=new ArrayList<>();
	/**
	 * Expanded state of the row (View.VISIBLE / View.GONE) and its loaded detail rows, kept by
	 * ProductionChallanViewModel.onItemClicked.
	 */
	public int visibility=View.GONE;
	public List<unnamed.BindingItem> childItems=new ArrayList<>();

	public String getAccountName() {
		return accountName;
	}

	public String getAmount() {
		return amount;
	}

	public String getChallanDate() {
		return challanDate;
	}

	public String getChallanNo() {
		return challanNo;
	}

	public List<DetailItem> getDetails() {
		return details;
	}

	public int getStatus() {
		return status;
	}

	public Integer getGrossWt() {
		return grossWt;
	}

	public int getId() {
		return id;
	}

	public String getItemName() {
		return itemName;
	}

	public String getNetWt() {
		return netWt;
	}

	public String getShortName() {
		return shortName;
	}

	public Integer getTareWt() {
		return tareWt;
	}

	public int getTotalItems() {
		return totalItems;
	}

	/**
	 * Returns the same field as getStatus.
	 */
	public int getStatusValue() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Leaves out short_name, challandate, account_name and the app-side fields, so two items that
	 * print alike may still differ in those.
	 */
	@Override
 	public String toString(){
		return 
			"RecordsItem{" + 
			"amount = '" + amount + '\'' + 
			",item_id = '" + itemId + '\'' + 
			",net_wt = '" + netWt + '\'' + 
			",machine_id = '" + machineId + '\'' + 
			",item_name = '" + itemName + '\'' + 
			",gross_wt = '" + grossWt + '\'' + 
			",totalItems = '" + totalItems + '\'' + 
			",from_locationid = '" + fromLocationId + '\'' + 
			",site_name = '" + siteName + '\'' + 
			",challanno = '" + challanNo + '\'' + 
			",tare_wt = '" + tareWt + '\'' + 
			",entrydate = '" + entryDate + '\'' + 
			",siteid = '" + siteId + '\'' + 
			",id = '" + id + '\'' + 
			",to_locationid = '" + toLocationId + '\'' + 
			"}";
		}
}
