package com.melrarix.concorderp.activities;

import android.os.Bundle;

import unnamed.AppConstants;

/**
 * Muster (labour roll) punch opened from OfflineItemsActivity: the attendance screen in its muster
 * form, where the supervisor types the muster employee's code and the punch goes to the muster page.
 */
public class OfflineMusterAttendanceActivity extends AttendanceActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra(AppConstants.EXTRA_ATTENDANCE_TYPE, AppConstants.ATTENDANCE_MUSTER);
        super.onCreate(savedInstanceState);
    }
}
