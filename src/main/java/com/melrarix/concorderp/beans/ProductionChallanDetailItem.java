/*
 * Gson fills one detail row of a production challan from the server's snake_case keys; quantities
 * stay as text and ids as ints, and only the item name, quantity and short name have getters.
 */
package com.melrarix.concorderp.beans;

import com.google.gson.annotations.SerializedName;

public class ProductionChallanDetailItem {

	/**
	 * Kept as a String like wastage_qty, so a caller summing quantities must parse it first.
	 */
	@SerializedName("itemqty")
	public String itemQty;

	@SerializedName("rmc_production_challan_id")
	public int rmcProductionChallanId;

	@SerializedName("recipe_id")
	public int recipeId;

	@SerializedName("in_out")
	public String inOut;

	@SerializedName("item_id")
	public int itemId;

	@SerializedName("item_name")
	public String itemName;

	@SerializedName("short_name")
	public String shortName;

	@SerializedName("id")
	public int id;

	@SerializedName("unit_id")
	public int unitId;

	@SerializedName("wastage_qty")
	public String wastageQty;

	public String getItemName() {
		return itemName;
	}

	public String getItemQty() {
		return itemQty;
	}

	public String getShortName() {
		return shortName;
	}

	/**
	 * Output is headed RecordsItem and names each field by its server key.
	 */
	@Override
 	public String toString(){
		return 
			"RecordsItem{" + 
			"itemqty = '" + itemQty + '\'' + 
			",rmc_production_challan_id = '" + rmcProductionChallanId + '\'' + 
			",recipe_id = '" + recipeId + '\'' + 
			",in_out = '" + inOut + '\'' + 
			",item_id = '" + itemId + '\'' + 
			",item_name = '" + itemName + '\'' + 
			",short_name = '" + shortName + '\'' + 
			",id = '" + id + '\'' + 
			",unit_id = '" + unitId + '\'' + 
			",wastage_qty = '" + wastageQty + '\'' + 
			"}";
		}
}
