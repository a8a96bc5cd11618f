/*
 * Shows the activity_visitor_out_time_entry layout and nothing else; no views are looked up or
 * wired.
 */
package com.melrarix.concorderp.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.melrarix.concorderp.R;

public class VisitorOutTimeEntry extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_out_time_entry);
    }
}
