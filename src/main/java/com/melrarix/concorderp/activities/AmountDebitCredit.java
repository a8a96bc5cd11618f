/*
 * Lists debit and credit entries from the acc_dr_cr_new endpoint, with an optional filter screen.
 * onResume reads the base URL and user id from preferences and calls fetchEntries, which POSTs the
 * user id, token and current filterValue with Volley. handleResponse collects each entry and its
 * entryDetails array into two parallel lists, and bindAdapter hands both to a new
 * DebitCreditAdapter. Touching the filter icon opens DynamicFilterPage with the filter description
 * from the last reply. Its result sets filterValue, and the onResume that follows the return
 * reloads with it. A session-expiry broadcast closes the screen.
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
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import unnamed.AppConstants;
import unnamed.DebitCreditAdapter;
import unnamed.VolleyStringRequest;

public class AmountDebitCredit extends CommonBaseActivity implements View.OnTouchListener, SwipeRefreshLayout.OnRefreshListener {

    public String logTag = getClass().getSimpleName();
    public RequestQueue requestQueue;
    public RecyclerView recyclerView;
    /**
     * Filter description from the last reply, passed to DynamicFilterPage. It stays null until a
     * reply carries a filterRecord other than noneValue, and touching the icon does nothing while
     * it is null.
     */
    public JSONArray filterJson;
    /**
     * Parallel with entryDetails: entryDetails.get(i) is the details array of entries.get(i). Both
     * lists are replaced at each fetchEntries.
     */
    public ArrayList<JSONObject> entries;
    public ArrayList<JSONArray> entryDetails;
    /**
     * Sent as filterRecord on every fetch; it holds "none" until a filter screen result replaces
     * it.
     */
    public String filterValue = "none";
    public String userCode;
    public String baseUrl = "";
    public SharedPreferences prefs;
    public MaterialRippleLayout backButton;
    public ImageView filterIcon;
    public BroadcastReceiver receiver;
    /**
     * Set to the stored token each time the request params are built.
     */
    public String dealerCode;
    /**
     * Text appended as-is to the request URL when the opening intent carried addParameter; null
     * means the plain URL.
     */
    public String additionalParams = null;
    public SwipeRefreshLayout swipeRefresh;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amount_debit_credit);

        recyclerView = findViewById(R.id.recyclerView);
        backButton = findViewById(R.id.backicon);
        filterIcon = findViewById(R.id.filter);

        swipeRefresh = findViewById(R.id.swipeView);
        swipeRefresh.setOnRefreshListener(this);

        backButton.setOnClickListener(this::onNavigationClicked);
        filterIcon.setOnTouchListener(this);

        // Finishes this screen on any session-expiry broadcast, including the one this screen
        // sends on resCode 3.
        IntentFilter filter = new IntentFilter(AppConstants.actionSessionExpired);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                AmountDebitCredit.this.finish();
            }
        };
        // On Android 14 and later an export flag is passed, as the platform requires there; older
        // versions use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(receiver, filter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }

        // Read once here; each fetch from onResume builds its URL with it.
        if (getIntent() != null) {
            additionalParams = getIntent().getStringExtra(AppConstants.addParameter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    //RESPONSE OF REQUEST ON SUCCESSFUL EXECUTION BY USER
    private void handleResponse(String response) {
        // Handles the Volley reply. resCode 1 appends each entry and its details to the lists that
        // fetchEntries reset. resCode 0 shows the message. resCode 3 shows the message, broadcasts
        // session expiry (which also finishes this screen) and opens EnterCpin. bindAdapter runs
        // for every resCode, so a 0 or 3 reply shows an empty list.
        dismissProgressDialog();
        try {
            GeneralUtility.logInfo(response + "respspsdp");

            JSONObject jsonObject = new JSONObject(response);
            JSONArray dataJsonArray;
            String resCode = jsonObject.getString(AppConstants.resCode);
            String message = jsonObject.getString(AppConstants.resMsg);
            switch (resCode) {
                case "1":
                    dataJsonArray = jsonObject.getJSONArray(AppConstants.data);

                    for (int i = 0; i < dataJsonArray.length(); i++) {
                        JSONObject entry = dataJsonArray.getJSONObject(i);
                        entries.add(entry);
                        // An entry without an entryDetails array throws, sending the reply to the
                        // catch below and skipping bindAdapter.
                        entryDetails.add(entry.getJSONArray(AppConstants.entryDetails));
                    }

                    if (dataJsonArray.length() == 0) {
                        findViewById(R.id.found).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.found).setVisibility(View.GONE);
                    }

                    // A filterRecord key shows the icon even when its value is noneValue; in that
                    // case filterJson keeps any earlier value.
                    if (jsonObject.has(AppConstants.filterRecord)) {

                        if (!jsonObject.getString(AppConstants.filterRecord).equalsIgnoreCase(AppConstants.noneValue)) {
                            filterJson = jsonObject.getJSONArray(AppConstants.filterRecord);
                        }
                        filterIcon.setVisibility(View.VISIBLE);
                    } else {
                        filterIcon.setVisibility(View.INVISIBLE);
                    }

                    break;
                case "0":
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    break;
                case "3":
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent(AppConstants.actionSessionExpired));
                    startActivity(new Intent(this, EnterCpin.class));
                    break;
            }

            bindAdapter();
        } catch (JSONException e) {
            reportJsonError(logTag, response, e.toString());
            GeneralUtility.logInfo(e + "jdoe1001");
            Toast.makeText(this, e + " " + response, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }

    //ERROR IF SOME ERROR OCCURS ON EXECUTING THE REQUEST BY USER
    private void handleError(VolleyError error) {
        // Reports the error through GeneralUtility; the list is left unchanged.
        GeneralUtility.showVolleyError(error, this);
    }

    public void fetchEntries() {
        GeneralUtility.logInfo(filterValue + "Saaasd");
        // This blocking dialog is dismissed at the start of handleResponse.
        showProgressDialog(getString(R.string.wait_loading_data));
        String url = additionalParams == null ? baseUrl + "/app/api.php?s=acc_dr_cr_new" : baseUrl + "/app/api.php?s=acc_dr_cr_new" + additionalParams;

        // New lists for this fetch; the adapter already shown keeps the old lists until
        // bindAdapter replaces it.
        entries = new ArrayList<>();
        entryDetails = new ArrayList<>();
        requestQueue = MyApplicationClass.getInstance().getRequestQueue();
        VolleyStringRequest stringRequest = new VolleyStringRequest(Request.Method.POST, url,
                this::handleResponse, this::handleError) {


            @Override
            public Map<String, String> getParams() {
                // Built when Volley sends the request, so the token and filterValue are read at
                // send time, not at queue time.
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.userId, userCode == null ? "" : userCode);
                dealerCode = getPrefs().getString(AppConstants.token, "");
                params.put(AppConstants.token, dealerCode);
                params.put(AppConstants.filterRecord, filterValue);

                return GeneralUtility.sanitizeParams(params);
            }
        };
        stringRequest.setTag(logTag);
        // 30-second timeout with one retry and no growth in the timeout.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
        requestQueue.add(stringRequest);
    }

    public final void bindAdapter() {
        // A new adapter over the current lists is built on every reply; no existing adapter is
        // reused.
        RecyclerView.Adapter<DebitCreditAdapter.ViewHolder> entriesAdapter = new DebitCreditAdapter(this, entries, entryDetails);
        recyclerView.setAdapter(entriesAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        entriesAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // Request code 1 is the filter screen started in onTouch. A result other than
                    // RESULT_OK keeps the old filter, and the fetch in the onResume that follows
                    // uses whichever value is set.
                    filterValue = data.getStringExtra(AppConstants.filter);
                }
                break;
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    /// METHODS FOR UI/UX //////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private void onNavigationClicked(View v) {
        onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The base URL and user id are read again on each resume, so every return to this screen,
        // including from the filter page, fetches again.
        prefs = getSharedPreferences(getString(R.string.my_shared_prefs), Context.MODE_PRIVATE);
        baseUrl = getPrefs().getString(AppConstants.mainUrl, "");
        userCode = getPrefs().getString(AppConstants.userId, "");
        fetchEntries();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(logTag);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Acts on touch-down only, and returns true for every event, so each touch on the icon is
        // consumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (view.getId() == R.id.filter && filterJson != null) {
                Intent i = new Intent(AmountDebitCredit.this, DynamicFilterPage.class);
                i.putExtra(AppConstants.filterControl, filterJson.toString());
                startActivityForResult(i, 1);
            }
        }
        return true;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh fetches again with the current filter. The pull indicator stops at once,
        // and the progress dialog covers the wait.
        fetchEntries();
        swipeRefresh.setRefreshing(false);
    }
}
