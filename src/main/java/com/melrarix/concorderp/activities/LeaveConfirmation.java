/*
 * Shows a tabbed confirmation screen for leave records passed in as a JSON string extra, and posts
 * them to the server for approval. onCreate parses the "jsonArray" extra into the static
 * selectedRecords, attaches an ApprovalPagerAdapter to the pager and tabs, and registers a
 * receiver that closes the screen when "ACTION_SESSION_EXPIRED" is broadcast. onResume loads the
 * base URL, user id and token from shared preferences, so they are in place before the confirm
 * button calls submitLeaveApproval. That method wraps the records, adds the leave application id
 * held in LeaveApproval.leaveAppId, and queues a POST whose failure shows a snackbar that can
 * resubmit.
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
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.tabs.TabLayout;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApprovalPagerAdapter;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;

public class LeaveConfirmation extends CommonBaseActivity implements View.OnTouchListener {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public ApprovalPagerAdapter pagerAdapter;
    public MaterialRippleLayout confirmButton;
    public SharedPreferences sharedPreferences;
    public String userId;
    public String token;
    /**
     * Static, so every instance shares it and other classes can read it without a reference to
     * this activity; if parsing the extra fails, it keeps whatever value it held before, which is
     * null on first use.
     */
    public static JSONArray selectedRecords;
    public String mainUrl;
    public BroadcastReceiver receiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave__cofirmation);

        // Create IntentFilter
        IntentFilter filter = new IntentFilter("ACTION_SESSION_EXPIRED");

        // Define receiver
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();  // Close the activity
            }
        };

        // Register receiver
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }

        try {
            selectedRecords = new JSONArray(getIntent().getStringExtra("jsonArray"));
        } catch (JSONException e) {
            reportJsonError(logTag, getIntent().getStringExtra("jsonArray"), e.toString());
            e.printStackTrace();
        }

        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewPager);
        confirmButton = findViewById(R.id.confirmButton);

        findViewById(R.id.backicon).setOnClickListener(this::onNavigationClicked);
        pagerAdapter = new ApprovalPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        confirmButton.setOnClickListener(this::onConfirmClicked);
    }
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Copies the saved token and ids into the application object, so session state survives
        // when the process is recreated.
        super.onRestoreInstanceState(savedInstanceState);
        ((MyApplicationClass) this.getApplication()).setToken(savedInstanceState.getString("token"));
        ((MyApplicationClass) this.getApplication()).setClientId(savedInstanceState.getString("userid"));
        ((MyApplicationClass) this.getApplication()).setUserId(savedInstanceState.getString("mainurl"));
    }
    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume, so the URL, user id and token follow preference changes made while
        // this screen was paused, and onSaveInstanceState saves the session's own token.
        sharedPreferences = getSharedPreferences(getString(R.string.my_shared_prefs),
                MODE_PRIVATE);
        mainUrl = getPrefs().getString("main_url", "");
        userId = getPrefs().getString("user_id", "");
        token = getPrefs().getString("token", "");
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("userid", userId);
        outState.putString("token", token);
        outState.putString("mainurl", mainUrl);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is assigned in onCreate just before it is registered, so this check only
        // skips unregistering if onCreate never got that far.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns true for every action, so any view using this listener consumes all of its touch
        // events.
        switch (event.getAction()) {

        }
        return true;
    }
    public final void submitLeaveApproval () {
        // The dialog is shown before validation, so the empty-selection path below must dismiss it
        // itself.
        showProgressDialog("");
        final JSONObject detailJson = new JSONObject();
        try {
            detailJson.put("record", selectedRecords);
        } catch (JSONException e) {
            reportJsonError(logTag, detailJson.toString(), e.toString());
            e.printStackTrace();
        }
        // Only an empty array stops the request; a null selectedRecords passes this check and the
        // request is still sent.
        if (selectedRecords != null && selectedRecords.length() == 0) {
            dismissProgressDialog();
            Toast.makeText(this, "Please select atleast one option", Toast.LENGTH_SHORT).show();
            return;
        }
        String url = mainUrl + "/app/api.php?s=leave_pend_2_appr";

        RequestQueue queue = MyApplicationClass.getInstance().getRequestQueue();
        // Request a string response from the provided URL.
        Request<String> stringRequest = new StringRequest(Request.Method.POST, url,
                LeaveConfirmation::onApprovalResponse,
                this::onError) {

            // Volley calls this when it builds the request body, so the token is re-read from
            // preferences at send time and a retry picks up a refreshed token.
            @Override
            public Map<String, String> getParams() {
                Map<String,String> params = new HashMap<String,String>();
                token = getPrefs().getString("token", "");
                params.put("token", token);
                params.put("user_id", userId != null ? userId : "");
                params.put("detail_records", detailJson.toString());

                // Read from LeaveApproval's static field when the body is built, not when
                // submitLeaveApproval is called.
                params.put("leave_app_id",LeaveApproval.leaveAppId);

                return GeneralUtility.sanitizeParams(params);
            }
        };

        // Set the retry policy
        int socketTimeout = 30000;//30 seconds
        // A 30000 ms timeout with one retry and a backoff multiplier of 1: the retry waits 30000 +
        // 30000 × 1 = 60000 ms.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);

        stringRequest.setRetryPolicy(policy);

        // Add the request to the RequestQueue.
        queue.add(stringRequest);
    }

    private void onNavigationClicked(View v) {
        onBackPressed();
    }
    private void onConfirmClicked(View v){
        submitLeaveApproval();
    }

    public static void onApprovalResponse(String response) {
    }

    private void onError(VolleyError error) {
        showErrorSnackbar(error, this::retryRequest);
    }

    /**
     * Dismisses the current dialog first, because submitLeaveApproval opens a new one.
     */
    private void retryRequest(View v){
        dismissProgressDialog();
        submitLeaveApproval();
    }

}
