/*
 * Shows a vertical list of employee attendance entries through EmployeeListAdapter. onCreate binds
 * the back button and the RecyclerView, creates an empty attendanceList, and wires the adapter to
 * that list.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.EmployeeListAdapter;

public class EmployeeAttendance extends CommonBaseActivity implements View.OnTouchListener {

    public RecyclerView recyclerView;
    /**
     * Passed to the adapter by reference; starts empty when the screen opens.
     */
    public ArrayList<JSONObject> attendanceList;

    /**
     * Needs recyclerView to be assigned first, so onCreate calls it after findViewById.
     */
    public final void setupRecyclerView() {
        final EmployeeListAdapter stockItemRecyclerView = new EmployeeListAdapter(EmployeeAttendance.this, attendanceList);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(stockItemRecyclerView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_attendance);

        //get views and set listeners
        findViewById(R.id.backicon).setOnClickListener(v -> onNavigationClicked(v));
        recyclerView = findViewById(R.id.recyclerview);

        attendanceList = new ArrayList<>();

        setupRecyclerView();


    }
    private void onNavigationClicked(View v) {
        onBackPressed();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {

        event.getAction();

        return true;
    }
}
