/*
 * Confirms a batch of selected party bills for approval. onCreate takes the shared selection
 * array, sums its amounts for the total, shows the party name and binds the list. onResume then
 * loads the server URL, user id and token from preferences. The create button runs submitApproval,
 * which blocks zero amounts, posts the records with the urgent flag, and routes the reply to
 * handleApprovalResponse or handleApprovalError. A session-expired broadcast, which this screen
 * both listens for and may send itself, closes the screen; its receiver lives from onCreate to
 * onDestroy.
 */
package com.melrarix.concorderp.activities;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.balysv.materialripple.MaterialRippleLayout;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PartyBillApprovalAdapter;
import unnamed.VolleyStringRequest;
import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;

public class PartyBillApprovalConfirm extends CommonBaseActivity implements CompoundButton.OnCheckedChangeListener {

    public RecyclerView recyclerView;
    public TextView accountNameView, totalAmountView;
    public ProgressDialog progressDialog7;
    public CheckBox urgentCheckBox;
    public String userId80, mainUrl, token;
    public SharedPreferences sharedPrefs;
    /**
     * Every Volley request from this screen carries this tag, so onStop can cancel all of them at
     * once.
     */
    public String tag = this.getClass().getSimpleName();
    /**
     * Sent as chkurgent. The default "1" matches the unticked box; onCheckedChanged switches it to
     * "0" when ticked.
     */
    public String  urgentFlag="1";
    public JSONArray records;
    public MaterialRippleLayout createPaymentLayout;
    /**
     * Stays 1 while every checked amount is non-zero. submitApproval resets it and drops it to 0
     * on any zero amount.
     */
    public int amountOk = 1;
    /**
     * Sum of every record's numeric enterd_amount, computed once in onCreate.
     */
    public Double totalAmount=0.00;
    /**
     * Kept so onDestroy unregisters the same instance registered in onCreate.
     */
    public BroadcastReceiver sessionExpiredReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_party_bill_approval_confirm);

        // Register a BroadcastReceiver to handle the session expired event
        IntentFilter filter = new IntentFilter("ACTION_SESSION_EXPIRED");
        // handleApprovalResponse sends this same action on code "3", so this screen finishes
        // itself along with any other listener.
        sessionExpiredReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Close the current activity when session is expired
                PartyBillApprovalConfirm.this.finish(); // Close this activity immediately
            }
        };

        // Apps targeting Android 14 must pass an export flag when registering a receiver at
        // runtime; older versions use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(sessionExpiredReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(sessionExpiredReceiver, filter);
        }


        findViewById(R.id.backicon).setOnClickListener(this::onNavigationClicked);
       accountNameView = findViewById(R.id.accname);
       totalAmountView = findViewById(R.id.totalappramt);
       recyclerView = findViewById(R.id.recyclerView);
       createPaymentLayout = findViewById(R.id.createpaymentrequest);
        createPaymentLayout.setOnClickListener(this::onCreatePaymentClicked);
        urgentCheckBox = findViewById(R.id.isurgent);
        urgentCheckBox.setOnCheckedChangeListener(this);

        progressDialog7 = new ProgressDialog(this);
        progressDialog7.setCancelable(false); // set cancelable to false
        progressDialog7.setIndeterminate(true);
        progressDialog7.setMessage("Loading..");

        // The list, the total and the submitted body all work on this same array taken from
        // PartyBillApproval, or on an empty one when a restored process has lost it.
        records = PartyBillApproval.selectedBills != null ? PartyBillApproval.selectedBills : new JSONArray();


        if (records != null) {
            for (int i = 0; i < records.length(); i++) {
                // Each amount is parsed from a string. A non-numeric value is skipped, and a
                // record without the key is reported and skipped too. Example: "100.5", "abc",
                // "250" give a total of 350.5.
                try {
                    JSONObject object = records.getJSONObject(i);
                    totalAmount += Double.parseDouble(object.getString("enterd_amount"));
                } catch (JSONException e) {
                    reportJsonError(tag,records.toString(),e.toString());
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }


        // Display the party name
        if (records.length() != 0) {
            accountNameView.setText(PartyBillApproval.accountName);
        }

        setupRecyclerView();

        // Read the stored values from the application object
        MyApplicationClass globalVariable = (MyApplicationClass) getApplication();
        // onResume always runs before the user can tap anything and overwrites both fields from
        // preferences, so submitApproval uses the preference values.
        mainUrl = globalVariable.getUserId();
        userId80 = globalVariable.getClientId();

        // "##.##" keeps at most two decimals, drops trailing zeros and adds no grouping: 350.5
        // shows "350.5", 1234.567 shows "1234.57", 200.0 shows "200".
        totalAmountView.setText(new DecimalFormat("##.##").format(totalAmount));


    }

    @Override
    public void onResume() {
        super.onResume();
        // These are re-read on every resume, so preference changes made elsewhere apply when the
        // user returns.
        mainUrl = getPrefs().getString("main_url", "");
        userId80 = getPrefs().getString("user_id", "");
        token = getPrefs().getString("token", "");
        sharedPrefs = getSharedPreferences(getString(R.string.my_shared_prefs), Context.MODE_PRIVATE);
    }


    @Override
    public void onStop() {
        super.onStop();
        // Cancelling by tag means a submission still pending when the screen stops gets neither
        // its response handler nor its error handler called.
        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(tag);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sessionExpiredReceiver != null) {
            unregisterReceiver(sessionExpiredReceiver);
        }
    }

    /**
     * Shared entry point for the create button and the snackbar retry. It validates the records,
     * builds the body and enqueues the POST; an empty selection stops here with a toast.
     */
    public final void submitApproval() {
        // If no records are present, notify the user and return
        if (records.length() == 0) {
            Toast.makeText(PartyBillApprovalConfirm.this, "Nothing selected", Toast.LENGTH_SHORT).show();
            return;
        }

        // Validate the entered amounts in the records, each attempt afresh
        amountOk = 1;
        for (int i = 0; i < records.length(); i++) {
            try {
                JSONObject object = records.getJSONObject(i);
                // Only a present amount that parses to exactly 0 blocks the submit. A missing key
                // passes and an unparseable value is skipped, so "0.00" blocks but "abc" does not.
                if (object.has("enterd_amount") &&
                        Double.parseDouble(object.getString("enterd_amount")) == 0) {
                    amountOk = 0;
                }
            } catch (JSONException e) {
                reportJsonError(tag,records.toString(),e.toString());
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // Reject the request if any amount is zero
        if (amountOk == 0) {
            Toast.makeText(PartyBillApprovalConfirm.this, "Amount can't be zero", Toast.LENGTH_SHORT).show();
            return;
        }

        // Construct request parameters
        final JSONObject v = new JSONObject();

        try {
            // The body has the shape {"chkurgent": flag, "record": [...]} and travels as the
            // string parameter detail_records.
            v.put("chkurgent", urgentFlag);
            v.put("record", records);
        } catch (JSONException e) {
            reportJsonError(tag,records.toString(),e.toString());
            e.printStackTrace();
        }
        GeneralUtility.logInfo(v.toString());

        showProgressDialog("Please wait...Loading data");
        String url = mainUrl + "/app/api.php?s=acc_bill_pay_pend_2_approve";

        VolleyStringRequest stringRequest = new VolleyStringRequest(
                Request.Method.POST,
                url,
                this::handleApprovalResponse,
                this::handleApprovalError
        ) {
            // Volley calls this while building the request body, so the token comes from
            // preferences at send time. user_id falls back to "" when null.
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("token", token = getPrefs().getString("token", ""));
                params.put("user_id", userId80 != null ? userId80 : "");
                params.put("detail_records", v.toString());

                // Sanitize parameters using GeneralUtility
                return GeneralUtility.sanitizeParams(params);
            }
        };

        stringRequest.setTag(tag);
        // A 30 s timeout with one retry. Volley adds timeout × multiplier before retrying, so the
        // retry waits up to 60 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        RequestQueue requestQueue = MyApplicationClass.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }


    /**
     * Expects JSON with res_code and res_msg. "0" shows the server's message, and "1" confirms and
     * opens the dashboard without finishing this screen. Any other code besides "3" only dismisses
     * the dialog. Non-JSON input or missing keys reach the catch, which shows the exception
     * together with the raw response.
     */
    private void handleApprovalResponse(String response)
    {
        dismissProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject(response);
            String resCode = jsonObject.getString("res_code");
            String resMsg = jsonObject.getString("res_msg");

            switch (resCode) {
                case "0":
                    Toast.makeText(PartyBillApprovalConfirm.this, resMsg, Toast.LENGTH_SHORT).show();
                    break;

                case "1":
                    Toast.makeText(PartyBillApprovalConfirm.this, "Record updated successfully", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(PartyBillApprovalConfirm.this, NewDashboardActivity.class);
                    startActivity(intent);
                    break;
                case "3":
                    // Show session expired message
                    Toast.makeText(PartyBillApprovalConfirm.this, resMsg, Toast.LENGTH_SHORT).show();
                    // Broadcast that the session has expired
                    Intent logoutIntent = new Intent("ACTION_SESSION_EXPIRED");
                    // sendBroadcast delivers asynchronously, so EnterCpin is started before this
                    // activity's own receiver finishes it.
                    sendBroadcast(logoutIntent);
                    // Redirect to EnterCpin activity
                    Intent intent1 = new Intent(PartyBillApprovalConfirm.this, EnterCpin.class);
                    startActivity(intent1);
                    break;
            }
        } catch (JSONException e) {
            reportJsonError(tag,response,e.toString());
            dismissProgressDialog();
            Toast.makeText(PartyBillApprovalConfirm.this, e + " " + response, Toast.LENGTH_SHORT).show();
            GeneralUtility.logInfo(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * The snackbar's retry action calls submitApproval again with the same records and urgent
     * flag.
     */
    private void handleApprovalError(VolleyError error) {
        dismissProgressDialog();
        showErrorSnackbar(error, this::onApproveClicked);
    }

    /**
     * The adapter receives the same records array that is summed and submitted.
     */
    public final void setupRecyclerView() {
     PartyBillApprovalAdapter  adapter = new PartyBillApprovalAdapter(PartyBillApprovalConfirm.this, records);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager recordLayoutManager = new LinearLayoutManager(getApplicationContext(),RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(recordLayoutManager);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Handle checkbox change

       if(isChecked){
           this.urgentFlag= "0";
       }else{
           this.urgentFlag= "1";
       }
    }


    private void onNavigationClicked(View v) {
        onBackPressed();
    }

    /**
     * This is the snackbar retry target; onCreatePaymentClicked below does the same for the
     * button.
     */
    private void onApproveClicked(View v) {
        submitApproval();
    }

    private void onCreatePaymentClicked(View v) {
        submitApproval();
    }
}
