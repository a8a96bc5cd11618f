/*
 * Shows one running bill's details, fetched from the server, and lets a permitted user accept or
 * reject it. onCreate binds views, registers a session-expiry receiver and decides whether the
 * accept/reject buttons appear. onResume reads the bill from the launching intent and calls
 * fetchBillDetails, whose response fills the header, approver, subtotal and tax views. The accept
 * and reject buttons set approvalStatus before submitApproval posts it. Toggle handlers expand or
 * collapse the work description and the detail scroll area, and every network reply with res_code
 * "3" sends the user to EnterCpin.
 */
package com.melrarix.concorderp.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.balysv.materialripple.MaterialRippleLayout;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.CustomLayoutForTouch;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.toolbox.StringRequest;
import unnamed.DateUtils2;
import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;

/**
 * Screen for one running bill. Implements View.OnTouchListener through onTouch, which consumes
 * every touch on any view it is attached to.
 */
public class RunningBillsDetailActivity extends CommonBaseActivity implements View.OnTouchListener{

    public TextView accountNameView;
    public TextView billNoView;
    public TextView referenceNoView;
    public TextView packageNoView;
    public TextView workNameView;
    public TextView amountView;
    public TextView fullDetailView;
    public TextView taxTotalView;

    public TextView subtotalSelfView;
    public TextView subtotalSubcontractView;
    public TextView netBillAmountView;

    public LinearLayout expandDetailLayout;
    public LinearLayout workToggleLayout;
    public LinearLayout taxContainer;

    public MaterialRippleLayout acceptButton;
    public MaterialRippleLayout rejectButton;

    public ScrollView detailScrollView;
    public CustomLayoutForTouch touchLayout;

    public ToggleButton arrowToggle;
    public ToggleButton workToggle;

    public String mainUrl;
    public String loginUserId;
    public String userAllow;
    public String billNo;
    public String billId;
    public String accountName;
    public String status;
    public String taxName;
    public double taxAmount;
    /**
     * Reset to empty lists at the start of each fetchBillDetails call.
     */
    public ArrayList<JSONObject> items;
    public ArrayList<JSONObject> extraItems;
    /**
     * Running sum of the tax rows. It is only added to while taxContainer is empty, so reloading
     * in onResume does not count the same rows twice.
     */
    public double taxTotal = 0.0;
    public String token;
    /**
     * Set to "1" by accept or "0" by reject just before submitApproval. getParams sends the last
     * value, which is also what a snackbar retry resends.
     */
    public String approvalStatus = null;
    public LinearLayout approverTwoLayout;
    public LinearLayout approverOneLayout;
    public TextView approveDateOneView;
    public TextView approveDateTwoView;
    public TextView approverOneView;
    public TextView approverTwoView;
    public LinearLayout buttonsLayout;
    public SharedPreferences appPrefs;

    /**
     * Volley tag for the bill-details request, so onStop can cancel it by this tag.
     */
    public String tag = this.getClass().getSimpleName();
    /**
     * Finishes this screen when ACTION_SESSION_EXPIRED is broadcast, including the broadcast this
     * screen sends itself on res_code "3".
     */
    public BroadcastReceiver receiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_running_bills_detail);

        // Close this screen when the session expires
        IntentFilter filter = new IntentFilter("ACTION_SESSION_EXPIRED");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        // From Android 14, a receiver registered at runtime must declare an export flag, so that
        // branch passes RECEIVER_EXPORTED. Older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        accountNameView = findViewById(R.id.account_name);
        billNoView = findViewById(R.id.billno);
        referenceNoView = findViewById(R.id.referenceno);
        packageNoView = findViewById(R.id.packageno);
        workNameView = findViewById(R.id.nameofwork);
        amountView = findViewById(R.id.amount);
        fullDetailView = findViewById(R.id.full_detail);
        taxTotalView = findViewById(R.id.tax_total);

        subtotalSelfView = findViewById(R.id.subtotalself);
        subtotalSubcontractView = findViewById(R.id.subtotalforsubcontrac);
        acceptButton = findViewById(R.id.acceptButton);
        rejectButton = findViewById(R.id.rejectButton);
        netBillAmountView = findViewById(R.id.netbillamount);

        expandDetailLayout = findViewById(R.id.expand_detail);
        workToggleLayout = findViewById(R.id.linearLayout);
        taxContainer = findViewById(R.id.lineartax);

        detailScrollView = findViewById(R.id.scrolling);
        touchLayout = findViewById(R.id.coustom);

        arrowToggle = findViewById(R.id.down_arrow);
        workToggle = findViewById(R.id.down_work);

        approveDateOneView = findViewById(R.id.approveddateone);
        approveDateTwoView = findViewById(R.id.approveddatetwo);
        approverTwoView = findViewById(R.id.approvedbytwo);
        approverOneView = findViewById(R.id.approvedbyone);
        approverTwoLayout = findViewById(R.id.linearapprovebytwo);
        approverOneLayout = findViewById(R.id.linearapprovebyone);
        buttonsLayout = findViewById(R.id.buttons);

        findViewById(R.id.backicon).setOnClickListener(view -> onNavigationClicked(view));
        acceptButton.setOnClickListener(view -> onAcceptClick(view));
        rejectButton.setOnClickListener(view -> onRejectClick(view));

        // These two values are overwritten in onResume from preferences, which always runs after
        // onCreate.
        mainUrl = ((MyApplicationClass) getApplication()).getMainUrl();
        loginUserId = ((MyApplicationClass) getApplication()).getUserId();

        workToggleLayout.setOnClickListener(view -> onWorkToggleClick(view));
        touchLayout.setOnClickListener(view -> onArrowToggleClick(view));

        arrowToggle.setOnClickListener(view -> syncDetailVisibility(view));
        workToggle.setOnClickListener(view -> syncWorkVisibility(view));
        // Status and permission come from the launching intent. The status is lower-cased below
        // for matching.
        status = getIntent().getStringExtra("status");
        userAllow = getIntent().getStringExtra("user_allow");

        SharedPreferences prefs = this.getSharedPreferences(getString(R.string.my_shared_prefs), MODE_PRIVATE);
        String type = prefs.getString("user_type", "");

        // Buttons can only appear for a bill whose status contains "pending" or "hold". Otherwise
        // buttonsLayout keeps the visibility set in the layout file.
        if(status.toLowerCase().contains("pending") | status.toLowerCase().contains("hold")){
            userAllow = Objects.requireNonNull(getIntent().getExtras()).getString("user_allow");

            // Shown when user_allow is anything but "0", or when the stored user_type contains
            // "admin". For example, user_allow "0" with type "Admin" still shows the buttons.
            if((!Objects.requireNonNull(userAllow).equalsIgnoreCase("0")) | (type.toLowerCase().contains("admin"))){
                buttonsLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getIntent() != null) {
            // Bill number, id and account name are reread on every resume. billId is later sent by
            // both requests.
            billNo = getIntent().getStringExtra("billno");
            billId = getIntent().getStringExtra("billid");
            accountName = getIntent().getStringExtra("accname");
            accountNameView.setText(accountName);
            billNoView.setText(billNo);
        }
        mainUrl = getPrefs().getString("main_url", "");
        loginUserId = getPrefs().getString("user_id", "");
        appPrefs = this.getSharedPreferences(getString(R.string.my_shared_prefs), MODE_PRIVATE);

        // Reloads on every resume, including a return from the see-more screen.
        fetchBillDetails();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Cancels the in-flight details request tagged in fetchBillDetails. The approval request
        // carries no tag, so cancelAll(tag) does not reach it.
        if (MyApplicationClass.getInstance().getRequestQueue() != null)
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(tag);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.getId();
                break;
        }
        // Returning true marks every touch event as handled. The ACTION_DOWN branch reads the id
        // without using it.
        return true;
    }

    public void popupseemoredetails(View w) {
        // Opens the extended detail screen, passing the bill number and id under the keys that
        // screen reads.
        Intent runningbillspopupdetailintent = new Intent(this, RuningBillsSeeMoreDetailsActivity.class);
        runningbillspopupdetailintent.putExtra("bill_numberstr", billNo);
        runningbillspopupdetailintent.putExtra("billidstr", billId);
        startActivity(runningbillspopupdetailintent);
    }


    /* ---------------------------------------------------------------------------------------------
     *  GETTING BILL DETAILS
     * --------------------------------------------------------------------------------------------*/

    public void fetchBillDetails() {
        // Fresh lists each call, so earlier results are dropped.
        items = new ArrayList<>();
        extraItems = new ArrayList<>();
        // Dismissed first thing in both the success and error callbacks.
        showProgressDialog(getString(R.string.wait_loading_data));
        String URL = mainUrl + "/app/api.php?s=prj_rabill_pend_d";

        RequestQueue queue = MyApplicationClass.getInstance().getRequestQueue();
        StringRequest strReq = new StringRequest(Request.Method.POST, URL,
                response -> onBillDetailsResponse(response),
                error -> onBillDetailsError(error)) {

            @Override
            public Map<String, String> getParams() {
                // Volley calls this while building the POST body, so the token is read from
                // preferences at send time rather than when the request is created.
                HashMap<String, String> params = new HashMap<>();
                token = getPrefs().getString("token", "");
                params.put("token", token);
                String userId = loginUserId;
                // A missing user id is sent as an empty value rather than left out.
                if (userId == null) userId = "";
                params.put("user_id", userId);
                params.put("bill_id", billId);
                return GeneralUtility.sanitizeParams(params);
            }

        };

        strReq.setTag(tag);
        // 30 second timeout, one retry, backoff multiplier 1.0, so the retry also waits 30 seconds
        // and the worst case is about 60 seconds before the error callback.
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue.add(strReq);
    }

    private void onBillDetailsResponse(String response) {
        try {
            // The dialog is dismissed before parsing, so it also closes when parsing fails.
            dismissProgressDialog();
            JSONObject responseObj = new JSONObject(response);
            String responseCode = responseObj.getString("res_code");
            String responseMsg = responseObj.getString("res_msg");
            GeneralUtility.logInfo("RA Bill " + response);

            // Response codes other than "1", "0" and "3" do nothing beyond closing the dialog.
            switch (responseCode) {
                case "1":
                    JSONArray dataTop = responseObj.getJSONArray("data");
                    // Every object overwrites the same views, so when data holds several rows the
                    // last row's values remain on screen.
                    for (int x = 0; x < dataTop.length(); x++) {
                        JSONObject obj = dataTop.getJSONObject(x);

                        // A JSON null read through getString comes back as the text "null", so
                        // absent values are compared as strings. An empty or null reference leaves
                        // the view with its layout text.
                        if (!obj.getString("cost_ref_no").equalsIgnoreCase("null")) {
                            String refNo = obj.getString("cost_ref_no");
                            if (!TextUtils.isEmpty(refNo))
                                referenceNoView.setText(getString(R.string.refrence_no) + obj.getString("cost_ref_no"));
                        }

                        if (!obj.getString("cost_package_no").equalsIgnoreCase("null")) {
                            String packageNo = obj.getString("cost_package_no");
                            if (!TextUtils.isEmpty(packageNo))
                                packageNoView.setText(getString(R.string.package_no) + obj.getString("cost_package_no"));
                        }

                        // Shown with Double's own text form, so "1500" displays as the rupee
                        // prefix followed by "1500.0".
                        Double amount = Double.valueOf(obj.getString("amount"));
                        amountView.setText(getString(R.string.rs_) + amount);
                        workNameView.setText(obj.getString("work"));
                        fullDetailView.setText(obj.getString("work"));

                        // An approver name is filled only when present. When it is absent, the
                        // block below hides that approver's whole row.
                        if (!obj.getString("appr_emp1").equalsIgnoreCase("null"))
                            approverOneView.setText(obj.getString("appr_emp1"));

                        if (!obj.getString("appr_emp2").equalsIgnoreCase("null"))
                            approverTwoView.setText(obj.getString("appr_emp2"));

                        if (obj.getString("appr_emp1").equalsIgnoreCase("null")) {
                            approverOneLayout.setVisibility(View.GONE);
                        }

                        if (obj.getString("appr_emp2").equalsIgnoreCase("null"))
                            approverTwoLayout.setVisibility(View.GONE);

                        // Show only the date part when the time is midnight
                        if (!obj.getString("app_date1").equalsIgnoreCase("null")) {
                            // Splits the value into date and time at the space. A time of exactly
                            // 00:00:00 passes only the date part to DateUtils2.formatDate; any
                            // other time passes the full value.
                            String d[] = obj.getString("app_date1").split(" ");
                            if (d[1].equals("00:00:00")) {
                                approveDateOneView.setText(DateUtils2.formatDate(obj.getString("app_date1").split(" ")[0]));
                            } else {
                                approveDateOneView.setText(DateUtils2.formatDate(obj.getString("app_date1")));
                            }
                        }


                        // Same midnight handling as the first approval date, applied to the second
                        // approver's date.
                        if (!obj.getString("app_date2").equalsIgnoreCase("null")) {
                            String d[] = obj.getString("app_date2").split(" ");
                            if (d[1].equals("00:00:00")) {
                                approveDateTwoView.setText(DateUtils2.formatDate(obj.getString("app_date2").split(" ")[0]));
                            } else {
                                approveDateTwoView.setText(DateUtils2.formatDate(obj.getString("app_date2")));

                            }
                        }

                    }

                    // data_last is read by position: entry 0 is the self subtotal, entry 1 the
                    // subcontract subtotal and entry 2 the net bill amount, each taken from
                    // field2.
                    JSONArray datatop2 = responseObj.getJSONArray("data_last");

                    // Pattern "0" rounds to a whole number with DecimalFormat's default half-even
                    // mode, so 1234.56 shows "1235" and 1234.5 shows "1234".
                    DecimalFormat doubleFormat = new DecimalFormat("0");

                    Double sub = Double.parseDouble(datatop2.getJSONObject(0).getString("field2"));
                    Double fly = Double.parseDouble(datatop2.getJSONObject(1).getString("field2"));
                    Double grand = Double.parseDouble(datatop2.getJSONObject(2).getString("field2"));

                    String subtotal = doubleFormat.format(sub);
                    String subtotalforsubcontrac = doubleFormat.format(fly);
                    String netbillammount = doubleFormat.format(grand);

                    subtotalSelfView.setText(subtotal);
                    subtotalSubcontractView.setText(subtotalforsubcontrac);
                    netBillAmountView.setText(netbillammount);

                    JSONArray datatop3 = responseObj.getJSONArray("data_below");
                    // Tax rows are built only while the container is empty. A later reload keeps
                    // the first rows and also leaves taxTotal unchanged.
                    if (taxContainer.getChildCount() == 0) {
                        for (int x = 0; x < datatop3.length(); x++) {

                            JSONObject obj = datatop3.getJSONObject(x);
                            // One inflated row per data_below entry: field1 is the tax name and
                            // field2 the amount.
                            View v = LayoutInflater.from(this).inflate(R.layout.tax_detail_recycleview, null, false);
                            TextView taxView = v.findViewById(R.id.taxes);
                            TextView taxAvtView = v.findViewById(R.id.amount_taxes);

                            taxName = obj.getString("field1");
                            taxView.setText(obj.getString("field1"));

                            // A non-numeric field2 is only printed to the stack trace. The row
                            // still shows field2 exactly as received.
                            try {
                                taxAmount = Double.parseDouble(obj.getString("field2"));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }

                            taxAvtView.setText(obj.getString("field2"));

                            taxContainer.addView(v);

                            // The second character of the tax name tells whether it adds or deducts
                            if (taxName.charAt(1) == '+') {
                                // Example: rows "(+) Tax" 180 and "(-) Retention" 50 give 180 - 50
                                // = 130. A name with any other second character shows in the list
                                // but leaves the total unchanged.
                                taxTotal = taxTotal + taxAmount;
                            }
                            if (taxName.charAt(1) == '-') {
                                taxTotal = taxTotal - taxAmount;
                            }
                        }
                    }

                    // Pattern "##.##" keeps at most two decimals and drops trailing zeros, so
                    // 130.0 shows "130" and 12.456 shows "12.46".
                    DecimalFormat doubleFormat2 = new DecimalFormat("##.##");
                    taxTotalView.setText(doubleFormat2.format(taxTotal));
                    break;

                // Server-side failure: only its message is shown, and the views keep whatever they
                // held before.
                case "0":
                    Toast.makeText(RunningBillsDetailActivity.this, responseMsg, Toast.LENGTH_SHORT).show();
                    break;

                case "3":
                    Toast.makeText(RunningBillsDetailActivity.this, responseMsg, Toast.LENGTH_SHORT).show();
                    // This broadcast also reaches this screen's own receiver and finishes it,
                    // along with any other screens listening for the same action, before the PIN
                    // screen opens.
                    sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                    startActivity(new Intent(RunningBillsDetailActivity.this, EnterCpin.class));
                    break;
            }
        } catch (JSONException e) {
            // Malformed JSON or a missing key ends up here. The error is reported, and the
            // exception and raw response appear in a toast.
            reportJsonError(tag, response, e.toString());
            dismissProgressDialog();
            Toast.makeText(RunningBillsDetailActivity.this, e + " " + response, Toast.LENGTH_SHORT).show();
            GeneralUtility.logInfo(e.toString());
            e.printStackTrace();
        }
    }

    private void onBillDetailsError(VolleyError error) {
        dismissProgressDialog();
        // The snackbar's retry action reruns the whole fetch, which resets the item lists and
        // shows the dialog again.
        showErrorSnackbar(error, view -> onRetryBillDetailsClick(view));
    }

    private void onRetryBillDetailsClick(View view) {
        fetchBillDetails();
    }

    /* ---------------------------------------------------------------------------------------------
     *  BILL APPROVAL
     * --------------------------------------------------------------------------------------------*/

    private void onApprovalError(VolleyError error) {
        dismissProgressDialog();
        showErrorSnackbar(error, view -> onRetryApprovalClick(view));
    }

    private void onRetryApprovalClick(View view) {
        // Resends with the approvalStatus from the last accept or reject tap.
        submitApproval();
    }

    /**
     * Posts the accept/reject decision for billId. It must be called after approvalStatus is set,
     * because getParams reads it when the request is sent.
     */
    public void submitApproval() {
        showProgressDialog(getString(R.string.wait_loading_data));
        String URL = mainUrl + "/app/api.php?s=prj_rabill_pend_2_appr";

        RequestQueue queue = MyApplicationClass.getInstance().getRequestQueue();
        StringRequest strReq = new StringRequest(Request.Method.POST, URL,
                response -> onApprovalResponse(response),
                error -> onApprovalError(error)) {

            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                token = getPrefs().getString("token", "");
                params.put("token", token);
                String userId = loginUserId;
                if (userId == null) userId = "";
                params.put("user_id", userId);
                params.put("bill_id", billId);
                // "1" for accept, "0" for reject.
                params.put("status", approvalStatus);
                return GeneralUtility.sanitizeParams(params);
            }

        };

        // Same 30 second, one retry policy as the details fetch. No tag is set here.
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue.add(strReq);
    }

    private void onApprovalResponse(String response) {
        GeneralUtility.logInfo(response + " Change");
        try {
            // Closed before parsing, as in the details response. A parse failure therefore leaves
            // no dialog open.
            dismissProgressDialog();
            JSONObject responseObj = new JSONObject(response);
            String responseCode = responseObj.getString("res_code");
            String responseMsg = responseObj.getString("res_msg");

            switch (responseCode) {
                case "1":
                    Toast.makeText(RunningBillsDetailActivity.this, responseMsg, Toast.LENGTH_SHORT).show();
                    // On success the dashboard opens, while this screen stays in the back stack
                    // without being finished.
                    Intent dashboard = new Intent(RunningBillsDetailActivity.this, NewDashboardActivity.class);
                    startActivity(dashboard);
                    break;

                case "0":
                    Toast.makeText(RunningBillsDetailActivity.this, responseMsg, Toast.LENGTH_SHORT).show();
                    break;

                // Expired session: unlike the details response, no broadcast is sent; this screen
                // finishes itself after opening the PIN screen.
                case "3":
                    Toast.makeText(RunningBillsDetailActivity.this, responseMsg, Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(RunningBillsDetailActivity.this, EnterCpin.class));
                    finish();
                    break;
            }
        } catch (JSONException e) {
            reportJsonError(tag, response, e.toString());
            Toast.makeText(RunningBillsDetailActivity.this, e + " " + response, Toast.LENGTH_SHORT).show();
            GeneralUtility.logInfo(e.toString());
            e.printStackTrace();
        }
    }


    /* ---------------------------------------------------------------------------------------------
     *  BUTTON CLICK LISTENERS
     * --------------------------------------------------------------------------------------------*/

    private void onAcceptClick(View view) {
        // Sets the status that submitApproval's getParams sends.
        approvalStatus = "1";
        submitApproval();
    }

    private void onRejectClick(View view) {
        // Same path as accept with status "0".
        approvalStatus = "0";
        submitApproval();
    }


    /* ---------------------------------------------------------------------------------------------
     *  TOGGLE BUTTON LISTENERS
     * --------------------------------------------------------------------------------------------*/

    private void onNavigationClicked(View view) {
        // The back icon behaves the same as the system back action.
        onBackPressed();
    }

    /**
     * Clicking the surrounding layout flips workToggle by hand. When expanded, the full
     * description shows and the one-line work name turns INVISIBLE, which keeps its space.
     * Collapsing reverses both.
     */
    private void onWorkToggleClick(View view) {

        // Expand when the layout is currently collapsed
        if (!workToggle.isChecked()) {
            workToggle.setChecked(true);
            expandDetailLayout.setVisibility(View.VISIBLE);
            workNameView.setVisibility(View.INVISIBLE);
        } else if (workToggle.isChecked()) {

            // Collapse when the layout is currently expanded
            workToggle.setChecked(false);
            expandDetailLayout.setVisibility(View.GONE);
            workNameView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clicking the custom touch layout flips arrowToggle by hand and shows or hides the detail
     * scroll area to match.
     */
    private void onArrowToggleClick(View view) {

        // Expand when the layout is currently collapsed
        if (!arrowToggle.isChecked()) {
            arrowToggle.setChecked(true);
            detailScrollView.setVisibility(View.VISIBLE);
        } else if (arrowToggle.isChecked()) {

            // Collapse when the layout is currently expanded
            arrowToggle.setChecked(false);
            detailScrollView.setVisibility(View.GONE);
        }
    }

    /**
     * A ToggleButton flips its own checked state before its click listener runs, so this only
     * makes the scroll area match the new state.
     */
    private void syncDetailVisibility(View view) {
        if (arrowToggle.isChecked()) {
            detailScrollView.setVisibility(View.VISIBLE);
        } else {
            detailScrollView.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors workToggle's already-flipped state onto the detail block and the work name, using
     * the same visibility pair as onWorkToggleClick.
     */
    private void syncWorkVisibility(View view) {
        if (workToggle.isChecked()) {
            expandDetailLayout.setVisibility(View.VISIBLE);
            workNameView.setVisibility(View.INVISIBLE);
        } else {
            expandDetailLayout.setVisibility(View.GONE);
            workNameView.setVisibility(View.VISIBLE);
        }
    }
}
