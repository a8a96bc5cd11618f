/*
 * Shows a pending leave request, fetches its detail records and history from the server, and lets
 * the user approve, reject or keep those records pending before posting the decision. onCreate
 * fills the header views from intent extras, then calls loadLeaveDetails. handleLeaveDetails keeps
 * the records in recordsArray, and touching "see more" opens showConfirmSheet over that same
 * array. The group radio edits those record objects in place, and per-record choices arrive
 * through onApprovalOptionSelected. Both kinds of choice set apprStatus, which onDoneClick reads
 * to pick how submitApproval is called. A receiver for ACTION_SESSION_EXPIRED finishes the screen,
 * and the screen itself sends that broadcast when the server answers res_code "3".
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.ConcordEdittext;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import unnamed.ApprovalSheetAdapter;
import unnamed.HeadersStringRequest;
import unnamed.VolleyStringRequest;

public class LeaveApproval extends CommonBaseActivity implements View.OnTouchListener, ApprovalSheetAdapter.OptionListener {
    /**
     * Static, so it holds the id from whichever instance last ran onCreate. Both server requests
     * read it.
     */
    public static String leaveAppId;
    /**
     * Stays null until a group or record choice is made. After that it holds "Approve", "Reject"
     * or "Pending", and the last choice wins.
     */
    public String apprStatus;
    public TextView toolbarTextView, viewHistoryView, approvedByOneView, approvedByTwoView, usedLeaveView, balanceLeaveView, totalLeaveDayView,
            paidAmountView, siteNameView, empNameView, reqAmountView, balanceTextView, workPassView, approvedDateOneView, approvedDateTwoView,
            okButton;
    public MaterialRippleLayout acceptButton, cancelButton, rejectButton;
    public ImageView callButton;
    public LinearLayout buttonsLayout, approveTwoLayout, approveOneLayout;
    public String logTag;
    public JSONObject leaveDetailsJson;
    /**
     * Replaced on each load and filled from the response's data_history array.
     */
    public static ArrayList<JSONObject> historyList;
    public BottomSheetDialog bottomSheet;
    public ApprovalSheetAdapter sheetAdapter;
    /**
     * These "" defaults are overwritten in onCreate by getStringExtra, which gives null for any
     * missing extra.
     */
    public String userId, baseUrl, token, siteName = "", empName = "", leaveContactNo = "", leaveDate = "", leaveDays = "", leaveReason = "",
            payMode = "", patReqId = "", leaveBalance = "", usedLeave, usedLeaveText = "", passedOnName = "";
    public SharedPreferences sharedPrefs;
    public AlertDialog alertDialog;
    /**
     * When true, the sheet is read-only: no radio group and no Done button.
     */
    public boolean myList;
    /**
     * The "data" array from the last successful detail response. It stays null until then, which
     * keeps the see-more touch from opening the sheet.
     */
    public JSONArray recordsArray;
    public static JSONArray detailArray;
    public BroadcastReceiver broadcastReceiver;

    public LeaveApproval() {
        // Used as the Volley tag on both requests, so onStop can cancel exactly this screen's
        // requests.
        logTag = getClass().getSimpleName();
    }

    @SuppressWarnings("ConstantConditions")
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_approval);

        // The same action is broadcast from the res_code "3" branches, so a session expiry closes
        // this screen too.
        IntentFilter intentFilter = new IntentFilter("ACTION_SESSION_EXPIRED");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };

        // From API 34 on, registerReceiver needs an explicit exported flag for broadcasts that
        // don't come from the system.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) registerReceiver(
                broadcastReceiver, intentFilter, RECEIVER_EXPORTED);
        else registerReceiver(broadcastReceiver, intentFilter);

        if (getIntent() != null) {
            siteName = getIntent().getStringExtra("sitename");
            empName = getIntent().getStringExtra("empname");
            leaveContactNo = getIntent().getStringExtra("leave_contact_no");
            GeneralUtility.logInfo(leaveContactNo +" Alex");
            leaveDate = getIntent().getStringExtra("date");
            leaveDays = getIntent().getStringExtra("leavedays");
            leaveReason = getIntent().getStringExtra("reason");
            payMode = getIntent().getStringExtra("paymode");
            leaveBalance = getIntent().getStringExtra("leavebalance");
            patReqId = getIntent().getStringExtra("patReqId");
            leaveAppId = getIntent().getStringExtra("leave_app_id");
        }

        myList = getIntent().getBooleanExtra("my_list", false);
        approveTwoLayout = findViewById(R.id.linearapprovebytwo);
        approveOneLayout = findViewById(R.id.linearapprovebyone);
        buttonsLayout = findViewById(R.id.buttons);
        buttonsLayout.setVisibility(View.GONE);

        callButton = findViewById(R.id.call);
        siteNameView = findViewById(R.id.sitename);
        usedLeaveView = findViewById(R.id.usedleave);
        balanceLeaveView = findViewById(R.id.balanceleave);
        balanceTextView = findViewById(R.id.balancetext);
        empNameView = findViewById(R.id.empname);
        reqAmountView = findViewById(R.id.reqAmount);
        approvedByTwoView = findViewById(R.id.approvedbytwo);
        approvedByOneView = findViewById(R.id.approvedbyone);
        totalLeaveDayView = findViewById(R.id.totalleaveday);
        paidAmountView = findViewById(R.id.paidamount);
        viewHistoryView = findViewById(R.id.viewleavehistory);
        workPassView = findViewById(R.id.workpass);
        approvedDateOneView = findViewById(R.id.approveddateone);
        approvedDateTwoView = findViewById(R.id.approveddatetwo);
        toolbarTextView = findViewById(R.id.toolbarText);
        cancelButton = findViewById(R.id.cancel);
        callButton.setOnTouchListener(LeaveApproval.this);

        cancelButton.setOnClickListener(this::onNavigationClicked);

        acceptButton = findViewById(R.id.acceptButton);
        rejectButton = findViewById(R.id.rejectButton);

        empNameView.setText(empName);


        // Requires the leavebalance extra to be present and non-empty. A value starting with '0',
        // such as "0.50", shows "0"; anything else, such as "12.5", goes through toPlainDecimal.
        if (leaveBalance.charAt(0) == '0') {
            balanceLeaveView.setText("0");
        } else {
            balanceLeaveView.setText(GeneralUtility.toPlainDecimal(leaveBalance));
        }

        findViewById(R.id.seemoredetails).setOnTouchListener(this::onSeeMoreTouch);

        siteNameView.setText(String.format("%s%s", getString(R.string.site_name), siteName));
        // This view holds the contact number, and onTouch later reads its text back as the number
        // to dial.
        reqAmountView.setText(leaveContactNo);
        totalLeaveDayView.setText(leaveDays);
        paidAmountView.setText(leaveReason);

        toolbarTextView.setText(R.string.leave_approval);
        viewHistoryView.setOnTouchListener(LeaveApproval.this);

        token = ((MyApplicationClass) getApplication()).getToken();

        acceptButton.setOnClickListener(LeaveApproval::onAcceptClick);
        rejectButton.setOnClickListener(this::onBackClick);

        sharedPrefs = getSharedPreferences(getString(R.string.my_shared_prefs), Context.MODE_PRIVATE);
        // baseUrl and userId must be read before loadLeaveDetails, because the request URL and
        // params use them.
        baseUrl = getPrefs().getString("main_url", "");
        userId = getPrefs().getString("user_id", "");

        loadLeaveDetails();
    }

    public void loadLeaveDetails() {
        // Both static containers are reset before each request, so a retry doesn't add the history
        // entries a second time.
        detailArray = new JSONArray();
        historyList = new ArrayList<>();
        String url = baseUrl + "/app/api.php?s=leave_pend_det";

        RequestQueue requestQueue = MyApplicationClass.getInstance().getRequestQueue();
        Request<String> request = new VolleyStringRequest(Request.Method.POST, url, this::handleLeaveDetails, this::onLoadError) {

            // Request parameters
            @Override
            public Map<String, String> getParams() {
                Map<String, String> paramMap = new HashMap<>();

                // The token is re-read from preferences when the request is built, replacing the
                // value taken from the application in onCreate.
                token = getPrefs().getString("token", "");
                paramMap.put("token", token);

                String firstName = userId;
                if (firstName != null) paramMap.put("user_id", firstName);
                else paramMap.put("user_id", "");

                paramMap.put("leave_app_id", leaveAppId);
                paramMap.put("app_type", "ALL");

                return GeneralUtility.sanitizeParams(paramMap);
            }
        };
        request.setTag(logTag);
        // 30-second timeout and one retry. The backoff multiplier of 1.0 keeps the retry at the
        // same 30 seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(request);
    }

    private void onRetryLoad(View v) {
        loadLeaveDetails();
    }

    private void onLoadError(VolleyError volleyError) {
        // The snackbar's action reruns the whole load, including the reset of the history
        // containers.
        showErrorSnackbar(volleyError, this::onRetryLoad);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Dropping tagged requests here keeps late responses from updating a screen that is no
        // longer visible.
        if (MyApplicationClass.getInstance().getRequestQueue() != null)
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(logTag);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            // Pairs with the registration in onCreate.
            unregisterReceiver(broadcastReceiver);
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN acts. Every other event is consumed by returning true.
        if (event.getAction() != MotionEvent.ACTION_DOWN) return true;

        switch (v.getId()) {
            case R.id.call:
                String phoneNumber = reqAmountView.getText().toString();
                try {
                    // Used only as a numeric check: "91234567" passes, while "9123-4567" fails,
                    // shows a toast and returns false so the touch isn't consumed.
                    Double.parseDouble(phoneNumber);
                } catch (NumberFormatException ex) {
                    Toast.makeText(this, R.string.invalid_mobile_number, Toast.LENGTH_SHORT).show();
                    return false;
                }
                // ACTION_DIAL opens the dialer with the number filled in but doesn't place the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phoneNumber));
                startActivity(intent);
                break;

            case R.id.viewleavehistory:
                Intent historyIntent = new Intent(this, LeaveHistoryActivity.class);
                // leaveDetailsJson is set only once the detail response has been parsed, so
                // history needs the load to have finished first.
                historyIntent.putExtra("jsonObject", leaveDetailsJson.toString());
                startActivity(historyIntent);
                break;
        }
        return true;
    }

    private void onNavigationClicked(View v) {
        onBackPressed();
    }

    public static void onAcceptClick(View v) { }

    private void onBackClick(View v) {
        finish();
    }

    private void handleLeaveDetails(String response) {
        System.out.println("leave details ========= " + response);
        try {
            // The whole response is kept so the history screen can be handed it in onTouch.
            leaveDetailsJson = new JSONObject(response);
            String resCode = leaveDetailsJson.getString("res_code");
            String resMsg = leaveDetailsJson.getString("res_msg");

            // Any res_code other than "0", "1" or "3" leaves the screen unchanged, with no
            // message.
            switch (resCode) {
                case "0":
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    break;
                case "1":
                    recordsArray = leaveDetailsJson.getJSONArray("data");
                    // Each record gets "status" seeded from appr_status and an empty remark, so
                    // the sheet and the submit start from the current state. The used-leave and
                    // passed-on fields end up with the last record's values.
                    for (int i = 0; i < recordsArray.length(); i++) {
                        JSONObject patientObject = recordsArray.getJSONObject(i);
                        patientObject.put("status", patientObject.getString("appr_status"));
                        patientObject.put("remark", "");
                        usedLeaveText = recordsArray.getJSONObject(i).getString("used_leave");
                        passedOnName = recordsArray.getJSONObject(i).getString("employee_name_passed_on");
                        usedLeave = recordsArray.getJSONObject(i).getString("used_leave");
                    }

                    // The server may send the literal text "null" as well as an empty value; both
                    // leave the field blank.
                    if (passedOnName.equalsIgnoreCase("null") || TextUtils.isEmpty(passedOnName)) {
                        workPassView.setText("");
                    } else {
                        workPassView.setText(passedOnName);
                    }

                    usedLeaveView.setText(usedLeave);

                    // If data_history is missing, this throws, and the catch below shows the error
                    // and the raw response.
                    JSONArray jsonArray = leaveDetailsJson.getJSONArray("data_history");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        historyList.add(jsonArray.getJSONObject(i));
                    }
                    break;
                case "3":
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    // Sent before EnterCpin starts. This screen's own receiver picks it up and
                    // finishes the activity.
                    sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                    Intent intent = new Intent(this, EnterCpin.class);
                    startActivity(intent);
                    break;
            }

        } catch (JSONException e) {
            GeneralUtility.logInfo(e.toString());
            Toast.makeText(this, e + " " + response, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }

    public static void onDialogDismiss(View v) {
    }

    private boolean onSeeMoreTouch(View v, MotionEvent event) {
        // Opens on ACTION_UP, and only once the records have loaded.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (recordsArray != null) {
                showConfirmSheet(recordsArray);
            }
        }
        return true;
    }

    @SuppressLint("NonConstantResourceId")
    public final void showConfirmSheet(JSONArray jsonArray) {
        // A new dialog and adapter are built on every call, replacing the previous ones in the
        // fields.
        bottomSheet = new BottomSheetDialog(LeaveApproval.this);
        bottomSheet.setContentView(R.layout.leave_confirm_bottomlist_layout);
        TextView title = bottomSheet.findViewById(R.id.title);
        TextView done = bottomSheet.findViewById(R.id.done);
        TextView cancel = bottomSheet.findViewById(R.id.cancel);
        title.setText(getString(R.string.confirm));

        RadioGroup approveType = bottomSheet.findViewById(R.id.radio);
        RecyclerView listView = bottomSheet.findViewById(R.id.listViewBtmSheet);
        listView.setLayoutManager(new LinearLayoutManager(LeaveApproval.this));
        // This activity implements OptionListener, so per-record choices made in the sheet come
        // back to onApprovalOptionSelected.
        sheetAdapter = new ApprovalSheetAdapter(LeaveApproval.this, LeaveApproval.this, myList);
        listView.setAdapter(sheetAdapter);
        cancel.setOnClickListener(this::onSheetCancel);

        System.out.println("array list ========== " + jsonArray);
        // Already rejected records are shown read-only
        for(int i = 0; i < jsonArray.length(); i++)  {
            try {
                // One rejected record is enough to hide the radio group and Done for the whole
                // sheet. A record that fails to parse is skipped.
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String apprStatus = jsonObject.getString("appr_status");
                if(apprStatus.equals("2")) {
                    approveType.setVisibility(View.GONE);
                    done.setVisibility(View.GONE);
                    title.setText(getString(R.string.leave_details));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // myList hides the same controls whatever the records' states are.
        if (myList) {
            approveType.setVisibility(View.GONE);
            done.setVisibility(View.GONE);
            title.setText(getString(R.string.leave_details));
        }

        // The radio group applies one choice to every record. It has no pending option.
        approveType.setOnCheckedChangeListener((radiogroup, position) ->
                onApprovalChecked(jsonArray, radiogroup, position));

        done.setOnClickListener(this::onDoneClick);
        // Filled last, after the listeners are attached and the read-only state is set.
        sheetAdapter.setItems(jsonArray);

        if (!bottomSheet.isShowing()) {
            bottomSheet.show();
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onApprovalOptionSelected(int check, JSONObject object) {
        // Changes only the one record passed in. Status codes are 1 approve, 2 reject and 0
        // pending, and the remark is cleared each time. It also overwrites the screen-wide
        // apprStatus, so a single row choice decides which path Done takes.
        switch (check) {
            case R.id.approve:
                try {
                    object.put("status", "1");
                    object.put("remark", "");
                    apprStatus = "Approve";
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.reject:
                try {
                    object.put("status", "2");
                    object.put("remark", "");
                    apprStatus = "Reject";
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.pending:
                try {
                    object.put("status", "0");
                    object.put("remark", "");
                    apprStatus = "Pending";
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void onApprovalChecked(JSONArray jsonArray, RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.approve:
                // setStatusForAll edits the record objects in place. Setting the items again
                // refreshes the rows to show the new status.
                setStatusForAll("1", jsonArray);
                sheetAdapter.setItems(jsonArray);
                apprStatus = "Approve";
                break;

            case R.id.reject:
                setStatusForAll("2", jsonArray);
                sheetAdapter.setItems(jsonArray);
                apprStatus = "Reject";
                break;
        }
    }

    private void onDoneClick(View v) {
        System.out.println("GG  " + apprStatus);
        try {
            // If no group or record option has been chosen, apprStatus is null and this call throws. The
            // catch then swallows the error, so Done does nothing.
            if (apprStatus.equalsIgnoreCase("Reject")) {
                // Reject goes through the remark dialog, which later calls submitApproval with the
                // typed remark. Pending sends "Pending", and anything else sends "Approved".
                showRejectDialog("");
            } else if (apprStatus.equalsIgnoreCase("Pending")) {
                submitApproval("Pending");
            } else {
                submitApproval("Approved");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onSheetCancel(View v) {
        bottomSheet.cancel();
    }

    /**
     * t is sent as reject_remark: the typed rejection remark, or the fixed words "Pending" or
     * "Approved".
     */
    public void submitApproval(String t) {
        showProgressDialog("");
        String url = getBaseUrl() + "/app/api.php?s=leave_pend_2_appr";

        RequestQueue requestQueue1 = MyApplicationClass.getInstance().getRequestQueue();
        String reasonforRej = t;

        HashMap<String, String> paramMap = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            // The records go out wrapped as {"record":[...]}, turned into a string under
            // detail_records. Any status edits made in the sheet travel with them.
            jsonObject.put("record", recordsArray);
        } catch (JSONException e) {
            reportJsonError(logTag, jsonObject.toString(), e.toString());
            e.printStackTrace();
        }

        token = getPrefs().getString("token", "");
        paramMap.put("token", token);

        String firstName = userId;
        if (firstName != null) paramMap.put("user_id", firstName);
        else paramMap.put("user_id", "");

        paramMap.put("detail_records", String.valueOf(jsonObject));
        paramMap.put("leave_app_id", leaveAppId);
        paramMap.put("reject_remark", reasonforRej);

        // Unlike the load, which uses getParams, every field here, including the record JSON, is
        // handed over through setHeaders.
        HeadersStringRequest stringRequest1 = new HeadersStringRequest(Request.Method.POST, url, this::handleApproveResponse, this::onApproveError);
        // Caching is off, so every submit reaches the server.
        stringRequest1.setShouldCache(false);
        stringRequest1.setHeaders(paramMap);
        stringRequest1.setTag(logTag);
        requestQueue1.add(stringRequest1);
    }

    private void handleApproveResponse(String response) {
        try {
            // The progress dialog is closed first, so it goes away whatever the response holds.
            dismissProgressDialog();

            JSONObject jsonObject = new JSONObject(response);
            String resCode = jsonObject.getString("res_code");
            String resMsg = jsonObject.getString("res_msg");

            switch (resCode) {
                case "1":
                    // On success, LeaveDetailsActivity opens on top. This screen isn't finished.
                    Toast.makeText(LeaveApproval.this, "Record updated successfully", Toast.LENGTH_SHORT).show();
                    Intent detailsIntent = new Intent(LeaveApproval.this, LeaveDetailsActivity.class);
                    startActivity(detailsIntent);
                    break;

                case "3":
                    Toast.makeText(LeaveApproval.this, resMsg, Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                    Intent intent = new Intent(LeaveApproval.this, EnterCpin.class);
                    startActivity(intent);
                    break;

                case "0":
                    Toast.makeText(LeaveApproval.this, resMsg, Toast.LENGTH_SHORT).show();
                    break;
            }
        } catch (JSONException e1) {
            dismissProgressDialog();
            Toast.makeText(LeaveApproval.this, e1 + " " + response, Toast.LENGTH_SHORT).show();
            e1.printStackTrace();
        }
    }

    private void onApproveError(VolleyError volleyError) {
        // The snackbar's action runs onDialogDismiss, whose body is empty, so no retry is offered.
        showErrorSnackbar(volleyError, LeaveApproval::onDialogDismiss);
        onServerError("common", volleyError.toString());
        dismissProgressDialog();
    }

    /**
     * Overwrites "status" on every object in the array in place. An entry that fails is skipped,
     * and the loop goes on.
     */
    public void setStatusForAll(String status, JSONArray jsonArray) {
        for (int j = 0; j < jsonArray.length(); j++) {
            try {
                jsonArray.getJSONObject(j).put("status", status);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void showRejectDialog(String string) {
        AlertDialog.Builder dialogBuilder1 = new AlertDialog.Builder(this);
        LayoutInflater dialogInflater = LayoutInflater.from(this);
        View dialogLayout = dialogInflater.inflate(R.layout.alertfor_for_reject_remark, null, false);
        okButton = dialogLayout.findViewById(R.id.okbutton);
        TextView message = dialogLayout.findViewById(R.id.message);
        TextView exit = dialogLayout.findViewById(R.id.exit);
        ConcordEdittext rejectReason = dialogLayout.findViewById(R.id.remark);

        dialogBuilder1.setView(dialogLayout);
        alertDialog = dialogBuilder1.create();
        // With cancelling off, the dialog closes only through OK with a remark, or through exit.
        alertDialog.setCancelable(false);
        message.setText(getResources().getString(R.string.enter_your_rejection_remark_below));
        if (alertDialog != null) {
            Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        okButton.setOnClickListener(v -> onRejectRemarkOk(rejectReason, v));
        exit.setOnClickListener(this::onRejectCancel);
        alertDialog.show();
    }

    private void onRejectRemarkOk(ConcordEdittext rejectReason, View v) {
        // Accepts any text other than empty or the word "null" in any case; for example "Null" is
        // refused. Text made only of spaces passes, because isEmpty doesn't trim.
        if (!String.valueOf(rejectReason.getText()).equalsIgnoreCase("null") &&
                !TextUtils.isEmpty(String.valueOf(rejectReason.getText()))) {
            // The dialog is closed before submitApproval shows its own progress dialog.
            alertDialog.cancel();
            submitApproval(String.valueOf(rejectReason.getText()));
        } else {
            Toast.makeText(LeaveApproval.this, "Please Enter Rejection Remark.", Toast.LENGTH_SHORT).show();
        }
    }

    private void onRejectCancel(View v) {
        alertDialog.cancel();
    }
}
