/*
 * Shows the fixed today-logs layout and makes its back icon act like the system back button;
 * unlike the other screens it extends AppCompatActivity directly.
 */
package com.melrarix.concorderp.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.melrarix.concorderp.R;

public class TodayLogsActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_logs);
        findViewById(R.id.backicon).setOnClickListener(this::onBackClicked);
    }
    private void onBackClicked(View the){
        onBackPressed();
    }
}
