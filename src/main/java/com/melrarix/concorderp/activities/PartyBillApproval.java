/*
 * Lists the bills for one account and site as fetched from the server, and moves on to
 * PartyBillApprovalConfirm when accepted. Each onResume reads the account details from the
 * launching intent and the URL and user id from preferences. fetchBills then resets both lists and
 * posts a Volley request, and its response fills bills and builds the horizontal list. Before the
 * confirm screen opens, submitApproval removes repeated ids from the static selectedBills. A
 * broadcast receiver closes this screen on a session-expired broadcast, including the one this
 * class sends itself on response code 3.
 */
package com.melrarix.concorderp.activities;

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

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.balysv.materialripple.MaterialRippleLayout;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.VolleyStringRequest;
import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;
import unnamed.BillListAdapter;

public class PartyBillApproval extends CommonBaseActivity {

    public TextView toolbarText;
    public RecyclerView recyclerView;
    public com.balysv.materialripple.MaterialRippleLayout acceptButton, rejectButton;
    /**
     * Being static, these values are shared by every instance of this class and keep their last
     * values after the activity is gone; onResume rewrites them before each fetch.
     */
    public static String mainUrl, token, userId, accountId, siteId, accountName, companyCr;
    public String tag = getClass().getSimpleName();
    public SharedPreferences sharedPreferences;
    public RequestQueue requestQueue;
    public ArrayList<JSONObject> bills;
    /**
     * Static, so other classes can read or change it without an instance. fetchBills replaces it
     * with an empty array each time the screen resumes, which clears any earlier selection.
     */
    public static JSONArray selectedBills;
    public BroadcastReceiver sessionReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_party_bill_approval);

        acceptButton = findViewById(R.id.acceptButton);
        rejectButton = findViewById(R.id.rejectButton);

        acceptButton.setOnClickListener(this::onNavigationClicked);
        rejectButton.setOnClickListener(this::onRejectClicked);

        toolbarText = findViewById(R.id.toolbarText);

        recyclerView = findViewById(R.id.recyclerview);

        findViewById(R.id.backicon).setOnClickListener(this::onBackButtonClicked);

        IntentFilter filter = new IntentFilter("ACTION_SESSION_EXPIRED");
        sessionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        // From Android 14, a receiver registered at runtime must state whether it is exported, so
        // the flag is passed there; older releases use the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(sessionReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(sessionReceiver, filter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Because this runs on every resume and not only in onCreate, returning from another
        // screen reloads the bills and resets the selection.
        if (getIntent() != null) {
            accountId = getIntent().getStringExtra("account_id");
            siteId = getIntent().getStringExtra("site_id");
            accountName = getIntent().getStringExtra("accname");
            companyCr = getIntent().getStringExtra("company_cr");
        }
        sharedPreferences = getSharedPreferences(getString(R.string.my_shared_prefs), Context.MODE_PRIVATE);

        toolbarText.setText(accountName);

        mainUrl = getPrefs().getString("main_url", "");
        userId = getPrefs().getString("user_id", "");

        fetchBills();
    }

    public final void fetchBills() {

        selectedBills = new JSONArray();
        showProgressDialog("Please wait...Loading data");

        String url = mainUrl + "/app/api.php?s=acc_bill_pass_for_pay_d";

        bills = new ArrayList<>();
        requestQueue = MyApplicationClass.getInstance().getRequestQueue();
        Request<String> requestDataSlot = new VolleyStringRequest(Request.Method.POST, url, PartyBillApproval.this::handlePaymentResponse, this::onFetchError) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", userId == null ? "" : userId);
                params.put("account_id", accountId);
                params.put("site_id", siteId);
                token = getPrefs().getString("token", "");
                params.put("token", token);
                return GeneralUtility.sanitizeParams(params);
            }
        };
        requestDataSlot.setTag(tag);
        // A 30000 ms initial timeout with one retry means the request is tried at most twice
        // before onFetchError runs.
        requestDataSlot.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0F));
        requestQueue.add(requestDataSlot);
    }

    private void retryFetch(View view) {
        fetchBills();
    }

    private void onFetchError(VolleyError e) {
        // The snackbar's retry action calls fetchBills again, which clears bills and selectedBills
        // before the new request.
        showErrorSnackbar(e, this::retryFetch);
    }

    private void handlePaymentResponse(String response) {
        dismissProgressDialog();
        System.out.println("response print payment req" + response);
        try {

            JSONObject object = new JSONObject(response);
            String responseCode = object.getString("res_code");
            String responseMessage = object.getString("res_msg");
            // Codes other than "1", "0" and "3" fall through silently: the progress dialog is
            // already dismissed and the list is left unchanged.
            switch (responseCode) {
                case "1":
                    JSONArray payload = object.getJSONArray("data");
                    // bills was emptied in fetchBills, so each response rebuilds the list instead
                    // of adding to rows from an earlier load.
                    for (int j = 0; j < payload.length(); j++) {
                        JSONObject subObject = payload.getJSONObject(j);
                        bills.add(subObject);
                    }
                    setupRecyclerView();
                    break;
                case "0":
                    Toast.makeText(this, responseMessage, Toast.LENGTH_SHORT).show();
                    break;

                case "3":
                    Toast.makeText(this, responseMessage, Toast.LENGTH_SHORT).show();
                    // This broadcast also reaches this activity's own receiver, which calls
                    // finish, so the screen closes as EnterCpin is started.
                    sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                    startActivity(new Intent(PartyBillApproval.this, EnterCpin.class));
                    break;
            }

        } catch (JSONException e) {
            // A body that is not JSON, or that lacks res_code, res_msg or data, ends up here, and
            // its text is shown in a toast.
            reportJsonError(tag, response, e.toString());
            GeneralUtility.logInfo(e.toString());
            Toast.makeText(PartyBillApproval.this, e + " " + response, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }

    public final void setupRecyclerView() {
        BillListAdapter adapter = new BillListAdapter(this, bills);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
    }


    private void onBackButtonClicked(View view) {
        onBackPressed();
    }

    private void onRejectClicked(View view) {
        onBackPressed();
    }

    private void onNavigationClicked(View view) {
        submitApproval();
    }

    public void submitApproval() {

        // Walk backwards and drop earlier entries whose id appears again later
        for (int k = selectedBills.length() - 1; k < selectedBills.length() && k >= 0; k--) {
            String ids = null;
            try {
                ids = selectedBills.getJSONObject(k).getString("id");
            } catch (JSONException e) {
                reportJsonError(tag, selectedBills.toString(), e.toString());
                e.printStackTrace();
            }
            for (int j = k + 1; j < selectedBills.length(); j++) {
                try {
                    String idd = selectedBills.getJSONObject(j).getString("id");
                    if (idd.equals(ids)) {
                        selectedBills.remove(k);
                        break;
                    }
                } catch (JSONException e) {
                    reportJsonError(tag, selectedBills.toString(), e.toString());
                    e.printStackTrace();
                }
            }
        }
        // The intent carries no extras; the deduplicated selection stays in the static
        // selectedBills.
        startActivity(new Intent(PartyBillApproval.this, PartyBillApprovalConfirm.class));
        GeneralUtility.logInfo(selectedBills.toString());

    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling by tag stops pending bill requests from delivering once the screen is hidden;
        // onResume fetches again on return.
        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(tag);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the receiver does not outlive the activity.
        if (sessionReceiver != null) {
            unregisterReceiver(sessionReceiver);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the slide animation on every back exit, including the back icon and reject
        // button, which both route through here.
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }
}
