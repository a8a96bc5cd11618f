package com.melrarix.concorderp.beans;

import unnamed.JsonName;

/**
 * One notification. color and senddate stay strings with no format check. Only getters are
 * declared, and JsonName gives each field its key.
 */
public class NotificationBean{

	@JsonName("color")
	public String color;

	@JsonName("senddate")
	public String sendDate;

	@JsonName("title")
	public String title;

	@JsonName("message")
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
