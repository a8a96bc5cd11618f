/*
 * Loads records for one item at the last-used site from the server's incomplete_record endpoint
 * and lists them vertically, with a no-data view as fallback. onCreate reads the base URL, user,
 * site and company ids from preferences and the item id from the intent, then calls fetchRecords.
 * That method posts them with the stored token on the app-wide queue. handleResponse parses the
 * reply and then fills the list through showList, shows the server message, or handles session
 * expiry. onError only closes the progress dialog.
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
import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.MachineIncompleteRecordAdapter;
import com.android.volley.DefaultRetryPolicy;
import unnamed.VolleyStringRequest;

public class MachineIncompleteRecord extends CommonBaseActivity {
    /**
     * Taken from the intent's "id" extra; stays null when the extra is absent, and that null is
     * what getParams sends as item_id.
     */
    public String itemId;
    public String lastSiteId, userId, lastCompanyId;
    /**
     * Emptied before each request and replaced by the server's data array when res_code is "1".
     */
    public JSONArray dataArray;
    public MachineIncompleteRecordAdapter adapter;
    public String tag = getClass().getSimpleName();
    public String mainUrl = "";
    public String token;
    public SharedPreferences sharedPreferences;
    public RecyclerView recyclerView;
    public TextView noDataView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_machine_incomplete_record);

        recyclerView = findViewById(R.id.recyclerView);
        noDataView = findViewById(R.id.no_data);
        // Mode 0 is Context.MODE_PRIVATE; the token is read from this file, the ids from
        // getPrefs().
        sharedPreferences = getSharedPreferences("MySharedpreferences", 0);

        mainUrl = getPrefs().getString("main_url", "");
        userId = getPrefs().getString("user_id", "");
        lastSiteId = getPrefs().getString("lastsiteid", "");
        lastCompanyId = getPrefs().getString("lastcompanyid", "");

        if (getIntent().hasExtra("id")) {
            itemId = getIntent().getStringExtra("id");
        }
        // Called from onCreate, so a recreated activity, for example after rotation, sends the
        // request again.
        fetchRecords();
    }

    // ======================
    //     API CALL (Volley)
    // ======================
    public void fetchRecords() {
        showProgressDialog(getString(R.string.please_wait));
        // After this reset a "0" reply finds an empty array and shows the no-data view.
        dataArray = new JSONArray();

        String url = mainUrl + "/app/api.php?s=incomplete_record";

        VolleyStringRequest request = new VolleyStringRequest(
                Request.Method.POST,
                url,
                this::handleResponse,
                this::onError
        ) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                String userStr = userId;
                params.put("user_id", userStr == null ? "" : userStr.toString());
                // site_id is the stored last site id, or "" when none is saved.
                params.put("site_id", lastSiteId);
                params.put("item_id", itemId);
                // Read on every getParams call, so the value is the token stored at that moment.
                token = sharedPreferences.getString("token", "");
                params.put("token", token);
                return GeneralUtility.sanitizeParams(params);
            }
        };
        request.setTag(tag);
        // 30 s timeout and one retry; with multiplier 1 the retry timeout is 30000 + 30000 = 60000
        // ms.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
        MyApplicationClass.getInstance().getRequestQueue().add(request);
    }

    // ======================
    //    HANDLE RESPONSE
    // ======================
    private void handleResponse(String response) {
        // Closed first so every branch below leaves no dialog open.
        dismissProgressDialog();

        try {
            JSONObject json = new JSONObject(response);

            String resCode = json.getString("res_code");
            // A missing res_code or res_msg throws JSONException, so the switch never runs for
            // such a reply.
            String responseMsg = json.getString("res_msg");

            // Codes other than "1", "0" and "3" fall through and leave the views unchanged.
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
                // PIN screen. This activity is not finished.
                case "3":
                    Toast.makeText(this, responseMsg, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent("ACTION_SESSION_EXPIRED");
                    sendBroadcast(intent);
                    startActivity(new Intent(MachineIncompleteRecord.this, EnterCpin.class));
                    break;
            }

        } catch (JSONException e) {
            dismissProgressDialog();
            e.printStackTrace();
            // On a parse failure the no-data view is hidden, leaving the list with any earlier
            // adapter or blank.
            noDataView.setVisibility(View.GONE);
        }
    }

    // ======================
    //     ERROR HANDLING
    // ======================
    private void onError(VolleyError error) {
        // No message is shown and the no-data view keeps its current visibility.
        dismissProgressDialog();
    }

    // ======================
    //    SET RECYCLER VIEW
    // ======================
    public final void showList() {
        // Each call makes a new layout manager and a new adapter over the current dataArray,
        // replacing the shown list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MachineIncompleteRecordAdapter(this, dataArray);
        recyclerView.setAdapter(adapter);
    }
}
