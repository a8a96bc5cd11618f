/*
 * Alert-list row holding one date string; reports view type 0, like DateIAlerttem.
 */
package com.melrarix.concorderp.beans;

public class DateItem extends AlertsListItem {

	public String date ;

	@Override
	public int getViewType() {
		return 0;
	}


	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
