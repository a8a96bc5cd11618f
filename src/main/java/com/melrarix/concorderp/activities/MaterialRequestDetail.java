/*
 * Shows one pending material request and lets the user approve, reject or leave each item pending,
 * then sends those decisions to the server. Loading is chained: onCreate calls
 * loadPendingRequests, whose success handler fills the toolbar, site and requester header and then
 * calls loadMatReqDetails, whose handler builds the shared items list and hands it to the adapter
 * through updateList. Row edits come back through the adapter callbacks and are written into the
 * same JSONObjects in items. Accept opens an employee picker, its result opens a confirm sheet,
 * and Done runs ApproveRequestTask, which posts every item that has a status.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.balysv.materialripple.MaterialRippleLayout;
import com.cunoraz.tagview.TagView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.beans.OneDayActivityLogItem;
import com.melrarix.concorderp.custom_views.BottomSheetListView;
import com.melrarix.concorderp.custom_views.ConcordEdittext;
import com.melrarix.concorderp.custom_views.CounterViewWithoutSpinner;
import com.melrarix.concorderp.database.OfflineEntries;
import com.melrarix.concorderp.enums.ListHolder;
import com.melrarix.concorderp.utility_classes.CustomLinearLayoutManagerForScrollFix;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApprovalEvent;
import unnamed.AppConstants;
import unnamed.ApproverAdapter;
import androidx.core.content.ContextCompat;
import unnamed.ConfirmListAdapter;
import unnamed.MaterialRequestAdapter;
import com.android.volley.DefaultRetryPolicy;
import com.cunoraz.tagview.Tag;
import unnamed.VolleyStringRequest;

/**
 * Implements the adapter's listener so that status, quantity and remark edits made in a row land
 * directly in the matching JSONObject of items, which is what later gets posted.
 */
public class MaterialRequestDetail extends CommonBaseActivity implements View.OnTouchListener, MaterialRequestAdapter.OnItemActionListener {

    /**
     * Tag put on every Volley request from this screen and passed with server and JSON error
     * reports.
     */
    public String logTag = this.getClass().getSimpleName();
    public String companyId;
    public ArrayList<JSONObject> items;
    /**
     * Static, so it is shared by every instance of this screen; loadMatReqDetails resets it to an
     * empty array each time it runs.
     */
    public static JSONArray requestDetails;
    public String userId;
    public String matReqNo;
    /**
     * Static copy of the "finaldate" extra; a later instance overwrites the value seen by an
     * earlier one.
     */
    public static String finaldate;
    public View headerView;
    public String sessionToken;
    public TextView siteNameView, empNameView, toolbarTitle;
    public LinearLayout buttonsLayout;
    public RecyclerView itemsRecyclerView;
    public MaterialRequestAdapter adapter;
    /**
     * Taken from the launching intent and sent as MAT_REQ_ID by both the pending and the detail
     * requests.
     */
    public String requestId;
    public String requesterName;
    /**
     * Built as mat_req_no + "-" + mat_req_sno, e.g. "12" and "3" give "12-3"; it goes into the
     * activity-log message after a successful approval.
     */
    public String requestNumber;
    /**
     * Matched against the incoming code in onActivityResult so that only the employee picker's
     * result opens the confirm sheet.
     */
    public final int requestCode = 600;
    public MaterialRippleLayout acceptButton, rejectButton;
    public View documentsView;
    /**
     * Both fields are reset to "0" before the picker opens; a name of "0" means no employee tags
     * are drawn on the confirm sheet.
     */
    public String employeeId;
    public String employeeName;
    /**
     * Registered only when the launching intent is present, which is why onDestroy checks it for
     * null before unregistering.
     */
    public BroadcastReceiver receiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_request_detail);
        if (getIntent() != null) {
            requestId = getIntent().getStringExtra(AppConstants.EXTRA_MAT_REQ_ID);
            // The extras are read before any view is bound, so requestId is already set when
            // loadPendingRequests builds its parameters.
            finaldate = getIntent().getStringExtra("finaldate");
            IntentFilter filter = new IntentFilter(AppConstants.ACTION_FINISH);
            // Closes this screen when the finish broadcast is sent
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    finish();
                }
            };
            // From API 34 on, a receiver registered at runtime must say whether it is exported;
            // older releases take only the two-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                registerReceiver(receiver, filter);
            }

        }

        // The views are looked up before loading starts because the response handlers write the
        // title, site, requester and button visibility into them.
        buttonsLayout = findViewById(R.id.buttons);
        documentsView = findViewById(R.id.documents);

        siteNameView = findViewById(R.id.siteName);
        empNameView = findViewById(R.id.empName);
        toolbarTitle = findViewById(R.id.toolbarText);

        findViewById(R.id.backicon).setOnClickListener(this::onNavigationClicked);

        itemsRecyclerView = findViewById(R.id.recyclerview_indent);
        acceptButton = findViewById(R.id.acceptButton);
        rejectButton = findViewById(R.id.rejectButton);

        acceptButton.setOnClickListener(this::onAcceptClicked);
        rejectButton.setOnClickListener(this::onRejectClicked);

        // Placeholder header; onPendingResponse replaces it with the employee name that the server
        // returns.
        String html3 = "<font color=#888888>" + getString(R.string.request_by) + ": </font> <font color=#444444>" + requesterName + "</font>";
        empNameView.setText(Html.fromHtml(html3));

        LayoutInflater inflater = LayoutInflater.from(MaterialRequestDetail.this);
        headerView = inflater.inflate(R.layout.listviewdemo, null, false);

        // This preference holds the base URL; every endpoint below is formed by appending a path,
        // e.g. companyId + "/app/api.php?s=mat_req_pend".
        companyId = getPrefs().getString(AppConstants.mainUrl, "");
        userId = getPrefs().getString(AppConstants.USER_ID, "");
        matReqNo = getPrefs().getString(AppConstants.MAT_REQ_NO, "");
        sessionToken = getPrefs().getString(AppConstants.token, "");

        // items is still unassigned at this point; the adapter receives the loaded list later
        // through updateList.
        adapter = new MaterialRequestAdapter(MaterialRequestDetail.this, items, companyId, this);

        LinearLayoutManager manager = new CustomLinearLayoutManagerForScrollFix(MaterialRequestDetail.this, itemsRecyclerView);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        itemsRecyclerView.setLayoutManager(manager);
        itemsRecyclerView.setFocusable(false);

        itemsRecyclerView.setAdapter(adapter);

        // Starts the load chain: pending summary first, then item details.
        loadPendingRequests();
    }

    private void onNavigationClicked(View view) {
        onBackPressed();
    }

    private void onAcceptClicked(View view) {
        chooseEmployee();
    }

    private void onRejectClicked(View view) {
        onBackPressed();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check stops a second registration, because EventBus rejects a subscriber that is
        // already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering here means approval events posted while the screen is stopped are not
        // handled; sticky ones are delivered again on the next onStart.
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is null when onCreate had no intent, and unregistering a receiver that was
        // never registered would throw.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            // Every request from this screen is tagged with logTag, and that tag is what is passed
            // here when the screen is destroyed.
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(logTag);
        }
    }

    /**
     * Sticky, so the last ApprovalEvent posted before this screen registered is still delivered on
     * register. Levels "1" to "3" map to the keys "lev1" to "lev3"; any other level is ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ApprovalEvent approvalEvent) {
        String level = approvalEvent.getLevel();
        switch (level) {
            case "1":
                fetchApprovalHeadNames("lev1", approvalEvent.getRecordId(), getString(R.string.material_request_approval), list -> onLevel1Approvers(level, list));
                break;
            case "2":
                fetchApprovalHeadNames("lev2", approvalEvent.getRecordId(), getString(R.string.material_request_approval), list -> onLevel2Approvers(level, list));
                break;
            case "3":
                fetchApprovalHeadNames("lev3", approvalEvent.getRecordId(), getString(R.string.material_request_approval), list -> onLevel3Approvers(level, list));
                break;
        }
    }

    private void onLevel1Approvers(String level, ArrayList data) {
        showApprovalAuthorities(data, level);
    }

    private void onLevel2Approvers(String level, ArrayList data) {
        showApprovalAuthorities(data, level);
    }

    private void onLevel3Approvers(String level, ArrayList data) {
        showApprovalAuthorities(data, level);
    }

    /**
     * Builds the authorities sheet once and reuses it afterwards, only swapping the adapter data,
     * so its listeners are attached a single time. An empty or null list instead shows a snackbar
     * that names the level, for example telling the admin to set names for level 2.
     */
    public final void showApprovalAuthorities(ArrayList<JSONObject> data, String level) {
        if (data != null && data.size() > 0) {
            if (authoritySheet == null) {
                authoritySheet = new BottomSheetDialog(this);
                authoritySheet.setContentView(R.layout.material_indent_bottom_sheet_view);
                authorityTitleView = authoritySheet.findViewById(R.id.title);
                bottomSheetList = authoritySheet.findViewById(R.id.listViewBtmSheet);
                approvalAuthorityAdapter = new ApproverAdapter(this, data);
                bottomSheetList.setAdapter(approvalAuthorityAdapter);
                // The lambda reads approvalAuthorityAdapter.items when the click happens, not the
                // list held when the sheet was first built, so it follows later updateItems calls.
                bottomSheetList.setOnItemClickListener((parent, view, position, id) -> onAuthorityItemClick(approvalAuthorityAdapter.items, parent, view, position, id));
                authorityTitleView.setOnClickListener(this::onTitleClicked);
            } else {
                approvalAuthorityAdapter.updateItems(data);
            }
            authorityTitleView.setText(getString(R.string.approval_authorities_at_level) + level);
            authoritySheet.show();
        } else {
            Snackbar.make(findViewById(android.R.id.content), getString(R.string.approval_names_not_set) + level + getString(R.string.go_tp_admin_module_and_set) + level, Snackbar.LENGTH_SHORT).show();
        }
    }

    private void onTitleClicked(View view) {
        authoritySheet.cancel();
    }

    // bottomSheet and titleView are the confirm sheet's, authoritySheet and authorityTitleView the
    // approval authorities sheet's; bottomSheetList is the list of the sheet last built
    public BottomSheetDialog bottomSheet, authoritySheet;
    public BottomSheetListView bottomSheetList;
    public TextView titleView, authorityTitleView;
    public ApproverAdapter approvalAuthorityAdapter;
    /**
     * Dials only when the tapped entry has a non-blank "contact"; otherwise it shows an
     * invalid-number snackbar. ACTION_DIAL opens the dialer with the number filled in and does not
     * place the call.
     */
    private void onAuthorityItemClick(ArrayList<JSONObject> data, AdapterView<?> parent, View view, int position, long id) {
        try {
            if (data.get(position) != null && data.get(position).has("contact")
                    && !TextUtils.isEmpty(data.get(position).getString("contact").trim())) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                try {
                    intent.setData(Uri.parse("tel:" + data.get(position).getString("contact")));
                } catch (JSONException e) {
                    reportJsonError(logTag, data.toString(), e.toString());
                    e.printStackTrace();
                }
                startActivity(intent);
            } else {
                Snackbar.make(findViewById(android.R.id.content), getString(R.string.invalid_mobile_number), Snackbar.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            reportJsonError(logTag, data.toString(), e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Returns true, so it consumes every touch event passed to it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        return true;
    }

    /**
     * Opens the picker only when at least one item is approved or rejected. Nothing changes on a
     * cancelled pick, because onActivityResult acts only on RESULT_OK, so the confirm sheet stays
     * closed.
     */
    public void chooseEmployee() {
        if (hasActionSelected()) {
            employeeId = "0";
            employeeName = "0";
            HashMap<String, String> params = new HashMap<>();
            params.put(AppConstants.USER_ID, getUserId());
            params.put(AppConstants.token, getLoginToken());
            Intent intent = new Intent(this, CommonSelectedList.class);
            intent.putExtra(AppConstants.EXTRA_URL, companyId + "/app/api.php?s=spt_get_advice_by");
            // The HashMap goes into the intent as a Serializable extra, so the picker receives its
            // own copy of the user id and token.
            intent.putExtra(AppConstants.EXTRA_PARAMS, params);
            intent.putExtra(AppConstants.EXTRA_ID_KEY, AppConstants.EMPLOYEE_ID);
            // Multi-select is on; showConfirmSheet splits the returned names on commas, one tag
            // per name.
            intent.putExtra(AppConstants.EXTRA_MULTI_SELECT, true);
            intent.putExtra(AppConstants.EXTRA_NAME_KEY, AppConstants.EMPLOYEE_NAME);
            intent.putExtra(AppConstants.EXTRA_TITLE, "Select Employee");
            System.out.println("spt_get_advice_by params ========" + params);
            startActivityForResult(intent, requestCode);
        } else {
            Toast.makeText(this, "Change Atleast One Item Status", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true at the first item whose status is "1" (approve) or "2" (reject). Status "0"
     * (pending) and items without a status are skipped, e.g. statuses "0","2" return true at the
     * second item, and a null list returns false.
     */
    public final boolean hasActionSelected() {
        if(items == null) return false;
        for (int i = 0; i < items.size(); i++) {
            JSONObject object = items.get(i);
            if (object.has(AppConstants.ITEM_STATUS)) {
                try {
                    boolean hasAction = object.getString(AppConstants.ITEM_STATUS).equalsIgnoreCase("1");

                    hasAction |= object.getString(AppConstants.ITEM_STATUS).equalsIgnoreCase("2");
                    if(hasAction) return true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        return false;
    }

    /**
     * Builds a fresh items list on every call, so the retry action rebuilds the rows instead of
     * adding duplicates.
     */
    public void loadMatReqDetails() {
        requestDetails = new JSONArray();
        items = new ArrayList<>();

        final String url = companyId + "/app/api.php?s=mat_req_pend_det";
        showProgressDialog("");
        // Volley calls getParams when it builds the request body, so the token, user, site and
        // requestId are read at send time.
        Request<String> request = new VolleyStringRequest(Request.Method.POST, url, this::onDetailsResponse, this::onDetailsError) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put(AppConstants.token, getLoginToken());
                params.put(AppConstants.USER_ID, getUserId());
                params.put(AppConstants.siteId, getCurrentSiteId());
                params.put(AppConstants.MAT_REQ_ID, requestId);
                System.out.println("mat req pend det params ========== " + params);
                return GeneralUtility.sanitizeParams(params);

            }
        };

        request.setTag(logTag);
        // 30-second timeout with one retry; with a backoff multiplier of 1 the retry waits twice
        // as long, 60 seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1f));
        MyApplicationClass.getInstance().getRequestQueue().add(request);
    }

    private void onDetailsResponse(String response) {
        System.out.println("mat req pend det response ========== " + response);
        try {

            // The progress dialog shown by loadPendingRequests is still open when the chain
            // reaches this point, and this dismisses it before the JSON is parsed.
            dismissProgressDialog();
            JSONObject jsonObject = new JSONObject(response);
            String code = jsonObject.getString(AppConstants.RESPONSE_CODE);
            String message = jsonObject.getString(AppConstants.RESPONSE_MESSAGE);
            // "1": success, "0": failure, "3": CPIN has to be entered again
            switch (code) {
                case "1":
                    JSONArray dataArray = jsonObject.getJSONArray(AppConstants.RESPONSE_DATA);
                    if (dataArray.length() > 0) {
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject object = dataArray.getJSONObject(i);
                            // The stock line is added only when both stock figures are present;
                            // rows without them get no company_site_string.
                            if (object.has("company_stock") && object.has("stock_site")) {
                                object.put("company_site_string", "<font color=#EC0047>" + getString(R.string.company_stock) + ": </font> <font color=#767676>" + object.getString("company_stock") +
                                        ",</font>" + "<font color=#4cae50>" + getString(R.string.site_stock) + ": </font> <font color=#767676>" + object.getString("stock_site") + "</font>");
                            }
                            // approve_qty starts equal to the requested quantity, so a row opens
                            // with the full request as its approved amount.
                            object.put("qtytext","<font color=#888888>" + getString(R.string.request_qty) + ": </font> <font color=#000000>" + object.getString("mat_req_qty"));
                            object.put("approve_qty",object.getString("mat_req_qty"));
                            items.add(object);
                        }
                        updateList();
                        // Only the first row's filename is checked, and it decides whether the
                        // documents view is shown for the whole request; a missing key throws and
                        // ends in the catch below.
                        String filename = dataArray.getJSONObject(0).getString("filename").trim();
                        if(!TextUtils.isEmpty(filename)){
                            documentsView.setVisibility(View.VISIBLE);
                            documentsView.setOnClickListener((view) -> downloadDocument(dataArray, view));
                        } else {
                            documentsView.setVisibility(View.GONE);
                        }
                    } else {
                        // An empty detail list hides the accept and reject buttons, so nothing can
                        // be submitted.
                        buttonsLayout.setVisibility(View.GONE);
                        Toast.makeText(this, "Data not found", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "0":
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    break;

                case "3":
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    // The finish broadcast also reaches this screen's own receiver, so it closes
                    // along with any other screen that listens before EnterCpin takes over.
                    sendBroadcast(new Intent(AppConstants.ACTION_FINISH));
                    startActivity(new Intent(this, EnterCpin.class));
                    break;
            }

        } catch (JSONException e) {
            GeneralUtility.logInfo(e.toString());
            // The toast shows both the exception and the raw response text.
            Toast.makeText(this, e + " " + response, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * The snackbar's retry action reruns loadMatReqDetails, which clears items first.
     */
    private void onDetailsError(VolleyError volleyError) {
        showErrorSnackbar(volleyError, (view) -> onRetryDetails(view));
        onServerError(logTag, volleyError.toString());
        dismissProgressDialog();
    }

    private void onRetryDetails(View view) {
        loadMatReqDetails();
    }

    private void downloadDocument(JSONArray array,View view) {
        try {
            downloadDocument(array.getJSONObject(0).getString("filename"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void downloadDocument(String documentPath){
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(companyId+"/upload_vchrdoc/"+documentPath);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(uri.getLastPathSegment());
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        downloadManager.enqueue(request);
    }

    public void loadPendingRequests(){
        showProgressDialog("");
        // Resets items before any detail is known, so hasActionSelected returns false until
        // loadMatReqDetails has filled the list.
        items = new ArrayList<>();
        final String url = companyId + "/app/api.php?s=mat_req_pend";
        Request<String> request = new VolleyStringRequest(Request.Method.POST,url,this::onPendingResponse,this::onPendingError) {
            @Override
            public Map<String,String> getParams() {
                HashMap<String,String> params=new HashMap<String,String>();
                params.put(AppConstants.USER_ID,getUserId());
                params.put(AppConstants.siteId,getCurrentSiteId());
                params.put(AppConstants.token,getLoginToken());
                params.put(AppConstants.MAT_REQ_ID,requestId);
                params.put(AppConstants.FILTER_KEY,AppConstants.FILTER_VALUE);
                System.out.println("mat_req_pend params ========== " + params);
                return GeneralUtility.sanitizeParams(params);

            }

        };
        request.setTag(logTag);
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1f));
        MyApplicationClass.getInstance().getRequestQueue().add(request);

    }

    /**
     * Unlike the detail error handler, this one does not report the error to the server; its retry
     * reruns the whole chain from the start.
     */
    private void onPendingError(VolleyError volleyError) {
        dismissProgressDialog();
        showErrorSnackbar(volleyError, (view) -> onRetryPending(view));
    }

    private void onRetryPending(View view) {
        loadPendingRequests();
    }

    private void onPendingResponse(String response) {
        System.out.println("mat_req_pend response ========== "+response);
        try {
            JSONObject responseObject = new JSONObject(response);
            String code=responseObject.getString(AppConstants.RESPONSE_CODE);
            String message=responseObject.getString(AppConstants.RESPONSE_MESSAGE);
            // On code "1" the progress dialog is left open on purpose, since loadMatReqDetails
            // shows it again and onDetailsResponse dismisses it.
            switch (code){
                case "1":
                    JSONArray dataArray = responseObject.getJSONArray(AppConstants.RESPONSE_DATA);
                    for (int i = 0;i<dataArray.length();i++) {
                        JSONObject jsonObject = dataArray.getJSONObject(i);
                        // The header fields are rewritten for each row until the loop stops, so
                        // the last row visited sets the title, site and requester.
                        requestNumber = jsonObject.getString("mat_req_no")+"-"+jsonObject.getString("mat_req_sno");
                        toolbarTitle.setText(requestNumber);
                        String siteName=jsonObject.getString(AppConstants.SITE_NAME);
                        siteNameView.setText(siteName);

                        String html2 = "<font color=#888888>" + getString(R.string.request_by) + ": </font> <font color=#444444>" + jsonObject.getString(AppConstants.EMPLOYEE_NAME) + "</font>";
                        empNameView.setText(Html.fromHtml(html2));

                        // Status text is matched case-insensitively by substring, so "On Hold"
                        // matches "hold". The break inside this if leaves the for loop, not the
                        // switch, so the loop stops at the first pending or held row.
                        if(jsonObject.getString(AppConstants.REQUEST_STATUS).toLowerCase().contains("pending") | jsonObject.getString(AppConstants.REQUEST_STATUS).toLowerCase().contains("hold")) {
                            // Buttons are shown when user_allow is "0" or the stored user_type
                            // contains "admin", e.g. "SubAdmin". A missing user_allow throws, and
                            // the catch ends the chain without loading details.
                            if (jsonObject.getString("user_allow").equalsIgnoreCase("0") | getPrefs().getString("user_type","").toLowerCase().contains("admin") ){
                                buttonsLayout.setVisibility(View.VISIBLE);
                            }
                            break;
                        }
                    }
                    // Runs after the loop whether or not any row matched, so details are always
                    // requested when the code is "1".
                    loadMatReqDetails();
                    break;
                case "0":
                    dismissProgressDialog();
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    break;

                case "3":
                    dismissProgressDialog();
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent(AppConstants.ACTION_FINISH));
                    startActivity(new Intent(this,EnterCpin.class));
                    break;
            }
        } catch (JSONException e) {
            dismissProgressDialog();
            e.printStackTrace();
        }
    }

    public TextView doneView;
    public TagView empTagView;
    public TextView cancelView;
    public ConfirmListAdapter confirmAdapter;
    /**
     * Does nothing when there are no items. The sheet is built on the first call and reused
     * afterwards: the tags are redrawn from employeeName each time, and the list is refreshed
     * through setItems only on reuse.
     */
    public final void showConfirmSheet(){
        if(items == null || items.size() <= 0) return;

        if(bottomSheet == null){
            bottomSheet = new BottomSheetDialog(this);
            bottomSheet.setContentView(R.layout.mr_confirm_bottomlist_layout);
            titleView = bottomSheet.findViewById(R.id.title);
            doneView = bottomSheet.findViewById(R.id.done);
            empTagView = bottomSheet.findViewById(R.id.emp_tag_view);
            cancelView = bottomSheet.findViewById(R.id.cancel);
            titleView.setText(getString(R.string.confirm));
            bottomSheetList = bottomSheet.findViewById(R.id.listViewBtmSheet);
            confirmAdapter = new ConfirmListAdapter(this, items);
            bottomSheetList.setAdapter(confirmAdapter);
            cancelView.setOnClickListener(this::onCancelClicked);
            doneView.setOnClickListener(this::onDoneClicked);
            if(employeeName != null && empTagView != null && !employeeName.equalsIgnoreCase("0")) {
                empTagView.removeAll();
                // Splits the comma-joined names into tags, e.g. "A,B" gives two grey tags that
                // cannot be removed.
                for (int i = 0; i < employeeName.split(",").length; i++) {
                    Tag tag = new Tag(employeeName.split(",")[i]);
                    tag.layoutColor = ContextCompat.getColor(getApplicationContext(),R.color.colorGrey);
                    tag.tagTextSize = 10.0F;
                    tag.tagTextColor = ContextCompat.getColor(getApplicationContext(),R.color.tagtextcolor);
                    tag.isDeletable = false;
                    empTagView.addTag(tag);
                }
            }
        } else {
            if(employeeName != null && empTagView != null && !employeeName.equalsIgnoreCase("0")) {
                empTagView.removeAll();
                for (int i = 0; i < employeeName.split(",").length; i++) {
                    Tag tag = new Tag(employeeName.split(",")[i]);
                    tag.layoutColor = ContextCompat.getColor(getApplicationContext(),R.color.colorGrey);
                    tag.tagTextSize = 10.0F;
                    tag.tagTextColor = ContextCompat.getColor(getApplicationContext(),R.color.tagtextcolor);
                    tag.isDeletable = false;
                    empTagView.addTag(tag);
                }
            }
            confirmAdapter.setItems(items);
        }
        bottomSheet.show();
    }

    private void onDoneClicked(View view) {
        // The selected employee id is the task's only argument; doInBackground reads it as
        // strings[0] and sends it as ADVICE_BY.
        new ApproveRequestTask().execute(employeeId);
    }

    private void onCancelClicked(View view) {
        bottomSheet.cancel();
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onStatusChanged(int position, int actionId) {
        // A row whose holder is not laid out returns here before anything is recorded, so its
        // status is left as it was.
        if(itemsRecyclerView.findViewHolderForAdapterPosition(position) == null) return;

        if(items != null && items.size() >= position) {
            JSONObject object = items.get(position);
            switch (actionId) {
                case R.id.pending: {
                    try {
                        // Pending clears the stored remark, hides the remark field and locks the
                        // quantity counter.
                        object.put(AppConstants.ITEM_STATUS, "0");
                        RecyclerView.ViewHolder holder = itemsRecyclerView.findViewHolderForAdapterPosition(position);
                        Objects.requireNonNull(holder);
                        View itemView = holder.itemView;
                        ConcordEdittext remarks = itemView.findViewById(R.id.remark_in);
                        TextInputLayout remarkLayout = itemView.findViewById(R.id.remark_out);
                        object.put(AppConstants.REMARK, "");
                        if (remarkLayout != null && remarkLayout.getVisibility() == View.VISIBLE) {
                            remarkLayout.setVisibility(View.GONE);
                        }
                        CounterViewWithoutSpinner counterView = itemView.findViewById(R.id.approve_quantity);
                        counterView.requestFocus();
                        counterView.setEnabled(false);
                    } catch (JSONException e) {
                        GeneralUtility.logInfo(e.toString());
                        e.printStackTrace();
                    }
                }
                break;
                case R.id.approve: {
                    try {
                        // Approve clears the stored remark and its text, unlocks the quantity
                        // counter and shows the remark field; reject below does the same with
                        // status "2".
                        object.put(AppConstants.ITEM_STATUS, "1");
                        RecyclerView.ViewHolder holder = itemsRecyclerView.findViewHolderForAdapterPosition(position);
                        Objects.requireNonNull(holder);
                        View itemView = holder.itemView;
                        ConcordEdittext remarks = itemView.findViewById(R.id.remark_in);
                        TextInputLayout remarkLayout = itemView.findViewById(R.id.remark_out);
                        object.put(AppConstants.REMARK, "");
                        remarks.setText("");
                        CounterViewWithoutSpinner counterView = itemView.findViewById(R.id.approve_quantity);
                        counterView.setEnabled(true);
                        if (remarkLayout != null && remarkLayout.getVisibility() == View.GONE) {
                            remarkLayout.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
                case R.id.reject: {
                    try {
                        object.put(AppConstants.ITEM_STATUS, "2");
                        RecyclerView.ViewHolder holder = itemsRecyclerView.findViewHolderForAdapterPosition(position);
                        Objects.requireNonNull(holder);
                        View itemView = holder.itemView;
                        ConcordEdittext remarks = itemView.findViewById(R.id.remark_in);
                        TextInputLayout remarkLayout = itemView.findViewById(R.id.remark_out);
                        object.put(AppConstants.REMARK, "");
                        remarks.setText("");
                        CounterViewWithoutSpinner counterView = itemView.findViewById(R.id.approve_quantity);
                        counterView.setEnabled(true);
                        if (remarkLayout != null && remarkLayout.getVisibility() == View.GONE) {
                            remarkLayout.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onQuantityChanged(int position, String quantity) {
        if(items != null && items.size() >= position) {
            JSONObject object = items.get(position);
            try {
                // Stored under a separate key; ApproveRequestTask copies it into sanction_qty just
                // before sending.
                object.put("sanction_qty_changed", quantity);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRemarkChanged(int position, String remark) {
        if(items != null && items.size() >= position) {
            JSONObject object = items.get(position);
            try {
                object.put(AppConstants.REMARK, remark);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The field is named through MaterialRequestDetail.this because the parameter requestCode
        // shadows it.
        if(resultCode == Activity.RESULT_OK && requestCode == MaterialRequestDetail.this.requestCode && data != null) {
            employeeId = data.getStringExtra(AppConstants.EMPLOYEE_ID);
            employeeName = data.getStringExtra(AppConstants.EMPLOYEE_NAME);
            System.out.println("employee_id ========   " + employeeId);
            System.out.println("employee_name ========   " + employeeName);
            showConfirmSheet();
        }
    }

    /**
     * onPreExecute runs on the main thread and gathers the items to send. doInBackground only
     * builds the payload and queues a Volley request, whose callbacks Volley delivers back on the
     * main thread.
     */
    public class ApproveRequestTask extends AsyncTask<String,Void,Void> {
        public JSONArray approvedItems;


        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showProgressDialog( "Please wait...Processing");
            approvedItems = new JSONArray();
            // Every item that has a status is sent, pending "0" as well as approve and reject. If
            // the quantity was never edited, reading sanction_qty_changed throws, so that item is
            // still added but without a sanction_qty.
            if(items != null) {
                for (JSONObject object : items) {
                    if(object.has(AppConstants.ITEM_STATUS)) {
                        try {
                            object.put("sanction_qty", object.getString("sanction_qty_changed"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        approvedItems.put(object);
                    }
                }
            }
        }

        @Override
        public Void doInBackground(final String... strings) {
            System.out.println("url approve strings ======== "+ Arrays.toString(strings));
            final JSONObject payload = new JSONObject();

            try {
                // The items are wrapped as {approvedItemsKey: [...]}, and the whole object is sent
                // as one string under APPROVAL_DATA.
                payload.put(AppConstants.approvedItemsKey,approvedItems);
            } catch (JSONException e) {
                reportJsonError(logTag, payload.toString(), e.toString());
                e.printStackTrace();
            }


            String url=companyId+"/app/api.php?s=mat_req_pend_2_approve";
            System.out.println("url approve ======== " + url);
            Request<String> request=new VolleyStringRequest(Request.Method.POST,url,this::onApproveResponse,this::onApproveError) {
                @Override
                public Map<String,String> getParams() {
                    HashMap<String,String> params=new HashMap<String,String>();
                    params.put(AppConstants.token,getLoginToken());
                    params.put(AppConstants.USER_ID,getUserId());
                    params.put(AppConstants.ADVICE_BY,strings[0]);
                    params.put(AppConstants.APPROVAL_DATA,payload.toString());
                    System.out.println("approve params ====== "+params);
                    return GeneralUtility.sanitizeParams(params);
                }
            };
            request.setTag(logTag);
            request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1f));
            MyApplicationClass.getInstance().getRequestQueue().add(request);
            return null;
        }

        private void onApproveError(VolleyError volleyError) {
            dismissProgressDialog();
            onServerError(logTag, volleyError.toString());
        }

        private void onApproveResponse(String response) {
            System.out.println("approve mat response ======== " + response);
            try {
                dismissProgressDialog();
                // The approval is saved even when the server fails to send its mail
                if (response.contains("Failed to connect to mailserver ")) {

                    // The success path below logs the approval to the local activity list, opens
                    // the success screen with the title, approved items and site name, and closes
                    // this screen.
                    OfflineEntries offlineEntries = OfflineEntries.getInstance(getApplicationContext());
                    String activityMsg = "Approved Material Request number " + requestNumber;
                    OneDayActivityLogItem item = new OneDayActivityLogItem(activityMsg, createUiDateFormat("hh:mm:ss a").format(new Date()));
                    if (offlineEntries != null && offlineEntries.isOpen())
                        offlineEntries.getInvoiceDao().insert(item);
                    Toast.makeText(getApplicationContext(), "Record updated successfully", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getApplicationContext(), MRApprovalSuccessfull.class);
                    intent.putExtra(AppConstants.EXTRA_REQUEST_NUMBER, String.valueOf(toolbarTitle.getText()));
                    intent.putExtra(AppConstants.EXTRA_APPROVED_ITEMS, String.valueOf(approvedItems));
                    intent.putExtra(AppConstants.SITE_NAME, String.valueOf(siteNameView.getText()));
                    startActivity(intent);
                    finish();
                }


                // The body is parsed as JSON after the mail-server check too; if it is not valid
                // JSON the catch below handles it.
                JSONObject jsonObject = new JSONObject(response);
                String message = jsonObject.getString(AppConstants.RESPONSE_MESSAGE);
                String code = jsonObject.getString(AppConstants.RESPONSE_CODE);
                switch (code) {
                    case "1":
                        OfflineEntries offlineEntries = OfflineEntries.getInstance(getApplicationContext());
                        String activityMsg = "Approved Material Resuest number " + requestNumber;
                        OneDayActivityLogItem item = new OneDayActivityLogItem(activityMsg, createUiDateFormat("hh:mm:ss a").format(new Date()));
                        if (offlineEntries != null && offlineEntries.isOpen())
                            offlineEntries.getInvoiceDao().insert(item);
                        Toast.makeText(getApplicationContext(), "Record updated successfully", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(getApplicationContext(), MRApprovalSuccessfull.class);
                        intent.putExtra(AppConstants.EXTRA_REQUEST_NUMBER, String.valueOf(toolbarTitle.getText()));
                        intent.putExtra(AppConstants.EXTRA_APPROVED_ITEMS, String.valueOf(approvedItems));
                        intent.putExtra(AppConstants.SITE_NAME, String.valueOf(siteNameView.getText()));
                        startActivity(intent);
                        finish();
                        break;
                    case "0":
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        break;
                    case "3":
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        Intent intent1=new Intent(AppConstants.ACTION_FINISH);
                        sendBroadcast(intent1);
                        Intent intent2=new Intent(getApplicationContext(), EnterCpin.class);
                        startActivity(intent2);
                        break;
                }
            } catch (JSONException e) {
                dismissProgressDialog();
                GeneralUtility.logInfo(e.toString());
                e.printStackTrace();
            }
        }
    }

    /**
     * Puts the same list into ListHolder and the adapter, so both refer to the JSONObjects that
     * the row callbacks edit.
     */
    public final void updateList() {
        ListHolder.setData(items);
        adapter.setItems(items);
    }

}
