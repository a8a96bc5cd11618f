/*
 * Collects task filter choices and returns them to the caller. On start it posts for task counts
 * and fills the overdue, complete and in-progress counters. Each field opens the shared
 * single-select list with its own endpoint and request code (company 100, assign-by 200, assign-to
 * 300, department 400, site 500), and onActivityResult stores the returned label and id. A date
 * range comes from a custom calendar. Tapping save packs every id and both dates into a result
 * intent and finishes, sending any value that was not chosen as the text "null".
 */
package com.melrarix.concorderp.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.balysv.materialripple.MaterialRippleLayout;
import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.ConcordCalenderview;
import com.melrarix.concorderp.custom_views.ConcordEdittext;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.DefaultRetryPolicy;

public class TaskFilterActivity extends CommonBaseActivity  {

    public ConcordEdittext companyNameField;
    public ConcordEdittext assignByField;
    public ConcordEdittext assignToField;
    public MaterialRippleLayout saveLayout;
    public TextView overdueCountView;
    public TextView completeCountView;
    public String token;
    public TextView inProgressCountView;
    public ConcordEdittext departmentField;
    public TextView fromDateView;
    public TextView toDateView;
    public ConcordEdittext siteField;
    public String baseUrl = "", userId;
    /**
     * The literal text "null", not a Java null, marks an unset filter. applyFilter sends it as it
     * is, and every picker posts the current siteId, so lists are requested with site_id "null"
     * until a site is picked.
     */
    public  String companyId = "null";
    public String siteId = "null";
    public String assignById = "null";
    public String assignToId = "null";
    public String departmentId = "null";
    public String fromDate = "null";
    public String toDate = "null";
    /**
     * apiDateFormat produces the values returned to the caller, and displayDateFormat produces the
     * on-screen text. The same day therefore appears as day/month/year in the view and as
     * year-month-day in the result, both formatted with the device locale.
     */
    public SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    public JSONArray filterArray;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_filter);

        // Read once at creation and used by the pickers; loadTaskCounts asks for the user id and
        // token again each time it builds its request.
        baseUrl = getBaseUrl();
        userId = getUserId();
        token = getLoginToken();

        companyNameField = findViewById(R.id.company_name);
        assignByField = findViewById(R.id.assign_by);
        assignToField = findViewById(R.id.assign_to);
        saveLayout = findViewById(R.id.save);
        overdueCountView = findViewById(R.id.overdue_count);
        completeCountView = findViewById(R.id.complete_count);
        inProgressCountView = findViewById(R.id.inprogress_count);
        departmentField = findViewById(R.id.department_name);
        fromDateView = findViewById(R.id.fromDateText);
        toDateView = findViewById(R.id.toDateText);
        siteField = findViewById(R.id.site_name);

        // One calendar instance with range selection turned on, reused each time the main layout
        // is tapped.
        ConcordCalenderview customCalendar = new ConcordCalenderview(this);
        customCalendar.setRange_allowed(true);
        customCalendar.setEventHandler(new ConcordCalenderview.DateRangeListener() {
            @Override
            public void onDateSelected(Date dateSelected) {

            }

            @Override
            public void onDateRangeSelected(Date fromDate, Date toDate) {

                fromDateView.setText(displayDateFormat.format(fromDate));
                toDateView.setText(displayDateFormat.format(toDate));

                // Qualified with the activity because the callback's own fromDate and toDate
                // parameters shadow the fields.
                TaskFilterActivity.this.fromDate = apiDateFormat.format(fromDate);
                TaskFilterActivity.this.toDate = apiDateFormat.format(toDate);
            }
        });

        findViewById(R.id.main_ll).setOnClickListener(v -> showCalendar(customCalendar, v));



        loadTaskCounts();
        companyNameField.setOnClickListener(this::openCompanyPicker);
        siteField.setOnClickListener(this::openSitePicker);
        departmentField.setOnClickListener(this::openDepartmentPicker);
        assignByField.setOnClickListener(this::openAssignByPicker);
        assignToField.setOnClickListener(this::openAssignToPicker);
        saveLayout.setOnClickListener(this::applyFilter);

        filterArray = new JSONArray();
        findViewById(R.id.backicon).setOnClickListener(this::onBackClicked);
    }


    /**
     * Posts the user id, the token and status -1 to the counts endpoint. Results arrive in
     * handleCountsResponse and failures in onCountsError.
     */
    public void loadTaskCounts() {
        String url = baseUrl + "/app/api.php?s=app_task_counts";
        Request<String> stringRequest = new StringRequest(Request.Method.POST, url,
                this::handleCountsResponse, this::onCountsError) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("user_id", getUserId());
                params.put("token", getLoginToken());
                params.put("status", "-1");
                return GeneralUtility.sanitizeParams(params);
            }
        };
        stringRequest.setTag(logTag);
        // The timeout is 60000 ms with one retry. Before retrying, Volley adds the timeout times
        // the multiplier, so the retry waits 120000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        MyApplicationClass.getInstance().getRequestQueue().add(stringRequest);
    }

    private void handleCountsResponse(String response) {
        try {
            JSONObject object = new JSONObject(response);
            String resCode = object.getString("res_code");
            String resMsg = object.getString("res_msg");
            // Codes other than 1, 0 and 3 match no case and change nothing on screen.
            switch (resCode) {
                case "1": // success
                    completeCountView.setText(object.getString("complete_task_count"));
                    overdueCountView.setText(object.getString("overdue_task_count"));
                    inProgressCountView.setText(object.getString("inprogress_task_count"));
                    break;
                case "0":
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    break;
                case "3": // Login expired
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                    startActivity(new Intent(this, EnterCpin.class));
                    break;
            }
        } catch (JSONException e) {
            // A missing key or a malformed body lands here and is sent through sendErrorLog.
            // Counters set before the missing key keep their new text.
            GeneralUtility.sendErrorLog(logTag, e, this);
            e.printStackTrace();
        }
    }

    /**
     * Network failures are only logged; the counters keep their layout text.
     */
    private void onCountsError(VolleyError volleyError) {
        GeneralUtility.sendErrorLog(logTag, volleyError, this);
    }

    /**
     * All five pickers share this shape: the list endpoint, the POST params, the JSON keys that
     * hold the id and the label, single selection, a title and a request code for onActivityResult
     * to match. Only the endpoint, the keys, the title and the code differ between them.
     */
    private void openCompanyPicker(View v) {
        Intent intent = new Intent(this, CommonSelectedList.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("client_id", getLoginClientId());
        params.put("site_id", siteId);
        params.put("token", prefs.getString("token", ""));
        intent.putExtra("api", baseUrl + "/app/api.php?s=app_fill_company");
        intent.putExtra("params", params);
        intent.putExtra("id_key", "id");
        intent.putExtra("ismulti", false);
        intent.putExtra("id_name", "name");
        intent.putExtra("title", "Company List");
        startActivityForResult(intent, 100);

    }
    private void openSitePicker(View v) {
        Intent intent = new Intent(this, CommonSelectedList.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("client_id", getLoginClientId());
        params.put("site_id", siteId);
        params.put("token", prefs.getString("token", ""));
        intent.putExtra("api", baseUrl + "/app/api.php?s=app_fill_site");
        intent.putExtra("params", params);
        intent.putExtra("id_key", "id");
        intent.putExtra("ismulti", false);
        intent.putExtra("id_name", "name");
        intent.putExtra("title", "Site List");
        startActivityForResult(intent, 500);

    }

    /**
     * Unlike the other pickers, this list's rows are keyed by department_id and labelled by
     * department, and onActivityResult reads the result under those same keys.
     */
    private void openDepartmentPicker(View v) {
        Intent intent = new Intent(this, CommonSelectedList.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("client_id", getLoginClientId());
        params.put("site_id", siteId);
        params.put("token", prefs.getString("token", ""));
        intent.putExtra("api", baseUrl + "/app/api.php?s=app_dept_task_list");
        intent.putExtra("params", params);
        intent.putExtra("id_key", "department_id");
        intent.putExtra("ismulti", false);
        intent.putExtra("id_name", "department");
        intent.putExtra("title", "User list");
        startActivityForResult(intent, 400);
    }

    /**
     * Uses the same emp_list endpoint as the assign-to picker. Only the request code, 200 here and
     * 300 there, tells onActivityResult which field to fill.
     */
    private void openAssignByPicker(View v) {
        Intent intent = new Intent(this, CommonSelectedList.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("client_id", getLoginClientId());
        params.put("site_id", siteId);
        params.put("token", prefs.getString("token", ""));
        intent.putExtra("api", baseUrl + "/app/api.php?s=emp_list");
        intent.putExtra("params", params);
        intent.putExtra("id_key", "id");
        intent.putExtra("ismulti", false);
        intent.putExtra("id_name", "name");
        intent.putExtra("title", "User list");
        startActivityForResult(intent, 200);
    }

    private void openAssignToPicker(View v) {
        Intent intent = new Intent(this, CommonSelectedList.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("client_id", getLoginClientId());
        params.put("site_id", siteId);
        params.put("token", prefs.getString("token", ""));
        intent.putExtra("api", baseUrl + "/app/api.php?s=emp_list");
        intent.putExtra("params", params);
        intent.putExtra("id_key", "id");
        intent.putExtra("ismulti", false);
        intent.putExtra("id_name", "name");
        intent.putExtra("title", "User list");
        startActivityForResult(intent, 300);
    }

    /**
     * Returns whatever was chosen, with unset values as the text "null". No field is required, so
     * an untouched form returns all seven extras as "null".
     */
    private void applyFilter(View view) {
        Intent intent = new Intent();
        intent.putExtra("company_id", companyId);
        intent.putExtra("site_id", siteId);
        intent.putExtra("assign_by_id", assignById);
        intent.putExtra("assign_to_id", assignToId);
        intent.putExtra("department_id", departmentId);
        intent.putExtra("fromdate", fromDate);
        intent.putExtra("todate", toDate);
        setResult(RESULT_OK, intent);
        finish();

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each code is checked separately and requires RESULT_OK, so a cancelled picker leaves its
        // field and id as they were.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            companyNameField.setText(data.getStringExtra("name"));
            companyId = data.getStringExtra("id");
        }

        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            assignByField.setText(data.getStringExtra("name"));
            assignById = data.getStringExtra("id");
        }

        if (requestCode == 300 && resultCode == Activity.RESULT_OK) {
            assignToField.setText(data.getStringExtra("name"));
            assignToId = data.getStringExtra("id");
        }

        if (requestCode == 400 && resultCode == Activity.RESULT_OK) {
            departmentField.setText(data.getStringExtra("department"));
            departmentId = data.getStringExtra("department_id");
        }

        if (requestCode == 500 && resultCode == Activity.RESULT_OK) {

            siteField.setText(data.getStringExtra("name"));
            siteId = data.getStringExtra("id");
        }
    }

    /**
     * Shows the calendar passed in; the range listener set in onCreate then writes the chosen
     * dates back to the views and fields.
     */
    public static void showCalendar(ConcordCalenderview customCalendar, View view) {
        customCalendar.show();
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }
}
