/*
 * Lists pending leave requests fetched from the server and lets the user search them, filter them
 * and open one for approval. onResume reloads the preferences and the "show_alert" extra, then
 * calls loadLeaveList, which POSTs the user id, token, current filter choice and alert flag.
 * onLeaveListResponse marks longer leaves, shows the filter icon when the server offers filter
 * options, and rebuilds the adapter through populateList. Search text is debounced through
 * RxSearchView into filterLeaves, which matches against the loaded records. The filter icon opens
 * DynamicFilterPage, whose result becomes the filter sent on the next load. Tapping a record opens
 * LeaveApproval, and a session-expired broadcast closes the screen.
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import com.jakewharton.rxbinding3.appcompat.RxSearchView;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;
import androidx.core.content.ContextCompat;
import unnamed.LeaveRequestAdapter;
import unnamed.DateUtils2;

public class LeaveDetailsActivity extends CommonBaseActivity implements View.OnTouchListener, SwipeRefreshLayout.OnRefreshListener, SearchView.OnQueryTextListener, LeaveRequestAdapter.OnLeaveClickListener {
    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView leaveList;
    public AppCompatImageView filterIcon;
    public SharedPreferences sharedPreferences;
    public String userId;
    public String token;
    public BroadcastReceiver sessionReceiver;
    public LinearLayout searchLayout;
    public SearchView searchView;
    public LeaveRequestAdapter leaveAdapter;
    public String mainUrl = "";
    /**
     * Full unfiltered result of the last load; search results are built from it and never replace
     * it.
     */
    public ArrayList<JSONObject> leaveRecords;
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Filter options supplied by the server; stays null until a response carries a "filter_record"
     * array, and the filter icon does nothing until then.
     */
    public JSONArray filterRecords;
    /**
     * The filter choice sent to the server; "none" until DynamicFilterPage returns a selection.
     */
    public String filterRecord = "none";
    public String showAlert = "0";
    /**
     * The simple class name, used to tag load requests so that onStop can cancel exactly those
     * requests.
     */
    public String requestTag = this.getClass().getSimpleName();

    @SuppressLint({"UnspecifiedRegisterReceiverFlag", "ClickableViewAccessibility", "CheckResult"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_details);
        IntentFilter filter = new IntentFilter("ACTION_SESSION_EXPIRED");
        sessionReceiver  = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();  // Close the activity
            }
        };

        // Register receiver
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // From Android 14 (UPSIDE_DOWN_CAKE), a context-registered receiver for a non-system
            // broadcast must declare whether it is exported; older versions only accept the
            // two-argument form.
            registerReceiver(sessionReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(sessionReceiver, filter);
        }

        sharedPreferences = getSharedPreferences(getString(R.string.my_shared_prefs),
                MODE_PRIVATE);
        leaveList = findViewById(R.id.recyclerView);
        mainUrl = getPrefs().getString("main_url", "");
        userId = getPrefs().getString("user_id", "");

        findViewById(R.id.backicon).setOnClickListener(this::onNavigationClicked);
        filterIcon = findViewById(R.id.filter);
        swipeRefresh = findViewById(R.id.swipeView);
        swipeRefresh.setOnRefreshListener(this);
        filterIcon.setOnTouchListener(this);


        searchLayout = findViewById(R.id.search);
        searchView = findViewById(R.id.searchbox);
        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(ContextCompat.getColor(this, R.color.radiobuttonUnChecked));
        searchEditText.setHintTextColor(ContextCompat.getColor(this, R.color.radiobuttonUnChecked));
        searchView.setOnTouchListener(this);
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setIconifiedByDefault(true);
        searchView.setOnQueryTextListener(this);
        // debounce only emits once the text has stopped changing for 400 ms, and it delivers on a
        // background scheduler, so observeOn moves filterLeaves back to the main thread before it
        // touches the adapter.
        RxSearchView.queryTextChanges(searchView)
                .debounce(400L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::filterLeaves);
    }

    private void filterLeaves(CharSequence searchTerm) throws Exception {
        // RxSearchView emits the current text as soon as it is subscribed, which happens before
        // any data has loaded, so the first call returns here.
        if (leaveRecords == null || leaveAdapter == null) {
            return;
        }
        if (searchTerm.length() == 0) {

            leaveAdapter.setLeaves(leaveRecords);
        }
        // An empty term matches every record, because contains("") is always true, so the full
        // list is shown.
        ArrayList<JSONObject> searchData = new ArrayList<>();
        for (int i = 0; i < leaveRecords.size(); i++) {
            JSONObject data = leaveRecords.get(i);
            // Case-insensitive substring match on name, site or code; for example, "ra" matches an
            // employee_name of "Ravi". A missing key throws JSONException out of this method.
            if (data.getString("employee_name").toLowerCase().contains((searchTerm.toString().toLowerCase()))
                    || data.getString("site_name").toLowerCase().contains((searchTerm.toString().toLowerCase()))
                    || data.getString("employee_code").toLowerCase().contains((searchTerm.toString().toLowerCase()))) {
                searchData.add(data);
            }
        }
        leaveAdapter.setLeaves(searchData);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels any in-flight load so its callback cannot run after the screen is stopped;
        // onResume starts a fresh load.
        if (MyApplicationClass.getInstance().getRequestQueue() != null)
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(requestTag);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sessionReceiver != null) {
            unregisterReceiver(sessionReceiver);
        }
    }

    public void loadLeaveList() {
        showProgressDialog("Please wait...Loading data");
        String url = mainUrl + "/app/api.php?s=leave_pend";

        try {
            new StringBuilder().append(" print_logcat getJsonData leave_pend url = ").append(url);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reset before the request, so the response fills a new list and a search in the meantime
        // sees no records.
        leaveRecords = new ArrayList<>();

        Request<String> stringRequest = new StringRequest(Request.Method.POST, url,
                this::onLeaveListResponse,
                this::onLeaveListError) {

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", userId != null ? userId : "");
                // Re-read when Volley builds the body, so a token refreshed since onResume is
                // used.
                token = sharedPreferences.getString("token", "");
                params.put("token", token);
                params.put("filter_record", filterRecord);
                // getStringExtra returns null when the intent lacks "show_alert", so "0" is sent
                // in that case.
                params.put("show_alert", showAlert != null ? showAlert : "0");
                try {
                    new StringBuilder().append(" print_logcat getJsonData leave_pend params = ").append(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return GeneralUtility.sanitizeParams(params);
            }
        };
        // The tag is what lets onStop's cancelAll(requestTag) find this request.
        stringRequest.setTag(requestTag);
        int socketTimeout = 30000;//30 seconds
        // A 30000 ms timeout with one retry and a backoff multiplier of 1: the retry waits 30000 +
        // 30000 × 1 = 60000 ms.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
        stringRequest.setRetryPolicy(policy);

        RequestQueue queue = MyApplicationClass.getInstance().getRequestQueue();
        queue.add(stringRequest);
    }

    private void onLeaveListResponse(String response) {
        dismissProgressDialog();

        try {
            new StringBuilder().append(" print_logcat getJsonData leave_pend response = ").append(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            String result = jsonObject.getString("res_code");
            String msg = jsonObject.getString("res_msg");

            // "1" loads the data, "0" only shows the message, and "3" ends the session; any other
            // code changes nothing on screen.
            switch (result) {
                case "1":
                    JSONArray dataArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject jsonData = dataArray.getJSONObject(i);
                        // Records of three days or more get "mark" set to true; for example, "2.5"
                        // gives false and "3" gives true.
                        if (Double.parseDouble(jsonData.getString("total_day")) >= 3) {
                            jsonData.put("mark", true);
                        } else {
                            jsonData.put("mark", false);
                        }
                        leaveRecords.add(jsonData);
                    }
                    if (jsonObject.has("filter_record")) {
                        filterIcon.setVisibility(View.VISIBLE);
                        // "filter_record" is either the string "none" or an array; getString
                        // returns the array's JSON text, so only a real array passes the check and
                        // gets stored.
                        String checkFilter = jsonObject.getString("filter_record");
                        if (!checkFilter.equalsIgnoreCase("none"))
                            filterRecords = jsonObject.getJSONArray("filter_record");
                    }
                    populateList();
                    break;
                case "0":
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                    break;
                case "3":
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                    // This activity's own receiver also gets the broadcast and finishes, while
                    // EnterCpin is started for re-entry.
                    sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                    startActivity(new Intent(this, EnterCpin.class));
                    break;
            }
        } catch (JSONException e) {
            dismissProgressDialog();
            GeneralUtility.logInfo(e.toString());
            e.printStackTrace();
        }

    }

    public final void populateList() {

        if (leaveRecords.size() == 0)
            findViewById(R.id.no_records_available).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.no_records_available).setVisibility(View.GONE);

        // A new adapter is built on every load; filterLeaves does nothing until this has run at
        // least once.
        leaveAdapter = new LeaveRequestAdapter(this, this, leaveRecords);
        leaveList.setAdapter(leaveAdapter);
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        leaveList.setLayoutManager(linearLayoutManager);
    }

    private void onLeaveListError(VolleyError error) {
        dismissProgressDialog();
        showErrorSnackbar(error, this::retryLoad);
        onServerError(requestTag, error.toString());
    }

    private void retryLoad(View v) {
        loadLeaveList();
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Request code 1 is matched in onActivityResult to pick up the chosen filter.
                if (v.getId() == R.id.filter && filterRecords != null) {
                    Intent intent = new Intent(this, DynamicFilterPage.class);
                    intent.putExtra("filter_control", filterRecords.toString());
                    startActivityForResult(intent, 1);

                }
                if (v.getId() == R.id.searchbox) {
                    // Expanded by hand, because returning true from onTouch consumes the touch
                    // that would otherwise expand it.
                    searchView.onActionViewExpanded();
                }
        }
        return true;
    }

    private void onNavigationClicked(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    @Override
    public void onRefresh() {
        loadLeaveList();
        // The indicator is stopped immediately, because loading progress is shown by the progress
        // dialog instead.
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        ((MyApplicationClass) this.getApplication()).setToken(savedInstanceState.getString("token"));
        ((MyApplicationClass) this.getApplication()).setClientId(savedInstanceState.getString("userid"));
    }

    @Override
    public void onResume() {
        super.onResume();
        token = getPrefs().getString("token", "");
        mainUrl = getPrefs().getString("main_url", "");
        userId = getPrefs().getString("user_id", "");
        // Read on every resume, so each load sends the flag the screen was opened with.
        showAlert = getIntent().getStringExtra("show_alert");
        loadLeaveList();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("userid", userId);
        outState.putString("token", token);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // Make sure the request was successful
            if (resultCode == RESULT_OK) {

                // onActivityResult runs before onResume, so the load that onResume starts already
                // sends this filter.
                filterRecord = data.getStringExtra("filter");

            }
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    @Override
    public void onLeaveClick(JSONObject jsonObject) {
        Intent intent;
        intent = new Intent(LeaveDetailsActivity.this, LeaveApproval.class);
        try {
            String leaveFrom = jsonObject.getString("leave_from");
            String leaveTo = jsonObject.getString("leave_to");
            // Keeps only the text before the first space, dropping any time part before DateUtils2
            // formats the date.
            String d1[] = leaveFrom.split(" ");
            leaveFrom = d1[0];
            d1 = leaveTo.split(" ");
            leaveTo = d1[0];
            intent.putExtra("empname", jsonObject.getString("employee_name"));
            intent.putExtra("sitename", jsonObject.getString("site_name"));
            intent.putExtra("leave_contact_no", jsonObject.getString("leave_contact_no"));
            // Builds one display line from the day count as a plain decimal followed by " From
            // <start> to <end>".
            intent.putExtra("leavedays", GeneralUtility.toPlainDecimal(jsonObject.getString("total_day")) + " From " +
                    DateUtils2.formatDate(leaveFrom) + " to " + DateUtils2.formatDate(leaveTo));
            intent.putExtra("reason", jsonObject.getString("leave_reason"));
            intent.putExtra("leavebalance", jsonObject.getString("leave_balance"));
            intent.putExtra("leave_app_id", jsonObject.getString("leave_app_id"));
            // Marks the record as the logged-in employee's own request; for anyone else the extra
            // is left unset.
            if (jsonObject.getString("employee_id").equalsIgnoreCase(getLoginEmployeeId())) {
                intent.putExtra("my_list", true);
            }
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
