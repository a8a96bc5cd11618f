package com.melrarix.concorderp.beans;

import unnamed.FieldMarker;
import unnamed.JsonName;
import unnamed.NamedItem;

/**
 * getName returns name, the only field, which is marked with FieldMarker and JsonName.
 */
public class Item implements NamedItem{

	@FieldMarker
	@JsonName("name")
	public String name;

	@Override
	public String getName() {
		return name;
	}
}
