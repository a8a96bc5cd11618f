package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.beans.MusterEmpList;
import com.melrarix.concorderp.database.OfflineEntries;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.SimpleListAdapter;
import unnamed.ViewHolder;
import unnamed.VolleyStringRequest;

/**
 * Muster attendance ("Muster Attendance" task): the site's muster (contract labour) employees,
 * fetched from the server when online and kept on the phone (Room, MusterEmpList) for use without
 * a connection. A tap opens the attendance punch for that employee (AttendanceActivity, muster
 * form), which keeps the punch on the phone when offline for the muster attendance log to send.
 */
public class MusterAttendanceActivity extends CommonBaseActivity {

    public RecyclerView employeeList;
    public TextView noEmployeesText;
    public List<MusterEmpList> employees = new ArrayList<>();
    public SimpleListAdapter<MusterEmpList> adapter;
    public String tag = getClass().getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_muster_attendance);
        employeeList = findViewById(R.id.recyclerView);
        noEmployeesText = findViewById(R.id.no_records);
        findViewById(R.id.backicon).setOnClickListener(v -> onBackPressed());
        employeeList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SimpleListAdapter<MusterEmpList>(this, employees, R.layout.json_row) {
            @Override
            public void bind(ViewHolder holder, MusterEmpList employee) {
                holder.setText(R.id.row_title, employee.getEmpName());
                holder.setText(R.id.row_detail, employee.getEmpId());
            }
        };
        adapter.setOnItemClickListener((view, position) -> openPunch(employees.get(position)));
        employeeList.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isNetworkAvailable()) {
            fetchEmployees();
        } else {
            showStoredEmployees();
        }
    }

    public void openPunch(MusterEmpList employee) {
        Intent intent = new Intent(this, AttendanceActivity.class);
        intent.putExtra(AppConstants.EXTRA_ATTENDANCE_TYPE, AppConstants.ATTENDANCE_MUSTER);
        intent.putExtra("employee_id", employee.getEmpId());
        intent.putExtra("employee_name", employee.getEmpName());
        startActivity(intent);
    }

    public void showStoredEmployees() {
        employees.clear();
        employees.addAll(OfflineEntries.getInstance(this).getProductDao().getEmployees());
        noEmployeesText.setVisibility(employees.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    public void fetchEmployees() {
        showProgressDialog(getString(R.string.wait_loading_data));
        VolleyStringRequest request = new VolleyStringRequest(Request.Method.POST,
                getBaseUrl() + "/app/api.php?s=muster_emp_list&site_id=" + getPrefs().getString("lastsiteid", ""),
                this::onEmployeesResponse, this::onEmployeesError) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", getUserId());
                params.put("token", getPrefs().getString("token", ""));
                params.put("emp_cat_id", "-1");
                return GeneralUtility.sanitizeParams(params);
            }
        };
        request.setTag(tag);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
        MyApplicationClass.getInstance().getRequestQueue().add(request);
    }

    private void onEmployeesResponse(String response) {
        dismissProgressDialog();
        try {
            JSONObject object = new JSONObject(response);
            switch (object.getString("res_code")) {
                case "1":
                    // new employees are added to the phone's list, so it serves the next offline punch
                    Set<String> stored = new HashSet<>();
                    for (MusterEmpList e : OfflineEntries.getInstance(this).getProductDao().getEmployees()) stored.add(e.getEmpId());
                    JSONArray data = object.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject row = data.getJSONObject(i);
                        if (stored.contains(row.getString("employee_id"))) continue;
                        MusterEmpList employee = new MusterEmpList();
                        employee.setEmpId(row.getString("employee_id"));
                        employee.setEmpName(row.getString("employee_name"));
                        OfflineEntries.getInstance(this).getProductDao().addEmployee(employee);
                    }
                    showStoredEmployees();
                    break;
                case "3":
                    Toast.makeText(this, object.optString("res_msg"), Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                    startActivity(new Intent(this, EnterCpin.class));
                    break;
                default:
                    Toast.makeText(this, object.optString("res_msg"), Toast.LENGTH_SHORT).show();
                    showStoredEmployees();
                    break;
            }
        } catch (JSONException e) {
            reportJsonError(tag, response, e.toString());
            Toast.makeText(this, e + " " + response, Toast.LENGTH_SHORT).show();
        }
    }

    private void onEmployeesError(VolleyError error) {
        dismissProgressDialog();
        showStoredEmployees();
        showErrorSnackbar(error, v -> fetchEmployees());
    }

    @Override
    public void onStop() {
        super.onStop();
        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(tag);
        }
    }
}
