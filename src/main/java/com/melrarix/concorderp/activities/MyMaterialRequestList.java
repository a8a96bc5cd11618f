/*
 * Shows the signed-in user's material requests from the server and lets the user search them,
 * filter them, open one, or swipe one to approve or reject it. onResume attaches the swipe helper
 * and calls loadRequests; handleListResponse adds display fields to each record, appends it to
 * requests, and refreshAdapter shows the whole list. Search narrows the list into shownRequests,
 * and swipe positions index that list, so the two must stay in step. A swipe goes through
 * confirmSanction, submitRemark and loadRequestDetails; handleDetailResponse then hands the
 * fetched rows to the confirmation screen through ListHolder. ApprovalEvent posts from EventBus
 * open a bottom sheet of approvers, and a session-expired reply broadcasts an action that finishes
 * this activity.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.BottomSheetListView;
import com.melrarix.concorderp.enums.ListHolder;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApprovalEvent;
import unnamed.ApprovalListener;
import unnamed.ApproverAdapter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import androidx.core.content.ContextCompat;
import unnamed.DateUtils2;
import unnamed.MaterialAdapter;
import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;
import com.jakewharton.rxbinding3.appcompat.RxSearchView;
import unnamed.VolleyStringRequest;

public class MyMaterialRequestList extends CommonBaseActivity implements SwipeRefreshLayout.OnRefreshListener,View.OnTouchListener, SearchView.OnQueryTextListener, MaterialAdapter.ItemClickListener {
    // Constants
    private static final String ACTION_SESSION_EXPIRED = "ACTION_SESSION_EXPIRED";
    /**
     * Used as the tag on every Volley request sent here, so that onStop can cancel all of them
     * with one cancelAll call.
     */
    public String logTag = this.getClass().getSimpleName();
    public String baseUrl = "";
    public SharedPreferences prefs;
    /**
     * Sent as filter_record in each list request. It starts as "none" and is replaced by the
     * filter page's result in onActivityResult.
     */
    public String filter ="none";

    /**
     * Full list from the last load. loadRequests replaces it with a new empty list before each
     * request, and handleListResponse appends to it.
     */
    public ArrayList<JSONObject> requests;
    /**
     * Filter controls sent by the server; onTouch passes them to the filter page as a string.
     */
    public JSONArray filterRecords;

    public MaterialRippleLayout backButton;
    public ImageView filterIcon;
    public RecyclerView requestList;
    public MaterialAdapter requestAdapter;

    public BottomSheetDialog bottomSheetDialog;
    public TextView bottomSheetTitle;
    public BottomSheetListView bottomSheetList;
    public ApproverAdapter bottomSheetAdapter;
    /**
     * Row of the last swipe. The error paths use it to rebind that row so it slides back into
     * view.
     */
    public int swipedPosition;
    /**
     * The list the adapter currently shows. Swipe positions and getMovementFlags index into it, so
     * every setItems call must also assign it.
     */
    private ArrayList<JSONObject> shownRequests;
    private ItemTouchHelper swipeHelper;
    public Paint paint = new Paint();
    public SearchView searchView;
    public AlertDialog alertDialog;
    public SwipeRefreshLayout swipeRefresh;
    public String user_id,token,siteId;

    public BroadcastReceiver sessionReceiver;
    /**
     * Parses the list reply by res_code: "1" adds records, "0" shows the message, and "3" ends the
     * session. Any other code only dismisses the progress dialog.
     */
    private void handleListResponse(String response) {
        dismissProgressDialog();
        try {
            JSONObject json = new JSONObject(response);
            String resCode = json.getString("res_code");
            String resMsg = json.getString("res_msg");

            switch (resCode) {
                case "1": // Success
                    // Handle empty records
                    JSONArray records = json.getJSONArray("data");
                    if (records.length()==0){
                        findViewById(R.id.no_records_available).setVisibility(View.VISIBLE);
                    }else {
                        findViewById(R.id.no_records_available).setVisibility(View.GONE);
                    }
                    // Each record gets status_text (HTML markup for the row) and status_color (a
                    // color int stored as a string) before it is added to requests.
                    for (int i = 0; i < records.length(); i++) {
                        JSONObject record = records.getJSONObject(i);

                        String statusText = "";
                        if (record.has("sanction_status") && record.has("pend_lvl")) {
                            String status = record.getString("sanction_status");

                            // The non-short-circuit | evaluates both checks; the result is the
                            // same as ||. A status containing "hold" is treated like "pending".
                            if (status.toLowerCase().contains("pending") |
                                    status.toLowerCase().contains("hold")) {
                                int pendingLevel = Integer.parseInt(record.getString("pend_lvl"));

                                // Levels above 3 show "Done" after the pending-at-level label. For
                                // example, pend_lvl "2" shows that label followed by 2, and "4"
                                // shows Done. A pend_lvl that is not a number throws
                                // NumberFormatException, which the JSONException handler does not
                                // catch.
                                statusText = pendingLevel > 3
                                        ? "<font color=#FFFFFF>" + getString(R.string.pending_at_level) + " </font> <font color=#FFFFFF>Done</font>"
                                        : "<font color=#FFFFFF>" + getString(R.string.pending_at_level) + " </font> <font color=#FFFFFF>" + record.getString("pend_lvl") + "</font>";
                            } else if (status.toLowerCase().contains("approve")) {
                                statusText = "<font color=#FFFFFF>" + getString(R.string.status) + ": </font> <font color=#FFFFFF>" + getString(R.string.approved) + "</font>";
                            } else if (status.toLowerCase().contains("reject")) {
                                statusText = "<font color=#FFFFFF>" + getString(R.string.status) + ": </font> <font color=#FFFFFF>" + getString(R.string.rejected) + "</font>";
                            }

                            record.put("status_text", statusText);
                        }
                        if (record.has("user_allow")) {
                            String allow = record.getString("user_allow");
                            // Any value other than "0" (case-insensitive) gets green, so "1" and
                            // "2" both count as allowed. "0" gets colorPrimaryDark.
                            if (!allow.equalsIgnoreCase("0")) {
                                record.put("status_color", String.valueOf(ContextCompat.getColor(getApplicationContext(),R.color.green)));
                            }else{
                                record.put("status_color", String.valueOf(ContextCompat.getColor(getApplicationContext(),R.color.colorPrimaryDark)));
                            }
                        }


                    requests.add(record);
                    }

                    // getString also succeeds when filter_record is an array, because it returns
                    // the array's text. Only a value other than "none" is then read as an array.
                    // When the key holds "none", or an empty array, the icon visibility is left as
                    // it was.
                    if (json.has("filter_record")) {
                        String filterMode = json.getString("filter_record");
                        if (!filterMode.equalsIgnoreCase("none")) {
                            JSONArray filterArray = json.getJSONArray("filter_record");
                            if (filterArray.length() != 0) {
                                filterRecords = json.getJSONArray("filter_record");
                                filterIcon.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        filterIcon.setVisibility(View.INVISIBLE);
                    }
                    // Shows all of requests, whatever text is in the search box.
                    refreshAdapter();
                    break;


                case "0": // Error
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    break;

                case "3": // Session expired
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    // The receiver registered in onCreate finishes this activity on this
                    // broadcast. EnterCpin is started first so the user lands on the PIN screen.
                    sendBroadcast(new Intent(ACTION_SESSION_EXPIRED));
                    startActivity(new Intent(this, EnterCpin.class));
                    break;
            }

        } catch (JSONException e) {
            dismissProgressDialog();
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the loader and offers a retry snackbar that calls loadRequests again.
     */
    private void handleListError(VolleyError error) {
        dismissProgressDialog();
        showErrorSnackbar(error, this::onRetry);
    }

    /**
     * Rebinding the swiped row moves it back into place after a failed approve or reject request.
     */
    private void handleActionError(VolleyError error) {
        if (requestAdapter != null) {
            requestAdapter.notifyItemChanged(swipedPosition);
        }
        GeneralUtility.showVolleyError(error, this);
    }
    /**
     * Handles the detail reply for a swiped request. Every row is tagged with the remark, the
     * requested quantity and the chosen action, and the rows are then passed to the confirmation
     * screen.
     */
    private void handleDetailResponse(String remark, String action,
                                      ArrayList<JSONObject> list, String response) {
        try {
            dismissProgressDialog();
            JSONObject json = new JSONObject(response);
            String resCode = json.getString("res_code");
            String resMsg = json.getString("res_msg");

            switch (resCode) {
                case "1": // Success
                    JSONArray records = json.getJSONArray("data");

                    for (int i = 0; i < records.length(); i++) {
                        JSONObject record = records.getJSONObject(i);
                        // Both sanction_qty and sanction_qty_changed start at mat_req_qty, so the
                        // confirmation screen begins with the full requested quantity.
                        record.put("remark", remark);
                        record.put("sanction_qty_changed",record.getString("mat_req_qty"));
                        record.put("sanction_qty",record.getString("mat_req_qty"));
                        // action is the swipe flag "Approve" or "Reject", so the match ignores
                        // case. Approve gives status "1" and reject gives "2". Any other flag
                        // leaves status unset.
                        if (action.equalsIgnoreCase("approve")) {
                            record.put("status", "1");
                        } else if (action.equalsIgnoreCase("reject")) {
                            record.put("status", "2");
                        }
                        list.add(record);
                    }

                    // With no rows there is no navigation; the swiped row stays as it is until the
                    // list reloads.
                    if (list.size() > 0) {
                        Intent intent = new Intent(this, MaterialRequestConfirActivityNew.class);
                        intent.putExtra("title",
                                list.get(0).getString("mat_req_no") + " " +
                                        list.get(0).getString("mat_req_sno"));
                        // The list is stored in ListHolder rather than in the intent, so it must
                        // be set before the activity starts.
                        ListHolder.setData(list);
                        startActivity(intent);
                    }
                    break;

                case "0": // Error
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    break;

                case "3": // Session expired
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent(ACTION_SESSION_EXPIRED));
                    startActivity(new Intent(this, EnterCpin.class));
                    break;
            }

        } catch (JSONException e) {
            // Rebinds the swiped row and shows the raw reply, so a malformed reply is visible on
            // screen.
            if (requestAdapter != null) {
                requestAdapter.notifyItemChanged(swipedPosition);
            }
            GeneralUtility.logInfo(e.toString());
            Toast.makeText(this, e + " " + response, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches startActivityForResult in onTouch. The new filter takes effect on
        // the next loadRequests, which onResume runs after this callback.
        if (requestCode == 1){
            if (resultCode == Activity.RESULT_OK){
                filter = data.getStringExtra("filter");
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    private void onNavigationClicked(View v) {
        onBackPressed();
    }
    private void onRetry(View v) {
        loadRequests();
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility", "UnspecifiedRegisterReceiverFlag"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_request_list);
        requestList = findViewById(R.id.recyclerView);
        // These reads are repeated after prefs is set below, and siteId is read only in the second
        // group.
        baseUrl = getPrefs().getString("main_url", "");
        user_id = getPrefs().getString("user_id", "");
        token = getPrefs().getString("token", "");
        backButton = findViewById(R.id.backicon);
        filterIcon = findViewById(R.id.filter);

        swipeRefresh = findViewById(R.id.swipeView);
        swipeRefresh.setOnRefreshListener(this);
        backButton.setOnClickListener(this::onNavigationClicked);
        filterIcon.setOnTouchListener(this);
        // Session handling
        IntentFilter filter = new IntentFilter(ACTION_SESSION_EXPIRED);
        sessionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(@NonNull Context context, @NonNull Intent intent) {
                finish();
            }
        };
        // From API 34 a receiver must state whether it is exported; older versions take the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(sessionReceiver, filter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(sessionReceiver, filter);
        }
        // prefs must be set before any request, because both getParams overrides read the token
        // from it.
        prefs        = getSharedPreferences(getString(R.string.my_shared_prefs), MODE_PRIVATE);
        baseUrl      = getPrefs().getString("main_url", "");
        user_id      = getPrefs().getString("user_id", "");
        siteId       = getPrefs().getString("lastsiteid", "");
        // ApprovalListener receives this activity; the ApprovalEvent handling below suggests it
        // raises those events.
        requestAdapter = new MaterialAdapter(this,new ApprovalListener(this),
                this);
        requestList.setAdapter(requestAdapter);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        requestList.setLayoutManager(mLayoutManager);
    setupSearch();
    }
    @SuppressLint({"ClickableViewAccessibility", "CheckResult"})
    public final void setupSearch() {
        searchView = findViewById(R.id.searchbox);
        EditText txtSearch = searchView.findViewById(R.id.search_src_text);
        txtSearch.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.radiobuttonUnChecked));
        txtSearch.setHintTextColor(ContextCompat.getColor(getApplicationContext(), R.color.radiobuttonUnChecked));
        // A touch anywhere on the box expands it, and the listener consumes every event.
        searchView.setOnTouchListener((v, event) -> onSearchTouch(v, event));
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setIconifiedByDefault(true);

        // RxBinding emits the current query when it subscribes and then emits each change. Changes
        // are debounced by 400 ms and delivered on the main thread before filterRequests runs.
        RxSearchView.queryTextChanges(searchView)
                .debounce(400, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(searchQuery -> filterRequests(searchQuery));
    }

    private boolean onSearchTouch(View v, MotionEvent event) {
        // opens the search view on touch
        if (event.getAction() == MotionEvent.ACTION_UP)
            searchView.onActionViewExpanded();

        return true;
    }


    /**
     * Returns early while requests is null, which is the case before the first loadRequests call.
     */
    private void filterRequests(CharSequence query) throws Exception {
        if (requests == null) {
            return;
        }

        // Show all requests if query is empty
        if (query.length() == 0) {
            // Both the adapter and shownRequests must point to the same list, or swipe positions
            // would index the wrong rows.
            shownRequests = requests;
            requestAdapter.setItems(requests);
            return;
        }

        ArrayList<JSONObject> filteredList = new ArrayList<>();

        // Filter items by mat_req_no or mat_req_sno
        for (int i = 0; i < requests.size(); i++) {
            JSONObject request = requests.get(i);
            boolean matchesReqNo = request.getString("mat_req_no")
                    .toLowerCase()
                    .contains(query.toString().toLowerCase());

            boolean matchesReqSno = request.getString("mat_req_sno")
                    .toLowerCase()
                    .contains(query.toString().toLowerCase());

            if (matchesReqNo | matchesReqSno) {
                filteredList.add(request);
            }
        }

        shownRequests = filteredList;
        requestAdapter.setItems(filteredList);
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
    public void onRefresh() {
        loadRequests();
        // The spinner is turned off as soon as the request is queued; the progress dialog from
        // loadRequests covers the load itself.
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The guard avoids registering twice. Because the subscriber is sticky, each register in
        // onStart delivers the latest posted ApprovalEvent again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            // Cancels any list or detail request still pending, because all of them carry logTag.
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(logTag);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ApprovalEvent event) {
        String level = event.getLevel();
        switch (level) {
            case "1":
                fetchApprovalHeadNames("lev1", event.getData(),
                        "Material Request Approval", authorities -> showLevel1Authorities(level, authorities));
                break;
            case "2":
                fetchApprovalHeadNames("lev2", event.getData(),
                        "Material Request Approval", authorities -> showLevel2Authorities(level, authorities));
                break;
            case "3":
                fetchApprovalHeadNames("lev3", event.getData(),
                        "Material Request Approval", authorities -> showLevel3Authorities(level, authorities));
                break;
        }
    }
    private void showLevel1Authorities(String data, ArrayList<JSONObject> list) {
        showApprovalAuthorities(list, data);
    }

    private void showLevel2Authorities(String data, ArrayList<JSONObject> list) {
        showApprovalAuthorities(list, data);
    }

    private void showLevel3Authorities(String data, ArrayList<JSONObject> list) {
        showApprovalAuthorities(list, data);
    }
    /**
     * The bottom sheet is built on the first call and reused afterwards, with the adapter data
     * and the click handler's list replaced. An empty or null list shows a snackbar and no sheet.
     */
    public final void showApprovalAuthorities(ArrayList<JSONObject> list, String level) {
        if (list != null && list.size() > 0) {
            if (bottomSheetDialog == null) {
                bottomSheetDialog = new BottomSheetDialog(this);
                bottomSheetDialog.setContentView(R.layout.bottom_sheet_view);
                bottomSheetTitle = bottomSheetDialog.findViewById(R.id.title);
                bottomSheetList = bottomSheetDialog.findViewById(R.id.listViewBtmSheet);
                bottomSheetAdapter = new ApproverAdapter(this, list);
                bottomSheetList.setAdapter(bottomSheetAdapter);
                // The lambda captures this call's list, so clicks index the same list the adapter
                // shows.
                bottomSheetList.setOnItemClickListener((adapterView, view, i, l) ->
                        callContact(list, adapterView, view, i, l)
                );
                bottomSheetTitle.setOnClickListener(this::dismissBottomSheet);
            } else {
                bottomSheetAdapter.updateList(list);
                // Re-set on reuse so that clicks use the new list and not the one captured on the
                // first build.
                bottomSheetList.setOnItemClickListener((adapterView, view, i, l) ->
                        callContact(list, adapterView, view, i, l)
                );
            }
            bottomSheetTitle.setText(getString(R.string.approval_authorities_at_level) + level);
            bottomSheetDialog.show();
        } else {
            Snackbar.make(findViewById(android.R.id.content),
                    getString(R.string.approval_names_not_set) + level +
                            getString(R.string.go_tp_admin_module_and_set) + level, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the dialer for the tapped approver. Nothing is called directly, and a blank or missing
     * contact shows a snackbar instead.
     */
    private void callContact(ArrayList<JSONObject> list, AdapterView<?> adapterView, View view, int index, long id) {
        try {
            if (list.get(index) != null &&
                    list.get(index).has("contact") &&
                    !TextUtils.isEmpty(list.get(index).getString("contact").trim())) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                try {
                    intent.setData(Uri.parse("tel:" + list.get(index).getString("contact")));
                } catch (JSONException e) {
                    reportJsonError(logTag, list.toString(), e.toString());
                    e.printStackTrace();
                }
                startActivity(intent);
            } else {
                Snackbar.make(findViewById(android.R.id.content),
                        getString(R.string.invalid_mobile_number),
                        Snackbar.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            reportJsonError(logTag, list.toString(), e.toString());
            e.printStackTrace();
        }
    }

    private void dismissBottomSheet(View view) {
        bottomSheetDialog.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume; setupSwipeActions detaches the previous helper, so only one helper
        // is attached at a time.
        setupSwipeActions();
        // Reloading on each resume shows changes made on the detail, confirmation or filter
        // screens.
        loadRequests();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        if (sessionReceiver != null) {
            unregisterReceiver(sessionReceiver);
        }
    }


    public void loadRequests() {
        showProgressDialog("");
        // A new list is created before sending, so handleListResponse appends to an empty list and
        // a reload never duplicates rows.
        requests = new ArrayList<>();
        String url = baseUrl + "/app/api.php?s=my_mat_req_pend";
        Request<String> request = new VolleyStringRequest(Request.Method.POST, url,
                response -> handleListResponse(response),
                error -> handleListError(error)) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id",  user_id != null ? user_id : "");
                params.put("site_id",siteId);
                // The token is re-read when Volley builds the body, so a token saved after this
                // request was queued is still used.
                token = prefs.getString("token","");
                params.put("token", token);
                params.put("filter_record", filter);
                return GeneralUtility.sanitizeParams(params);
            }
        };
        request.setTag(logTag);
        // 30 s timeout, one retry and a backoff multiplier of 1, so the retry also waits 30 s.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        MyApplicationClass.getInstance().getRequestQueue().add(request);
    }

    /**
     * Fetches the lines of one request. flag and remk are not sent to the server; they go to
     * handleDetailResponse through the lambda. status is sent as sanction_status.
     */
    public void loadRequestDetails(String id, String flag, String remk, String status) {
        // A new list on each call, so rows from an earlier swipe never mix into this one.
        ArrayList<JSONObject> list = new ArrayList<>();
        String url = baseUrl + "/app/api.php?s=mat_req_pend_det";
        RequestQueue queue = MyApplicationClass.getInstance().getRequestQueue();
        Request<String> request = new VolleyStringRequest(Request.Method.POST, url,
                response -> handleDetailResponse(remk, flag, list, response),
                error -> handleActionError(error)) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                token = prefs.getString("token","");
                params.put("token",token);
                params.put("user_id", user_id != null ? user_id : "");
                params.put("mat_req_id", id);
                params.put("site_id", siteId);
                params.put("sanction_status", status);
                return GeneralUtility.sanitizeParams(params);
            }
        };
        request.setTag(logTag);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue.add(request);
    }

    public final void refreshAdapter() {
        shownRequests = requests;
        requestAdapter.setItems(requests);
    }

    public final void setupSwipeActions() {
        // No drag directions and both swipe directions; getMovementFlags below narrows this for
        // each row.
        ItemTouchHelper.SimpleCallback itemTouchHelper = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
                // The adapter position is used to index the displayed list, so rows must appear in
                // the same order as that list.
                int position = viewHolder.getAdapterPosition();
                // Left swipe approves, right swipe rejects
                if (i == 4) {
                    swipedPosition = position;
                    try {
                        confirmSanction("Approve", position);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    swipedPosition = position;
                    try {
                        confirmSanction("Reject", position);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                try {
                    // Exact, case-insensitive matches on "approved" and "rejected" lock the row.
                    // Statuses that only contain these words are not locked here.
                    boolean app = "approved".equalsIgnoreCase(shownRequests.get(viewHolder.getAdapterPosition()).getString("sanction_status"));
                    boolean rej = "rejected".equalsIgnoreCase(shownRequests.get(viewHolder.getAdapterPosition()).getString("sanction_status"));


                    if (app | rej) {
                        return 0;
                    }
                    // Only rows whose item count is not 0 keep the default swipe flags. A row with
                    // 0 shows a toast each time the helper asks for its flags and cannot be
                    // swiped.
                    if (shownRequests.get(viewHolder.getAdapterPosition()).getInt("item") != 0) {
                        return
                                super.getMovementFlags(recyclerView, viewHolder);
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(), R.string.no_item_for_approval, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    reportJsonError(logTag, requests.toString(), e.toString());
                    e.printStackTrace();
                }
                return 0;
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // The backdrop is painted before super.onChildDraw moves the row by dX, so the
                // color shows in the gap the row leaves.
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                    View itemView = viewHolder.itemView;
                    RectF background;

                    // If swiping right (Reject All)
                    if (dX > 0) {
                        // Draw Reject All background
                        background = new RectF(
                                itemView.getLeft(),
                                itemView.getTop(),
                                dX,
                                itemView.getBottom()
                        );
                        paint.setColor(Color.parseColor("#D32F2F")); // Red for reject
                        paint.setStyle(Paint.Style.FILL);
                        c.drawRect(background, paint);

                        // Draw Reject All text
                        paint.setColor(Color.WHITE);
                        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                        paint.setTextAlign(Paint.Align.LEFT);
                        paint.setTextSize(70f);
                        c.drawText("Reject All",
                                itemView.getLeft() + 20,
                                itemView.getTop() + (itemView.getHeight() / 2)  ,
                                paint);
                    } else {
                        // Draw Approve All background
                        background = new RectF(
                                itemView.getRight() + dX,
                                itemView.getTop(),
                                itemView.getRight(),
                                itemView.getBottom()
                        );
                        paint.setColor(Color.parseColor("#388E3C")); // Green for approve
                        paint.setStyle(Paint.Style.FILL);
                        c.drawRect(background, paint);

                        // Draw Approve All text
                        paint.setColor(Color.WHITE);
                        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                        paint.setTextAlign(Paint.Align.RIGHT);
                        paint.setTextSize(70f);
                        // Right-aligned text ends 20 px inside the right edge, and its baseline
                        // sits at the middle of the row.
                        c.drawText("Approve All",
                                itemView.getRight() - 20,
                                itemView.getTop() + (itemView.getHeight() / 2)   ,
                                paint);
                    }
                }
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        };
        // Detaching the old helper first keeps repeated resumes from stacking swipe handlers on
        // the list.
        if (swipeHelper != null) swipeHelper.attachToRecyclerView(null);
        swipeHelper = new ItemTouchHelper(itemTouchHelper);
        swipeHelper.attachToRecyclerView(requestList);
    }

    @Override
    public void onItemClick(JSONObject record) {

        try {
            String appliedDate;
            String requestDate = record.getString("mat_req_date");
            String[] requestdate2 =
                    requestDate.split(" ");
            // Only a time part of exactly 00:00:00 is treated as date-only, and then just the date
            // part goes through DateUtils2.formatDate. Any other time keeps the full raw string.
            if (record.getString("mat_req_date").split(" ")[1].equals("00:00:00")){
                appliedDate = DateUtils2.formatDate(requestdate2[0]);
            }
            else {
                appliedDate = record.getString("mat_req_date");
            }
            Intent intent;
            intent = new Intent(MyMaterialRequestList.this, MyMaterialRequestDetail.class);
            intent.putExtra("sitename", record.getString("request_type"));
            intent.putExtra("finaldate", appliedDate);
            if (record.has("employee_name"))
            {
                intent.putExtra("empname", record.getString("employee_name"));

            }
            // finaldate and date carry the same value.
            intent.putExtra("date", appliedDate);
            intent.putExtra("user_allow", record.getString("user_allow"));
            intent.putExtra("detailid", record.getString("mat_req_id"));
            if (record.has("sanction_status"))
            {
                intent.putExtra("sanction_status", record.getString("sanction_status"));

            }
            // reqno joins the two numbers with a hyphen, whereas the confirmation title in
            // handleDetailResponse uses a space.
            intent.putExtra("reqno", record.getString("mat_req_no") + "-" + record.getString("mat_req_sno"));
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Shows a confirm dialog for the swiped row. status is read now, so the request later sends
     * the status the row had at swipe time. pos indexes shownRequests, so the list must not change
     * while the dialog is open.
     */
    public void confirmSanction(String flag, int pos) throws JSONException {
        String status = shownRequests.get(pos).getString("sanction_status");
        AlertDialog.Builder builder = new AlertDialog.Builder(MyMaterialRequestList.this);
        LayoutInflater inflater = LayoutInflater.from(MyMaterialRequestList.this);
        View view = inflater.inflate(R.layout.confirm_material_request_approval, null, false);
        TextView btn = view.findViewById(R.id.okbutton);
        TextView msg = view.findViewById(R.id.message);
        TextView exit = view.findViewById(R.id.exit);
        EditText et = view.findViewById(R.id.remark);
        builder.setView(view);
        btn.setText(flag);
        // flag appears both in the button text and twice in the message.
        msg.setText(getString(R.string.do_you_want_to) + flag + getString(R.string.multiple_item) + getString(R.string.you_can) + flag + getString(R.string.multiple_item_individually));
        alertDialog = builder.create();
        alertDialog.setCancelable(true);
        if (alertDialog != null && alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Both buttons capture pos; alertDialog holds only the latest dialog, which submitRemark
        // and cancelApproval close.
        btn.setOnClickListener(v -> submitRemark(et, pos, flag, status, v));
        exit.setOnClickListener(v -> cancelApproval(pos, v));
        alertDialog.show();
    }

    private void submitRemark(EditText et, int pos, String flag, String status, View v) {
        // A remark is required. An empty one keeps the dialog open and shows a toast, and nothing
        // is sent.
        if (!TextUtils.isEmpty(et.getText().toString())) {
            try {
                loadRequestDetails(shownRequests.get(pos).getString("mat_req_id"), flag, et.getText().toString(), status);
                // The dialog closes once the request is queued; the result arrives in
                // handleDetailResponse or handleActionError.
                alertDialog.cancel();
            } catch (JSONException e) {
                reportJsonError(logTag, requests.toString(), e.toString());
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, getString(R.string.enter_remark_here), Toast.LENGTH_SHORT).show();
        }
    }

    private void cancelApproval(int pos, View v) {
        // Rebinding the row moves it back into view, because a swiped row otherwise stays
        // off-screen.
        if (requestAdapter != null) {
            requestAdapter.notifyItemChanged(pos);
        }
        alertDialog.cancel();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Opens on ACTION_DOWN. filterRecords must already be set by a list reply that included
        // filter_record, or toString() is called on null. Every touch is consumed because this
        // returns true.
        if (event.getAction() == MotionEvent.ACTION_DOWN && v.getId() == R.id.filter) {
            Intent intent = new Intent(this, DynamicFilterPage.class);
            intent.putExtra("filter_control",filterRecords.toString());
            startActivityForResult(intent,1);
        }
       return true;
    }


}
