/*
 * Shows the indent records passed in as a JSON array in a tabbed pager and submits them for
 * approval to employees chosen on another screen. The confirm button opens CommonSelectedList;
 * onActivityResult passes the returned id string to submitApproval, which posts the records with
 * the token, user id and site id through Volley. handleApprovalResponse acts on res_code: "1"
 * opens IndentApprovalSuccessfull with the same records and closes this screen, "0" shows the
 * server message, and "3" broadcasts session expiry, which this screen's own receiver answers by
 * finishing, and opens EnterCpin. onResume reloads baseUrl, userId and siteId from shared
 * preferences, replacing the values set in onCreate.
 */
package com.melrarix.concorderp.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;
import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import unnamed.IndentPagerAdapter;
import unnamed.VolleyStringRequest;

public class IndentConfirmActivity extends CommonBaseActivity {
    //Declaring tabLayout
    public TabLayout tabLayout;
    //Declaring Your View and Variables
    public ViewPager viewPager;
    public String baseUrl;
    public String token;
    public String userId;
    public String logTag = this.getClass().getSimpleName();
    public String indentNo, siteName, siteId;
    public SharedPreferences prefs;
    /**
     * Static, so every instance shares one array; opening another confirm screen replaces the
     * records of any earlier one.
     */
    public static JSONArray selectedRecords;
    public IndentPagerAdapter pagerAdapter;
    /**
     * Matched in onActivityResult so that only the employee selector's result triggers a submit.
     */
    public final int requestCode = 100;
    public TextView titleText;
    public BroadcastReceiver receiver;

    /**
     * A response without res_msg or res_code throws before the switch and is reported as a JSON
     * error; a res_code other than "1", "0" or "3" only closes the dialog.
     */
    private void handleApprovalResponse(String jsonResponse) {
        dismissProgressDialog();
        try {
            JSONObject responseObj = new JSONObject(jsonResponse);
            String resMsg = responseObj.getString("res_msg");
            String resCode = responseObj.getString("res_code");
            switch (resCode) {
                case "1":
                    Toast.makeText(this, "Record Updated Successfully", Toast.LENGTH_SHORT).show();
                    Intent it = new Intent(this, IndentApprovalSuccessfull.class);
                    it.putExtra("mr_no", getIntent().getStringExtra("indent_no"));
                    // String.valueOf gives the array's JSON text, which the success screen's
                    // parseItems reads back into rows.
                    it.putExtra("mr_items", String.valueOf(selectedRecords));
                    it.putExtra("site_name", getIntent().getStringExtra("site_name"));
                    startActivity(it);
                    finish();
                    break;
                case "0":
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    break;
                case "3":
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    // This screen's receiver also gets the broadcast and finishes it, so only
                    // EnterCpin remains.
                    sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                    startActivity(new Intent(this, EnterCpin.class));
                    break;
            }
        } catch (JSONException e) {
            dismissProgressDialog();
            reportJsonError(logTag, jsonResponse, e.toString());
            e.printStackTrace();
        }
    }

    /**
     * The requestCode argument holds the employee id string; the snackbar's retry action passes it
     * back to submitApproval unchanged.
     */
    private void handleApprovalError(String requestCode, VolleyError error) {
        showErrorSnackbar(
                error,
                (View v) -> retrySubmit(requestCode, v)
        );
        onServerError(logTag, error.toString());
        dismissProgressDialog();
    }

    private void openEmployeeSelector(View view) {
        HashMap<String, String> apiParams = new HashMap<>();
        // A null userId is sent as an empty string, and the token field is refreshed from
        // preferences as a side effect.
        apiParams.put("user_id", userId != null ? userId : "");
        apiParams.put("token", token = getPrefs().getString("token", ""));
        Intent it = new Intent(this, CommonSelectedList.class);
        it.putExtra("api", baseUrl + "/app/api.php?s=spt_get_advice_by");
        it.putExtra("params", apiParams);
        it.putExtra("id_key", "employee_id");
        // Multi-selection is on, but onActivityResult reads only the single "employee_id" extra.
        it.putExtra("ismulti", true);
        it.putExtra("id_name", "employee_name");
        it.putExtra("title", "Select Employee");
        startActivityForResult(it, requestCode);
    }

    public final void submitApproval(String employeeIds) {
        JSONObject detailRecords = new JSONObject();
        try {
            detailRecords.put("record", IndentConfirmActivity.selectedRecords);
        } catch (JSONException e) {
            reportJsonError(logTag, detailRecords.toString(), e.toString());
            e.printStackTrace();
        }
        // An empty array stops here before the progress dialog or any request: "[]" just shows
        // "Nothing selected".
        if (IndentConfirmActivity.selectedRecords != null && IndentConfirmActivity.selectedRecords.length() == 0) {
            Toast.makeText(this, "Nothing selected", Toast.LENGTH_SHORT).show();
            return;
        }
        String apiUrl = baseUrl + "/app/api.php?" + "s=" + "indent_req_pend_2_approve";
        showProgressDialog("");

        VolleyStringRequest stringRequest = new VolleyStringRequest(Request.Method.POST, apiUrl, response -> {
            handleApprovalResponse(response);
        }, error -> {
            handleApprovalError(employeeIds, error);
        }) {
            @Override
            public Map<String, String> getParams() {
                // Volley calls this when it builds the request body, so the token is read at send
                // time.
                Map<String, String> paramsRet = new HashMap<>();
                token = prefs.getString("token", "");
                paramsRet.put("token", token);
                paramsRet.put("user_id", userId != null ? userId : "");
                paramsRet.put("employee_ids", employeeIds);
                paramsRet.put("detail_records", detailRecords.toString());
                paramsRet.put("site_id", siteId);
                return GeneralUtility.sanitizeParams(paramsRet);
            }
        };
        // The tag lets onDestroy cancel this screen's pending requests.
        stringRequest.setTag(logTag);
        // 60000 ms timeout with one retry; Volley grows the timeout by timeout × 1, so the retry
        // waits 120000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1f));
        MyApplicationClass.getInstance().getRequestQueue().add(stringRequest);
    }

    /**
     * The clicked view is unused; the retry only resubmits with the same ids.
     */
    private void retrySubmit(String requestCode, View v) {
        submitApproval(requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled selector or a missing result intent submits nothing.
        if (resultCode == RESULT_OK && requestCode == this.requestCode && data != null) {
            String employeeId = data.getStringExtra("employee_id");
            submitApproval(employeeId);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_requisition_confirm);
        //Initializing TabLayout
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewPager);
        titleText = findViewById(R.id.title);
        try {
            // If the extra is not array text, the array is left empty.
            IndentConfirmActivity.selectedRecords = new JSONArray(getIntent().getStringExtra("jsonArray"));
        } catch (JSONException e) {
            IndentConfirmActivity.selectedRecords = new JSONArray();
            reportJsonError(logTag, getIntent().getStringExtra("jsonArray"), e.toString());
            e.printStackTrace();
        }
        findViewById(R.id.backicon).setOnClickListener(this::onNavigationClicked);
        indentNo = getIntent().getStringExtra("indent_no");
        siteName = getIntent().getStringExtra("site_name");
        titleText.setText("Indent:" + indentNo);
        pagerAdapter = new IndentPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // These values come from the application object; onResume runs before any click and
        // replaces them with preference values.
        baseUrl = ((MyApplicationClass) getApplication()).getUserId();
        token = getPrefs().getString("token", "");
        userId = ((MyApplicationClass) getApplication()).getClientId();
        IntentFilter filter = new IntentFilter("ACTION_SESSION_EXPIRED");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        // From Android 14, context-registered receivers for non-system broadcasts must declare an
        // export flag, so the three-argument overload is used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(receiver, filter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        findViewById(R.id.confirmButton).setOnClickListener(this::openEmployeeSelector);
    }

    @Override
    public void onResume() {
        super.onResume();
        // prefs is first assigned here; getParams depends on it, which works because onResume
        // precedes any submit.
        prefs = getSharedPreferences(getString(R.string.my_shared_prefs), MODE_PRIVATE);
        baseUrl = getPrefs().getString("main_url", "");
        userId = getPrefs().getString("user_id", "");
        siteId = getPrefs().getString("lastsiteid", "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registration in onCreate, so a finished screen no longer
        // receives the broadcast.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        // Closing the screen cancels an in-flight approval request, so its response and error
        // handlers do not run.
        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(logTag);
        }
    }

    private void onNavigationClicked(View view) {
        onBackPressed();
    }

}
