/*
 * Gson-mapped machine row. machine_category_id, name, id and owner_type bind to these fields, and
 * getName returns name for NamedItem callers. toString prints all four fields under their JSON
 * keys with a DataItem prefix.
 */
package com.melrarix.concorderp.beans;

import com.google.gson.annotations.SerializedName;
import unnamed.NamedItem;

public class Machine implements NamedItem {

	@SerializedName("machine_category_id")
	public int machineCategoryId;

	@SerializedName("name")
	public String name;

	@SerializedName("id")
	public int id;

	@SerializedName("owner_type")
	public String ownerType;

	@Override
	public String getName() {
		return name;
	}

	@Override 
	public String toString()
	{
		return 
			"DataItem{" +
			"machine_category_id = '" + machineCategoryId + '\'' + 
			",name = '" + name + '\'' + 
			",id = '" + id + '\'' + 
			",owner_type = '" + ownerType + '\'' + 
			"}";
		}

}
