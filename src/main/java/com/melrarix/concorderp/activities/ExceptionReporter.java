/*
 * Crash screen that sends the crash details and device information to the server once per launch
 * and offers a restart. onCreate marks a report as pending only when there is no saved state, so
 * recreating the screen does not send it again. onResume uses up that flag, reads the server URL,
 * user id and client id from preferences, takes the error text from the launch intent through
 * CustomActivityOnCrash and calls sendErrorReport. The response or error hides the progress bar,
 * and restart opens SplashScreen and finishes.
 */
package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.VolleyStringRequest;

public class ExceptionReporter extends CommonBaseActivity {

    public RequestQueue requestQueue;
    public final String tag = ExceptionReporter.class.getSimpleName();
    public String serverUrl;
    public String clientId;
    public String userCode;
    public ProgressBar progressBar;
    public JSONObject errorDetails;
    /**
     * True only for a fresh launch; onResume clears it before sending, so later resumes return
     * early.
     */
    private boolean reportPending;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exception_reporter);
        progressBar = findViewById(R.id.progress);
        reportPending = savedInstanceState == null;
    }

    @Override
    public void onResume() {
        // Runs on every resume, but the report is sent only on the first resume after launch.
        super.onResume();
        if (!reportPending) {
            return;
        }
        reportPending = false;
        serverUrl = getPrefs().getString(AppConstants.mainUrl, "");
        userCode = getPrefs().getString(AppConstants.userId, "");
        clientId = getPrefs().getString(AppConstants.clientIdKey, "");
        String errorString;
        // CustomActivityOnCrash rebuilds the full error text from the intent this screen was
        // launched with.
        errorString = CustomActivityOnCrash.getAllErrorDetailsFromIntent(this, getIntent());
        progressBar.setVisibility(View.VISIBLE);
        sendErrorReport(errorString);
    }

    /**
     * Sends the crash details to the server
     */
    public final void sendErrorReport(String errorMessage) {
        // get the other device info that might be useful
        errorDetails = getDeviceInfo();

        // Null or empty ids are replaced with "" so the parameter map never holds null.
        if (TextUtils.isEmpty(userCode) | userCode == null) {
            userCode = "";
        }
        if (TextUtils.isEmpty(clientId) | clientId == null) {
            clientId = "";
        }

        // With no stored server URL, the report goes to a fixed default host instead.
        String url = serverUrl != null && !serverUrl.isEmpty() ? serverUrl + "/app/elog.php?" : "http://erp.example/app/elog.php?";

        requestQueue = MyApplicationClass.getInstance().getRequestQueue();
        progressBar.setVisibility(View.VISIBLE);
        Request<String> receiveCorrection = new VolleyStringRequest(Request.Method.POST, url, response -> {
                onReportResponse(response);
        }, error -> {
            onReportError(error);
        }) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put(AppConstants.client, clientId);
                headers.put(AppConstants.userId, userCode == null ? "" : userCode);
                headers.put(AppConstants.deviceinfo, errorDetails.toString());
                headers.put(AppConstants.error, errorMessage);
                // The parameters are run through sanitizeParams before Volley sends them.
                return GeneralUtility.sanitizeParams(headers);
            }

        };
        // 30 s timeout with one retry, which Volley allows up to 60 s.
        receiveCorrection.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
        requestQueue.add(receiveCorrection);

    }

    private void onReportError(VolleyError error) {
        GeneralUtility.showVolleyError(error, this);
        progressBar.setVisibility(View.GONE);
    }

    private void onReportResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String resCode = jsonObject.getString(AppConstants.resCode);
            String resMsg = jsonObject.getString(AppConstants.resMsg);
            // Code "1" confirms the report and "0" shows the server's message; both hide the
            // progress bar.
            if (resCode.equalsIgnoreCase("1")) {
                Toast.makeText(this, getString(R.string.error_reporting_successful), Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            } else if (resCode.equals("0")) {
                Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            // The report of the parse failure carries the device details rather than the response
            // text.
            reportJsonError(tag, errorDetails.toString(), e.toString());
            Toast.makeText(this, getString(R.string.error_reporting_failed) + " " + e, Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    public void restart(View v) {
        Intent launchIntent = new Intent(this, SplashScreen.class);
        startActivity(launchIntent);
        finish();
    }



}
