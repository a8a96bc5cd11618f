package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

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

/**
 * Login OTP step, opened by LoginActivity after applogin.php answers res_code "1". Extras: js (the
 * whole applogin reply, which carries user_id), main_base_url (the client's server), cid (client
 * id) and user (user name). The typed OTP is posted with user_id to /app/verify_otp.php. On
 * res_code "1" the session (main_url, user_id, token, client_id, pin_status, logo_url) is stored and
 * GenerateCpin opens to set the cPIN; "0" shows the server message; "3" is a session expiry.
 */
public class VerifyOTP extends CommonBaseActivity {
    public String tag = getClass().getSimpleName();
    public EditText otpInput;
    public Button verifyButton;
    public String loginReply, mainBaseUrl, clientId, user;
    public String userId;
    public String otp;
    public String mode;
    public RequestQueue requestQueue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_otp);
        otpInput = findViewById(R.id.otp);
        verifyButton = findViewById(R.id.verify);

        loginReply = getIntent().getStringExtra(AppConstants.js);
        mainBaseUrl = getIntent().getStringExtra(AppConstants.mainBaseUrl);
        clientId = getIntent().getStringExtra(AppConstants.cid);
        user = getIntent().getStringExtra(AppConstants.user);

        // mode comes from the application environment. In "test" mode the OTP is prefilled from
        // an "otp" intent extra, or from the otp the applogin reply carries; "live" leaves it empty.
        mode = ((MyApplicationClass) getApplication()).getEnvironment();
        try {
            JSONObject reply = new JSONObject(String.valueOf(loginReply));
            userId = reply.getString(AppConstants.userId);
            if (AppConstants.test.equals(mode)) {
                if (getIntent().hasExtra(AppConstants.otp)) {
                    otpInput.setText(getIntent().getStringExtra(AppConstants.otp));
                } else if (reply.has(AppConstants.otp)) {
                    otpInput.setText(reply.getString(AppConstants.otp));
                }
            }
        } catch (JSONException e) {
            reportJsonError(tag, String.valueOf(loginReply), e.toString());
            e.printStackTrace();
        }

        verifyButton.setOnClickListener(this::onVerifyClicked);
    }

    private void onVerifyClicked(View view) {
        verifyOtp();
    }

    private void onRetryClicked(View view) {
        verifyOtp();
    }

    public void verifyOtp() {
        otp = otpInput.getText().toString();
        if (otp.isEmpty()) {
            otpInput.setError("Enter OTP");
            return;
        }
        showProgressDialog(getString(R.string.please_wait));
        requestQueue = MyApplicationClass.getInstance().getRequestQueue();
        String url = mainBaseUrl + "/app/verify_otp.php";

        VolleyStringRequest request = new VolleyStringRequest(Request.Method.POST, url, this::handleOtpResponse, this::onOtpError) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put(AppConstants.userId, userId == null ? "" : userId);
                params.put(AppConstants.otp, otp);
                return GeneralUtility.sanitizeParams(params);
            }
        };
        request.setTag(tag);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
        requestQueue.add(request);
    }

    private void handleOtpResponse(String response) {
        try {
            dismissProgressDialog();
            JSONObject jsonObject = new JSONObject(response);
            String resCode = jsonObject.getString(AppConstants.resCode);
            String resMsg = jsonObject.optString(AppConstants.resMsg);
            if (resCode.equals("1")) {
                String newUserId = jsonObject.getString(AppConstants.userId);
                // commit writes synchronously, so GenerateCpin reads the token when it starts.
                getPrefs().edit()
                        .putString(AppConstants.mainUrl, mainBaseUrl)
                        .putString(AppConstants.userId, newUserId)
                        .putString(AppConstants.token, jsonObject.getString(AppConstants.token))
                        .putString(AppConstants.clientIdKey, clientId)
                        .putString(AppConstants.pinStatus, jsonObject.getString(AppConstants.pinStatus))
                        .putString(AppConstants.logoUrl, jsonObject.optString(AppConstants.logoUrl)) // the company logo's file name
                        .commit();
                Intent intent = new Intent(this, GenerateCpin.class);
                intent.putExtra(AppConstants.userId, newUserId);
                intent.putExtra(AppConstants.baseUrl, mainBaseUrl);
                startActivity(intent);
                finish();
            } else if (resCode.equals("0")) {
                Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
            } else if (resCode.equals("3")) {
                Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                sendBroadcast(new Intent(AppConstants.actionSessionExpired));
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            }
        } catch (JSONException e) {
            reportJsonError(tag, response, e.toString());
            dismissProgressDialog();
            Toast.makeText(this, e + " " + response, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private void onOtpError(VolleyError error) {
        dismissProgressDialog();
        showErrorSnackbar(error, this::onRetryClicked);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(tag);
        }
    }
}
