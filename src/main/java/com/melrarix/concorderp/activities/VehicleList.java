/*
 * Shows a searchable list of vehicles limited to either online or offline GPS state, chosen by the
 * "online_or_offline" intent extra. onResume, swipe-to-refresh and the error snackbar's retry all
 * call fetchVehicleList, which posts user_id and token to the server. handleVehicleResponse keeps
 * only entries whose "gps_in" matches the filter and rebuilds the adapter, and onQueryTextChange
 * narrows that stored list by "rto_no". A session-expiry broadcast closes the activity, and the
 * same broadcast is sent when the server answers with res_code "3". Requests tagged with logTag
 * are cancelled in onStop.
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
import android.widget.TextView;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;
import unnamed.VehicleListAdapter;
import unnamed.VolleyStringRequest;
import androidx.core.content.ContextCompat;

public class VehicleList extends CommonBaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnTouchListener,
        SearchView.OnQueryTextListener {
    public RecyclerView recyclerView;
    public VehicleListAdapter adapter;
    /**
     * Holds only the entries that passed the online/offline filter; it is replaced by an empty
     * array at the start of every fetch, so a search typed while a fetch is pending matches
     * nothing.
     */
    public JSONArray vehicleList;
    public String userId;
    public String baseUrl = "";
    public String token;

    public String logTag = this.getClass().getSimpleName();
    public RequestQueue requestQueue;
    /**
     * Static, so it is shared by every instance of this activity and each onCreate overwrites it;
     * handleVehicleResponse reads it when the response arrives.
     */
    public static String connectionFilter;
    public TextView headerText;
    public ImageView filterButton;
    public SearchView searchView;
    public SharedPreferences prefs;
    public SwipeRefreshLayout swipeRefresh;
    public BroadcastReceiver receiver;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_list);
        // The same action string is broadcast by handleVehicleResponse on res_code "3", so this
        // activity's own receiver finishes it in that case.
        IntentFilter filter = new IntentFilter("ACTION_SESSION_EXPIRED");

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish(); // close this activity when session expires
            }
        };

        // From API 34, a context-registered receiver for non-system broadcasts must declare an
        // exported flag, so the call is chosen by platform version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        searchView = findViewById(R.id.searchbox);
        // Reaches the SearchView's inner EditText through the AppCompat id so that both text and
        // hint can be recoloured.
        EditText searchText = searchView.findViewById(R.id.search_src_text);
        searchText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.radiobuttonUnChecked));
        searchText.setHintTextColor(ContextCompat.getColor(getApplicationContext(), R.color.radiobuttonUnChecked));
        // Integer.MAX_VALUE lifts the SearchView's default width cap so the box can fill its
        // parent.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.requestFocusFromTouch();
        searchView.setOnTouchListener(this);
        searchView.setOnQueryTextListener(this);

        recyclerView = findViewById(R.id.recyclerView);
        baseUrl = getPrefs().getString("main_url", "");
        userId = getPrefs().getString("user_id","");
        findViewById(R.id.backicon).setOnClickListener(view -> onNavigationClicked(view));
        headerText = findViewById(R.id.online_offline_vehicles);
        // The extra must be present: a null value makes equalsIgnoreCase throw here. A value other
        // than online/offline leaves the header unchanged, and the response filter then keeps no
        // vehicles.
        connectionFilter = getIntent().getStringExtra("online_or_offline");
        if (connectionFilter.equalsIgnoreCase("online")) {
            headerText.setText(R.string.online_vehicles);
        }
        if (connectionFilter.equalsIgnoreCase("offline")) {
            headerText.setText(R.string.offline_vehicles);
        }
        filterButton = findViewById(R.id.filter);
        filterButton.setOnTouchListener(this);
        swipeRefresh = findViewById(R.id.swipeView);
        swipeRefresh.setOnRefreshListener(this);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Builds a new array of the entries whose lower-cased rto_no contains the lower-cased query,
     * e.g. "mh12" matches "MH12AB1234", and an empty query matches every entry. It returns false
     * while no list has been loaded.
     */
    @Override
    public boolean onQueryTextChange(String query) {
        // Here is where we are going to implement the filter logic

        final JSONArray filteredModelList = new JSONArray();
        if (vehicleList != null) {
            for (int i = 0; i < vehicleList.length(); i++) {
                try {
                    JSONObject jsonObject = vehicleList.getJSONObject(i);
                    final String text = jsonObject.getString("rto_no").toLowerCase();

                    if (text.contains(query.toLowerCase())) {
                        filteredModelList.put(jsonObject);
                    }
                } catch (JSONException e) {
                    reportJsonError(logTag, vehicleList.toString(), e.toString());
                    e.printStackTrace();
                }
            }
            // The adapter exists only after bindAdapter has run for a successful response.
            if (adapter != null) {
                adapter.updateList(filteredModelList);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Called when a swipe gesture triggers a refresh.
     */
    @Override
    public void onRefresh() {
        fetchVehicleList();
        // The swipe spinner is stopped at once because the request is asynchronous and
        // fetchVehicleList shows its own progress dialog.
        swipeRefresh.setRefreshing(false);

    }

    public void fetchVehicleList() {
        // Responses append to this array, so it is cleared first to avoid duplicating entries from
        // an earlier fetch.
        vehicleList = new JSONArray();
        showProgressDialog(getString(R.string.wait_loading_data));
        //Creating a string request
        String ROOT_URL = baseUrl + "/app/api.php?s=gps_veh_list";
        requestQueue = MyApplicationClass.getInstance().getRequestQueue();
        final Request<String> volleyRequest = new VolleyStringRequest(Request.Method.POST, ROOT_URL, this::handleVehicleResponse, this::handleVolleyError) {
            @Override
            public Map<String, String> getParams() {
                //Creating parameters
                Map<String, String> params = new HashMap<>();
                //Add the parameters in the post request
                params.put("user_id", userId != null ? userId : "");
                // The token is read from preferences when Volley builds the body, so the latest
                // stored token is sent.
                token = getPrefs().getString("token", "");
                params.put("token", token);
                return GeneralUtility.sanitizeParams(params);

            }
        };
        // The tag lets onStop cancel this request by logTag.
        volleyRequest.setTag(logTag);
        // 30 s timeout, one retry, and a backoff multiplier of 1.0, so the retry also waits 30 s.
        volleyRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0f));
        // Adding request to request queue
        requestQueue.add(volleyRequest);
    }

    /**
     * Closes the progress dialog first, then acts on res_code: "1" filters and shows the list, "0"
     * shows res_msg, "3" ends the session, and any other code is ignored. A missing res_code or
     * res_msg throws and is handled by the catch.
     */
    private void handleVehicleResponse(String response) {
        System.out.println("response print payment req" + response);
        try {
            dismissProgressDialog();
            JSONObject jsonObject = new JSONObject(response);
            //converting response to json object
            String resCode = jsonObject.getString("res_code");
            String resMsg = jsonObject.getString("res_msg");
            switch (resCode) {
                case "1":
                    JSONArray dataSet = jsonObject.getJSONArray("data");
                    // "gps_in" of "1" counts as online and "0" as offline. An entry without gps_in
                    // throws, which abandons the whole loop, so no list is bound.
                    if (connectionFilter.equalsIgnoreCase("online")) {
                        for (int i = 0; i < dataSet.length(); i++) {
                            JSONObject vehicleData = dataSet.getJSONObject(i);
                            if (vehicleData.getString("gps_in").equalsIgnoreCase("1")) {
                                vehicleList.put(vehicleData);
                            }
                        }

                    }
                    if (connectionFilter.equalsIgnoreCase("offline")) {
                        for (int i = 0; i < dataSet.length(); i++) {
                            JSONObject vehicleData = dataSet.getJSONObject(i);
                            if (vehicleData.getString("gps_in").equalsIgnoreCase("0")) {
                                vehicleList.put(vehicleData);
                            }
                        }

                    }
                    // A fresh adapter shows the whole filtered list, so text already in the search
                    // box is not applied until it changes.
                    bindAdapter();
                    return;
                case "0":
                    Toast.makeText(VehicleList.this, resMsg, Toast.LENGTH_SHORT).show();
                    return;
                case "3":
                    Toast.makeText(VehicleList.this, resMsg, Toast.LENGTH_SHORT).show();
                    // Finishes every activity listening for session expiry, this one included,
                    // before the PIN screen opens.
                    sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                    startActivity(new Intent(this, EnterCpin.class));
                    return;
                default:
                    return;
            }
        } catch (JSONException e) {
            reportJsonError(logTag, response, e.toString());
            dismissProgressDialog();
            GeneralUtility.logInfo(e.toString());
            // Shows the exception together with the raw response text.
            Toast.makeText(VehicleList.this, e + " " + response, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private void handleVolleyError(VolleyError error) {
        dismissProgressDialog();
        showErrorSnackbar(error, view -> onRetryClick(view));
    }

    public final void bindAdapter() {
        adapter = new VehicleListAdapter(VehicleList.this, vehicleList);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager linearLayoutM = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutM);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs on first display, right after onCreate, because onResume always follows it.
        fetchVehicleList();
        // The prefs field is only assigned here; the other reads go through getPrefs().
        prefs = this.getSharedPreferences(getString(R.string.my_shared_prefs), Context.MODE_PRIVATE);
        baseUrl = getPrefs().getString("main_url", "");
        userId = getPrefs().getString("user_id","");
    }

    @Override
    public void onStop() {
        super.onStop();
        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            // Cancelling by tag stops Volley from delivering responses to an activity that is no
            // longer visible.
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(logTag);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            // Pairs with the registration in onCreate.
            unregisterReceiver(receiver);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && view.getId() == R.id.searchbox) {
            searchView.onActionViewExpanded();
        }
        // Returning true consumes every touch on both views.
        return true;
    }

    /**
     * onClick method
     */
    private void onRetryClick(View view) {
        fetchVehicleList();
    }

    private void onNavigationClicked(View v) {
        onBackPressed();

    }
}
