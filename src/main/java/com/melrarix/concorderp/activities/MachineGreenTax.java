/*
 * Fetches company-wide records from the server's machine_puc_detail endpoint and lists them
 * vertically, falling back to a no-data view. onCreate reads the base URL, user and company ids
 * from preferences and calls fetchGreenTax, which posts them with a fixed item id, the filter
 * value and the stored token. handleResponse parses the reply and then stores the data and calls
 * showList, shows the server message, or handles session expiry. onError only closes the progress
 * dialog.
 */
package com.melrarix.concorderp.activities;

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

import unnamed.GreenTaxAdapter;
import com.android.volley.DefaultRetryPolicy;
import unnamed.VolleyStringRequest;

public class MachineGreenTax extends CommonBaseActivity {

    /**
     * Reset to an empty array before each request and replaced by the server's data array when
     * res_code is "1".
     */
    public JSONArray dataArray;
    public GreenTaxAdapter adapter;
    public String token;
    public SharedPreferences sharedPreferences;
    /**
     * filterRecord starts as "none" and is sent as filter_record with each request.
     */
    public String lastSiteId, filterRecord = "none", userId, lastCompanyId;
    public RecyclerView recyclerView;
    public TextView noDataView;
    public MaterialRippleLayout backButton;

    public String tag = getClass().getSimpleName();
    public String mainUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_machine_green_tax);

        recyclerView = findViewById(R.id.recyclerView);
        noDataView = findViewById(R.id.no_data);
        backButton = findViewById(R.id.backicon);

        // Mode 0 is Context.MODE_PRIVATE; only the token is read from this file, the other values
        // come from getPrefs().
        sharedPreferences = getSharedPreferences("MySharedpreferences", 0);

        mainUrl = getPrefs().getString("main_url", "");
        userId = getPrefs().getString("user_id", "");
        lastSiteId = getPrefs().getString("lastsiteid", "");
        lastCompanyId = getPrefs().getString("lastcompanyid", "");

        backButton.setOnClickListener(this::onNavigationClicked);

        fetchGreenTax();
    }

    // === API CALL ===
    public void fetchGreenTax() {
        showProgressDialog(getString(R.string.please_wait));
        // The reset means a "0" reply after it finds an empty array and shows the no-data view.
        dataArray = new JSONArray();

        String url = mainUrl + "/app/api.php?s=machine_puc_detail";

        VolleyStringRequest request = new VolleyStringRequest(
                Request.Method.POST, url, this::handleResponse, this::onError) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                String userStr = userId;
                // toString() on a String returns the same text; a null user id becomes an empty
                // string.
                params.put("user_id", userStr == null ? "" : userStr.toString());
                params.put("company_id", lastCompanyId);
                params.put("flag_type", "CompanyWise");
                // The item id is the fixed value "371", not one taken from the launching intent.
                params.put("item_id", "371");
                // The token is read each time getParams runs, not when the request object is
                // built.
                token = sharedPreferences.getString("token", "");
                params.put("token", token);
                params.put("filter_record", filterRecord);
                return GeneralUtility.sanitizeParams(params);

            }
        };
        request.setTag(tag);
        // 30 s timeout and one retry; multiplier 1.0 doubles the timeout, so the retry waits up to
        // 60 s.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        MyApplicationClass.getInstance().getRequestQueue().add(request);
    }

    // === HANDLE RESPONSE ===
    private void handleResponse(String response) {
        // Closed before parsing so that every branch, including the parse failure, leaves no
        // dialog open.
        dismissProgressDialog();
        try {
            JSONObject json = new JSONObject(response);
            String resCode = json.getString("res_code");
            // A missing res_code or res_msg throws JSONException and skips the switch.
            String responseMsg = json.getString("res_msg");

            // Codes other than "1", "0" and "3" change nothing on screen.
            switch (resCode) {
                case "1":
                    dataArray = json.getJSONArray("data");
                    if (dataArray.length() == 0) {
                        noDataView.setVisibility(View.VISIBLE);
                    } else {
                        noDataView.setVisibility(View.GONE);
                    }
                    showList();
                    break;

                case "0":
                    if (dataArray.length() == 0) {
                        noDataView.setVisibility(View.VISIBLE);
                    } else {
                        noDataView.setVisibility(View.GONE);
                    }
                    Toast.makeText(this, responseMsg, Toast.LENGTH_SHORT).show();
                    break;

                // Session expiry shows the server message, broadcasts to listeners and opens the
                // PIN screen on top of this one, which stays on the back stack.
                case "3":
                    Toast.makeText(this, responseMsg, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent("ACTION_SESSION_EXPIRED");
                    sendBroadcast(intent);
                    startActivity(new Intent(MachineGreenTax.this, EnterCpin.class));
                    break;
            }

        } catch (JSONException e) {
            dismissProgressDialog();
            e.printStackTrace();
            // A parse failure hides the no-data view, so the list keeps whatever adapter it had,
            // or stays blank on the first load.
            noDataView.setVisibility(View.GONE);
        }
    }

    // === ERROR HANDLING ===
    private void onError(VolleyError error) {
        // A network error only closes the dialog; no message is shown and the no-data view keeps
        // its earlier state.
        dismissProgressDialog();
    }

    private void onNavigationClicked(View view) {
        onBackPressed();
    }

    // === SHOW LIST VIEW ===
    public final void showList() {
        // Each call builds a new layout manager and adapter over the current dataArray, replacing
        // the list shown before.
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GreenTaxAdapter(this, dataArray);
        recyclerView.setAdapter(adapter);
    }
}
