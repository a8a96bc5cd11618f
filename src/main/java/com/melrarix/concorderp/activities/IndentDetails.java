/*
 * Shows one pending purchase indent. The intent extras fill the header, and onResume posts the
 * indent id to the server; handleIndentDetailsResponse then feeds the returned rows into a
 * horizontally paging list. The accept button first removes repeated detail ids from the static
 * indentDetailsArray, then sends it to IndentConfirmActivity. Sticky ApprovalEvent posts ask the
 * base class for the approvers at a level and list them in a bottom sheet, built on first use,
 * whose rows open the dialer. The activity finishes whenever ACTION_SESSION_EXPIRED is broadcast,
 * including the one it sends itself when the server returns res_code 3.
 */
package com.melrarix.concorderp.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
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
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.SnapHelper;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.BottomSheetListView;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApprovalEvent;
import unnamed.ApproverAdapter;
import unnamed.IndentDetailsAdapter;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;

public class IndentDetails extends CommonBaseActivity implements View.OnTouchListener {

    /**
     * Set on every Volley request here so onStop can cancel all of them with cancelAll(tag).
     */
    public String tag = getClass().getSimpleName();
    public String currentUserId;
    public String mainUrl;
    public String requestDate, employeeName, siteName, siteId, requestNo;
    public String paymentMode, requestedAmount, paidAmount, priority, approvedAmount;
    public String patientRequestId, detailId;
    public String userAllowed = "", token, sanctionStatus = "";
    public TextView toolbarTitle, siteNameText, employeeNameText, sheetTitle;
    public View listViewDemoView, documentsView;
    public RecyclerView indentRecycler;
    /**
     * indentItems is replaced on each load and holds the server rows shown as pages; selectedItems
     * is created once and handed to every adapter setupItemsList builds, so it outlives reloads.
     */
    public ArrayList<JSONObject> indentItems, selectedItems = new ArrayList<>();
    public LinearLayout buttonsLayout;
    public MaterialRippleLayout acceptLayout;
    public MaterialRippleLayout rejectLayout;
    public BottomSheetDialog approvalSheet;
    public BottomSheetListView approvalListView;
    public ApproverAdapter approvalAdapter;
    /**
     * Static, so every instance of this class shares it; loadIndentDetails resets it to empty, and
     * submitApproval deduplicates and sends whatever it holds at that moment.
     */
    public static JSONArray indentDetailsArray;
    /**
     * Static copy of the finaldate extra, overwritten by each new instance's onCreate.
     */
    public static String finalDate;
    public BroadcastReceiver broadcastReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indent_details);

        if (getIntent() != null) {
            siteName = getIntent().getStringExtra("sitename");
            employeeName = getIntent().getStringExtra("empname");
            requestedAmount = getIntent().getStringExtra("reqamt");
            requestDate = getIntent().getStringExtra("date");
            approvedAmount = getIntent().getStringExtra("apprAmount");
            paidAmount = getIntent().getStringExtra("paidamt");
            paymentMode = getIntent().getStringExtra("paymode");
            priority = getIntent().getStringExtra("priority");
            requestNo = getIntent().getStringExtra("reqno");
            patientRequestId = getIntent().getStringExtra("patReqId");
            detailId = getIntent().getStringExtra("detailid");
            sanctionStatus = getIntent().getStringExtra("sanction_status");
            userAllowed = getIntent().getStringExtra("user_allow");
            finalDate = getIntent().getStringExtra("finaldate");

            // The receiver is only created and registered when an intent is present, which is why
            // onDestroy checks it for null before unregistering.
            IntentFilter intentFilter = new IntentFilter("ACTION_SESSION_EXPIRED");
            broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    finish();
                }
            };

            // Register the receiver for the specific intent filter
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                // From Android 14 a context-registered receiver must state whether other apps may
                // send to it, so the exported flag is passed there; older versions take no flag.
                registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_EXPORTED);
            } else {
                registerReceiver(broadcastReceiver, intentFilter);
            }

        }

        buttonsLayout = findViewById(R.id.buttons);
        documentsView = findViewById(R.id.documents);
        siteNameText = findViewById(R.id.siteName);
        employeeNameText = findViewById(R.id.empName);
        toolbarTitle = findViewById(R.id.toolbarText);
        findViewById(R.id.backicon).setOnClickListener(v -> {
            onBackPressed();
        });

        indentRecycler = findViewById(R.id.recyclerview_indent);
        acceptLayout = findViewById(R.id.acceptButton);
        rejectLayout = findViewById(R.id.rejectButton);

        acceptLayout.setOnClickListener(v -> {
            submitApproval();
        });

        rejectLayout.setOnClickListener(v -> onBackPressed());

        String html = "<font color=#888888>" + getString(R.string.request_by) + ": </font> <font color=#444444>" + employeeName + "</font>";
        employeeNameText.setText(
                Html.fromHtml(html)
        );

        listViewDemoView = LayoutInflater.from(IndentDetails.this).inflate(R.layout.listviewdemo, null, false);

        // The sitename extra can be the literal text "null", in which case the location label is
        // shown with an empty value.
        String html2 = siteName.equals("null")
                ? "<font color=#888888>" + getString(R.string.location) + ": </font> <font color=#444444></font>"
                : "<font color=#888888>" + getString(R.string.location) + ": </font> <font color=#444444>" + siteName + "</font>";
        siteNameText.setText(Html.fromHtml(html2));

        toolbarTitle.setText(requestNo);
        // These preference values are read before onResume runs loadIndentDetails, which posts
        // them as request parameters.
        token = getPrefs().getString("token", "");
        mainUrl = getPrefs().getString("main_url", "");
        currentUserId = getPrefs().getString("user_id", "");
        siteId = getPrefs().getString("lastsiteid", "");


        // Because | binds tighter than &&, this evaluates as (pending or hold) && (user_allow is
        // not "0" | user_type contains admin). For example, status "On Hold" with user_allow "0"
        // and user_type "Admin" shows the buttons, but status "Approved" leaves them unchanged
        // even for an admin.
        if ((sanctionStatus.toLowerCase().contains("pending") | sanctionStatus.toLowerCase().contains("hold")) && !userAllowed.equalsIgnoreCase("0")
                | (getPrefs().getString("user_type", "").toLowerCase().contains("admin"))) {
            buttonsLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Sticky, so an ApprovalEvent posted before onStart registered this activity is still
     * delivered on registration; it runs on the main thread because it ends in UI work. Levels "1"
     * to "3" map to the lev1 to lev3 lookups for "Purchase Indent Approval", and any other level
     * is ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ApprovalEvent event) {

        final String approvalHierarchyLevel = event.getLevel();
        switch (approvalHierarchyLevel) {
            case "1":
                fetchApprovalHeadNames("lev1", event.getValue(), "Purchase Indent Approval", approvalAuth -> {
                    showLevel1Approvers(approvalHierarchyLevel, approvalAuth);
                });
                break;
            case "2":
                fetchApprovalHeadNames("lev2", event.getValue(), "Purchase Indent Approval", approvalAuth -> {
                    showLevel2Approvers(approvalHierarchyLevel, approvalAuth);
                });
                break;
            case "3":
                fetchApprovalHeadNames("lev3", event.getValue(), "Purchase Indent Approval", approvalAuth -> {
                    showLevel3Approvers(approvalHierarchyLevel, approvalAuth);
                });
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from IndentConfirmActivity or any other screen
        // reloads the items and clears indentDetailsArray.
        loadIndentDetails();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The guard avoids a second register call, which EventBus rejects for an already
        // registered subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling by tag stops pending responses from reaching their handlers after the screen
        // has stopped.
        EventBus.getDefault().unregister(this);
        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(tag);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
    }

    /**
     * Resets the static selection array and the item list before the request, so a response always
     * adds rows to empty state; the progress dialog opened here is closed in
     * handleIndentDetailsResponse.
     */
    public void loadIndentDetails() {
        indentDetailsArray = new JSONArray();
        indentItems = new ArrayList<>();
        showProgressDialog(getString(R.string.wait_loading_data));
        String url = mainUrl + "/app/api.php?s=indent_pend_det";
        RequestQueue queue = MyApplicationClass.getInstance().getRequestQueue();

        Request<String> request = new StringRequest(Request.Method.POST, url,
                response -> handleIndentDetailsResponse(response),
                this::onFetchError) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> mParams = new HashMap<>();
                mParams.put("token", token);
                // A null user id is sent as an empty string; the other values come from
                // preferences or the detailid extra.
                mParams.put("user_id", currentUserId == null ? "" : currentUserId);
                mParams.put("indent_id", detailId);
                mParams.put("site_id", siteId);
                return GeneralUtility.sanitizeParams(mParams);
            }
        };

        request.setTag(tag);
        // A 30 s timeout with one retry and a backoff multiplier of 1.0, so in Volley the retry's
        // timeout becomes 30000 + 30000 × 1.0 = 60000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0F));
        queue.add(request);
    }


    /**
     * Each call builds a new adapter over the current indentItems and the shared selectedItems. It
     * uses a horizontal layout with a PagerSnapHelper, so the list moves one item per swipe.
     */
    public final void setupItemsList() {
        IndentDetailsAdapter itemsAdapter = new IndentDetailsAdapter(
                IndentDetails.this,
                indentItems,
                selectedItems);

        LinearLayoutManager layoutManager = new LinearLayoutManager(IndentDetails.this, RecyclerView.HORIZONTAL, false);

        indentRecycler.setLayoutManager(layoutManager);
        SnapHelper pagerSnapHelper = new PagerSnapHelper();

        indentRecycler.setAdapter(itemsAdapter);
        // attachToRecyclerView throws if the RecyclerView already has a fling listener, and this
        // method runs again for every row and every reload, so the previous snap helper's listener
        // is cleared first.
        indentRecycler.setOnFlingListener(null);

        pagerSnapHelper.attachToRecyclerView(indentRecycler);
    }

    public void submitApproval() {

        // Drop every entry whose indent_detail_id appears again later in the array
        for (int i = indentDetailsArray.length() - 1; i < indentDetailsArray.length() && i >= 0; i--) {
            // If reading the id fails, idA stays null and String.equals(null) is false, so that
            // entry is kept.
            String idA = null;
            try {
                idA = indentDetailsArray.getJSONObject(i).getString("indent_detail_id");
            } catch (JSONException e) {
                GeneralUtility.sendErrorLog("", e, this);
                e.printStackTrace();
            }
            for (int j = i + 1; j < indentDetailsArray.length(); j++) {
                try {
                    if (indentDetailsArray.getJSONObject(j).getString("indent_detail_id").equals(idA)) {
                        indentDetailsArray.remove(i);
                        break;
                    }
                } catch (JSONException e) {
                    GeneralUtility.sendErrorLog("", e, this);
                    e.printStackTrace();
                }
            }
        }

        if (indentDetailsArray == null || indentDetailsArray.length() == 0) {
            Toast.makeText(IndentDetails.this, getString(R.string.no_items_selected_for_approval), Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(IndentDetails.this, IndentConfirmActivity.class);
            // The array travels as its JSON text, and the indent number comes from the toolbar,
            // which onCreate set to the reqno extra.
            intent.putExtra("jsonArray", String.valueOf(indentDetailsArray));
            intent.putExtra("indent_no", String.valueOf(toolbarTitle.getText()));
            intent.putExtra("site_name", siteName);
            startActivity(intent);
        }

    }

    /**
     * Empty handler passed as the snackbar action in onFetchError; tapping that action runs no
     * code here.
     */
    public static void doNothing2(View v) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            int viewId = v.getId();
            System.out.println(viewId);
        }
        // Returning true consumes every touch event, so a view using this listener gets no click
        // or scroll handling of its own; on ACTION_DOWN only the view id is printed.
        return true;
    }

    private void openFirstDocument(JSONArray data, View view) {
        try {
            // Only the first row's filename is opened, the same row handleIndentDetailsResponse
            // checked before showing the documents view.
            downloadDocument(data.getJSONObject(0).getString("filename"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void dialContact(ArrayList contacts, AdapterView<?> parent, View view, int position, long id) {
        try {
            // The entry must exist, have a contact key and hold a non-blank value; the dial URI
            // then uses the untrimmed value. ACTION_DIAL only opens the dialer with the number
            // filled in and does not place the call.
            if (contacts.get(position) != null && ((JSONObject) contacts.get(position)).has("contact") && !TextUtils.isEmpty(((JSONObject) contacts.get(position)).getString("contact").trim())) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                try {
                    intent.setData(Uri.parse("tel:" + ((JSONObject) contacts.get(position)).getString("contact")));
                } catch (JSONException e) {
                    reportJsonError(tag, contacts.toString(), e.toString());
                    e.printStackTrace();
                }
                startActivity(intent);
            } else {
                Snackbar.make(findViewById(android.R.id.content), getString(R.string.invalid_mobile_number), Snackbar.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            reportJsonError(tag, contacts.toString(), e.toString());
            e.printStackTrace();
        }
    }

    private void onFetchError(VolleyError e) {
        showErrorSnackbar(e, v -> doNothing2(v));
    }

    /**
     * The three level methods forward to showApprovalAuthorities unchanged; the level number only
     * changes the sheet title or snackbar text.
     */
    private void showLevel1Approvers(String hierarchyLevel, ArrayList<JSONObject> approvalAuth1) {
        showApprovalAuthorities(approvalAuth1, hierarchyLevel);
    }

    private void showLevel2Approvers(String hierarchyLevel, ArrayList<JSONObject> approvalAuth1) {
        showApprovalAuthorities(approvalAuth1, hierarchyLevel);
    }

    private void showLevel3Approvers(String hierarchyLevel, ArrayList<JSONObject> approvalAuth1) {
        showApprovalAuthorities(approvalAuth1, hierarchyLevel);
    }

    /**
     * The progress dialog is dismissed first so it closes on every path, including a parse
     * failure. Code 1 fills the list and 0 shows the server message. Code 3 shows the message,
     * sends the expiry broadcast that finishes this activity through its own receiver, and opens
     * EnterCpin; other codes do nothing.
     */
    private void handleIndentDetailsResponse(String response) {
        try {
            dismissProgressDialog();
            JSONObject resObj = new JSONObject(response);
            String responseCode = resObj.getString("res_code"),
                    responseMsg = resObj.getString("res_msg");

            switch (responseCode) {
                case "1":
                    JSONArray data = resObj.getJSONArray("data");
                    // The documents view is shown or hidden only when data has rows; with no rows
                    // its visibility stays as it was.
                    if (data.length() > 0) {
                        if (!TextUtils.isEmpty(data.getJSONObject(0).getString("filename").trim())) {
                            documentsView.setVisibility(View.VISIBLE);
                            documentsView.setOnClickListener(v -> openFirstDocument(data, v));
                        } else {
                            documentsView.setVisibility(View.GONE);
                        }
                    }
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject dataobj = data.getJSONObject(i);
                        indentItems.add(dataobj);
                        // Called inside the loop, so a new adapter is built for each row; the call
                        // after the last row leaves an adapter over all of them.
                        setupItemsList();
                    }
                    break;
                case "0":
                    Toast.makeText(IndentDetails.this, responseMsg, Toast.LENGTH_SHORT).show();
                    break;
                case "3":
                    Toast.makeText(IndentDetails.this, responseMsg, Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                    startActivity(new Intent(IndentDetails.this, EnterCpin.class));
                    break;
            }
        } catch (JSONException ex) {
            GeneralUtility.sendErrorLog("", ex, this);
            GeneralUtility.logInfo(ex.toString());
            // The toast shows the exception followed by the raw response text.
            Toast.makeText(this, ex + " " + response, Toast.LENGTH_SHORT).show();
            ex.printStackTrace();
        }
    }

    private void dismissApprovalSheet(View v) {
        approvalSheet.cancel();
    }

    public final void showApprovalAuthorities(ArrayList<JSONObject> approvalAuth, String levelNumber) {
        if (approvalAuth != null && approvalAuth.size() > 0) {
            // The sheet, its views and the adapter are created for the first non-empty result and
            // reused afterwards. Later calls only swap the adapter's items, and the click
            // listeners stay bound to that one adapter.
            if (approvalSheet == null) {
                approvalSheet = new BottomSheetDialog(IndentDetails.this);
                approvalSheet.setContentView(R.layout.bottom_sheet_view);
                sheetTitle = approvalSheet.findViewById(R.id.title);
                approvalListView = approvalSheet.findViewById(R.id.listViewBtmSheet);

                approvalAdapter = new ApproverAdapter(IndentDetails.this, approvalAuth);
                approvalListView.setAdapter(approvalAdapter);

                approvalListView.setOnItemClickListener((parent, view, position, id) -> dialContact(approvalAdapter.items, parent, view, position, id));
                sheetTitle.setOnClickListener(v -> dismissApprovalSheet(v));
            } else {
                approvalAdapter.updateItems(approvalAuth);
            }
            // The level is appended straight after the string resource, so level "2" gives the
            // resource text followed by 2.
            sheetTitle.setText(getString(R.string.approval_authorities_at_level) + levelNumber);
            approvalSheet.show();
        } else {
            // Shown for a null or empty approver list, with the level number placed after each of
            // the two message strings.
            Snackbar.make(findViewById(android.R.id.content), getString(R.string.approval_names_not_set) + levelNumber + getString(R.string.go_tp_admin_module_and_set) + levelNumber, Snackbar.LENGTH_SHORT).show();
        }
    }
}
