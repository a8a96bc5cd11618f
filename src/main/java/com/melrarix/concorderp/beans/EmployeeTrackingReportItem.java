/*
 * Value object for one row of an employee tracking report. The constructor rejects null strings
 * through Kotlin's Intrinsics checks, and every field has a getter. equals, hashCode and toString
 * cover all eleven fields. After construction only timeAgo can change, through setTimeAgo. Because
 * timeAgo takes part in equals and hashCode, changing it on an item already stored in a hash-based
 * set or map leaves the item filed under its old hash.
 */
package com.melrarix.concorderp.beans;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Final, so the instanceof test in equals cannot meet a subclass with different equality rules.
 */
public final class EmployeeTrackingReportItem {

    @NotNull
    public final String trackUserId;
    /**
     * Latitude is kept as text exactly as passed in; nothing here parses it or checks its range.
     */
    @NotNull
    public final String lat;
    @NotNull
    public final String lng;
    @NotNull
    public final String employeeName;
    @NotNull
    public final String battery;
    @NotNull
    public final String appVersion;
    @NotNull
    public final String activity;
    @NotNull
    public final String activityLabel;
    /**
     * The only non-final field. setTimeAgo replaces it, while timeInMilliseconds stays fixed.
     */
    @NotNull
    public String timeAgo;
    /**
     * Primitive, so it needs no null check. equals compares it with != and hashCode folds it with
     * Long.hashCode, which XORs its high and low 32 bits.
     */
    public final long timeInMilliseconds;
    public final int employeeId;

    /**
     * Checks each of the nine String parameters before assigning any field, so a null argument
     * throws before any state is stored.
     */
    public EmployeeTrackingReportItem(@NotNull String track_user_id, @NotNull String lat, @NotNull String lng, @NotNull String employeeName, @NotNull String battery, @NotNull String app_version, @NotNull String activity, @NotNull String activity_label, @NotNull String time_ago, long timeinmilliseconds, int employee_id) {

        // checkNotNullParameter throws when its argument is null and puts the given name in the
        // message. For example, a null lat passes this line and fails on the next check, labelled
        // "lat".
        Intrinsics.checkNotNullParameter((Object) track_user_id, "track_user_id");
        Intrinsics.checkNotNullParameter((Object) lat, "lat");
        Intrinsics.checkNotNullParameter((Object) lng, "lng");
        Intrinsics.checkNotNullParameter((Object) employeeName, "employeeName");
        Intrinsics.checkNotNullParameter((Object) battery, "battery");
        Intrinsics.checkNotNullParameter((Object) app_version, "app_version");
        Intrinsics.checkNotNullParameter((Object) activity, "activity");
        Intrinsics.checkNotNullParameter((Object) activity_label, "activity_label");
        Intrinsics.checkNotNullParameter((Object) time_ago, "time_ago");
        this.trackUserId = track_user_id;
        this.lat = lat;
        this.lng = lng;
        this.employeeName = employeeName;
        this.battery = battery;
        this.appVersion = app_version;
        this.activity = activity;
        this.activityLabel = activity_label;
        this.timeAgo = time_ago;
        this.timeInMilliseconds = timeinmilliseconds;
        this.employeeId = employee_id;
    }

    public final void setTimeAgo(@NotNull String timeAgo) {

        // When timeAgo is null, the exception message shows the name "<set-?>" because that is the
        // name passed here.
        Intrinsics.checkNotNullParameter((Object) timeAgo, "<set-?>");
        this.timeAgo = timeAgo;
    }


    @NotNull
    public final String getActivity() {

        return this.activity;
    }


    @NotNull
    public final String getActivityLabel() {

        return this.activityLabel;
    }


    @NotNull
    public final String getAppVersion() {

        return this.appVersion;
    }


    @NotNull
    public final String getBattery() {

        return this.battery;
    }


    @NotNull
    public final String getEmployeeName() {

        return this.employeeName;
    }


    /**
     * Compares all eleven fields in declaration order and returns false at the first mismatch. The
     * strings go through Intrinsics.areEqual, which treats two nulls as equal; the long and the
     * int are compared directly.
     */
    public boolean equals(@Nullable Object other) {

        // A reference to the same object short-circuits before any field is read.
        if (this == other) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false here.
        if (!(other instanceof EmployeeTrackingReportItem)) {
            return false;
        }
        EmployeeTrackingReportItem item = (EmployeeTrackingReportItem) other;
        if (!Intrinsics.areEqual(this.trackUserId, item.trackUserId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.lat, item.lat)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.lng, item.lng)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.employeeName, item.employeeName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.battery, item.battery)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.appVersion, item.appVersion)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.activity, item.activity)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.activityLabel, item.activityLabel)) {
            return false;
        }
        // Because timeAgo is compared, two items built for the same moment stop being equal once
        // one of them is given a new timeAgo.
        if (!Intrinsics.areEqual(this.timeAgo, item.timeAgo)) {
            return false;
        }
        if (this.timeInMilliseconds != item.timeInMilliseconds) {
            return false;
        }
        return this.employeeId == item.employeeId;
    }


    public final int getEmployeeId() {

        return this.employeeId;
    }


    @NotNull
    public final String getLat() {

        return this.lat;
    }


    @NotNull
    public final String getLng() {

        return this.lng;
    }


    /**
     * Folds the same eleven fields as equals, with multiplier 31 and int wraparound, so equal
     * items hash equally. It calls hashCode on the strings directly, which the constructor's null
     * checks permit. Example with only the first two fields: trackUserId "a" hashes to 97 and lat
     * "b" to 98, giving 97*31+98 = 3105.
     */
    public int hashCode() {
        return (((((((((this.trackUserId.hashCode() * 31 + this.lat.hashCode()) * 31 + this.lng.hashCode()) * 31 + this.employeeName.hashCode()) * 31 + this.battery.hashCode()) * 31 + this.appVersion.hashCode()) * 31 + this.activity.hashCode()) * 31 + this.activityLabel.hashCode()) * 31 + this.timeAgo.hashCode()) * 31 + Long.hashCode(this.timeInMilliseconds)) * 31 + this.employeeId;

    }


    @NotNull
    public final String getTimeAgo() {

        return this.timeAgo;
    }


    public final long getTimeInMilliseconds() {

        return this.timeInMilliseconds;
    }


    @NotNull
    public final String getTrackUserId() {

        return this.trackUserId;
    }


    /**
     * Labels use the constructor parameter names rather than the field names, e.g. track_user_id=
     * and app_version=.
     */
    @NotNull
    public String toString() {

        return "EmployeeTrackingReportItem(track_user_id=" + this.trackUserId + ", lat=" + this.lat + ", lng=" + this.lng + ", employeeName=" + this.employeeName + ", battery=" + this.battery + ", app_version=" + this.appVersion + ", activity=" + this.activity + ", activity_label=" + this.activityLabel + ", time_ago=" + this.timeAgo + ", timeinmilliseconds=" + this.timeInMilliseconds + ", employee_id=" + this.employeeId + ")";

    }
}
