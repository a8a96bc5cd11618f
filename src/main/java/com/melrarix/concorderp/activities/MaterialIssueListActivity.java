/*
 * Shows the user's material issue records fetched from the server for the last selected site, with
 * text search, a server-side filter and pull-to-refresh. onCreate reads the base URL, user, site
 * and token from preferences, wires the views, then calls setupSearch and fetchMaterialIssues.
 * handleListResponse rewrites each record in place, turning the date into UI format, qty and
 * amount into coloured HTML and loaded_via into a label. It keeps the result in allRecords and
 * hands it to the adapter. Search narrows allRecords locally. Picking a filter stores it in
 * filterRecord and fetches again, and a session-expiry broadcast closes the screen.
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
import android.text.TextUtils;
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

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.MaterialIssueAdapter;
import com.jakewharton.rxbinding3.appcompat.RxSearchView;
import unnamed.VolleyStringRequest;
import androidx.core.content.ContextCompat;
import com.android.volley.DefaultRetryPolicy;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class MaterialIssueListActivity extends CommonBaseActivity implements SwipeRefreshLayout.OnRefreshListener
        , View.OnTouchListener, SearchView.OnQueryTextListener, MaterialIssueAdapter.OnItemClickListener {
    /**
     * The simple class name tags every request this screen queues, so onDestroy can cancel only
     * these.
     */
    public String requestTag = getClass().getSimpleName();
    public RecyclerView recyclerView;
    public String mainUrl = "";
    public String userId;
    public String token;
    public String siteId;
    public SharedPreferences prefs;
    public ArrayList<JSONObject> records;
    public MaterialIssueAdapter adapter;
    public BroadcastReceiver sessionExpiredReceiver;
    public MaterialRippleLayout backIcon;
    public ImageView filterIcon;
    /**
     * Filter definitions from the last response, passed as a string to the filter page; set only
     * when the server sent a non-empty filter_record.
     */
    public JSONArray filterRecordArray;
    /**
     * Sent as filter_record on each fetch; stays "none" until the filter page returns a result
     * with request code 1.
     */
    public String filterRecord = "none";
    public SwipeRefreshLayout swipeRefreshLayout;
    public SearchView searchView;
    /**
     * The full, reformatted list from the last successful response. Searching reads it but never
     * changes it, so clearing the query restores every record.
     */
    public JSONArray allRecords;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.material_issue_list_activity);

        recyclerView = findViewById(R.id.recyclerView);
        mainUrl = getPrefs().getString("main_url", "");
        userId = getPrefs().getString("user_id", "");
        token = getPrefs().getString("token", "");
        backIcon = findViewById(R.id.backicon);
        filterIcon = findViewById(R.id.filter);

        swipeRefreshLayout = findViewById(R.id.swipeView);
        swipeRefreshLayout.setOnRefreshListener(this);

        backIcon.setOnClickListener(this::onNavigationClicked);

        filterIcon.setOnTouchListener(this);

        // handleListResponse itself sends this action on res_code 3, so this screen finishes along
        // with any other screen that registered for it.
        IntentFilter intentFilter = new IntentFilter("ACTION_SESSION_EXPIRED");
        sessionExpiredReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        // From API 34 a runtime-registered receiver must declare an export flag, so the call with
        // the flag is used only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
            registerReceiver(sessionExpiredReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        else
            registerReceiver(sessionExpiredReceiver, intentFilter);
        // Kept so getParams can reread the token from the same store each time a request body is
        // built.
        prefs = getSharedPreferences(
                getString(R.string.my_shared_prefs), Context.MODE_PRIVATE);

        mainUrl = getPrefs().getString("main_url", "");
        userId = getPrefs().getString("user_id", "");
        // The site is whatever lastsiteid holds, so the list always reflects the last chosen site.
        siteId = getPrefs().getString("lastsiteid", "");

        adapter = new MaterialIssueAdapter(this);
        recyclerView.setAdapter(adapter);

        // Vertical list layout
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(),
                RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        setupSearch();

        fetchMaterialIssues();

    }


    /**
     * Shows a progress dialog and posts one request. The response goes to handleListResponse and
     * any network failure goes to handleError; both dismiss the dialog.
     */
    public void fetchMaterialIssues() {
        showProgressDialog("");

        records = new ArrayList<>();
        String url = mainUrl + "/app/api.php?s=material_issue";

        Request<String> request = new VolleyStringRequest(Request.Method.POST, url,
                this::handleListResponse, this::handleError) {
            @Override
            public Map<String, String> getParams() {

                HashMap<String, String> params = new HashMap<>();

                // A null user id is sent as an empty string rather than failing.
                params.put("user_id", userId == null ? "" : userId);
                params.put("site_id", siteId);
                // The token is reread from preferences on every send, so a token stored after
                // onCreate is still used.
                params.put("token", token = prefs.getString("token", ""));
                params.put("filter_record", filterRecord);
                return GeneralUtility.sanitizeParams(params);
            }
        };
        // Tag the request so it can be cancelled in onDestroy
        request.setTag(requestTag);
        // Set a 30-second timeout with one retry
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000, // Timeout in milliseconds
                1, // Number of retries
                1.0F // Backoff multiplier
        ));


        MyApplicationClass.getInstance().getRequestQueue().add(request);
    }

    /*
     * Handles the list response. The server returns res_code:
     *    1 = records loaded
     *    0 = failure, res_msg is shown
     *    3 = session expired*/
    private void handleListResponse(String response) {
        dismissProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject(response);
            String code = jsonObject.getString("res_code");
            String message = jsonObject.getString("res_msg");

            switch (code) {
                case "1":
                    allRecords = jsonObject.getJSONArray("data");
                    // An empty data array skips the loop and shows the no-records view. The
                    // adapter still receives the empty array.
                    if (allRecords.length() != 0) {
                        for (int index = 0; index < allRecords.length(); index++) {
                            JSONObject record = allRecords.getJSONObject(index);
                            DateFormat outputDateFormat = getUiDateFormat();
                            // Dates arrive as yyyy-MM-dd HH:mm:ss. A value that does not match
                            // throws ParseException, which stops the loop. allRecords is then left
                            // partly reformatted and is never pushed to the adapter.
                            Date inputDate = createDateFormat("yyyy-MM-dd HH:mm:ss").parse(record.getString("mr_date"));
                            Objects.requireNonNull(inputDate);
                            record.put("mr_date", outputDateFormat.format(inputDate));
                            // A null or blank qty becomes 0. The value is wrapped as a grey label
                            // plus black number, so later readers of qty, such as onItemClick, get
                            // HTML and not a bare number.
                            record.put("qty", "<font color=#888888>Qty: </font> <font " +
                                    "color=#000000>" +
                                    ((record.isNull("qty") || TextUtils.isEmpty(record.getString("qty").trim()))
                                            ? "0" : record.getString("qty")) +
                                    "</font>");
                            record.put("amount", "<font color=#888888>" + getString(R.string.rs_) + " </font> <font " +
                                    "color=" +
                                    "#000000>" +
                                    ((record.isNull("amount") || TextUtils.isEmpty(record.getString("amount").trim()))
                                            ? "0" : record.getString("amount")) +
                                    "</font>");

                            // Case-insensitive mapping: "s" becomes Self, "P" becomes Party, and
                            // any other value, such as "X" or "", becomes N.A. A record without
                            // loaded_via throws JSONException.
                            record.put("loaded_via",
                                    (record.getString("loaded_via")
                                            .equalsIgnoreCase("S") |
                                            record.getString("loaded_via")
                                                    .equalsIgnoreCase("P")
                                    )
                                            ? record.getString("loaded_via").equalsIgnoreCase("S")
                                            ? "Self"
                                            : "Party"
                                            : "N.A.");

                        }
                        hideNoRecordsAvailable(findViewById(R.id.no_records_available));
                    } else {
                        showNoRecordsAvailable(findViewById(R.id.no_records_available));
                    }
                    // A filter_record equal to "none" or an empty array leaves the icon's
                    // visibility unchanged. Only the absence of the key hides the icon.
                    if (jsonObject.has("filter_record")) {
                        if (!jsonObject.getString("filter_record").equalsIgnoreCase("none") && jsonObject.getJSONArray("filter_record").length() != 0) {
                            filterRecordArray = jsonObject.getJSONArray("filter_record");
                            filterIcon.setVisibility(View.VISIBLE);
                        }
                    } else {
                        filterIcon.setVisibility(View.INVISIBLE);
                    }
                    // Pushes the whole list. Any text still in the search box is not reapplied
                    // until the query changes.
                    updateAdapter();

                    break;
                case "0":
                    Toast.makeText(this, message,
                            Toast.LENGTH_SHORT).show();
                    break;

                // Session expired: the broadcast also finishes this activity, and the PIN screen
                // is opened.
                case "3":
                    Toast.makeText(this, message,
                            Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                    startActivity(new Intent(this, EnterCpin.class));
                    break;
            }
        } catch (JSONException e) {
            dismissProgressDialog();
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void handleError(VolleyError volleyError) {
        dismissProgressDialog();
        // The snackbar's retry action runs the same fetch again with the current filterRecord.
        showErrorSnackbar(volleyError, this::retryLoad);
    }

    private void retryLoad(View view) {
        fetchMaterialIssues();
    }

    private void onNavigationClicked(View view) {
        onBackPressed();
    }

    public final void updateAdapter() {
        adapter.setData(allRecords);
    }


    @SuppressLint({"ClickableViewAccessibility", "CheckResult"})
    public final void setupSearch() {
        searchView = findViewById(R.id.searchbox);
        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.radiobuttonUnChecked));
        searchEditText.setHintTextColor(ContextCompat.getColor(getApplicationContext(), R.color.radiobuttonUnChecked));
        searchView.setOnTouchListener(this::onSearchViewTouch);

        // Lifts the default width cap so the expanded search box can span the toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        searchView.setIconifiedByDefault(true);

        // Filter the list once typing pauses for 400 ms
        RxSearchView.queryTextChanges(searchView)
                .debounce(400, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sequence -> {
                    filterRecords(sequence);
                });

    }

    private boolean onSearchViewTouch(View view, MotionEvent event) {
        // Expanding on finger-up opens the search box on a tap anywhere in it. Returning true
        // consumes every touch event.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            searchView.onActionViewExpanded();
        }
        return true;
    }

    /**
     * Matches a case-insensitive substring of mr_no, mr_sno or account_name; for example, "ab"
     * matches mr_no "MR-AB12". Does nothing until a response has set allRecords, and an empty query
     * restores the full list. The non-short-circuit | reads all three fields, so a record missing
     * any of them throws.
     */
    private void filterRecords(CharSequence cs) throws Exception {
        if (Objects.nonNull(allRecords)) {
            if (cs.length() == 0) {
                adapter.setData(allRecords);
                return;
            }
            String query = cs.toString().toLowerCase();
            JSONArray lstFiltered = new JSONArray();
            for (int index = 0; index < allRecords.length(); index++) {
                JSONObject record = allRecords.getJSONObject(index);
                boolean isAdded = record.getString("mr_no").toLowerCase().contains(query) |
                        record.getString("mr_sno").toLowerCase().contains(query) |
                        record.getString("account_name").toLowerCase().contains(query);
                if (isAdded) {
                    lstFiltered.put(record);
                }
            }
            adapter.setData(lstFiltered);
        }

    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        return false;
    }

    /**
     * The title joins the two numbers with a dash; for example, mr_no "MR-7" and mr_sno "2" give
     * "MR-7-2". If a field is missing, the JSONException is logged and the detail screen still
     * opens with the extras set so far.
     */
    @Override
    public void onItemClick(JSONObject record) {
        // Pass the selected record to the detail screen
        Intent intent = new Intent(this, MaterialIssueDetail.class);
        try {
            intent.putExtra("title", record.getString("mr_no") + "-" + record.getString("mr_sno"));
            // Only a JSON null gets the fallback text; a missing key throws instead.
            intent.putExtra("account_name", record.isNull("account_name") ? "Vendor Not Selected" : record.getString("account_name"));
            intent.putExtra("mr_id", record.getString("mr_id"));
            intent.putExtra("mr_date", record.getString("mr_date"));
            // Same grey-label, black-value HTML pattern as qty, with N.A. for a null or blank
            // employee name.
            intent.putExtra("rec_by", "<font color=#888888>Rec. by: </font> <font " +
                    "color=#000000>" +
                    ((record.isNull("employee_name") || TextUtils.isEmpty(record.getString("employee_name").trim()))
                            ? "N.A." : record.getString("employee_name")) +
                    "</font>");
            intent.putExtra("qty", record.getString("qty"));
            intent.putExtra("amount", record.getString("amount"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        startActivity(intent);
    }


    @Override
    public void onRefresh() {
        fetchMaterialIssues();
        // The spinner is cleared as soon as the request is queued; the progress dialog shows the
        // load.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 matches the request code used when the filter page is opened in onTouch.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // The chosen filter replaces the previous one and is sent with the refetch.
                filterRecord = data.getStringExtra("filter");
                fetchMaterialIssues();
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Opens the filter page on touch-down rather than on a click, and consumes the gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case R.id.filter:
                    Intent intent = new Intent(this, DynamicFilterPage.class);
                    intent.putExtra("filter_control", filterRecordArray.toString());
                    startActivityForResult(intent, 1);
                    break;
            }
        }
        return true;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Method to stop all the existing/pending volley request
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sessionExpiredReceiver != null) {
            // Pairs with the registration in onCreate, so the receiver cannot fire on a destroyed
            // activity.
            unregisterReceiver(sessionExpiredReceiver);
        }
        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            // Cancelling by requestTag drops only this screen's requests, so no list response is
            // delivered after the activity is destroyed.
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(requestTag);
        }
    }

}
