/*
 * Lets the user confirm a batch of payment requisition records passed in as a JSON string, pick
 * employees on a selection screen, and post the result to the server. onCreate parses the records
 * and approval status into shared fields. The confirm button opens the employee picker. Its result
 * in onActivityResult either submits at once or, after a short delay, shows a bottom sheet where a
 * pay mode must be chosen before submitRecords runs. submitRecords checks amounts and queues a
 * tagged Volley POST. Its handler navigates on success or goes to the PIN screen when the session
 * has expired.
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
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PaymentPagerAdapter;
import unnamed.VolleyStringRequest;
import com.android.volley.DefaultRetryPolicy;

/**
 * Confirms payment requisitions for the selected employees.
 * Once the user confirms, the records are sent to the server to update them.
 * Views in this screen are controlled with a Tab Layout.
 * Extends {@link CommonBaseActivity}
 * implements {@link View.OnTouchListener}
 */

public class PaymentRequisitionConfirmActivity extends CommonBaseActivity implements View.OnTouchListener {
    /**
     * Static, so every instance reads the array parsed by the most recent onCreate; it is replaced
     * there on each creation.
     */
    public static JSONArray records = null;
    /**
     * approvalStatus comes from the approval_status extra or, failing that, from the first
     * record's status; it stays null if neither gives a value.
     */
    public String userId82, approvalStatus;
    // Base URL of the server
    public String baseUrl64, token;
    /**
     * Set to 1 before each validation pass and to 0 if any approved record has a zero amount,
     * which blocks the request.
     */
    public int amountOk = 1;
    public SharedPreferences prefs52;
    public String logTag23 = this.getClass().getSimpleName();
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Matched in onActivityResult to recognise the result of the employee picker started from
     * onNavigationClicked.
     */
    public final int requestCode = 100;
    public PaymentPagerAdapter pagerAdapter;
    public BottomSheetDialog paymentModeSheet;
    public MaterialRippleLayout confirmButton;
    /**
     * Empty means no mode chosen; onConfirmPayMode refuses to submit while it is empty.
     */
    public String payMode = "";
    /**
     * These four static values are copied from the launching intent in onCreate; tab_count
     * defaults to 0 when absent.
     */
    public static int tabCount;
    public static String endString;
    public static String leftTitle;
    public static String rightTitle;
    public BroadcastReceiver receiver;

    /**
     * Maps the checked radio id to the pay mode string sent to the server; an unmatched id leaves
     * the previous choice in place.
     */
    private void onPayModeChecked(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.cash:
                payMode = "Cash";
                break;
            case R.id.rtgs:
                payMode = "RTGS";
                break;
            case R.id.neft:
                payMode = "NEFT";
                break;
            case R.id.cheque:
                payMode = "Cheque";
                break;
        }
    }

    /**
     * Dismisses the sheet before submitting, so the submit's progress dialog is not shown under
     * the sheet.
     */
    private void onConfirmPayMode(String extra, View v) {
        if(payMode == null || TextUtils.isEmpty(payMode)){
            Toast.makeText(this, "Please select Pay Mode to Continue", Toast.LENGTH_SHORT).show();
        }else{
            paymentModeSheet.dismiss();
            submitRecords(extra);
        }
    }

    /**
     * Launches the multi-select employee picker for a result, giving it the endpoint and
     * token-bearing params so it can load the list itself; the chosen ids come back as the
     * employee_id extra.
     */
    private void onNavigationClicked(View v) {
        String url = baseUrl64 + "/app/api.php?s=spt_get_advice_by";
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", userId82 == null ?  "" : userId82);
        params.put("token", token = getPrefs().getString("token", ""));
        Intent intent = new Intent(this, CommonSelectedList.class);
        intent.putExtra("api", url);
        intent.putExtra("params", (HashMap<String, String>) params);
        intent.putExtra("id_key", "employee_id");
        intent.putExtra("ismulti", true);
        intent.putExtra("id_name", "employee_name");
        intent.putExtra("title", "Select Employee");
        startActivityForResult(intent, requestCode);
    }

    /**
     * Sends the selected records, the employee ids and the pay mode to the server.
     * Stops if nothing is selected or an approved record has a zero amount.
     *
     * @param extra the employee ids returned by the employee selection screen.
     */
    public final void submitRecords(String extra) {
        // The whole records array is wrapped under the key record and sent later as the
        // detail_records parameter.
        final JSONObject recordsJson = new JSONObject();
        try {
            recordsJson.put("record", records);
        } catch (JSONException e) {
            reportJsonError(logTag23, recordsJson.toString(), e.toString());
            e.printStackTrace();
        }
        // An empty array stops here with a toast, so no request is queued.
        if (records != null && records.length() == 0) {
            Toast.makeText(this, "Nothing selected", Toast.LENGTH_SHORT).show();
            return;
        }
        // This loop reads the static records array, so it checks whatever the latest onCreate
        // loaded. Each attempt starts from an amount taken as valid.
        amountOk = 1;
        for (int i = 0; i < records.length(); i++) {
            JSONObject data = null;
            try {
                data = records.getJSONObject(i);
                // Only records with status "1" are checked; for example {status:"1", app_amt:"0"}
                // sets amountOk to 0, while the same amount with status "2" passes.
                if (data.getString("status").equals("1")) {
                    if (data.has("app_amt")) {
                        // A non-numeric app_amt throws NumberFormatException, which is only
                        // printed, so that record does not block submission.
                        double amt = Double.parseDouble(data.getString("app_amt"));
                        if (amt == 0) {
                            amountOk = 0;
                        }
                    }
                }
            } catch (JSONException e) {
                reportJsonError(logTag23, data.toString(), e.toString());
                e.printStackTrace();
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }
        }
        if (amountOk != 0) {
            showProgressDialog("Please wait...Loading data");
            String url = baseUrl64 + "/app/api.php?s=pay_req_pend_2_approve";
            // A POST whose success and error callbacks are method references on this activity;
            // both dismiss the progress dialog shown above.
            VolleyStringRequest stringReq = new VolleyStringRequest(Request.Method.POST,
                    url, this::handleSubmitResponse, this::onRequestFailed) {
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<>();
                    // Token, user id, pay mode and employee ids are read when Volley builds the
                    // body, so they reflect the field values at send time.
                    map.put("token", token = getPrefs().getString("token", ""));
                    map.put("user_id", userId82 != null ? userId82 : "");
                    map.put("employee_ids", extra);
                    map.put("pay_mode", payMode);
                    map.put("detail_records", recordsJson.toString());
                    return GeneralUtility.sanitizeParams(map);

                }
            };
            // The tag lets onStop cancel this request with cancelAll when the screen stops.
            stringReq.setTag(logTag23);
            // 30 second timeout with one retry; with a backoff multiplier of 1.0 Volley doubles
            // the timeout to 60 seconds for the retry.
            stringReq.setRetryPolicy(new DefaultRetryPolicy(30000, 1, (float) 1.0));
            MyApplicationClass.getInstance().getRequestQueue().add(stringReq);
        } else {
            Toast.makeText(this, "Amount can't be zero", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Dismisses the dialog first so it closes even if parsing fails; a missing res_code or res_msg
     * throws JSONException, which is only printed.
     */
    private void handleSubmitResponse(String response) {
        dismissProgressDialog();
        try {
            JSONObject jsonResponse = new JSONObject(response);
            String resposeCode = jsonResponse.getString("res_code");
            String resposeMsg = jsonResponse.getString("res_msg");
            // Code "1" opens the list screen without finishing this one, "0" only shows the server
            // message, and any other code except "3" does nothing.
            switch (resposeCode) {
                case "1":
                    Toast.makeText(PaymentRequisitionConfirmActivity.this, "Record updated successfully", Toast.LENGTH_SHORT).show();
                    Intent payReqAppReject = new Intent(PaymentRequisitionConfirmActivity.this, PaymentRequisitionListActivity.class);
                    startActivity(payReqAppReject);
                    break;
                case "0":
                    Toast.makeText(this, resposeMsg, Toast.LENGTH_SHORT).show();
                    break;
                // Code "3" broadcasts the session-expired action, which finishes every screen
                // listening for it, then opens the PIN screen and finishes this one.
                case "3":
                    Toast.makeText(this, resposeMsg, Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                    Intent login = new Intent(PaymentRequisitionConfirmActivity.this, EnterCpin.class);
                    startActivity(login);
                    finish();
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /* Shows the bottom sheet for choosing the pay mode before submitting. */
    @SuppressLint("NonConstantResourceId")
    public final void showPaymentModeSheet(String extra) {
        // A null id string means no selection came back, so no sheet is shown.
        if (extra != null) {
            // The sheet is built once and reused, so the title and radio listener reflect the
            // approval status at first creation; setCancelable(false) leaves the close icon and
            // confirm as the only ways out.
            if(paymentModeSheet == null){
                paymentModeSheet = new BottomSheetDialog(this);
                paymentModeSheet.setContentView(R.layout.select_payment_mode_bottomsheet);
                ImageView closeButton = paymentModeSheet.findViewById(R.id.imageView_delete);
                TextView title = paymentModeSheet.findViewById(R.id.title);
                // True when the status is non-null and equals "approve" or "1", ignoring case;
                // "reject" or "2" instead marks the mode as optional in the title.
                if ((approvalStatus!=null && approvalStatus.equalsIgnoreCase("approve") | approvalStatus.equalsIgnoreCase("1"))) {
                    title.setText(getString(R.string.select_payment_mode));
                } else if ((approvalStatus!=null && approvalStatus.equalsIgnoreCase("reject") | approvalStatus.equalsIgnoreCase("2"))) {
                    title.setText(getString(R.string.select_payment_mode)+" (Optional)");
                }
                RadioGroup radioGroup = paymentModeSheet.findViewById(R.id.radiogroup_payment_mode);
                radioGroup.setOnCheckedChangeListener(this::onPayModeChecked);
                closeButton.setOnClickListener(v -> dismissPaymentModeSheet(v));
                paymentModeSheet.setCancelable(false);
            }
            // Rebind on every show so the latest selected employees are submitted
            MaterialRippleLayout confirm = paymentModeSheet.findViewById(R.id.btn_confirm);
            confirm.setOnClickListener(v -> onConfirmPayMode(extra, v));
            paymentModeSheet.show();
        }
    }

   /**
    * Handles only a successful picker result with data; on hold ("onhold"/"10") or reject
    * ("reject"/"2") clears payMode and submits directly, and other statuses go through the pay
    * mode sheet.
    */
   @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == this.requestCode) {
            if (data != null) {
                String extra = data.getStringExtra("employee_id");
                boolean onhold = (approvalStatus!=null && approvalStatus.equalsIgnoreCase("onhold") | approvalStatus.equalsIgnoreCase("10"));
                boolean isApproveAction = onhold |
                        (approvalStatus!=null && approvalStatus.equalsIgnoreCase("reject") | approvalStatus.equalsIgnoreCase("2"));
                if (isApproveAction) {
                    payMode = "";
                    submitRecords(extra);
                } else {
                    // The sheet is posted to the main looper with a 200 ms delay instead of being
                    // shown directly from the result callback.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> onEmployeeSelected(extra), 200);
                }
            }
        }
    }

    private void onEmployeeSelected(String extra) {
        showPaymentModeSheet(extra);
    }

    /**
     * Registers the session-expired receiver here and unregisters it in onDestroy, so it listens
     * for this activity's whole lifetime.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_requisition_confirm);
        IntentFilter filter = new IntentFilter("ACTION_SESSION_EXPIRED");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Close this screen when the session expires
                finish();
            }
        };
        // From API 34 a runtime-registered receiver must declare an export flag, so the
        // three-argument overload is used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        try {
            // A missing extra becomes "[]", giving an empty array; unparseable text also falls
            // back to an empty array after reporting.
            records = new JSONArray(java.util.Objects.toString(getIntent().getStringExtra("jsonArray"), "[]"));
        } catch (JSONException e) {
            records = new JSONArray();
            reportJsonError(logTag23, getIntent().getStringExtra("jsonArray"), e.toString());
            e.printStackTrace();
        }
        if(getIntent().hasExtra("approval_status")){
            approvalStatus = getIntent().getStringExtra("approval_status");
        }else{
            try {
                // With an empty records array this index throws JSONException, which is reported
                // and leaves approvalStatus null.
                approvalStatus = records.getJSONObject(0).getString("status");
            } catch (JSONException e) {
                e.printStackTrace();
                reportJsonError(logTag23, records.toString(), e.toString());
            }
        }
        // These values are replaced by the preference values in onResume, which runs before any
        // click can send a request.
        baseUrl64 = ((MyApplicationClass) getApplication()).getUserId();
        userId82 = ((MyApplicationClass) getApplication()).getClientId();
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewPager);
        confirmButton = findViewById(R.id.confirmButton);
        pagerAdapter = new PaymentPagerAdapter(getSupportFragmentManager(), approvalStatus);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        confirmButton.setOnClickListener(this::onNavigationClicked);
        findViewById(R.id.backicon).setOnClickListener(this::onBackClicked);
        if (getIntent() != null) {
            endString = getIntent().getStringExtra("end_string");
            leftTitle = getIntent().getStringExtra("left_title");
            rightTitle = getIntent().getStringExtra("right_title");
            tabCount = getIntent().getIntExtra("tab_count", 0);
        }
    }

    /**
     * Runs after onCreate and on each return to the screen, so requests use the latest stored URL,
     * user id and token.
     */
    @Override
    public void onResume() {
        super.onResume();
        final String MY_PREFS_NAME = getString(R.string.my_shared_prefs);
        prefs52 = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);

        baseUrl64 = getPrefs().getString("main_url", "");
        userId82 = getPrefs().getString("user_id", "");
        token = ((MyApplicationClass) getApplication()).getToken();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * Cancelling by tag drops any pending submit, so its callbacks do not run after the screen
     * stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(logTag23);
        }
    }
    /**
     * A press on the back icon triggers back navigation on ACTION_DOWN; returning true consumes
     * every touch event given to this listener.
     */
    @Override
    public boolean onTouch(View v, MotionEvent touchevent) {
        switch (touchevent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (v.getId() == R.id.backicon) {
                    onBackPressed();
                }
                break;
            }
        }
        return true;
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    /**
     * Only dismisses the progress dialog; the user gets no message and can tap confirm again to
     * retry.
     */
    private void onRequestFailed(VolleyError error) {
        dismissProgressDialog();
    }

    private void dismissPaymentModeSheet(View v) {
        paymentModeSheet.dismiss();
    }
}
