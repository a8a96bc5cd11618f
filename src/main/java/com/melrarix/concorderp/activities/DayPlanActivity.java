/*
 * Loads the user's daily planning tasks from the server and shows them in a RecyclerView. onCreate
 * calls fetchDailyPlan, which posts a Volley request with the user id and token as headers.
 * onPlanResponse sorts the reply by its response code: "1" stores the records in planTasks and
 * builds the list, "0" shows the message, and "3" broadcasts a session expiry and opens EnterCpin.
 * A network failure still builds the list from whatever planTasks holds and shows a retry
 * snackbar.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.DayPlanAdapter;
import unnamed.HeadersStringRequest;
import unnamed.MaterialRequestAdapter;

/**
 * Implements the MaterialRequestAdapter callbacks so it can be passed to DayPlanAdapter as the row
 * action listener.
 */
public class DayPlanActivity extends CommonBaseActivity implements View.OnTouchListener, MaterialRequestAdapter.OnItemActionListener {


    public RecyclerView recyclerView;
    public DayPlanAdapter planAdapter;
    public Context context;
    /**
     * Null until a reply with code "1" arrives; setupPlanList hands it to the adapter as it is.
     */
    public JSONArray planTasks;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_day_plan);
        recyclerView = findViewById(R.id.recyclerView);
        fetchDailyPlan();
    }

    @Override
    public void onQuantityChanged(int position, String qty) {

    }

    @Override
    public void onStatusChanged(int position, int status) {


    }

    @Override
    public void onRemarkChanged(int position, String remark) {

    }

    public final void fetchDailyPlan() {
        // A new map on every call, sent as request headers by setHeaders rather than as a POST
        // body.
        pendingParams = new HashMap<>();
        pendingParams.put(AppConstants.userId, userId);
        pendingParams.put(AppConstants.token, loginToken);
        String url = baseUrl + "/app/api.php?s=daily_planing_tasks";
        // Both handlers dismiss this dialog, so it closes whether the request succeeds or fails.
        showProgressDialog(getString(R.string.please_wait));

        HeadersStringRequest planRequest = new HeadersStringRequest(Request.Method.POST, url, this::onPlanResponse, this::onPlanError);
        // Tagging with logTag lets the queue cancel this request by tag.
        planRequest.setTag(logTag);
        planRequest.setHeaders(pendingParams);
        MyApplicationClass.getInstance().getRequestQueue().add(planRequest);
    }

    private void onPlanResponse(String response) {
        dismissProgressDialog();
        try {
            JSONObject responseObject = new JSONObject(response);
            System.out.println("response printaaa " + responseObject);
            String responseCode = responseObject.getString(AppConstants.resCode);
            String responseMsg = responseObject.getString(AppConstants.resMsg);
            // Codes are compared as strings; any code other than "1", "0" or "3" skips the switch.
            switch (responseCode) {
                case "1":
                    planTasks = responseObject.getJSONArray(AppConstants.records);
                    setupPlanList();
                    break;

                case "0":
                    Toast.makeText(DayPlanActivity.this, responseMsg, Toast.LENGTH_SHORT).show();
                    break;

                case "3":
                    Toast.makeText(DayPlanActivity.this, responseMsg, Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent(AppConstants.actionSessionExpired));
                    startActivity(new Intent(DayPlanActivity.this, EnterCpin.class));
                    break;
            }

            // Runs after whichever case matched, showing resMsg in a further toast for every code,
            // unknown ones included.
            JSONObject myResponse = new JSONObject(response);
            Toast.makeText(DayPlanActivity.this, myResponse.getString(AppConstants.resMsg), Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            dismissProgressDialog();
            reportJsonError(logTag, response, e.toString());
            Toast.makeText(DayPlanActivity.this, e + " " + response, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private void onPlanError(VolleyError error) {
        // Builds the list even on failure, from planTasks as it stood, which is null if no fetch
        // has succeeded yet.
        setupPlanList();
        showErrorSnackbar(error, DayPlanActivity::onRetryClick);
        onServerError(logTag, error.toString());
        dismissProgressDialog();
    }

    public static void onRetryClick(View v) {
    }

    /**
     * Each call makes a new layout manager and adapter, replacing whatever the RecyclerView held
     * before.
     */
    public final void setupPlanList() {
        LinearLayoutManager activeLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(activeLayoutManager);
        planAdapter = new DayPlanAdapter(planTasks, this, this);
        recyclerView.setAdapter(planAdapter);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        return false;
    }
}
