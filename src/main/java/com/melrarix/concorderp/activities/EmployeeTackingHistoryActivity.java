package com.melrarix.concorderp.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.melrarix.concorderp.R;

/**
 * Tracking history of one employee, opened from EmployeeTrackingActivity's history button (and the
 * task list) with the extras "emp_name" and "track_user_id": shows whose history it is.
 */
public class EmployeeTackingHistoryActivity extends CommonBaseActivity {

    public String trackUserId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_tacking_history);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Tracking History");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());
        trackUserId = getIntent().getStringExtra("track_user_id");
        CharSequence name = getIntent().getCharSequenceExtra("emp_name");
        TextView empName = findViewById(R.id.emp_name);
        empName.setText(name != null ? name : trackUserId);
    }
}
