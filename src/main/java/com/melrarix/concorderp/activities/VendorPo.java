/*
 * Lists pending purchase orders from the server, grouped under account-name headers, and opens a
 * detail screen for each order object posted to it over EventBus. onResume calls loadPendingPo,
 * whose Volley POST result goes to handleResponse; that passes the data array to groupByAccount,
 * which fills allItems (the flat list that onQueryTextChange searches) and groupedItems (what the
 * adapter shows). EventBus is registered in onStart and released in onDestroy, and onStop cancels
 * tagged requests. Two broadcast receivers close the screen on session expiry or a saved GRN.
 */
package com.melrarix.concorderp.activities;

import android.content.Context;
import android.content.Intent;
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
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.VolleyStringRequest;
import androidx.core.content.ContextCompat;
import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;
import unnamed.PendingPoAdapter;

/**
 * Acts as its own touch, pull-to-refresh and search listener, so one onTouch handles the back
 * icon, filter icon and search box by view id.
 */
public class VendorPo extends CommonBaseActivity implements View.OnTouchListener, SwipeRefreshLayout.OnRefreshListener, SearchView.OnQueryTextListener {


    public SearchView searchView;
    public String baseUrl = "";
    public String userId;
    public String token;
    public android.content.SharedPreferences prefs;
    /**
     * Serves as the Volley request tag that onStop cancels by, and as the tag passed to
     * reportJsonError.
     */
    public String tag = getClass().getSimpleName();
    public RequestQueue requestQueue;
    public RecyclerView recyclerView;
    /**
     * Holds every order object from the last load; loadPendingPo resets it and groupByAccount
     * fills it.
     */
    public ArrayList<JSONObject> allItems;
    public SwipeRefreshLayout swipeRefresh;
    public String vendorPoParam;
    public PendingPoAdapter pendingPoAdapter;
    public android.content.BroadcastReceiver sessionReceiver;
    private android.content.BroadcastReceiver grnReceiver;
    /**
     * Holds the server's filter definition; it stays null when the server omits filter_record or
     * sends "none", and then the filter icon does nothing.
     */
    public JSONArray filterRecord;
    public ImageView filterIcon;
    public String filterValue = "none";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.melrarix.concorderp.R.layout.activity_vendor_po);

        String ACTION_SESSION_EXPIRED = "ACTION_SESSION_EXPIRED";

        android.content.IntentFilter filter = new android.content.IntentFilter(
                ACTION_SESSION_EXPIRED);
        // Closes the list on the session-expired broadcast, including the one handleResponse sends
        // itself on res_code "3".
        sessionReceiver = new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context,
                                  android.content.Intent intent) {

                finish();
            }
        };
        String ACTION_GRN_SAVED = "ACTION_GRN_SAVED";

        android.content.IntentFilter filterGrnSaved = new android.content.IntentFilter(
                ACTION_GRN_SAVED);
        grnReceiver = new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context,
                                  android.content.Intent intent) {

                finish();
            }
        };


        // From API 34 a context-registered receiver for non-system broadcasts must state whether
        // it is exported, so the flag is passed there; older versions use the two-argument form.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(sessionReceiver, filter, Context.RECEIVER_EXPORTED);
            registerReceiver(grnReceiver, filterGrnSaved, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(sessionReceiver, filter);
            registerReceiver(grnReceiver, filterGrnSaved);
        }
        recyclerView = findViewById(com.melrarix.concorderp.R.id.recyclerView);
        // Starts without data; groupByAccount and onQueryTextChange later supply items through
        // updateItems.
        pendingPoAdapter = new PendingPoAdapter( this, null,null);
        recyclerView.setAdapter(pendingPoAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        filterIcon=findViewById(com.melrarix.concorderp.R.id.filter);
        swipeRefresh = findViewById(com.melrarix.concorderp.R.id.swipeView);
        swipeRefresh.setOnRefreshListener(this);
        searchView = (SearchView) findViewById(com.melrarix.concorderp.R.id.searchbox);
        prefs = getSharedPreferences(getString(com.melrarix.concorderp.R.string.my_shared_prefs), MODE_PRIVATE);
        // A missing base URL or user id is read as "" rather than null.
        baseUrl = getPrefs().getString("main_url", "");
        userId = getPrefs().getString("user_id", "");
        EditText searchEditText = (EditText) searchView.findViewById(com.melrarix.concorderp.R.id.search_src_text);
        searchEditText.setTextColor(ContextCompat.getColor(getApplicationContext(), com.melrarix.concorderp.R.color.radiobuttonUnChecked));
        searchEditText.setHintTextColor(ContextCompat.getColor(getApplicationContext(), com.melrarix.concorderp.R.color.radiobuttonUnChecked));
        // Removes the SearchView's default width cap so the box can take all available width.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(this);
        // Uses touch listeners rather than click listeners, so these views act as soon as the
        // finger goes down (see onTouch).
        searchView.setOnTouchListener(this);
        findViewById(com.melrarix.concorderp.R.id.backicon).setOnTouchListener(this);
        filterIcon.setOnTouchListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (sessionReceiver != null) {
            unregisterReceiver(sessionReceiver);
        }
        if (grnReceiver != null) {
            unregisterReceiver(grnReceiver);
        }
    }

    /**
     * With MAIN mode the handler runs on the UI thread, and because it is sticky, an object posted
     * with postSticky before onStart registers is still delivered at registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(JSONObject json) {
        Intent intent = new Intent(this, VendorPoDetails.class);
        JSONArray detail = null;
        try {
            // Sets extras in order: a missing key stops the remaining puts, but the activity is
            // still started with the extras set so far.
            detail = json.getJSONArray("detail");
            intent.putExtra("detail", detail.toString());
            intent.putExtra("po_num", json.getString("po_no"));
            // Builds the label from the detail array length, e.g. 3 entries give "3 Items due".
            intent.putExtra("items", detail.length() + " Items due");
            intent.putExtra("name", json.getString("account_name"));
            // Reads vendor_id as an int; VendorPoDetails reads it back with getIntExtra under
            // party_id.
            intent.putExtra("party_id", json.getInt("vendor_id"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        startActivity(intent);
    }

    public void loadPendingPo() {

        showProgressDialog(getString(com.melrarix.concorderp.R.string.wait_loading_data));


        String url = baseUrl + "/app/api.php?s=store_pend_po2grn";
        // Cleared before each request because groupByAccount appends to it, so repeated loads or
        // refreshes do not pile up duplicates.
        allItems = new ArrayList<>();

        requestQueue = MyApplicationClass.getInstance().getRequestQueue();
        Request<String> postRequest = new VolleyStringRequest(com.android.volley.Request.Method.POST, url,
                response -> handleResponse(response),
                error -> handleError(error)) {
            @Override
            public Map<String, String> getParams() {
                // the POST parameters:
                final Map<String, String> params = new HashMap<String, String>();

                params.put("user_id", userId == null ? "" : userId);
                // Read when Volley builds the parameters, not when the request is created, so the
                // current stored token is sent.
                token = getPrefs().getString("token", "");
                params.put("token", token);
                return GeneralUtility.sanitizeParams(params);
            }
        };
        // Tagging lets onStop drop this request with cancelAll(tag).
        postRequest.setTag(tag);
        // Sets a 30-second timeout with one retry; with a multiplier of 1.0 Volley raises the
        // retry's timeout to 30000 + 30000 × 1.0 = 60000 ms.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(postRequest);
    }

    private void handleError(com.android.volley.VolleyError error) {
        dismissProgressDialog();
        GeneralUtility.showVolleyError(error, this);
    }

    private void handleResponse(String response) {

        try {
            // Dismisses first so the dialog closes whatever the parse outcome; the catch dismisses
            // again.
            dismissProgressDialog();
            final JSONObject json = new JSONObject(response);
            final String resCode = json.getString("res_code");
            String resMsg = json.getString("res_msg");

            // Treats "1" as data, "0" as a server message and "3" as an ended session; any other
            // code only closes the dialog.
            switch (resCode) {
                case "1":
                    groupByAccount(json.getJSONArray("data"));
                    // Shows the icon whenever the key exists, even with value "none"; only a
                    // non-"none" value is parsed, so on "none" filterRecord keeps its previous
                    // value (null on first load).
                    if (json.has("filter_record")) {
                        filterIcon.setVisibility(View.VISIBLE);
                        if (!json.getString("filter_record").equalsIgnoreCase("none"))
                            filterRecord = json.getJSONArray("filter_record");
                    }
                    break;
                case "0":
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT)
                            .show();

                    break;
                case "3":
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT)
                            .show();

                    // This broadcast also reaches this activity's own sessionReceiver, so the list
                    // finishes while the PIN screen opens.
                    sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                    startActivity(new Intent(this, EnterCpin.class));
                    break;
            }
        } catch (JSONException e) {
            reportJsonError(tag, response, e.toString());
            dismissProgressDialog();
            GeneralUtility.logInfo(e.toString());
            // Shows the exception and the raw response text so the user sees what failed to parse.
            Toast.makeText(this, e + " " + response, Toast.LENGTH_SHORT)
                    .show();

            e.printStackTrace();
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        vendorPoParam = getIntent().getStringExtra("vendorpo");
        // Loading here reloads the list every time the screen returns to the foreground, e.g.
        // after coming back from VendorPoDetails.
        loadPendingPo();
    }
        @Override
    public void onStart() {
        super.onStart();
        // EventBus throws if a subscriber registers twice; onStart runs on every return to the
        // foreground while unregistering happens only in onDestroy, so the check is required.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            // Cancelled requests do not call their response or error listeners while the screen is
            // stopped.
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(tag);
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(com.melrarix.concorderp.R.anim.slide_from_right, com.melrarix.concorderp.R.anim.slide_to_left);

    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        // Returning false leaves submit to SearchView's default handling; filtering happens on
        // every text change instead.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Does a case-insensitive substring match on account_name over allItems and gives the
        // adapter a flat list without headers; an empty query matches everything, and "tra"
        // matches "ABC Traders".
        final ArrayList<JSONObject> filteredModelList = new ArrayList<>();
        for (int i = 0; i < allItems.size(); i++) {
            try {
                final String text = allItems.get(i).getString("account_name").toLowerCase();
                if (text.contains(s.toLowerCase())) {

                    filteredModelList.add(allItems.get(i));
                }
            } catch (JSONException e) {
                // An object without account_name is reported and left out of the result.
                reportJsonError(tag, allItems.toString(), e.toString());
                e.printStackTrace();
            }
        }


        pendingPoAdapter.updateItems(filteredModelList);
        return true;
    }

    @Override
    public void onRefresh() {
        loadPendingPo();
        // Stops the spinner at once; the progress dialog shown by loadPendingPo marks the load
        // instead.
        swipeRefresh.setRefreshing(false);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Only ACTION_DOWN acts, and returning true consumes every touch on these views, so the
        // rest of each gesture also comes here.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (v.getId() == com.melrarix.concorderp.R.id.backicon) {
                onBackPressed();
            }
            // Opens the filter page only once a filter definition has loaded; request code 1
            // matches onActivityResult.
            if (v.getId() == com.melrarix.concorderp.R.id.filter && filterRecord != null) {
                Intent intent = new Intent(this,DynamicFilterPage.class);
                intent.putExtra("filter_control",filterRecord.toString());
                startActivityForResult(intent,1);
            }

            if (v.getId() == com.melrarix.concorderp.R.id.searchbox) {
                searchView.onActionViewExpanded();
            }
        }
        return true;
    }

    // Flattens the items into a list of account-name headers, each followed by that account's entries
    public final void groupByAccount(JSONArray items) {
        ArrayList list = new ArrayList();

        groupedItems = new ArrayList();
        // A LinkedHashMap keeps accounts in first-seen order: items A1, B1, A2 (accounts A, B, A)
        // become ["A", A1, A2, "B", B1].
        HashMap<String, ArrayList<JSONObject>>  groupedHashMap = new LinkedHashMap<String, ArrayList<JSONObject>>();
        if (items != null) {

            for (int i = 0; i < items.length(); i++) {

                try {
                    JSONObject json = items.getJSONObject(i);
                    // Adds to allItems before account_name is read, so an object lacking that key
                    // stays searchable input but gets no group.
                    allItems.add(json);
                    if (groupedHashMap.containsKey(json.getString("account_name"))) {
                        groupedHashMap.get(json.getString("account_name")).add((json));
                    } else {
                        list = new ArrayList();
                        list.add((json));
                        groupedHashMap.put(json.getString("account_name"), list);
                    }
                } catch (JSONException e) {
                    reportJsonError(tag, groupedItems.toString(), e.toString());
                    e.printStackTrace();
                }
            }

            for (String keyValue : groupedHashMap.keySet()) {
                // Writes the header string first, then that account's objects, so the list mixes
                // String and JSONObject entries.
                groupedItems.add(keyValue);

                for (JSONObject shootObject : groupedHashMap.get(keyValue)) {
                    groupedItems.add(shootObject);
                }
            }
        }
        // When items is null the adapter receives an empty list.
        pendingPoAdapter.updateItems(groupedItems);
    }

    /**
     * Holds account-name Strings, each followed by that account's JSONObjects; each groupByAccount
     * call rebuilds it.
     */
    public ArrayList groupedItems;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the filter page opened in onTouch; the value is taken only on
        // RESULT_OK.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                filterValue = data.getStringExtra("filter");


            }
        }
    }
}
