/*
 * Shows a searchable, pull-to-refresh list of GRN records fetched from the server. Each onResume
 * posts a grn_list request carrying the user, site, token and current filter. The response handler
 * adds display fields to each record, stores the array and hands it to the adapter. Search filters
 * that stored array in memory. The filter icon opens a filter screen whose result changes the
 * filter sent on the next load, tapping a row opens a detail screen, and a session-expired
 * broadcast, which this screen also sends on res_code 3, closes it.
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

import androidx.core.content.ContextCompat;
import unnamed.GrnListAdapter;
import unnamed.ItemClickListener;
import unnamed.VolleyStringRequest;
import com.android.volley.DefaultRetryPolicy;
import com.jakewharton.rxbinding3.appcompat.RxSearchView;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class GRNListActivity extends CommonBaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnTouchListener, SearchView.OnQueryTextListener, ItemClickListener {
    /**
     * Finishes this screen when ACTION_SESSION_EXPIRED arrives; registered in onCreate and
     * unregistered in onDestroy.
     */
    public BroadcastReceiver sessionReceiver;
    public ImageView filterIcon;
    /**
     * Records from the last successful response, decorated in place; search always filters this
     * full array, so clearing the query restores every record.
     */
    public JSONArray grnData;
    public SwipeRefreshLayout swipeRefresh;
    public GrnListAdapter adapter;
    /**
     * Tag set on every list request so onStop can cancel them as a group.
     */
    public String screenName = getClass().getSimpleName();
    public SearchView searchView;
    public String mainUrl = "";
    public RecyclerView recyclerView;
    public MaterialRippleLayout backIcon;
    /**
     * Sent as filter_record with each load; starts as "none" and is replaced by the filter
     * screen's result.
     */
    public String filterType = "none";
    public SharedPreferences sharedPreferences;
    public String userId;
    public String siteId;
    public String token;
    /**
     * Filter definitions from the server, passed as a JSON string to the filter screen.
     */
    public JSONArray filterRecords;
    public ArrayList<JSONObject> grnList;

    /**
     * Branches on res_code: "1" loads data, "0" shows the message, "3" ends the session, and any
     * other code only dismisses the dialog. A JSON or date parse error is logged and skips
     * refreshAdapter.
     */
    private void handleGrnListResponse(String response) {
        dismissProgressDialog();
        try {
            JSONObject jObj = new JSONObject(response);
            String resCode = jObj.getString("res_code");
            String resMsg = jObj.getString("res_msg");
            switch (resCode) {
                case "1":
                    grnData = jObj.getJSONArray("data");
                    if (grnData.length() == 0) {
                        showNoRecordsAvailable(findViewById(R.id.no_records_available));
                    } else {
                        for (int i = 0; i < grnData.length(); i++) {
                            JSONObject currentObject = grnData.getJSONObject(i);
                            // Combined display number, e.g. grnno "12" and grnsrno "3" give
                            // "12-3".
                            currentObject.put("grn_no", currentObject.getString("grnno") + "-" + currentObject.getString("grnsrno"));
                            // A null vendor is replaced with text, so later search and display
                            // always find a string here.
                            currentObject.put("account_name", currentObject.isNull("account_name") ? "Vendor Not Selected" : currentObject.getString("account_name"));
                            // The server date must match yyyy-MM-dd HH:mm:ss; any other shape
                            // throws ParseException, caught below, which stops the loop and leaves
                            // the adapter unrefreshed.
                            Date date = createDateFormat("yyyy-MM-dd HH:mm:ss").parse(currentObject.getString("grndate"));
                            currentObject.put("grn_date", getUiDateFormat().format(Objects.requireNonNull(date)));
                            // Each of these fields becomes a grey label plus black value in font
                            // markup; a null or blank value shows as "N.A.".
                            currentObject.put("rec_by", "<font color=#888888>Rec. by: </font> <font color=#000000>" + (!currentObject.isNull("rec_emp_name") && !TextUtils.isEmpty(currentObject.getString("rec_emp_name").trim()) ? currentObject.getString("rec_emp_name") : "N.A.") + "</font>");
                            currentObject.put("rec_loc", "<font color=#888888>Rec. loc: </font> <font color=#000000>" + (!currentObject.isNull("location_name") && !TextUtils.isEmpty(currentObject.getString("location_name").trim()) ? currentObject.getString("location_name") : "N.A.") + "</font>");
                            currentObject.put("veh_no", "<font color=#888888>Vehicle No: </font> <font color=#000000>" + (!currentObject.isNull("truck_no") && !TextUtils.isEmpty(currentObject.getString("truck_no").trim()) ? currentObject.getString("truck_no") : "N.A.") + "</font>");
                            // qty and amount keys are overwritten in place with markup; a null or
                            // blank value becomes "0", so a missing qty renders as the Qty label
                            // followed by 0.
                            currentObject.put("qty", "<font color=#888888>Qty: </font> <font color=#000000>" + (!currentObject.isNull("qty") && !TextUtils.isEmpty(currentObject.getString("qty").trim()) ? currentObject.getString("qty") : "0") + "</font>");
                            currentObject.put("amount", "<font color=#888888>" + getString(R.string.rs_) + " </font> <font color=#000000>" + (!currentObject.isNull("amount") && !TextUtils.isEmpty(currentObject.getString("amount").trim()) ? currentObject.getString("amount") : "0") + "</font>");
                        }
                        hideNoRecordsAvailable(findViewById(R.id.no_records_available));
                    }
                    // The icon appears only when filter_record is present, not "none" and a
                    // non-empty array; when present but "none" or empty, the icon keeps its
                    // previous visibility; when absent it is hidden.
                    if (jObj.has("filter_record")) {
                        if (!jObj.getString("filter_record").equalsIgnoreCase("none") && jObj.getJSONArray("filter_record").length() != 0) {
                            filterRecords = jObj.getJSONArray("filter_record");
                            filterIcon.setVisibility(View.VISIBLE);
                        }
                    } else {
                        filterIcon.setVisibility(View.INVISIBLE);
                    }

                    refreshAdapter();
                    break;
                case "0":
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    break;
                case "3":
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    // This broadcast also reaches this activity's own sessionReceiver, so the list
                    // finishes while the PIN screen opens.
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

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling requests tagged with screenName stops queued or in-flight list loads from
        // delivering a response after the screen stops.
        EventBus.getDefault().unregister(this);
        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(screenName);

        }

    }

    /**
     * On a Volley failure the snackbar's retry action reissues the same request through
     * onRetryClick.
     */
    private void handleGrnListError(VolleyError error) {
        dismissProgressDialog();
        showErrorSnackbar(error, this::onRetryClick);
    }

    private void onRetryClick(View v) {
        loadGrnList();
    }

    private void onNavigationClicked(View v) {
        onBackPressed();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only a press on the filter icon opens the filter screen; request code 1 is matched again
        // in onActivityResult.
        if (event.getAction() == MotionEvent.ACTION_DOWN && v.getId()==R.id.filter) {

            Intent intent = new Intent(GRNListActivity.this, DynamicFilterPage.class);
            intent.putExtra("filter_control", filterRecords.toString());
            startActivityForResult(intent, 1);
        }
        // Returning true consumes every touch, so the icon gets no default click handling.
        return true;
    }

    /**
     * Expands the search view when the finger lifts, so a tap anywhere on the collapsed box opens
     * it.
     */
    private boolean onSearchTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {

            searchView.onActionViewExpanded();
        }
        return true;
    }

    @SuppressLint({"ClickableViewAccessibility", "CheckResult"})
    public final void setupSearch() {

        searchView = findViewById(R.id.searchbox);
        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(ContextCompat.getColor(this, R.color.radiobuttonUnChecked));
        searchEditText.setHintTextColor(ContextCompat.getColor(this, R.color.radiobuttonUnChecked));
        searchView.setOnTouchListener(this::onSearchTouch);
        // Removes the default width cap so the field can span the whole bar.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        searchView.setIconifiedByDefault(true);

        // Filter the list 400 ms after the query text stops changing
        RxSearchView.queryTextChanges(searchView)
                .debounce(400, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::filterGrnList);
    }

    /**
     * An empty query restores the full array; otherwise it keeps records whose grnno, grnsrno or
     * account_name contains the query, ignoring case, e.g. "20" matches grnno "1205". Returns
     * early before the first load sets grnData.
     */
    private void filterGrnList(CharSequence charSequence) throws Exception {
        if (grnData == null) return;
        if (charSequence.length() == 0) {
            adapter.setData(grnData);
            return;
        }
        JSONArray tempList = new JSONArray();
        for (int i = 0; i < grnData.length(); i++) {
            JSONObject grnObject = grnData.getJSONObject(i);
            // All three fields are tested; a match in any one keeps the record.
            if (grnObject.getString("grnno").toLowerCase().contains(charSequence.toString().toLowerCase())
                    | grnObject.getString("grnsrno").toLowerCase().contains(charSequence.toString().toLowerCase())
                    | grnObject.getString("account_name").toLowerCase().contains(charSequence.toString().toLowerCase())) {
                tempList.put(grnObject);
            }
        }
        adapter.setData(tempList);
    }

    /**
     * Shows the full unfiltered array, so any narrowed search view is replaced after each load.
     */
    public final void refreshAdapter() {
        adapter.setData(grnData);
    }

    /**
     * Returning false here and in onQueryTextChange leaves default handling; filtering is driven
     * by the RxSearchView subscription instead.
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grnlist);
        recyclerView = findViewById(R.id.recyclerView);
        // The base URL is prepended to the API path in loadGrnList; an empty value leaves only the
        // relative path.
        mainUrl = getPrefs().getString("main_url", "");
        userId = getPrefs().getString("user_id", "");
        token = getPrefs().getString("token", "");
        backIcon = findViewById(R.id.backicon);
        filterIcon = findViewById(R.id.filter);
        swipeRefresh = findViewById(R.id.swipeView);
        swipeRefresh.setOnRefreshListener(this);
        backIcon.setOnClickListener(this::onNavigationClicked);
        filterIcon.setOnTouchListener(this);
        IntentFilter filter = new IntentFilter("ACTION_SESSION_EXPIRED");
        // Close this screen when the session expires
        sessionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                finish();
            }
        };
        // From Android 14 a receiver registered at runtime must declare whether it is exported;
        // older versions take no flag.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(sessionReceiver, filter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(sessionReceiver, filter);
        }
        // getParams rereads the token from this preferences file at send time, so a token saved
        // after onCreate is still used.
        sharedPreferences = getSharedPreferences(getString(R.string.my_shared_prefs), Context.MODE_PRIVATE);
        mainUrl = getPrefs().getString("main_url", "");
        userId = getPrefs().getString("user_id", "");
        siteId = getPrefs().getString("lastsiteid", "");
            // The adapter is set before setupSearch so filtered results always have a target.
            adapter = new GrnListAdapter();
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setOnItemClickListener(this);
        setupSearch();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the screen; this is also how a new filterType takes effect,
        // since onActivityResult runs before onResume.
        loadGrnList();

    }

    /**
     * Shows progress, then queues a POST; both the response and the error handler dismiss the
     * dialog.
     */
    public void loadGrnList() {
        showProgressDialog("");
        grnList = new ArrayList<>();

        String url = mainUrl + "/app/api.php?s=grn_list";
        Request<String> strReq = new VolleyStringRequest(Request.Method.POST, url,
                this::handleGrnListResponse, this::handleGrnListError) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // A null userId is sent as an empty string; the whole map passes through
                // GeneralUtility.sanitizeParams before sending.
                params.put("user_id", userId == null ? "" : userId);
                params.put("site_id", siteId);
                token = sharedPreferences.getString("token", "");
                params.put("token", token);
                params.put("filter_record", filterType);
                return GeneralUtility.sanitizeParams(params);
            }
        };
        strReq.setTag(screenName);
        // 30 s timeout, one retry, backoff multiplier 1.0: under Volley the retry allows up to 60
        // s (30000 + 30000 × 1.0).
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
        // Adding request to request queue
        MyApplicationClass.getInstance().getRequestQueue().add(strReq);

    }


    @Override
    public void onRefresh() {

        // The swipe spinner is stopped at once; the progress dialog covers the actual load.
        loadGrnList();
        swipeRefresh.setRefreshing(false);
    }


    @Override
    public void onItemClick(Object grnModel) {
        JSONObject grnObject = ((JSONObject)grnModel);
        Intent intent = new Intent(this, GRNDetail.class);
        try {
            intent.putExtra("title", grnObject.getString("grnno")+"-"+grnObject.getString("grnsrno"));
            intent.putExtra("account_name", grnObject.isNull("account_name") ? "Vendor Not Selected" : grnObject.getString("account_name"));
            intent.putExtra("grn_id", grnObject.getString("id"));
            intent.putExtra("grn_date", grnObject.getString("grndate"));
            intent.putExtra("rec_by", "<font color=#888888>Rec. by: </font> <font color=#000000>" + (!grnObject.isNull("rec_emp_name") && !TextUtils.isEmpty(grnObject.getString("rec_emp_name").trim()) ? grnObject.getString("rec_emp_name") : "N.A.") + "</font>");
            intent.putExtra("rec_loc", "<font color=#888888>Rec. loc: </font> <font color=#000000>" + (!grnObject.isNull("location_name") && !TextUtils.isEmpty(grnObject.getString("location_name").trim()) ? grnObject.getString("location_name") : "N.A.") + "</font>");
            intent.putExtra("veh_no", "<font color=#888888>Vehicle No: </font> <font color=#000000>" + (!grnObject.isNull("truck_no") && !TextUtils.isEmpty(grnObject.getString("truck_no").trim()) ? grnObject.getString("truck_no") : "N.A.") + "</font>");
            intent.putExtra("qty", grnObject.getString("qty"));
            intent.putExtra("amount", grnObject.getString("amount"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the slide animation to this screen's exit.
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode==Activity.RESULT_OK) {
            // Stores the chosen filter; it is sent by the load that the following onResume starts.
            filterType = data.getStringExtra("filter");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; skipped if the receiver was never assigned.
        if (sessionReceiver != null) {
            unregisterReceiver(sessionReceiver);
        }

    }

}
