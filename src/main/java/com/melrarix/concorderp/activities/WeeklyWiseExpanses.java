/*
 * Shows the activity_weekly_wise_expanses layout and wires only its back icon, which calls
 * onBackPressed so it behaves like the system back button.
 */
package com.melrarix.concorderp.activities;

import android.os.Bundle;
import android.view.View;

import com.melrarix.concorderp.R;

public class WeeklyWiseExpanses extends CommonBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly_wise_expanses);

        //find views
        findViewById(R.id.backicon).setOnClickListener(this::onNavigationClicked);
    }

    private void onNavigationClicked(View view) {

        onBackPressed();
    }

}
