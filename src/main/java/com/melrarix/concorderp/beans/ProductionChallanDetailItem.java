package com.melrarix.concorderp.beans;

import unnamed.uz4;

/**
 * One line of a production challan. Quantities stay as Strings, so no numeric parsing or rounding
 * happens here. The int ids read 0 when never set.
 */
public class ProductionChallanDetailItem {

	@uz4("itemqty")
	public String itemQty;

	@uz4("rmc_production_challan_id")
	public int rmcProductionChallanId;

	@uz4("recipe_id")
	public int recipeId;

	@uz4("in_out")
	public String inOut;

	@uz4("item_id")
	public int itemId;

	@uz4("item_name")
	public String itemName;

	@uz4("short_name")
	public String shortName;

	@uz4("id")
	public int id;

	@uz4("unit_id")
	public int unitId;

	@uz4("wastage_qty")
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
	 * Prints every field, labelled RecordsItem rather than with this class's name.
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
