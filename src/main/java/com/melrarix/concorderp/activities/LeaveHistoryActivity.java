package com.melrarix.concorderp.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarix.concorderp.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.EmployeeListAdapter;

/**
 * Leave history of one application, opened from LeaveApproval with the leave_pend_det reply as
 * extra "jsonObject": one row per entry of its "data_history".
 */
public class LeaveHistoryActivity extends CommonBaseActivity {

    public RecyclerView recyclerView;
    public ArrayList<JSONObject> historyList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_attendance);
        ((TextView) findViewById(R.id.title)).setText("Leave History");
        findViewById(R.id.backicon).setOnClickListener(v -> onBackPressed());
        recyclerView = findViewById(R.id.recyclerview);
        try {
            JSONArray history = new JSONObject(getIntent().getStringExtra("jsonObject")).optJSONArray("data_history");
            for (int i = 0; history != null && i < history.length(); i++) historyList.add(history.getJSONObject(i));
        } catch (JSONException | NullPointerException e) {
            reportJsonError(logTag, String.valueOf(getIntent().getStringExtra("jsonObject")), e.toString());
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new EmployeeListAdapter(this, historyList));
    }
}
