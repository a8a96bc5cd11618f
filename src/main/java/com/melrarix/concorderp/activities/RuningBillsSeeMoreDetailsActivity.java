/*
 * Shows one bill's summary and detail rows, fetched for the bill id passed in the launching
 * intent. onCreate reads the intent extras, shows the bill number and calls loadDetails.
 * loadDetails resets both row lists, shows a progress dialog and posts the request.
 * handleDetailsResponse fills the lists from data_main and data, and setupList builds a fresh
 * adapter over them. Pull-to-refresh and the error snackbar's retry both repeat loadDetails, and
 * the screen closes on the session-expired broadcast.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BillDetailsAdapter;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;

public class RuningBillsSeeMoreDetailsActivity extends CommonBaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    public TextView billNoText;
    public RecyclerView recyclerView;
    /**
     * Filled from the response's data_main array; detailBills below is filled from data.
     * loadDetails replaces both instances.
     */
    public ArrayList<JSONObject> mainBills;
    public ArrayList<JSONObject> detailBills;
    public String baseUrl;
    public String userId;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Read from the "billidstr" extra and sent as bill_id; billNumber is only displayed.
     */
    public String billId;
    public String billNumber;
    public SharedPreferences prefs;
    public String token;
    public String logTag = getClass().getSimpleName();
    public BroadcastReceiver receiver;

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_runing_bills_see_more_details);

        // Finishes this screen when any screen broadcasts session expiry; on API 34 and above,
        // registration needs the export flag.
        IntentFilter filter = new IntentFilter("ACTION_SESSION_EXPIRED");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(receiver, filter,
                    RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        billNoText = findViewById(R.id.billsrlno);
        findViewById(R.id.backicon).setOnClickListener(this::onNavigationClicked);
        recyclerView = findViewById(R.id.recyclerview);
        swipeRefreshLayout = findViewById(R.id.swipeView);
        swipeRefreshLayout.setOnRefreshListener(this);
        baseUrl = ((MyApplicationClass) this.getApplication()).getMainUrl();
        userId = ((MyApplicationClass) this.getApplication()).getUserId();
        if (getIntent() != null) {
            billNumber = getIntent().getStringExtra("bill_numberstr");
            billId = getIntent().getStringExtra("billidstr");
        }
        // If the extra is missing, billNumber is null and String.format prints "null" after the
        // label.
        billNoText.setText(String.format("%s %s", getString(R.string.ra_bill_no), billNumber));
        // These preference values replace the ones read from the application object above.
        baseUrl = getPrefs().getString("main_url", "");
        userId = getPrefs().getString("user_id", "");
        prefs = getSharedPreferences(getString(R.string.my_shared_prefs), MODE_PRIVATE);
        loadDetails();
    }

    private void handleDetailsResponse(String response) {
        // Dismissed before parsing, so the dialog closes on every outcome, including a parse
        // failure.
        dismissProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject(response);
            String resCode = jsonObject.getString("res_code");
            String resMsg = jsonObject.getString("res_msg");

            switch (resCode) {
                case "0":
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    break;
                case "1":
                    // Both data_main and data are required; if either is missing, control jumps to
                    // the catch and no list is built.
                    JSONArray jsonArray = jsonObject.getJSONArray("data_main");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject3 = jsonArray.getJSONObject(i);
                        mainBills.add(jsonObject3);
                    }
                    JSONArray jsonArray1 = jsonObject.getJSONArray("data");

                    for (int i = 0; i < jsonArray1.length(); i++) {
                        JSONObject jsonObject3 = jsonArray1.getJSONObject(i);
                        detailBills.add(jsonObject3);
                    }
                  // The adapter is built only after both lists are complete.
                  setupList();
                    break;

                // Session expired: close open screens and ask for the PIN again
                case "3":
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    // This broadcast also reaches this activity's own receiver, so the screen
                    // finishes while EnterCpin opens.
                    sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                    startActivity(new Intent(this, EnterCpin.class));
                    break;
            }
        } catch (JSONException e) {
            reportJsonError(logTag, response, e.toString());
            GeneralUtility.logInfo(e.toString());
            dismissProgressDialog();
            Toast.makeText(this, e + " " + response, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }

    private void handleError(VolleyError error) {
        dismissProgressDialog();
        showErrorSnackbar(error, this::onRetry);
    }

    @Override
    public void onResume() {
        // Does not reload; data is fetched only from onCreate, refresh and retry.
        super.onResume();
    }

    // Loads the bill summary and its detail rows from the API
    public void loadDetails() {
        // Fresh lists for each load, so repeated loads do not stack rows.
        mainBills = new ArrayList<>();
        detailBills = new ArrayList<>();
        // Closed by handleDetailsResponse or handleError.
        showProgressDialog(getString(R.string.load_data_string));
        String URL = baseUrl + "/app/api.php?s=prj_rabill_pend_summ";
        RequestQueue requestQueue = MyApplicationClass.getInstance().getRequestQueue();
        Request<String> req = new StringRequest(Request.Method.POST, URL,
                this::handleDetailsResponse, this::handleError) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> headers = new HashMap<>();
                // Re-reads the token from preferences each time the params are built.
                headers.put("token", token = getPrefs().getString("token", ""));
                headers.put("user_id", userId != null ? userId : "");
                headers.put("bill_id", billId);
                return GeneralUtility.sanitizeParams(headers);
            }
        };
        req.setTag(logTag);
        // 30 s timeout, one retry, backoff multiplier 1.0.
        req.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        // No cancelAll runs before this add; only onStop cancels requests with this tag.
        requestQueue.add(req);

    }
    private void onRetry(View view) {
        loadDetails();
    }
    private void onNavigationClicked(View view) {
        onBackPressed();
    }
    @Override
    public void onStop() {
        super.onStop();
        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            // Cancels requests tagged with logTag, so no reply is handled while the screen is
            // stopped.
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(logTag);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }
    public final void setupList() {
        // Set up the RecyclerView and its adapter with the summary and detail rows
        BillDetailsAdapter adapter = new BillDetailsAdapter(this, mainBills, detailBills);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onRefresh() {
        loadDetails();
        // The swipe indicator is cleared at once; the progress dialog from loadDetails shows while
        // loading.
        swipeRefreshLayout.setRefreshing(false);
    }
}
