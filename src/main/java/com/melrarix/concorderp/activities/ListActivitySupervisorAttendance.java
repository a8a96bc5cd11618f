/*
 * Hosts the supervisor attendance screen, inflating its layout and keeping a reference to the tab
 * layout; no tabs, pages or listeners are set up here.
 */
package com.melrarix.concorderp.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;
import com.melrarix.concorderp.R;

public class ListActivitySupervisorAttendance extends AppCompatActivity {

    public TabLayout tabLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_supervisor_attendance);
        tabLayout = findViewById(R.id.tablayout);
    }
}
