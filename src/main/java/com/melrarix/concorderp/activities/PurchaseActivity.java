/*
 * Shows a purchase dashboard with three pending counts (purchase orders, indents and material
 * requests), each read from the server and written into its own count view, and opens the matching
 * list screen when its row is tapped. onResume reloads the server base URL and user id from
 * preferences, then fires the three POST requests; a swipe refresh fires them again. Each request
 * has its own response and error handler, and each handler hides that row's progress bar. A
 * response code of 3 sends the user to PIN entry. The ACTION_SESSION_EXPIRED receiver registered
 * in onCreate finishes this screen whenever that broadcast arrives.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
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

import com.android.volley.DefaultRetryPolicy;
import unnamed.VolleyStringRequest;

public class PurchaseActivity extends CommonBaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Count views are filled from the rowscnt field of a success response, and each is made
     * visible as soon as its response body arrives, before the body is parsed.
     */
    public TextView poCountView, indentCountView, materialRequestCountView, indentApprovalView, poApprovalView;
    public MaterialRippleLayout backIcon, poLinear, indentLinear, materialRequestLinear;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Only the purchase-order count request carries this tag, so onStop cancels that request
     * alone; the indent and material-request requests have no tag and keep running.
     */
    public String requestTag = getClass().getSimpleName();
    public ProgressBar indentProgressBar, poProgressBar, materialRequestProgressBar;
    /**
     * baseUrl and userId are refreshed on every resume. token is re-read from preferences inside
     * each request's getParams. rowsCount holds whichever count was parsed last, because all three
     * handlers write to it.
     */
    public String token, baseUrl, userId, rowsCount;
    public SharedPreferences prefs;
    public BroadcastReceiver sessionReceiver;

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);

        // Any ACTION_SESSION_EXPIRED broadcast closes this screen, including the one sent by
        // onPoCountResponse.
        IntentFilter sessionFilter = new IntentFilter("ACTION_SESSION_EXPIRED");
        sessionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish(); // Kill activity if session expires
            }
        };

        // From API 34 the platform expects an explicit exported or not-exported flag for receivers
        // registered at run time; earlier versions only offer the two-argument call.
        if (Build.VERSION.SDK_INT >= 34) {
            registerReceiver(sessionReceiver, sessionFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(sessionReceiver, sessionFilter);
        }

        poCountView = findViewById(R.id.countpo);
        indentCountView = findViewById(R.id.countindent);
        materialRequestCountView = findViewById(R.id.countmaterialrequest);
        indentApprovalView = findViewById(R.id.indentapproval);
        poApprovalView = findViewById(R.id.poapproval);
        backIcon = findViewById(R.id.backicon);
        poLinear = findViewById(R.id.polinear);
        indentLinear = findViewById(R.id.indentlinear);
        materialRequestProgressBar = findViewById(R.id.progressbarmaterial);
        indentProgressBar = findViewById(R.id.progressbarindent);
        poProgressBar = findViewById(R.id.progressbarpurchse);
        materialRequestLinear = findViewById(R.id.materialreqlinear);
        swipeRefresh = findViewById(R.id.swipeView);
        // This activity is the refresh listener, so a pull-down gesture lands in onRefresh.
        swipeRefresh.setOnRefreshListener(this);

        backIcon.setOnClickListener(v -> onNavigationClicked(v));

        poLinear.setOnClickListener(view -> openPurchaseOrders(view));

        indentLinear.setOnClickListener(view -> openIndents(view));

        materialRequestLinear.setOnClickListener(view -> openMaterialRequests(view));
    }

    @Override
    public void onRefresh() {
        fetchPoCount();
        fetchIndentCount();
        fetchMaterialRequestCount();
        // The three requests are queued asynchronously, so this stops the swipe spinner before any
        // response has arrived.
        swipeRefresh.setRefreshing(false);
    }

    private void onNavigationClicked(View view) {
        onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        prefs = this.getSharedPreferences(getString(R.string.my_shared_prefs), MODE_PRIVATE);

        // Re-read on every resume, so a changed server URL or user id applies to the next fetch.
        // If main_url is missing, baseUrl is empty and each request URL is only the path.
        baseUrl = getPrefs().getString("main_url", "");
        userId = getPrefs().getString("user_id", "");

        // These fetches run on the first resume after onCreate and on every return from the list
        // screens, so counts reflect work done there.
        fetchPoCount();
        fetchIndentCount();
        fetchMaterialRequestCount();
    }

    @Override
    public void onStop() {
        super.onStop();
        // cancelAll with a tag drops queued and in-flight requests carrying that tag, so their
        // callbacks are not delivered after the screen stops.
        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(requestTag);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate so the receiver does not outlive the activity.
        if (sessionReceiver != null) {
            unregisterReceiver(sessionReceiver);
        }
    }

    public final void fetchPoCount() {
        // This dialog is closed by the dismissProgressDialog calls in the indent and
        // material-request response handlers and in the error handlers.
        showProgressDialog("Please wait...Loading data");
        String url = baseUrl + "/app/api.php?s=po_pend&getcnt=1";

        VolleyStringRequest poCountRequest = new VolleyStringRequest(Request.Method.POST, url, this::onPoCountResponse, this::onPoCountError) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("user_id", userId);
                token = getPrefs().getString("token", "");
                params.put("token", token);
                return GeneralUtility.sanitizeParams(params);
            }
        };
        poCountRequest.setTag(requestTag);
        // The first attempt times out after 30000 ms. With backoff multiplier 1 the timeout is
        // increased by itself, so the single retry gets 30000 + 30000 = 60000 ms.
        poCountRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1));
        MyApplicationClass.getInstance().getRequestQueue().add(poCountRequest);
    }

    private void onPoCountResponse(String response) {
        try {
            // The row is switched out of its loading state before parsing, so this happens even
            // when the body is not valid JSON or carries a non-success code.
            poProgressBar.setVisibility(View.GONE);
            poCountView.setVisibility(View.VISIBLE);
            JSONObject jsonObject = new JSONObject(response);
            String resCode = jsonObject.getString("res_code");
            String resMsg = jsonObject.getString("res_msg");
            // Code 1 carries the count in rowscnt, 0 carries only a message, and 3 marks an
            // expired session. Any other code changes nothing beyond the visibility set above.
            switch (resCode) {
                case "1":
                    rowsCount = jsonObject.getString("rowscnt");
                    poCountView.setText(rowsCount);
                    break;
                case "0":
                    Toast.makeText(PurchaseActivity.this, resMsg, Toast.LENGTH_SHORT).show();
                    break;
                case "3":
                    Toast.makeText(PurchaseActivity.this, resMsg, Toast.LENGTH_SHORT).show();
                    // This activity's own receiver also gets the broadcast, so this screen
                    // finishes while EnterCpin opens on top.
                    sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                    startActivity(new Intent(PurchaseActivity.this, EnterCpin.class));
                    break;
            }
        } catch (JSONException e) {
            // On a parse failure the raw body and the exception go to sendErrorLog, and both are
            // shown in a toast.
            poProgressBar.setVisibility(View.GONE);
            GeneralUtility.sendErrorLog(response, e, getApplicationContext());
            dismissProgressDialog();
            Toast.makeText(PurchaseActivity.this, e + " " + response, Toast.LENGTH_SHORT).show();
            GeneralUtility.logInfo(e.toString());
            e.printStackTrace();
        }
    }

    private void onPoCountError(VolleyError error) {
        dismissProgressDialog();
        // An error hides the progress bar without making the count view visible.
        poProgressBar.setVisibility(View.GONE);
        GeneralUtility.showVolleyError(error, PurchaseActivity.this);
    }

    public final void fetchIndentCount() {
        String url = baseUrl + "/app/api.php?s=indent_pend&getcnt=1";

        VolleyStringRequest indentCountRequest = new VolleyStringRequest(Request.Method.POST, url, this::onIndentCountResponse, this::onIndentCountError) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("user_id", userId);
                token = getPrefs().getString("token", "");
                params.put("token", token);
                return GeneralUtility.sanitizeParams(params);
            }
        };

        MyApplicationClass.getInstance().getRequestQueue().add(indentCountRequest);
    }

    private void onIndentCountResponse(String response) {
        try {
            // This also closes the dialog opened by fetchPoCount, since only that fetch shows one.
            dismissProgressDialog();
            indentProgressBar.setVisibility(View.GONE);
            indentCountView.setVisibility(View.VISIBLE);
            JSONObject jsonObject = new JSONObject(response);
            String resCode = jsonObject.getString("res_code");
            String resMsg = jsonObject.getString("res_msg");
            System.out.println("Res_code Alex  -- " + resCode);
            switch (resCode) {
                case "1":
                    rowsCount = jsonObject.getString("rowscnt");
                    System.out.println("Count Alex  -- " + rowsCount);
                    indentCountView.setText(rowsCount);
                    break;
                case "0":
                    Toast.makeText(PurchaseActivity.this, resMsg, Toast.LENGTH_SHORT).show();
                    break;
                case "3":
                    Toast.makeText(PurchaseActivity.this, resMsg, Toast.LENGTH_SHORT).show();
                    // Unlike the purchase-order handler, this path sends no ACTION_SESSION_EXPIRED
                    // broadcast; it starts EnterCpin and then finishes only this screen.
                    startActivity(new Intent(PurchaseActivity.this, EnterCpin.class));
                    finish();
                    break;
            }
        } catch (JSONException e) {
            indentProgressBar.setVisibility(View.GONE);
            GeneralUtility.sendErrorLog(response, e, getApplicationContext());
            dismissProgressDialog();
            Toast.makeText(PurchaseActivity.this, e + " " + response, Toast.LENGTH_SHORT).show();
            GeneralUtility.logInfo(e.toString());
            e.printStackTrace();
        }
    }

    private void onIndentCountError(VolleyError error) {
        dismissProgressDialog();
        indentProgressBar.setVisibility(View.GONE);
        GeneralUtility.showVolleyError(error, PurchaseActivity.this);
    }

    public final void fetchMaterialRequestCount() {
        String url = baseUrl + "/app/api.php?s=mat_req_pend&getcnt=1";

        VolleyStringRequest materialRequestCount = new VolleyStringRequest(Request.Method.POST, url, this::onMaterialRequestCountResponse, this::onMaterialRequestCountError) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("user_id", userId);
                token = getPrefs().getString("token", "");
                params.put("token", token);
                return GeneralUtility.sanitizeParams(params);
            }
        };

        MyApplicationClass.getInstance().getRequestQueue().add(materialRequestCount);
    }

    private void onMaterialRequestCountResponse(String response) {
        try {
            materialRequestProgressBar.setVisibility(View.GONE);
            materialRequestCountView.setVisibility(View.VISIBLE);
            // The dialog is dismissed only after the row has been switched, so a slow
            // material-request response keeps the shared dialog up until it arrives.
            dismissProgressDialog();
            JSONObject jsonObject = new JSONObject(response);
            String resCode = jsonObject.getString("res_code");
            String resMsg = jsonObject.getString("res_msg");
            switch (resCode) {
                case "1":
                    rowsCount = jsonObject.getString("rowscnt");
                    materialRequestCountView.setText(rowsCount);
                    break;
                case "0":
                    Toast.makeText(PurchaseActivity.this, resMsg, Toast.LENGTH_SHORT).show();
                    break;
                case "3":
                    Toast.makeText(PurchaseActivity.this, resMsg, Toast.LENGTH_SHORT).show();
                    // As in the indent handler, expiry here finishes only this screen and
                    // broadcasts nothing.
                    startActivity(new Intent(PurchaseActivity.this, EnterCpin.class));
                    finish();
                    break;
            }
        } catch (JSONException e) {
            materialRequestProgressBar.setVisibility(View.GONE);
            GeneralUtility.sendErrorLog(response, e, getApplicationContext());
            dismissProgressDialog();
            Toast.makeText(PurchaseActivity.this, e + " " + response, Toast.LENGTH_SHORT).show();
            GeneralUtility.logInfo(e.toString());
            e.printStackTrace();
        }
    }

    private void onMaterialRequestCountError(VolleyError error) {
        dismissProgressDialog();
        materialRequestProgressBar.setVisibility(View.GONE);
        GeneralUtility.showVolleyError(error, PurchaseActivity.this);
    }

    /**
     * Each row opens its list screen, and returning from it runs onResume, which reloads all three
     * counts.
     */
    private void openPurchaseOrders(View view) {
        Intent intent = new Intent(PurchaseActivity.this, PurchaseOrder.class);
        startActivity(intent);
    }

    private void openIndents(View view) {
        Intent intent = new Intent(PurchaseActivity.this, IndentActivity.class);
        startActivity(intent);
    }

    private void openMaterialRequests(View view) {
        Intent intent = new Intent(PurchaseActivity.this, MaterialRequestList.class);
        startActivity(intent);
    }
}
