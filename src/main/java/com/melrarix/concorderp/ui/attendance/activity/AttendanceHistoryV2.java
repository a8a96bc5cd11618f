package com.melrarix.concorderp.ui.attendance.activity;

import android.content.Intent;
import android.os.Bundle;

import com.melrarix.concorderp.activities.CommonBaseActivity;

/**
 * Employee Attendance Log (task launcher): the employee (self / supervisor) punches kept on the
 * device with their upload state. That log is SupervisorAttendanceHistory (the muster log is
 * MusterAttendanceHistory), so this screen hands over to it and closes.
 */
public class AttendanceHistoryV2 extends CommonBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, SupervisorAttendanceHistory.class));
        finish();
    }
}
