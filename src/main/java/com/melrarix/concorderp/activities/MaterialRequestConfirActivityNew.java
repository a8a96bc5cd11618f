/*
 * Shows the pending material-request lines handed over through ListHolder and, on confirm, submits
 * the marked ones to employees the user picks. The confirm button opens CommonSelectedList for a
 * multi-select of employees, and its result starts ApproveRequestTask. That task filters and
 * adjusts the lines in onPreExecute, queues a Volley POST in doInBackground, and routes the reply
 * by res_code in its callbacks. The request carries logTag as its tag, so onStop cancels it.
 */
package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.balysv.materialripple.MaterialRippleLayout;
import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.enums.ListHolder;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApprovalStatusAdapter;
import unnamed.VolleyStringRequest;
import com.android.volley.DefaultRetryPolicy;

public class MaterialRequestConfirActivityNew extends CommonBaseActivity {

    public TextView titleView;
    public MaterialRippleLayout backButton;
    public RecyclerView recyclerView;
    public ApprovalStatusAdapter adapter;
    /**
     * Stays null when ListHolder reports no data; onPreExecute then submits an empty record array.
     */
    public ArrayList<JSONObject> pendingItems;
    /**
     * Must match the code checked in onActivityResult; a result under any other code is ignored.
     */
    public final int REQUEST_CODE = 100;
    public String mainUrl, token ,userId;

    /**
     * Re-reads the token from preferences so the selector fetches its list with the latest stored
     * token, and sends a null user id as an empty string. onActivityResult reads the chosen ids
     * back from employee_id, the same key passed here as id_key.
     */
    private void openEmployeeSelector(View view) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId == null ? "" : userId);
        token = getPrefs().getString("token", "");
        params.put("token", token);

        Intent intent = new Intent(MaterialRequestConfirActivityNew.this, CommonSelectedList.class);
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
        // Cancelled or unrelated results start no submission; the employee_id string becomes the
        // task's single argument, read back as employeeIds[0].
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE && data != null) {
            String employeeIds = data.getStringExtra("employee_id");
            new ApproveRequestTask().execute(employeeIds);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_request_confir_new);
        if (ListHolder.hasData()) {
            pendingItems =ListHolder.getData();
        }
        titleView = findViewById(R.id.title);
        backButton = findViewById(R.id.backicon);
        recyclerView = findViewById(R.id.recyclerView);

        backButton.setOnClickListener(this::onNavigationClicked);
        adapter = new ApprovalStatusAdapter(this);

        titleView.setText(getIntent().getStringExtra("title"));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
         adapter.setItems(pendingItems);
        mainUrl = getPrefs().getString("main_url", "");
        token = getPrefs().getString("token", "");
        userId = getPrefs().getString("user_id", "");
        findViewById(R.id.confirmButton).setOnClickListener(v -> {
            // Handle confirm button click
            openEmployeeSelector(v);
        });

    }

    private void onNavigationClicked(View v) {
        onBackPressed();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels every queued request tagged logTag, including the approval POST, so Volley
        // delivers no reply to a stopped screen.
        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(logTag);
        }
    }

    /**
     * Inner class so it can use the activity's fields and dialog helpers; items is built in
     * onPreExecute and read later by doInBackground and handleResponse.
     */
    public class ApproveRequestTask extends AsyncTask<String, Void, Void> {

        public JSONArray items;

        /**
         * Closes the dialog, then branches on res_code. On 0 it shows the message. On 3 it shows
         * the message, broadcasts ACTION_SESSION_EXPIRED and opens EnterCpin. On 1 it opens
         * MRApprovalSuccessfull and finishes. Any other code only closes the dialog, and a body
         * that is not JSON or lacks either field falls into the catch.
         */
        private void handleResponse(String response) {
            System.out.println("mat req response ======= " + response);

            try {
                dismissProgressDialog();
                JSONObject jsonObject = new JSONObject(response);
                String resMsg = jsonObject.getString("res_msg");
                String resCode = jsonObject.getString("res_code");

                switch (resCode) {
                    case "0":
                        Toast.makeText(MaterialRequestConfirActivityNew.this, resMsg, Toast.LENGTH_SHORT).show();
                        break;
                    case "3":
                        Toast.makeText(MaterialRequestConfirActivityNew.this, resMsg, Toast.LENGTH_SHORT).show();
                        Intent sessionExpiredIntent = new Intent("ACTION_SESSION_EXPIRED");
                        sendBroadcast(sessionExpiredIntent);
                        Intent newIntent = new Intent(MaterialRequestConfirActivityNew.this, EnterCpin.class);
                        startActivity(newIntent);
                        break;
                    case "1":
                        Intent intent = new Intent(MaterialRequestConfirActivityNew.this, MRApprovalSuccessfull.class);

                        // The on-screen title, taken from the launching intent's title extra, is
                        // passed on as the request number, with items as JSON text.
                        intent.putExtra("mr_no", String.valueOf(titleView.getText()));
                        intent.putExtra("mr_items", String.valueOf(items));
                        intent.putExtra("site_name", getIntent().getStringExtra("site_name"));
                        startActivity(intent);
                        finish();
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
            onServerError(logTag, error.toString());
        }

        @Override
        public Void doInBackground(String... employeeIds) {
            final JSONObject requestObject = new JSONObject();

            try {
                // Wraps the filtered lines as {"record": [...]}; its string form is sent as
                // detail_records.
                requestObject.put("record", items);
            } catch (JSONException e) {
                reportJsonError(logTag, requestObject.toString(), e.toString());
                e.printStackTrace();
            }

            String url = mainUrl + "/app/api.php?s=mat_req_pend_2_approve";

            // Only queues the request, so the task ends at once and the reply arrives later
            // through handleResponse or handleError.
            Request<String> request = new VolleyStringRequest(Request.Method.POST, url,
                    this::handleResponse, this::handleError) {
                @Override
                public Map<String, String> getParams() {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("token", token);
                    params.put("user_id", userId == null ? "" : userId);
                    params.put("employee_ids", employeeIds[0]);
                    params.put("detail_records", requestObject.toString());
                    // Log the parameters without the session token
                    HashMap<String, String> loggedParams = new HashMap<>(params);
                    loggedParams.remove("token");
                    System.out.println("mat req params ======= " + loggedParams);
                    // The full map, token included, goes through sanitizeParams and is sent; only
                    // the printed copy drops the token.
                    return GeneralUtility.sanitizeParams(params);
                }
            };

            request.setTag(MaterialRequestConfirActivityNew.this.logTag);
            // A 30-second timeout, one retry and a multiplier of 1.0 give at most two attempts,
            // the retry allowed 60 seconds because Volley adds timeout times multiplier.
            request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
            MyApplicationClass.getInstance().getRequestQueue().add(request);

            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showProgressDialog("Please wait...Processing");
            items = new JSONArray();

            if (pendingItems != null) {

                for (JSONObject item : pendingItems) {
                    // Only lines that have a status key are sent. A line with sanction_qty 5 and
                    // sanction_qty_changed 3 goes out with sanction_qty 3. The edit is made on the
                    // shared object, so pendingItems sees it too. Without sanction_qty_changed the
                    // exception is printed and the line is still added with its old quantity.
                    if (((JSONObject) item).has("status")) {
                        try {
                            ((JSONObject) item).put("sanction_qty", ((JSONObject) item).getString("sanction_qty_changed"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        items.put(item);
                    }
                }
            }
        }
    }
}
