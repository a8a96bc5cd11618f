/*
 * Drives the HR dashboard screen: on each resume it decides which of the leave, salary and
 * attendance tiles to show, and loads pending counts for them through Volley POST requests.
 * Super-admin users get all three tiles and both counts at once. Other users go through page
 * rights that are fetched from the server, cached in shared preferences together with the site
 * they were fetched for, and then applied by applyPageRights. Each request's listeners lead into a
 * handle method that switches on the response's res_code. A res_code of 3 broadcasts a
 * session-expired action, which this screen's own receiver answers by finishing. The fields
 * mainUrl, userId, prefs and authToken are shared by every request, and onResume fills them before
 * any fetch runs.
 */
package com.melrarix.concorderp.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.balysv.materialripple.MaterialRippleLayout;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;

/**
 * onTouch consumes touches for any view it is set on, and onRefresh serves the pull-to-refresh
 * gesture of the swipe layout wired up in onCreate.
 */
public class HumanResource extends CommonBaseActivity implements View.OnTouchListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Read from the application object in onResume, then overwritten with the "token" preference
     * inside every getParams, so it holds whichever token was last sent.
     */
    public String authToken;
    public String mainUrl;
    public String userId;
    public TextView leaveCountView, indentCountView, salaryCountView;

    public MaterialRippleLayout leaveLayout, salaryLayout, attendanceLayout;
    public SwipeRefreshLayout refreshLayout;
    public String logTag = getClass().getSimpleName();
    /**
     * Raw rowscnt strings from the last successful count responses, shown unchanged in the count
     * views.
     */
    public String leaveCount, salaryCount;
    /**
     * Assigned in onResume; applyPageRights and fetchPageRights.getParams both read it, so neither
     * may run before onResume.
     */
    public SharedPreferences prefs;
    public BroadcastReceiver receiver;

    public HumanResource() {
    }

    /**
     * Reads the rights JSON cached by handleRightsResponse and shows each tile whose flag inside
     * the data object equals "1", ignoring case. A missing key or any other value leaves that
     * tile's visibility unchanged. Only the leave tile also starts a count fetch here. If the
     * preference is absent, the empty default fails to parse, and the JSONException is only
     * printed, so no tile changes.
     */
    public void applyPageRights() {
        try {
            JSONObject jsonObject = new JSONObject(prefs.getString("hr_page_rights", "")).getJSONObject("data");

            if (jsonObject.has("leave_approve")) {
                if (jsonObject.getString("leave_approve").equalsIgnoreCase("1")) {
                    // show layout
                    leaveLayout.setVisibility(View.VISIBLE);

                    fetchLeaveCount();
                }
            }

            if (jsonObject.has("salary_approve")) {
                if (jsonObject.getString("salary_approve").equalsIgnoreCase("1")) {
                    // show layout
                    salaryLayout.setVisibility(View.VISIBLE);
                }
            }

            if (jsonObject.has("employee_attend")) {
                if (jsonObject.getString("employee_attend").equalsIgnoreCase("1")) {
                    // show layout
                    attendanceLayout.setVisibility(View.VISIBLE);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a blocking progress dialog, which handleRightsResponse or handleRightsError dismisses,
     * then queues the rights POST. The request has no tag, so the cancelAll in onStop leaves it
     * running.
     */
    public void fetchPageRights(final String departmentId) {

        GeneralUtility.logInfo(departmentId);
        showProgressDialog("Please wait...Loading data");
        String createUrl = mainUrl + "/app/api.php?s=app_chk_page_rights";
        StringRequest request = new StringRequest(
                Request.Method.POST,
                createUrl,
                response -> handleRightsResponse(response),
                error -> handleRightsError(departmentId, error)) {
            // Volley calls this when it builds the request body, so the token is read at send time
            // rather than when the request was created; site_id is the same lastsiteid value that
            // handleRightsResponse stamps into the cache.
            @Override
            public Map<String, String> getParams() {

                HashMap<String, String> map = new HashMap<>();
                map.put("user_id", userId);
                authToken = getPrefs().getString("token", "");

                map.put("token", authToken);
                map.put("department_id", departmentId);
                map.put("site_id", prefs.getString("lastsiteid", ""));

                return GeneralUtility.sanitizeParams(map);
            }
        };

        MyApplicationClass.getInstance().getRequestQueue().add(request);
    }

    public final void fetchSalaryCount() {

        String createUrl = mainUrl + "/app/api.php?s=hrm_salary_list&getcnt=1";
        final RequestQueue mRequestQueue = MyApplicationClass.getInstance().getRequestQueue();
        final StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                createUrl,
                response -> handleSalaryCountResponse(response),
                error -> handleSalaryCountError(error)
        ) {

            @Override
            public Map<String, String> getParams() {

                HashMap<String, String> map = new HashMap<>();
                map.put("user_id", userId);
                authToken = getPrefs().getString("token", "");
                map.put("token", authToken);
                return GeneralUtility.sanitizeParams(map);
            }
        };
        // The only request given the activity tag, so it is the only one onStop cancels.
        stringRequest.setTag(logTag);
        // Sets a 30000 ms first timeout with one retry. Volley grows the timeout by timeout ×
        // multiplier, so the retry waits 30000 + 30000 × 1.0 = 60000 ms. Two timeouts reach
        // handleSalaryCountError after about 90 seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        mRequestQueue.add(stringRequest);
    }

    /**
     * Queued without a tag or progress dialog. It is started from applyPageRights, onResume,
     * onRefresh and the retry snackbar, so several calls can be in flight at once, and the last
     * response to arrive sets the count.
     */
    public final void fetchLeaveCount() {
        String createUrl = mainUrl + "/app/api.php?s=leave_pend&getcnt=1";

        StringRequest request = new StringRequest(
                Request.Method.POST, createUrl,
                response -> handleLeaveCountResponse(response),
                error -> handleLeaveCountError(error)
        ) {

            @Override
            public Map<String, String> getParams() {

                HashMap<String, String> map = new HashMap<>();
                map.put("user_id", userId);
                authToken = getPrefs().getString("token", "");

                map.put("token", authToken);

                return GeneralUtility.sanitizeParams(map);
            }

        };
        MyApplicationClass.getInstance().getRequestQueue().add(request);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound here because onResume, which always follows onCreate, immediately
        // changes their visibility.
        setContentView(R.layout.activity_human_resource);
        leaveCountView = findViewById(R.id.countpo);
        indentCountView = findViewById(R.id.countindent);
        salaryCountView = findViewById(R.id.salarycountapproval);
        findViewById(R.id.backicon).setOnClickListener((View v) -> onNavigationClicked(v));
        leaveLayout = findViewById(R.id.leave_linear);
        salaryLayout = findViewById(R.id.salary_linear);
        attendanceLayout = findViewById(R.id.attendance_linear);

        refreshLayout = findViewById(R.id.swipeView);

        refreshLayout.setOnRefreshListener(this);

        // handlers broadcast this action on res_code 3, so this receiver closes the screen. The
        // receiver stays registered until onDestroy.
        IntentFilter filter = new IntentFilter("ACTION_SESSION_EXPIRED");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Android 14+ requires an explicit export flag
            registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        leaveLayout.setOnClickListener((View v) -> openLeaveDetails(v));
        salaryLayout.setOnClickListener((View v) -> openSalaryDetails(v));
        attendanceLayout.setOnClickListener(v -> openAttendance(v));
    }

    /**
     * Every action, including the default branch, returns true, so a view with this listener
     * consumes all of its touch events.
     */
    @Override
    public boolean onTouch(View truckRemarkSearch, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            default:
                return true;
        }
    }

    /**
     * Only the leave count is reloaded. The spinner is hidden right away, before the asynchronous
     * response comes back.
     */
    @Override
    public void onRefresh() {
        fetchLeaveCount();
        refreshLayout.setRefreshing(false);
    }

    /**
     * The unused View parameter lets these helpers fit the snackbar's click-listener lambdas.
     */
    private void retryFetchPageRights(String departmentId, View v) {
        fetchPageRights(departmentId);
    }

    private void retrySalaryCount(View v) {
        fetchSalaryCount();
    }

    private void retryLeaveCount(View v) {
        fetchLeaveCount();
    }



    /**
     * Copies the values written by onSaveInstanceState back into the application object, whose
     * token onResume reads next.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        ((MyApplicationClass) getApplication()).setToken(savedInstanceState.getString("token"));
        ((MyApplicationClass) getApplication()).setClientId(savedInstanceState.getString("userid"));
        ((MyApplicationClass) getApplication()).setUserId(savedInstanceState.getString("mainurl"));
    }

    @Override
    public void onResume() {
        super.onResume();
        authToken = ((MyApplicationClass) getApplication()).getToken();
        mainUrl = getPrefs().getString("main_url", "");
        userId = getPrefs().getString("user_id", "");
        prefs = getSharedPreferences(getString(R.string.my_shared_prefs), Context.MODE_PRIVATE);
        // Super-admins skip the rights lookup entirely and never touch the cached rights.
        if (prefs.getString("user_type", "").equalsIgnoreCase("SUPERADMIN")) {
            leaveLayout.setVisibility(View.VISIBLE);
            salaryLayout.setVisibility(View.VISIBLE);
            attendanceLayout.setVisibility(View.VISIBLE);
            fetchLeaveCount();
            fetchSalaryCount();
        } else {
            if (!prefs.contains("hr_page_rights")) {
                fetchPageRights(getIntent().getStringExtra("department_id"));
            } else {
                // For example, if the cache is stamped with lastsiteid "12" and the current site
                // is "12", the cached rights are applied; after switching to site "15", they are
                // fetched again. A cache without lastsiteid, or with unparseable JSON, throws here
                // and leaves the tiles unchanged.
                try {
                    GeneralUtility.logInfo(prefs.getString("hr_page_rights", ""));
                    // Cached rights are reused only for the site they were fetched for
                    if (new JSONObject(prefs.getString("hr_page_rights", "")).getString("lastsiteid").equalsIgnoreCase(prefs.getString("lastsiteid", ""))) {
                        applyPageRights();
                    } else {
                        fetchPageRights(getIntent().getStringExtra("department_id"));
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("userid", userId);
        outState.putString("token", authToken);
        outState.putString("mainurl", mainUrl);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Removes only the salary-count request, the one tagged with logTag; the other requests
        // may still deliver to this activity after it stops.
        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(logTag);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is registered unconditionally in onCreate, so this pairs each registration
        // with one unregister.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    private void onNavigationClicked(View v) {
        onBackPressed();

    }

    private void handleRightsResponse(String response) {
        String resCode;
        String resMsg;
        try {
            // Dismissed before parsing so the dialog closes for every res_code, including values
            // other than 0, 1 and 3, which do nothing else.
            dismissProgressDialog();

            JSONObject jsonObject = new JSONObject(response);
            resCode = jsonObject.getString("res_code");
            resMsg = jsonObject.getString("res_msg");
            switch (resCode) {
                case "1":
                    // Stamps the current site into the response before caching it, which is the
                    // value onResume compares on later visits.
                    jsonObject.put("lastsiteid", prefs.getString("lastsiteid", ""));
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("hr_page_rights", jsonObject.toString());
                    // commit writes synchronously, so the stored string is in place when
                    // applyPageRights reads it back on the next line.
                    editor.commit();
                    applyPageRights();
                    break;
                case "0":
                    Toast.makeText(HumanResource.this, resMsg, Toast.LENGTH_SHORT).show();
                    break;
                case "3":
                    Toast.makeText(HumanResource.this, resMsg, Toast.LENGTH_SHORT).show();
                    // This broadcast also reaches this activity's own receiver, so the screen
                    // closes through both the receiver and the explicit finish.
                    sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                    startActivity(new Intent(HumanResource.this, EnterCpin.class));
                    finish();
                    break;
            }
        } catch (JSONException e) {
            reportJsonError(HumanResource.this.logTag, response, e.toString());
            Toast.makeText(HumanResource.this, (e + " " + response), Toast.LENGTH_SHORT).show();
            dismissProgressDialog();
            e.printStackTrace();
        }
    }

    private void handleRightsError(String departmentId, VolleyError error) {
        dismissProgressDialog();
        // Retrying reuses the same departmentId, so the retried request is identical to the failed
        // one.
        showErrorSnackbar(error, v -> retryFetchPageRights(departmentId, v));
    }

    private void handleSalaryCountResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String resCode = jsonObject.getString("res_code");
            String resMsg = jsonObject.getString("res_msg");
            switch (resCode) {
                case "1":
                    salaryCount = jsonObject.getString("rowscnt");
                    salaryCountView.setText(salaryCount);
                    break;
                case "0":
                    Toast.makeText(HumanResource.this, resMsg, Toast.LENGTH_SHORT).show();
                    break;
                // There is no finish call here, yet the screen still closes, because the broadcast
                // triggers this activity's own receiver.
                case "3":
                    Toast.makeText(HumanResource.this, resMsg, Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                    startActivity(new Intent(HumanResource.this, EnterCpin.class));
                    break;
            }
        } catch (JSONException e) {
            reportJsonError(HumanResource.this.logTag, response, e.toString());
            Toast.makeText(HumanResource.this, (e + " " + response), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private void handleSalaryCountError(VolleyError error) {
        // Both a retry snackbar and GeneralUtility's Volley error display are shown for the same
        // failure.
        showErrorSnackbar(error, v -> retrySalaryCount(v));
        GeneralUtility.showVolleyError(error, this);
    }

    private void handleLeaveCountResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String resCode = jsonObject.getString("res_code");
            String resMsg = jsonObject.getString("res_msg");
            switch (resCode) {
                case "1":
                    leaveCount = jsonObject.getString("rowscnt");

                    leaveCountView.setText(leaveCount);
                    break;
                case "0":
                    dismissProgressDialog();
                    Toast.makeText(HumanResource.this, resMsg, Toast.LENGTH_SHORT).show();
                    break;
                case "3":
                    dismissProgressDialog();
                    Toast.makeText(HumanResource.this, resMsg, Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                    startActivity(new Intent(HumanResource.this, EnterCpin.class));
                    break;
            }
        } catch (JSONException e) {
            reportJsonError(HumanResource.this.logTag, response, e.toString());
            Toast.makeText(HumanResource.this, (e + " " + response), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private void handleLeaveCountError(VolleyError error) {
        showErrorSnackbar(error, v -> retryLeaveCount(v));
        GeneralUtility.showVolleyError(error, this);
    }

    private void openLeaveDetails(View view) {
        Intent intent = new Intent(this, LeaveDetailsActivity.class);
        intent.putExtra("show_alert", "0");
        startActivity(intent);
    }

    private void openSalaryDetails(View view) {
        startActivity(new Intent(this, SalaryDetails.class));
    }

    private void openAttendance(View v) {
        Intent intent = new Intent(this,AttendanceActivity.class);
        intent.putExtra("type","self");
        startActivity(intent);
    }
}
