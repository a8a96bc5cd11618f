package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.TripAdapter;
import unnamed.VolleyStringRequest;

/**
 * Tracking history of one employee, opened from EmployeeTrackingActivity's history button with the
 * extras "emp_name" and "track_user_id", or from the task list with none (the signed-in employee):
 * the day's still spells and trips of the tracked device (emp_activity_history); a trip or a spell
 * opens on MapCheckActivity.
 */
public class EmployeeTackingHistoryActivity extends CommonBaseActivity implements TripAdapter.TripListener {

    public String trackUserId;
    public CharSequence empName;
    public TripAdapter tripAdapter;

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
        if (trackUserId == null) {
            // the task launcher gives no employee: the signed-in employee's own history
            trackUserId = getPrefs().getString(AppConstants.employeeId, "");
            name = getPrefs().getString(AppConstants.employeeName, null);
        }
        empName = name != null ? name : trackUserId;
        TextView empNameView = findViewById(R.id.emp_name);
        empNameView.setText(empName);
        RecyclerView list = findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        tripAdapter = new TripAdapter(this);
        list.setAdapter(tripAdapter);
        loadHistory();
    }

    public void loadHistory() {
        showProgressDialog(getString(R.string.please_wait));
        Request<String> request = new VolleyStringRequest(Request.Method.POST, getBaseUrl() + "/app/api.php?s=emp_activity_history",
                this::onHistoryResponse, error -> {
                    dismissProgressDialog();
                    GeneralUtility.showVolleyError(error, this);
                }) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put(AppConstants.userId, getUserId());
                params.put(AppConstants.token, getPrefs().getString(AppConstants.token, ""));
                params.put("track_user_id", trackUserId == null ? "" : trackUserId);
                params.put(AppConstants.date, createUiDateFormat("yyyy-MM-dd").format(new java.util.Date()));
                return GeneralUtility.sanitizeParams(params);
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        MyApplicationClass.getInstance().getRequestQueue().add(request);
    }

    private void onHistoryResponse(String response) {
        dismissProgressDialog();
        try {
            JSONObject json = new JSONObject(response);
            if ("1".equals(json.getString(AppConstants.resCode))) {
                tripAdapter.setItems(jsonArrayToList(json.getJSONArray(AppConstants.records)));
            } else if ("3".equals(json.getString(AppConstants.resCode))) {
                Toast.makeText(this, json.getString(AppConstants.resMsg), Toast.LENGTH_SHORT).show();
                sendBroadcast(new Intent(AppConstants.actionSessionExpired));
                startActivity(new Intent(this, EnterCpin.class));
            } else {
                Toast.makeText(this, json.getString(AppConstants.resMsg), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Toast.makeText(this, e + " " + response, Toast.LENGTH_SHORT).show();
        }
    }

    private Intent mapIntent(JSONObject record) {
        Intent intent = new Intent(this, MapCheckActivity.class);
        intent.putExtra("emp_name", String.valueOf(empName));
        intent.putExtra("activity", record.optString("activity"));
        intent.putExtra("date", record.optString("date"));
        intent.putExtra("from_time", record.optString("from_time"));
        intent.putExtra("to_time", record.optString("to_time"));
        return intent;
    }

    @Override
    public void onTripClicked(JSONObject record) {
        Intent intent = mapIntent(record);
        intent.putExtra("type", "path");
        intent.putExtra("path", record.optString("path"));
        intent.putExtra("trip_distance", record.optString("trip_distance"));
        startActivity(intent);
    }

    @Override
    public void onStillClicked(JSONObject record) {
        Intent intent = mapIntent(record);
        intent.putExtra("type", "single");
        intent.putExtra("lat", record.optString("latitute"));
        intent.putExtra("longg", record.optString("longitude"));
        startActivity(intent);
    }
}
