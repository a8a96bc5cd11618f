/*
 * Gson-mapped notification. The color, senddate, title and message keys bind to these fields,
 * which have getters but no setters. getSendDate and getSenddate both return sendDate, so either
 * spelling gives the same value.
 */
package com.melrarix.concorderp.beans;

import com.google.gson.annotations.SerializedName;

public class NotificationBean{

	@SerializedName("color")
	public String color;

	@SerializedName("senddate")
	public String sendDate;

	@SerializedName("title")
	public String title;

	@SerializedName("message")
	public String message;

	public String getColor() {
		return color;
	}

	public String getMessage() {
		return message;
	}

	public String getSendDate() {
		return sendDate;
	}

	public String getSenddate() {
		return sendDate;
	}

	public String getTitle() {
		return title;
	}

	@Override 
	public String toString()
	{
		return 
			"DataItem{" +
			"color = '" + color + '\'' + 
			",senddate = '" + sendDate + '\'' + 
			",title = '" + title + '\'' + 
			",message = '" + message + '\'' + 
			"}";
		}
}
