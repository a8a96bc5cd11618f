/*
 * One entry in a day's activity log. The constructor takes startTime and activityName.
 * durationMinutes stays 0 until setDurationMinutes is called, because no constructor argument sets
 * it.
 */
package com.melrarix.concorderp.beans;

public class OneDayActivityLogItem {

	public String startTime;
	public String activityName;
	public int durationMinutes;

	public int getDurationMinutes() {
		return durationMinutes;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getActivityName() {
		return activityName;
	}

	public OneDayActivityLogItem(String startTime, String activityName) {
		this.startTime = startTime;
		this.activityName = activityName;
	}

	public void setDurationMinutes(int durationMinutes) {
		this.durationMinutes = durationMinutes;
	}
}
