/*
 * Shows material-request records, passed in as JSON text, in a tabbed pager and submits them for
 * approval to employees picked in CommonSelectedList. onCreate parses the records into the static
 * array, sets up the pager and tabs, reads server settings from preferences, and registers a
 * receiver that closes the screen on ACTION_SESSION_EXPIRED. Confirm opens the employee selector,
 * and its result calls submitApproval, which posts the records. handleResponse or handleError then
 * closes the progress dialog. Requests are tagged with screenTag so onStop cancels them, and
 * onDestroy removes the receiver.
 */
package com.melrarix.concorderp.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.MaterialRequestPagerAdapter;
import unnamed.VolleyStringRequest;
import com.android.volley.DefaultRetryPolicy;

public class MaterialRequestConfirmation extends CommonBaseActivity {


    public TabLayout tabLayout;
    public MaterialRequestPagerAdapter adapter;
    public ViewPager viewPager;
    /**
     * Static, so every instance shares it. Each onCreate replaces it with this intent's array, or
     * with an empty one when the extra is not array text.
     */
    public static JSONArray records;
    /**
     * The runtime class's simple name, used as the Volley request tag and as the label in JSON
     * error reports.
     */
    public String screenTag = getClass().getSimpleName();
    public final int REQUEST_CODE = 100;

    public String mainUrl, token ,userId;
    public BroadcastReceiver receiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_requisition_confirm);
        tabLayout = findViewById(R.id.tablayout);
        // Initializing viewPager
        viewPager = findViewById(R.id.viewPager);

        //try getting the jsonArray
        try {
            // Text that is not a JSON array throws JSONException, so records is reset to empty and
            // the bad text is reported; submitApproval then stops with Nothing selected.
            records = new JSONArray(getIntent().getStringExtra("jsonArray"));
        } catch (JSONException e) {
            records = new JSONArray();
            reportJsonError(screenTag, getIntent().getStringExtra("jsonArray"), e.toString());
            e.printStackTrace();
        }

        //handling back button
        findViewById(R.id.backicon).setOnClickListener(this::onNavigationClicked);



        // Creating the pager adapter
        adapter = new MaterialRequestPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        mainUrl = getPrefs().getString("main_url", "");
        token = getPrefs().getString("token", "");
        userId = getPrefs().getString("user_id", "");

        // Register the session-expiry receiver
        IntentFilter filter = new IntentFilter("ACTION_SESSION_EXPIRED");
        // Finishes this screen on ACTION_SESSION_EXPIRED, which handleResponse itself sends on
        // res_code 3, so this screen closes behind EnterCpin.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();  // Close the activity
            }
        };

        // From Android 14, a receiver registered at runtime must say whether it is exported; older
        // versions use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        findViewById(R.id.confirmButton).setOnClickListener(v -> {
            // Handle confirm button click
            openEmployeeSelector(v);
        });
    }

    /**
     * Re-reads the token before building the selector's parameters, so both the selector and the
     * later submission use the latest stored token.
     */
    private void openEmployeeSelector(View view) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId == null ? "" : userId);
        token = getPrefs().getString("token", "");
        params.put("token", token);

        Intent intent = new Intent(MaterialRequestConfirmation.this, CommonSelectedList.class);
        intent.putExtra("api", mainUrl + "/app/api.php?s=spt_get_advice_by");
        intent.putExtra("params", (HashMap<String, String>) params);
        intent.putExtra("id_key", "employee_id");
        intent.putExtra("ismulti", true);
        intent.putExtra("id_name", "employee_name");
        intent.putExtra("title", "Select Employee");
        startActivityForResult(intent, REQUEST_CODE);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or unrelated results are ignored; the employee_id extra holds the selected ids
        // and is passed to submitApproval unchanged.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE && data != null) {
            String employeeIds = data.getStringExtra("employee_id");
            submitApproval(employeeIds);
        }
    }

    private void onNavigationClicked(View v) {
        onBackPressed();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels queued requests tagged screenTag, the tag the approval POST carries, so no reply
        // is handled after the screen stops.
        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(screenTag);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in onCreate so it does not outlive this activity.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }
    /**
     * Shows the dialog and builds {"record": records} before checking for emptiness. An empty
     * array closes the dialog, shows Nothing selected and sends nothing. Otherwise it posts token,
     * user id, employee ids and detail_records with a 30-second timeout and one retry.
     */
    public final void submitApproval(String employeeIds) {
        showProgressDialog("Please wait...Processing");
        final JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("record", records);
        } catch (JSONException e) {
            reportJsonError(screenTag, requestObject.toString(), e.toString());
            e.printStackTrace();
        }

        if (records.length() == 0) {
            dismissProgressDialog();
            Toast.makeText(MaterialRequestConfirmation.this, "Nothing selected", Toast.LENGTH_SHORT).show();
            return;
        }

        String url = mainUrl + "/app/api.php?s=mat_req_pend_2_approve";

        Request<String> request =new VolleyStringRequest(Request.Method.POST, url, this::handleResponse, this::handleError) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("token", token);
                params.put("user_id", userId == null ? "" : userId);
                params.put("employee_ids", employeeIds);

                params.put("detail_records", requestObject.toString());
                // The token comes from the field that openEmployeeSelector refreshed just before
                // the selector opened.
                return GeneralUtility.sanitizeParams(params);
            }
        };

        request.setTag(screenTag);
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
        MyApplicationClass.getInstance().getRequestQueue().add(request);
    }

    /**
     * Closes the dialog first, then branches on res_code. On 0 it shows the message. On 3 it shows
     * the message, broadcasts ACTION_SESSION_EXPIRED, which also finishes this screen, and opens
     * EnterCpin. On 1 it shows a success toast and opens NewDashboardActivity without finishing.
     * Other codes only close the dialog, and a body that is not JSON or lacks either field is
     * caught and logged.
     */
    private void handleResponse(String response) {
        try {
            dismissProgressDialog();
            JSONObject jsonObject = new JSONObject(response);
            String resMsg = jsonObject.getString("res_msg");
            String resCode = jsonObject.getString("res_code");

            switch (resCode) {
                case "0":
                    Toast.makeText(MaterialRequestConfirmation.this, resMsg, Toast.LENGTH_SHORT).show();
                    break;
                case "3":
                    Toast.makeText(MaterialRequestConfirmation.this, resMsg, Toast.LENGTH_SHORT).show();
                    Intent sessionExpiredIntent = new Intent("ACTION_SESSION_EXPIRED");
                    sendBroadcast(sessionExpiredIntent);
                    Intent newIntent = new Intent(MaterialRequestConfirmation.this, EnterCpin.class);
                    startActivity(newIntent);
                    break;
                case "1":
                    Toast.makeText(MaterialRequestConfirmation.this, "Record updated successfully", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(MaterialRequestConfirmation.this, NewDashboardActivity.class));
                    break;
            }
        } catch (JSONException e) {
            dismissProgressDialog();
            GeneralUtility.logInfo(e.toString());
            e.printStackTrace();
        }
    }

    private void handleError(VolleyError error) {
        dismissProgressDialog();
        // Passes the Volley error text to the shared server-error handler under this screen's tag.
        onServerError(screenTag, error.toString());
    }




}
