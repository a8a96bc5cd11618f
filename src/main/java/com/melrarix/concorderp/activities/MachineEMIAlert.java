/*
 * Loads EMI alerts from the insurance endpoint when the screen opens and shows them in a list,
 * with a no-data view when nothing is returned. onCreate reads the connection settings and the
 * optional alert id from the intent. fetchEmiAlerts posts them. handleEmiResponse then does one of
 * three things: it replaces records and builds a fresh adapter through setupList, signals that the
 * session expired, or shows the server's message.
 */
package com.melrarix.concorderp.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.balysv.materialripple.MaterialRippleLayout;
import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.MachineEmiAlertAdapter;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;
import unnamed.VolleyStringRequest;

public class MachineEMIAlert extends CommonBaseActivity {
    public String tag = this.getClass().getSimpleName();
    public String siteId;
    public String companyId;
    public String baseUrl = "";
    public String userId, authToken;
    public RecyclerView listView;
    public JSONArray records;
    public MachineEmiAlertAdapter adapter;
    public TextView emptyView;
    public MaterialRippleLayout backButton;
    /**
     * Within this class this preferences file is read only for the token; the other settings come
     * from getPrefs().
     */
    public SharedPreferences prefs;
    /**
     * Null when the launching intent has no id extra, and sent as the id parameter either way.
     */
    public String alertId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_machine_emi_alert);
        listView = findViewById(R.id.recyclerView);
        emptyView = findViewById(R.id.no_data);
        backButton = findViewById(R.id.backicon);
        prefs = getSharedPreferences("MySharedpreferences", Context.MODE_PRIVATE);
        baseUrl = getPrefs().getString("main_url", "");
        userId = getPrefs().getString("user_id", "");
        siteId = getPrefs().getString("lastsiteid", "");
        companyId = getPrefs().getString("lastcompanyid", "");
        backButton.setOnClickListener(this::onNavigationClicked);

        if (getIntent().hasExtra("id")) {
            alertId = getIntent().getStringExtra("id");
        }

        fetchEmiAlerts();
    }

    public void fetchEmiAlerts() {
        showProgressDialog(getString(R.string.please_wait));
        // records is reset before the request. On res_code 0 it is still this empty array, so that
        // branch always shows the empty view.
        records = new JSONArray();
        String url = baseUrl + "/app/api.php?s=insurance";
        Request<String> stringRequest = new VolleyStringRequest(Request.Method.POST, url, response -> handleEmiResponse(response), error -> handleEmiError(error)) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", userId == null ? "" : userId);
                params.put("id", alertId);
                // The token is read when the request body is built, so the latest stored value is
                // sent.
                authToken = prefs.getString("token", "");
                params.put("token", authToken);
                return GeneralUtility.prepareParams(params);
            }
        };
        stringRequest.setTag(tag);
        int socketTimeout = 30000; // 30 seconds
        // 30 s timeout with one retry. Volley grows the timeout by timeout × multiplier, so the
        // retry waits 60 s.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
        stringRequest.setRetryPolicy(policy);
        // Adding String request to request queue
        MyApplicationClass.getInstance().getRequestQueue().add(stringRequest);
    }

    private void handleEmiResponse(String response) {
        dismissProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject(response);

            String resCode = jsonObject.getString("res_code");
            String resMsg = jsonObject.getString("res_msg");

            // "1": records returned, "0": error message, "3": session expired
            switch (resCode) {
                case "1":
                    // The server's array replaces records directly, and setupList hands it to a
                    // new adapter.
                    records = jsonObject.getJSONArray("data");
                    if (records.length() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                    setupList();
                    break;
                // Broadcasts session expiry to receivers listening for it and starts EnterCpin.
                case "3":
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    Intent ilogin = new Intent("ACTION_SESSION_EXPIRED");
                    sendBroadcast(ilogin);
                    Intent in = new Intent(this, EnterCpin.class);
                    startActivity(in);
                    break;
                case "0":
                    if (records.length() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    break;
            }
        } catch (JSONException e) {
            // A malformed response shows a message and leaves the current list in place.
            dismissProgressDialog();
            e.printStackTrace();
            if (listView.getAdapter() == null || listView.getAdapter().getItemCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            Toast.makeText(this, "Unable to load alerts", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Builds a new layout manager and a new adapter on every successful response instead of
     * updating the existing adapter, so the list always shows exactly the latest records.
     */
    public final void setupList() {

        LinearLayoutManager llm = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(llm);
        adapter = new MachineEmiAlertAdapter(this,records);
        listView.setAdapter(adapter);
    }

    private void handleEmiError(VolleyError er) {
        // Network errors close the dialog and show the empty view and a message; no retry is shown.
        dismissProgressDialog();
        emptyView.setVisibility(View.VISIBLE);
        Toast.makeText(this, "Unable to load alerts", Toast.LENGTH_SHORT).show();
    }

    private void onNavigationClicked(View view) {
        onBackPressed();
    }
}
