/*
 * Dashboard for project management: tiles open other screens, and a badge shows how many running
 * bills are pending. The count is fetched by a POST request on every resume, on pull-to-refresh
 * and from the retry action on a network error. A reply code of "3" sends the
 * ACTION_SESSION_EXPIRED broadcast and opens EnterCpin. This activity's own receiver for that
 * action then finishes it. Requests carry the class name as their tag so onStop can cancel them,
 * and the receiver registered in onCreate is removed in onDestroy.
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

import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;
import unnamed.VolleyStringRequest;

public class ProjectManagementActivity extends CommonBaseActivity implements View.OnTouchListener, SwipeRefreshLayout.OnRefreshListener {
    public TextView runningBillCountText;
    public MaterialRippleLayout runningBillLayout, dprLayout, subContractorBillLayout, workOrderLayout, completionReportLayout, backIcon;
    /**
     * The simple class name tags this screen's requests, so cancelAll in onStop drops only those.
     */
    public String tag = getClass().getSimpleName();
    public String token, currentUserId, mainUrl;
    public SwipeRefreshLayout swipeRefresh;
    public SharedPreferences sharedPrefs;
    /**
     * Holds the last count string received from the server, shown as sent.
     */
    public String rowCount;
    public BroadcastReceiver sessionReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_management);
        // The same action string is broadcast in handleRowCountResponse, so a session-expired
        // reply also closes this screen through this receiver.
        IntentFilter sessionFilter = new IntentFilter("ACTION_SESSION_EXPIRED");
        sessionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        // Session expired broadcast receiver
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(sessionReceiver, sessionFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(sessionReceiver, sessionFilter);
        }

        // UI References
        runningBillCountText = findViewById(R.id.runingcountbill);
        backIcon = findViewById(R.id.backicon);
        runningBillLayout = findViewById(R.id.runing_bill_linear);
        dprLayout = findViewById(R.id.adddpr);
        subContractorBillLayout = findViewById(R.id.sub_contactorbill_linear);
        workOrderLayout = findViewById(R.id.workorder_linear);
        completionReportLayout = findViewById(R.id.project_completion_report);
        swipeRefresh = findViewById(R.id.swipeView);
        swipeRefresh.setOnRefreshListener(this);
        // Event Listeners
        runningBillLayout.setOnClickListener(v -> onNavigationClicked(v));
        completionReportLayout.setOnClickListener(v -> openPendingProjects(v));
        subContractorBillLayout.setOnClickListener(v -> onSubContractorBillClick(v));
        workOrderLayout.setOnClickListener(v -> onWorkOrderClick(v));
        backIcon.setOnClickListener(v -> onBackClick(v));
        dprLayout.setOnClickListener(v -> openDprActivity(v));
        // Starting values only: onResume replaces mainUrl and currentUserId from preferences, and
        // each request reads the token again.
        token = getLoginToken();
        currentUserId = getUserId();
        mainUrl = getBaseUrl();


    }

    @Override
    public void onRefresh() {
        // The spinner is stopped right after the request is queued, not when the reply arrives,
        // because the fetch runs asynchronously.
        fetchRunningBillCount();
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // sharedPrefs is first set here, and openPendingProjects needs it; onResume runs before
        // the user can tap a tile.
        sharedPrefs = getSharedPreferences(getString(R.string.my_shared_prefs), Context.MODE_PRIVATE);
        mainUrl = getPrefs().getString("main_url", "");
        currentUserId = getPrefs().getString("user_id", "");
        fetchRunningBillCount();

    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void openDprActivity(View php) {
        Intent intent = new Intent(ProjectManagementActivity.this, ProjectManagementDprActivity.class);
        startActivity(intent);
    }

    private void onNavigationClicked(View v) {
        Intent intent = new Intent(ProjectManagementActivity.this, RuningBills.class);
        startActivity(intent);
    }

    private void openPendingProjects(View v) {
        Intent intent = new Intent(ProjectManagementActivity.this, DynamicListActivity.class);
        // The list path goes to the next screen through the preference key "dynamic_pag_url".
        // commit writes it synchronously, so the value is saved before the activity starts.
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString("dynamic_pag_url", "app/api.php?s=prj_project_pend");
        editor.commit();
        startActivity(intent);

    }

    public static void onSubContractorBillClick(View v) {
    }



    public static void onWorkOrderClick(View v) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        motionEvent.getAction();
        return true;
    }

    public final void fetchRunningBillCount() {
        // getcnt=1 is part of the query string, while user_id and token go in the POST body.
        String url = mainUrl + "/app/api.php?s=prj_rabill_pend&getcnt=1";

        RequestQueue queue = MyApplicationClass.getInstance().getRequestQueue();

        VolleyStringRequest request = new VolleyStringRequest(
                Request.Method.POST,
                url,
                response -> handleRowCountResponse(response),
                error -> onRequestError(error)
        ) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("user_id", currentUserId);
                token = getPrefs().getString("token", "");
                params.put("token", token);
                return GeneralUtility.sanitizeParams(params);
            }
        };

        request.setTag(tag);
        // The first attempt waits 30000 ms, and one retry is allowed; with multiplier 1.0 the
        // retry's timeout grows by 30000 × 1.0, to 60000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue.add(request);
    }

    /**
     * The reply must have res_msg and res_code; res_msg is read first, so a reply without it fails
     * as a JSON error even when the code is "1". Codes other than "1", "0" and "3" change nothing.
     */
    private void handleRowCountResponse(String response) {
        try {
            dismissProgressDialog();
            JSONObject json = new JSONObject(response);
            String message = json.getString("res_msg");
            String resCode = json.getString("res_code");
            switch (resCode) {
                case "1":  // Success
                    rowCount = json.getString("rowscnt");
                    runningBillCountText.setText(rowCount);
                    break;

                case "0":  // Failure
                    Toast.makeText(ProjectManagementActivity.this, message, Toast.LENGTH_SHORT).show();
                    break;

                case "3":  // Session expired / Logout required
                    Toast.makeText(ProjectManagementActivity.this, message, Toast.LENGTH_SHORT).show();

                    // Each receiver registered for this action gets the broadcast, including this
                    // activity's own, which finishes it; EnterCpin is started for the user to sign
                    // in again.
                    sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));

                    Intent i = new Intent(ProjectManagementActivity.this, EnterCpin.class);
                    startActivity(i);
                    break;
            }
        } catch (JSONException e) {
            // On a JSON parse failure, the error and the raw reply are reported with the tag,
            // logged, and shown in a toast.
            reportJsonError(tag, response, e.toString());
            dismissProgressDialog();
            GeneralUtility.logInfo(e.toString());
            Toast.makeText(this, e + " " + response, Toast.LENGTH_SHORT).show();
            GeneralUtility.logInfo(e.toString());
            e.printStackTrace();

        }
    }

    private void onRequestError(VolleyError error) {
        dismissProgressDialog();
        // The snackbar's action runs retryFetch, which sends the same count request again.
        showErrorSnackbar(error, v -> retryFetch(v));

    }

    private void retryFetch(View v) {
        fetchRunningBillCount();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen cancels pending count requests by tag, so their callbacks do not run
        // on a stopped activity.
        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(tag);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is registered in onCreate, so it is removed here when the activity is
        // destroyed.
        if (sessionReceiver != null) {
            unregisterReceiver(sessionReceiver);
        }
    }

}
