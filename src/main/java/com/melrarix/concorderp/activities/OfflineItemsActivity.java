/*
 * Shows three attendance entries and a back control, and turns each tap into a navigation: the
 * self and supervisor entries start AttendanceActivity, and the muster entry starts
 * OfflineMusterAttendanceActivity. Each target learns what to show only from the string extra
 * "type", so the receiving screens depend on the exact values "self", "muster" and "supervisor".
 * All views are looked up once in onCreate after the layout is set, and their click handlers are
 * method references bound there.
 */
package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.balysv.materialripple.MaterialRippleLayout;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.ListItemDrawerPages;

public class OfflineItemsActivity extends CommonBaseActivity{

    public MaterialRippleLayout backIcon;
    public ListItemDrawerPages selfAttendance,musterAttendance,supervisorAttendance;

    @Override   
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_items);

        // These lookups must come after setContentView; before it, findViewById returns null and
        // the setOnClickListener calls below would throw.
        selfAttendance = findViewById(R.id.self_attendance);
        musterAttendance = findViewById(R.id.muster_attendance);
        supervisorAttendance = findViewById(R.id.supervisor_attendance);

        backIcon = findViewById(R.id.backicon);
        backIcon.setOnClickListener(this::onNavigationClicked);

        selfAttendance.setOnClickListener(this::openSelfAttendance);

        musterAttendance.setOnClickListener(this::openMusterAttendance);

        supervisorAttendance.setOnClickListener(this::openSupervisorAttendance);

    }

    /**
     * Delegates to the standard back handling, so the back icon and the system back key behave the
     * same.
     */
    private void onNavigationClicked(View view) {
        onBackPressed();
    }

    /**
     * Opens AttendanceActivity with type "self". The client-id check leads to the same intent
     * either way.
     */
    private void openSelfAttendance(View view) {

        if (getLoginClientId().equalsIgnoreCase("36379")) {
            Intent intent = new Intent(OfflineItemsActivity.this, AttendanceActivity.class);
            intent.putExtra("type", "self");
            startActivity(intent);
        }else {
            Intent intent = new Intent(OfflineItemsActivity.this, AttendanceActivity.class);
            intent.putExtra("type", "self");
            startActivity(intent);
        }
    }

    /**
     * Unlike the other two entries, muster attendance goes to its own activity, though it still
     * passes a "type" value.
     */
    private void openMusterAttendance(View view) {
        Intent intent = new Intent(OfflineItemsActivity.this, OfflineMusterAttendanceActivity.class);
        intent.putExtra("type", "muster");
        startActivity(intent);
    }

    private void openSupervisorAttendance(View view) {

        if (getLoginClientId().equalsIgnoreCase("36379")) {
            Intent intent = new Intent(OfflineItemsActivity.this, AttendanceActivity.class);
            intent.putExtra("type", "supervisor");
            startActivity(intent);
        }else {
            Intent intent = new Intent(OfflineItemsActivity.this, AttendanceActivity.class);
            intent.putExtra("type", "supervisor");
            startActivity(intent);
        }

    }


}
