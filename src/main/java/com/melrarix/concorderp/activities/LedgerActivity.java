/*
 * Shows a searchable list of ledger accounts fetched by POST from the server, reloaded on every
 * resume and on each swipe. loadLedger starts a fresh accountList, and handleResponse fills it,
 * reveals the filter icon, keeps any filter controls and rebinds the adapter; onQueryTextChange
 * then narrows that list by account name. The filter icon opens DynamicFilterPage, whose result
 * becomes filterRecord for the next load, and tapping an account opens CashAccountActivity with
 * dates and site taken from the filter controls' defaults. A session-expired broadcast finishes
 * the activity, and a "3" response sends that broadcast itself.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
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

import unnamed.CreditorsAdapter;
import androidx.core.content.ContextCompat;
import unnamed.ItemActionHandler;
import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;
import unnamed.VolleyStringRequest;

public class LedgerActivity extends CommonBaseActivity implements View.OnTouchListener, SwipeRefreshLayout.OnRefreshListener, SearchView.OnQueryTextListener, ItemActionHandler {

    public SharedPreferences prefs;
    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;
    public RequestQueue requestQueue;
    public String baseUrl = "", userId;
    public CreditorsAdapter adapter;
    public ImageView filterIcon;
    public SearchView searchView;
    public ArrayList<JSONObject> accountList;
    /**
     * Stays null until a response carries a filter_record array rather than "none"; it is not
     * cleared by later loads, and both onTouch and onItemSelected check it for null.
     */
    public JSONArray filterControls;
    /**
     * Sent as "filter_record" with each load; it changes only when DynamicFilterPage returns
     * RESULT_OK.
     */
    public String filterRecord = "none";
    public String token;

    /**
     * Every ledger request carries this tag so onStop can cancel exactly those requests in the
     * shared queue.
     */
    public String logTag = getClass().getSimpleName();
    public BroadcastReceiver sessionExpiredReceiver;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ledger);

        // Uses the same action string that handleResponse broadcasts on session expiry, so this
        // activity also finishes itself in that case.
        IntentFilter filter = new IntentFilter("ACTION_SESSION_EXPIRED");

        sessionExpiredReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };


        // From Android 14 a context-registered receiver must declare whether it is exported, so
        // the flag form is used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(sessionExpiredReceiver, filter,Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(sessionExpiredReceiver, filter);
        }


       recyclerView = findViewById(R.id.recyclerView);
        // These values are read again in onResume before each load.
        baseUrl = getPrefs().getString("main_url", "");
        userId = getPrefs().getString("user_id", "");



        findViewById(R.id.backicon).setOnClickListener(view -> onNavigationClicked(view));

        filterIcon = findViewById(R.id.filter);

        filterIcon.setOnTouchListener(this);

        swipeRefreshLayout = findViewById(R.id.swipeView);
        swipeRefreshLayout.setOnRefreshListener(this);


        searchView = findViewById(R.id.searchbox);
        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(ContextCompat.getColor(this, R.color.radiobuttonUnChecked));
        searchEditText.setHintTextColor(ContextCompat.getColor(this, R.color.radiobuttonUnChecked));
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(this);
        searchView.setOnTouchListener(this);

    }


    /**
     * Each call shows the progress dialog, swaps in a new empty accountList and queues one POST;
     * the list is filled only when handleResponse gets res_code "1", so a search typed meanwhile
     * matches nothing.
     */
    public void loadLedger() {
        showProgressDialog("Please wait...Loading data");
        String url = baseUrl + "/app/api.php?s=acc_ledger";
        accountList = new ArrayList<>();
        requestQueue = MyApplicationClass.getInstance().getRequestQueue();
        // volley post request
        Request<String> request = new VolleyStringRequest(Request.Method.POST, url,
                response -> handleResponse(response),
                error -> handleError(error)) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id",userId==null?"":userId);

                token= getPrefs().getString("token","");
                params.put("token", token);
                params.put("filter_record", filterRecord);

                return GeneralUtility.sanitizeParams(params);
            }
        };

        request.setTag(logTag);
        // volley retry policy
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0f
        ));
        requestQueue.add(request);
    }

    //region === Volley Response Handlers ===

    private void handleResponse(String response) {
        try {
            dismissProgressDialog();
            JSONObject jsonResponse = new JSONObject(response);
            // A missing res_code or res_msg throws into the catch, which toasts the raw response.
            // Codes other than "0", "1" and "3" only dismiss the dialog.
            String resCode = jsonResponse.getString("res_code");
            String resMsg = jsonResponse.getString("res_msg");

            switch (resCode) {
                case "1": // Success

                    JSONArray dataArray = jsonResponse.getJSONArray("data");

                    JSONObject data;
                    // Each element must be a JSON object; a non-object element throws and the
                    // adapter is not rebuilt.
                    for (int index=0; index<dataArray.length(); index++) {
                        data = dataArray.getJSONObject(index);
                        accountList.add(data);
                    }

                    // The empty-state view is only ever made visible here, never hidden, so it
                    // remains after a later non-empty load.
                    if (dataArray.length()==0) {
                        findViewById(R.id.found).setVisibility(View.VISIBLE);
                    }

                    // When filter_record is the string "none" the icon still appears, but
                    // filterControls keeps its earlier value.
                    if (jsonResponse.has("filter_record")) {
                        filterIcon.setVisibility(View.VISIBLE);
                        if (!jsonResponse.getString("filter_record").equalsIgnoreCase("none")) {
                            filterControls = jsonResponse.getJSONArray("filter_record");
                        }
                    }
                    // A new adapter is built on every load, which drops any search filtering
                    // applied before.
                    setupRecyclerView();
                    break;

                case "0": // Failure
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    break;

                case "3": // Session expired
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    // The broadcast also reaches this activity's own receiver, so it finishes
                    // while the PIN screen starts.
                    Intent i = new Intent("ACTION_SESSION_EXPIRED");
                    sendBroadcast(i);
                    startActivity(new Intent(this, EnterCpin.class));
                    break;
            }
        } catch (JSONException e) {
            reportJsonError(logTag,response, e.toString());
            dismissProgressDialog();

            GeneralUtility.logInfo(e.toString());
            Toast.makeText(this, e + " " + response, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private void handleError(VolleyError error) {
        dismissProgressDialog();
        GeneralUtility.showVolleyError(error, this);
    }
    //endregion

    public final void setupRecyclerView() {
        // Passing this as the handler routes account taps back to onItemSelected.
        adapter = new CreditorsAdapter(this, accountList, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN acts, but returning true for every event consumes all touches on both
        // the filter icon and the search box.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {



            // Filter taps are ignored until the server has sent controls; request code 1 matches
            // onActivityResult.
            if (v.getId() == R.id.filter && filterControls != null) {
                Intent intent1 = new Intent(LedgerActivity.this, DynamicFilterPage.class);
                intent1.putExtra("filter_control", filterControls.toString());
                startActivityForResult(intent1, 1);
            }

            if (v.getId() == R.id.searchbox) {
                searchView.onActionViewExpanded();
            }

        }
        return true;
    }


    /**
     * Date and site values come from the filter controls' "default" entries, and only while the
     * filter icon is visible and the server sent controls. Otherwise empty strings are passed.
     */
    @Override
    public void onItemSelected(JSONObject jsonObject) {
        try {
            String site_ids = "";
            String fromdate = "";
            String firstDelimeterString = "";
            // Later matching controls overwrite earlier ones. Example: a date control with default
            // A and isjson.default B gives fromdate A and todate B; with no date control both stay
            // empty.
            if (filterIcon.getVisibility() == View.VISIBLE && filterControls != null) {
                for (int i=0; i<filterControls.length(); i++) {
                    JSONObject eachJsonObj = filterControls.getJSONObject(i);
                    // A control without "control" or "control_name" throws, and then no screen is
                    // opened.
                    if (eachJsonObj.getString("control").equalsIgnoreCase("date")) {
                        fromdate = eachJsonObj.getString("default");
                        if (eachJsonObj.has("isjson")) {
                            firstDelimeterString = eachJsonObj.getJSONObject("isjson").getString("default");
                        }
                    }

                    if (eachJsonObj.getString("control").equalsIgnoreCase("spinner") &&
                            eachJsonObj.getString("control_name").equalsIgnoreCase("site_id")) {
                        site_ids = eachJsonObj.getString("default");
                    }
                }
            }

            Intent intent = new Intent(LedgerActivity.this, CashAccountActivity.class);
            intent.putExtra("title", jsonObject.getString("account_head_name"));
            intent.putExtra("site_ids", site_ids);
            intent.putExtra("acc_id", jsonObject.getString("account_head_id"));
            intent.putExtra("cr", jsonObject.getString("cr"));
            intent.putExtra("dr", jsonObject.getString("dr"));
            intent.putExtra("fromdate", fromdate);
            intent.putExtra("todate", firstDelimeterString);
            startActivity(intent);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // The new filter is not loaded here; onResume runs after this callback and its
                // loadLedger sends the updated filterRecord.
                filterRecord = data.getStringExtra("filter");
            }
        }
    }

    @Override
    public void onRefresh() {
        loadLedger();
        // The swipe spinner stops right after the request is queued, before any response; the
        // progress dialog shows the wait instead.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submission to SearchView's default handling; filtering already
        // happens on each text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Matching is a case-insensitive substring test on account_head_name, e.g. "cash" matches
        // "Petty Cash"; empty text matches every account. An account without that key is reported
        // and skipped.
        ArrayList<JSONObject> filteredList = new ArrayList<>();
        try {
            for (JSONObject account : accountList) {
                try {
                    if (account.getString("account_head_name").toLowerCase().contains(newText.toLowerCase())) {
                        filteredList.add(account);
                    }
                } catch (JSONException e) {
                    reportJsonError(logTag,account.toString(), e.toString());

                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Update adapter with the filtered list
        if (adapter != null) {
            adapter.updateList(filteredList);
        }
        return true;
    }

    private void onNavigationClicked(View view) {
        // The toolbar back icon behaves like the system back action.
        onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // shared preferences object
        prefs = getSharedPreferences(getString(R.string.my_shared_prefs), MODE_PRIVATE);
        baseUrl = getPrefs().getString("main_url", "");
        userId = getPrefs().getString("user_id", "");
        loadLedger();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Volley does not deliver responses for cancelled requests, so a reply arriving after the
        // activity stops does not touch its views.
        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(logTag);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the receiver does not outlive the activity.
        if (sessionExpiredReceiver != null) {
            unregisterReceiver(sessionExpiredReceiver);
        }
    }
}
