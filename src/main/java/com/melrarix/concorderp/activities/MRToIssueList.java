/*
 * Lists material requests awaiting issue for the saved site and lets the user narrow them by text
 * search or by a filter the server supplies; tapping a record opens the material issue screen.
 * fetchRecords clears records and posts the request. handleListResponse adds status_text and
 * status_color to each record, fills records and hands the list to the shared adapter, which
 * filterList later narrows without refetching. The filter page returns its choice through
 * onActivityResult into filterValue, and the refetch in onResume sends it. A session-expired
 * broadcast, which this screen also sends on res_code 3, finishes the activity.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.balysv.materialripple.MaterialRippleLayout;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.AppLogger;
import androidx.core.content.ContextCompat;
import unnamed.DateUtils2;
import unnamed.ItemMenuHelper;
import unnamed.MrIssueAdapter;
import com.android.volley.DefaultRetryPolicy;
import com.jakewharton.rxbinding3.appcompat.RxSearchView;
import unnamed.VolleyStringRequest;

public class MRToIssueList extends CommonBaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnTouchListener, SearchView.OnQueryTextListener, MrIssueAdapter.OnItemClickListener {

    /**
     * Set on every list request so that onStop cancels only this screen's pending requests.
     */
    public String tag = this.getClass().getSimpleName();
    public String baseUrl = "";
    public ImageView filterButton;
    public RecyclerView recyclerView;
    public ArrayList<JSONObject> records;
    public MrIssueAdapter adapter;
    public SwipeRefreshLayout swipeRefresh;
    public String userId, authToken;
    public JSONObject firstRecord;
    public SearchView searchView;
    public MaterialRippleLayout backButton;
    public String siteId;
    /**
     * Sent as filter_record on every fetch; it stays "none" until the filter page returns a value.
     */
    public String filterValue = "none";
    /**
     * The filter definition from the last response. onTouch passes it to the filter page, and the
     * filter button is only made visible once it holds a non-empty array.
     */
    public JSONArray filterRecords;
    public SharedPreferences prefs;
    public BroadcastReceiver sessionReceiver;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // check if the request code is same as what is passed here
        if (requestCode == 1) {
            // Only an OK result from request code 1 replaces filterValue, so a cancelled filter
            // page keeps the previous filter. onResume runs after this callback, and its fetch
            // sends the new value.
            if (resultCode == Activity.RESULT_OK) {
                filterValue = data.getStringExtra("filter");
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_m_r_to_issue_list);

        recyclerView = findViewById(R.id.recyclerView);
        baseUrl = getPrefs().getString("main_url", "");
        userId = getPrefs().getString("user_id", "");

        // authToken read here is replaced from prefs inside each request's getParams; baseUrl and
        // userId are read again below.
        authToken = getPrefs().getString("token", "");
        backButton = findViewById(R.id.backicon);
        filterButton = findViewById(R.id.filter);
        swipeRefresh = findViewById(R.id.swipeView);
        swipeRefresh.setOnRefreshListener(this);
        backButton.setOnClickListener(this::onNavigationClicked);

        filterButton.setOnTouchListener(this);
        IntentFilter filter = new IntentFilter("ACTION_SESSION_EXPIRED");
        // handleListResponse broadcasts this same action on res_code 3, so an expired session
        // closes this screen as well; onDestroy removes the receiver.
        sessionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        // From Android 14 a receiver registered at runtime for non-system broadcasts must state
        // whether it is exported, so the flag is passed only on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(sessionReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(sessionReceiver, filter);
        }
        prefs = getSharedPreferences(getString(R.string.my_shared_prefs), Context.MODE_PRIVATE);
        baseUrl = getPrefs().getString("main_url", "");
        userId = getPrefs().getString("user_id", "");
        siteId = getPrefs().getString("lastsiteid", "");
        // The adapter starts empty; it gets records after the first fetch, which onResume starts.
        adapter = new MrIssueAdapter(this, new ItemMenuHelper(MRToIssueList.this), this);
        recyclerView.setAdapter(adapter);

        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        setupSearch();

    }

    @SuppressLint({"ClickableViewAccessibility", "CheckResult"})
    public final void setupSearch() {
        searchView = findViewById(R.id.searchbox);
        EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.radiobuttonUnChecked));
        searchEditText.setHintTextColor(ContextCompat.getColor(getApplicationContext(), R.color.radiobuttonUnChecked));
        searchView.setOnTouchListener(this::onSearchTouch);
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setIconifiedByDefault(true);
        // Each text change waits for 400 ms without typing before filtering, so typing "MR12"
        // quickly filters once instead of four times. Results are moved to the main thread because
        // filterList updates the adapter.
        RxSearchView.queryTextChanges(searchView)
                .debounce(400, TimeUnit.MILLISECONDS)     // Delay to allow the user to type
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> filterList(charSequence));
    }

    /**
     * Expands the search view when the finger lifts, so a tap anywhere on it opens the text box;
     * returning true consumes every touch on the view.
     */
    private boolean onSearchTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            searchView.onActionViewExpanded();
        }
        return true;
    }

    private void filterList(CharSequence cs) throws Exception {
        // Before the first fetch records is null and a search does nothing. While a fetch is in
        // flight records is an empty list, so any search empties the shown list until the response
        // arrives.
        if (records != null) {
            // An empty query restores the full fetched list.
            if (cs.length() == 0) {
                adapter.setItems(records);
            } else {
                ArrayList<JSONObject> filteredList = new ArrayList<>();
                for (int i = 0; i < records.size(); i++) {
                    JSONObject object = records.get(i);
                   // Case-insensitive substring match on either request number; because | does not
                   // short-circuit, both keys are read for every record. For example, the query
                   // "ab" keeps a record whose mat_req_no is "MR-AB-7".
                   if (object.getString("mat_req_no").toLowerCase().contains(cs.toString().toLowerCase())
                            | object.getString("mat_req_sno").toLowerCase().contains(cs.toString().toLowerCase())){
                        filteredList.add(object);
                    }
                }
                adapter.setItems(filteredList);
            }
        }
    }

    public void fetchRecords() {
        showProgressDialog("");
        // records is replaced with a fresh list before the request, so handleListResponse appends
        // to an empty list rather than to the previous results.
        records = new ArrayList<>();
        String url = baseUrl + "/app/api.php?s=mr_to_issue_appr_det_list";
        Request<String> stringRequest = new VolleyStringRequest(Request.Method.POST, url, response -> handleListResponse(response), error -> handleListError(error)) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", userId == null ? "" : userId);
                params.put("site_id", siteId);
                params.put("status", "1");
                // The token is read from prefs when the request body is built, so the latest
                // stored token is sent.
                authToken = prefs.getString("token", "");
                params.put("token", authToken);
                params.put("filter_record", filterValue);
                return GeneralUtility.prepareParams(params);
            }
        };
        stringRequest.setTag(tag);
        int socketTimeout = 30000; // 30 seconds
        // 30 s timeout with one retry. Volley grows the timeout by timeout × multiplier, so the
        // retry waits 60 s.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        stringRequest.setRetryPolicy(policy);
        // Adding String request to request queue
        MyApplicationClass.getInstance().getRequestQueue().add(stringRequest);
    }

    private void handleListResponse(String response) {
        dismissProgressDialog();

        try {
            JSONObject jsonObject = new JSONObject(response);

            String resCode = jsonObject.getString("res_code");
            String resMsg = jsonObject.getString("res_msg");
            String pendLevel, sanctionStatus1;
            // "1": records returned, "0": error message, "3": session expired
            switch (resCode) {
                case "1":
                    JSONArray dataArray = jsonObject.getJSONArray("data");
                    // The first returned record, or null when data is empty.
                    firstRecord = dataArray.length() > 0 ? dataArray.getJSONObject(0) : null;

                    if (dataArray.length() == 0) {
                        findViewById(R.id.no_records_available).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.no_records_available).setVisibility(View.GONE);
                    }
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject dataObject = dataArray.getJSONObject(i);
                        String remark1 = "";
                        // status_text is set only when both sanction_status and pend_lvl are
                        // present; otherwise the record keeps whatever it arrived with.
                        if (!(dataObject.has("sanction_status") && (dataObject.has("pend_lvl")))) {

                        } else {
                            sanctionStatus1 = dataObject.getString("sanction_status");
                            // Pending or hold is tested before approve, so "Pending approval"
                            // shows a level rather than Approved. A level above 3 shows as Done:
                            // pend_lvl "4" gives "Done", while "2" stays "2".
                            if (sanctionStatus1.toLowerCase().contains("pending") | sanctionStatus1.toLowerCase().contains("hold")) {
                                pendLevel = dataObject.getString("pend_lvl");
                                if (Integer.parseInt(pendLevel) > 3) {
                                    pendLevel = "Done";
                                }
                                String fontOpen = "<font color=#FFFFFF>";
                                String pendingLabel = getString(R.string.pending_at_level);
                                String fontSeparator = "</font> <font color=#FFFFFF>";
                                String fontClose = "</font>";
                                String pendLevelString = fontOpen + pendingLabel + " " + fontSeparator + pendLevel + fontClose;
                                remark1 = pendLevelString;
                            } else if (sanctionStatus1.toLowerCase().contains("approve")) {
                                remark1 = "<font color=#FFFFFF>" + getString(R.string.status) + ": " + "</font> <font color=#FFFFFF>" + getString(R.string.approved) + "</font>";
                            } else if (sanctionStatus1.toLowerCase().contains("reject")) {
                                remark1 = "<font color=#FFFFFF>" + getString(R.string.status) + ": " + "</font> <font color=#FFFFFF>" + getString(R.string.rejected) + "</font>";
                            }
                            // A status that matches none of the three words stores an empty
                            // status_text.
                            dataObject.put("status_text", remark1);
                        }
                        // status_color holds the resolved ARGB colour as a decimal string: primary
                        // dark when user_allow is "0", green for any other value. A record without
                        // user_allow gets no status_color.
                        if (!dataObject.has("user_allow")) {

                        } else {
                            String userAllow = dataObject.getString("user_allow");
                            if (!userAllow.equalsIgnoreCase("0")) {
                                dataObject.put("status_color", String.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.green)));
                            } else {
                                dataObject.put("status_color", String.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark)));
                            }
                        }
                        records.add(dataObject);
                    }
                    // A missing filter_record hides the button. The value "none", or an empty
                    // array, leaves both the button's visibility and filterRecords as they were.
                    if (!jsonObject.has("filter_record")) {
                        filterButton.setVisibility(View.INVISIBLE);
                    } else {
                        // getString also returns an array's JSON text, so only the literal "none"
                        // skips parsing the array.
                        String filterString = jsonObject.getString("filter_record");
                        if (!filterString.equalsIgnoreCase("none")) {
                            JSONArray filterRecord = jsonObject.getJSONArray("filter_record");
                            if (filterRecord.length() != 0) {
                                filterRecords = filterRecord;
                                filterButton.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // The adapter receives the same list object that records points to, and
                    // filterList later reads it.
                    refreshAdapter();
                    break;
                // Code 0 only shows the message and does not update the adapter, so the items
                // shown before stay on screen.
                case "0":
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    break;
                case "3":
                    // The broadcast reaches this activity's own receiver and finishes it, and
                    // EnterCpin is started. Codes other than 1, 0 and 3 have no visible effect.
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    Intent ilogin = new Intent("ACTION_SESSION_EXPIRED");
                    sendBroadcast(ilogin);
                    Intent in = new Intent(this, EnterCpin.class);
                    startActivity(in);
                    break;
            }
        } catch (JSONException e) {
            // A parse failure stops processing before refreshAdapter, so records may hold entries
            // appended before the failure that are never shown.
            dismissProgressDialog();
            e.printStackTrace();

        }
    }

    public final void refreshAdapter() {
        adapter.setItems(records);
    }

    private void handleListError(VolleyError er) {
        dismissProgressDialog();
        // The snackbar's retry action repeats the whole fetch with the current filter.
        showErrorSnackbar(er, this::onRetryClicked);
    }

    private void onRetryClicked(View view) {
        fetchRecords();
    }

    /**
     * Search runs through the stream set up in setupSearch; these two callbacks do nothing
     * themselves.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // Cancelling by tag keeps responses to this screen's requests from being delivered after
        // it stops.
        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(tag);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sessionReceiver != null) {
            unregisterReceiver(sessionReceiver);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN on the filter button opens the filter page, and every touch is
        // consumed. Request code 1 is the code onActivityResult checks.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (v.getId() == R.id.filter) {
                Intent intent = new Intent(MRToIssueList.this, DynamicFilterPage.class);
                intent.putExtra("filter_control", filterRecords.toString());
                startActivityForResult(intent, 1);
            }
        }
        return true;
    }

    @Override
    public void onItemClick(JSONObject focusedItem) {
        try {
            // mat_req_date must have the form "date time". A value without a space makes index 1
            // throw; the exception is caught and logged, and no screen opens.
            String mrDate = focusedItem.getString("mat_req_date").split(" ")[0];
            if (focusedItem.getString("mat_req_date").split(" ")[1].equals("00:00:00")) {
                DateUtils2.formatDate(mrDate);
            } else {
                focusedItem.getString("mat_req_date");
            }
            // The whole record, including the added status_text and status_color, is passed as
            // JSON text.
            Intent mrintent = new Intent(MRToIssueList.this, MaterialIssueActivity.class);
            mrintent.putExtra("jsonObject", focusedItem.toString());
            startActivity(mrintent);
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.logException(e);
        }
    }

    @Override
    public void onRefresh() {
        fetchRecords();
        // The swipe spinner is cleared at once; the progress dialog shown by fetchRecords signals
        // loading instead.
        swipeRefresh.setRefreshing(false);
    }

    private void onNavigationClicked(View view) {
        onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches each time the screen returns to the foreground, including after the filter
        // page or the issue screen closes, so the list and any new filter stay current.
        fetchRecords();
    }
}
