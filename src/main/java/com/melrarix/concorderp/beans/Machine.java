package com.melrarix.concorderp.beans;

import unnamed.JsonName;
import unnamed.NamedItem;

/**
 * Named machine entry. getName returns name, and JsonName maps machine_category_id, id and
 * owner_type.
 */
public class Machine implements NamedItem {

	@JsonName("machine_category_id")
	public int machineCategoryId;

	@JsonName("name")
	public String name;

	@JsonName("id")
	public int id;

	@JsonName("owner_type")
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
