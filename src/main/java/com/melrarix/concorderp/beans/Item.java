/*
 * Gson fills name from the "name" key, and @Expose keeps the field included under expose-only Gson
 * settings.
 */
package com.melrarix.concorderp.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import unnamed.NamedItem;

public class Item implements NamedItem{

	@Expose
	@SerializedName("name")
	public String name;

	@Override
	public String getName() {
		return name;
	}
}
