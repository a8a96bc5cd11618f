/*
 * Visitor dashboard screen that shows the current date and time in two places and opens the
 * visitor entry and visitor list screens with slide animations. onCreate formats the current
 * moment once, splits it into date and time, and wires the back, entry and list buttons.
 */
package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melrarix.concorderp.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class VisitorDashBoard extends AppCompatActivity {

    public TextView dateView;
    public TextView date1View;

    public TextView timeView;
    public TextView time1View;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_dash_board2);

        dateView = findViewById(R.id.date);
        date1View = findViewById(R.id.date1);
        timeView = findViewById(R.id.time);
        time1View = findViewById(R.id.time1);

        // The pattern's one space separates a date part (day, month abbreviation and year run
        // together) from a 12-hour time with its AM/PM marker; the default locale decides the
        // month and marker text. The shown values are not updated while the screen stays open.
        String dateTimeForFormat = new SimpleDateFormat("ddMMMyyyy hh:mma").format(Calendar.getInstance().getTime());
        dateView.setText(dateTimeForFormat.split(" ")[0]);
        timeView.setText(dateTimeForFormat.split(" ")[1]);

        time1View.setText(dateTimeForFormat.split(" ")[1]);
        date1View.setText(dateTimeForFormat.split(" ")[0]);

        findViewById(R.id.backicon).setOnClickListener(v -> onBackClicked(v));
        findViewById(R.id.visitor_entry).setOnClickListener(v -> openVisitorEntry(v));
        findViewById(R.id.visitor_list).setOnClickListener(v -> openVisitorList(v));

    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The slide animation is set after super finishes the activity, so it replaces the default
        // exit transition.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    private void openVisitorEntry(View v) {
        startActivity(new Intent(this, EnterMobileNumberActivity.class));
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    private void openVisitorList(View v) {
        startActivity(new Intent(this, VisitorList.class));
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

}
