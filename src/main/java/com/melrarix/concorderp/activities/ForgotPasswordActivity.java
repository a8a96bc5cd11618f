/*
 * Resets a user's password with two chained POST requests, and resends the first if the screen
 * stops while it is in flight. Submit copies the client id and username into fields and sends a
 * ForgotPasswordParamsRequest to the portal login URL. A "1" reply gives the client's base URL,
 * which is stored with setUserId before requestForgotPassword posts the username, the password
 * flag and the mode to forget_pass.php there. A "1" reply stores the returned token and opens
 * NewPasswordActivity. clientLoginPending links submit, the lookup handlers and onRestart.
 */
package com.melrarix.concorderp.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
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

public class ForgotPasswordActivity extends CommonBaseActivity implements View.OnTouchListener {

    public String clientId, username, token, baseUrl;
    public EditText clientIdInput, usernameInput;
    public String pageType;
    public BroadcastReceiver receiver;

    public RequestQueue requestQueue;

    public String clientLoginUrl = "http://app.portal.example/API_PATH_KEY/clientlogin.php";

    /**
     * The Volley tag on both requests, which onStop cancels by.
     */
    public String tag = getClass().getSimpleName();
    /**
     * True from queueing the client lookup until its reply or error arrives; onRestart uses it to
     * resend a lookup that onStop cancelled.
     */
    private boolean clientLoginPending;

    /**
     * Returning true marks every touch given to this listener as consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        event.getAction();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overrides the field default with the configured portal login URL before any request is
        // built.
        clientLoginUrl = getString(R.string.portal_login_url);
        setContentView(R.layout.activity_forgot_password);
        clientIdInput = findViewById(R.id.client_id);
        usernameInput = findViewById(R.id.username);

        findViewById(R.id.backicon).setOnClickListener(this::onNavigationClicked);

        pageType = ((MyApplicationClass) getApplication()).getEnvironment();

        IntentFilter filter = new IntentFilter(AppConstants.actionFinish);
        // A broadcast of AppConstants.actionFinish closes this screen.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };

        // API level 34 and up requires a flags argument for receivers registered at runtime; older
        // levels use the two-argument overload.
        if (Build.VERSION.SDK_INT >= 34) {
            registerReceiver(receiver, filter, 2);
        } else {
            registerReceiver(receiver, filter);
        }

        findViewById(R.id.ripple).setOnClickListener(this::onSubmitClicked);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Pushes the saved mode back into the application object, and onResume later copies it
        // into pageType.
        super.onRestoreInstanceState(savedInstanceState);
        ((MyApplicationClass) getApplication()).setEnvironment(savedInstanceState.getString(AppConstants.mode));
    }

    @Override
    public void onResume() {
        super.onResume();
        pageType = ((MyApplicationClass) getApplication()).getEnvironment();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(AppConstants.mode, pageType);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels all requests with this tag. A cancelled lookup leaves clientLoginPending true so
        // onRestart can resend it, but a cancelled reset request is not resent.
        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(tag);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // A client lookup cancelled in onStop is sent again.
        if (clientLoginPending) {
            // The view argument is unused, so null works. The inputs are reread from the views, so
            // edits made meanwhile are picked up.
            onSubmitClicked(null);
        }
    }

    /**
     * Retry repeats only the reset step with the stored baseUrl, username and requestQueue.
     */
    private void onRetryClicked(View view) {
        requestForgotPassword();
    }

    private void onNavigationClicked(View view) {
        onBackPressed();
    }

    private void onSubmitClicked(View view) {
        clientId = clientIdInput.getText().toString();
        username = usernameInput.getText().toString();

        if (validateInputs()) {
            // The inherited dialog helper stays open until a handler that ends the flow dismisses
            // it.
            showProgressDialog(getString(R.string.please_wait));
            requestQueue = MyApplicationClass.getInstance().getRequestQueue();

            Response.Listener<String> responseListener = this::handleClientLoginResponse;
            ForgotPasswordParamsRequest clientLoginRequest = new ForgotPasswordParamsRequest(this, Request.Method.POST, clientLoginUrl, responseListener, this::handleClientLoginError);
            clientLoginRequest.setTag(tag);
            clientLoginRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
            requestQueue.add(clientLoginRequest);
            // Set only after a valid submit is queued, so an invalid submit never triggers a
            // resend in onRestart.
            clientLoginPending = true;
        }
    }

    private void handleClientLoginResponse(String response) {
        // Cleared first, so any reply, even an unparsable one, stops onRestart from resending.
        clientLoginPending = false;
        try {
            JSONObject jsonObject = new JSONObject(response);
            String code = jsonObject.getString(AppConstants.resCode);
            String message = jsonObject.getString(AppConstants.resMsg);
            // Success accepts "1" in any letter case, while failure needs exactly "0". Other codes
            // do nothing and leave the dialog open.
            if (code.equalsIgnoreCase("1")) {
                // These client ids are served from a local address instead of the public one
                if (clientId.equals(AppConstants.fixedCode03078) || clientId.equals(AppConstants.fixedCode60003) || clientId.equals(AppConstants.fixedCode00064)) {
                    baseUrl = jsonObject.getString(AppConstants.clientUrl) + "/portal";
                    if (baseUrl.contains("203.0.113.10")) {
                        baseUrl = baseUrl.replace("203.0.113.10", "192.168.2.2");
                    }
                } else {
                    baseUrl = jsonObject.getString(AppConstants.clientUrl);
                }

                ((MyApplicationClass) getApplication()).setUserId(baseUrl);
                // The base URL is stored just above, before the reset request is sent. The dialog
                // stays up until that request's handlers close it.
                requestForgotPassword();
            } else if (code.equals("0")) {
                dismissProgressDialog();
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // Malformed JSON or a missing expected key lands here. The error and raw reply are
            // reported, the dialog is closed, and both are shown in a toast.
            reportJsonError(tag, response, e.toString());
            dismissProgressDialog();
            Toast.makeText(this, e + " " + response, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private void handleClientLoginError(VolleyError error) {
        // Clearing the flag means a failed lookup is not resent on restart; only the Volley error
        // is shown.
        clientLoginPending = false;
        GeneralUtility.showVolleyError(error, this);
        dismissProgressDialog();
    }

    /**
     * Posts to baseUrl + "/app/forget_pass.php", so it needs baseUrl and requestQueue from a
     * successful lookup.
     */
    public final void requestForgotPassword() {
        String url = baseUrl + "/app/forget_pass.php";

        Response.Listener<String> responseListener = ForgotPasswordActivity.this::handleForgotPasswordResponse;
        Response.ErrorListener errorListener = ForgotPasswordActivity.this::handleForgotPasswordError;

        Request<String> request = new VolleyStringRequest(Request.Method.POST, url, responseListener, errorListener) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> mParams = new HashMap<>();
                mParams.put(AppConstants.userName, username);
                // AppConstants.pass selects password reset here, while ForgotCpin sends
                // AppConstants.cpin to the same endpoint.
                mParams.put(AppConstants.cpinOrPass, AppConstants.pass);
                mParams.put(AppConstants.mode, pageType);
                return GeneralUtility.sanitizeParams(mParams);
            }
        };

        request.setTag(tag);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
        requestQueue.add(request);

    }

    private void handleForgotPasswordResponse(String response) {
        try {
            // Dismissed before parsing, so every outcome, including a JSON error, ends with the
            // dialog closed.
            dismissProgressDialog();
            JSONObject jsonObject = new JSONObject(response);
            String code = jsonObject.getString(AppConstants.resCode);
            // Code "1" stores the returned user id as the token via setClientId and opens
            // NewPasswordActivity, leaving this screen on the back stack. Code "0" toasts the
            // server message.
            if (code.equals("1")) {
                token = jsonObject.getString(AppConstants.userId);
                Intent intent = new Intent(this, NewPasswordActivity.class);
                // An OTP is read and passed on as an extra only in the test environment.
                if (pageType.equals(AppConstants.test)) {
                    String otp = jsonObject.getString(AppConstants.otp);
                    intent.putExtra(AppConstants.otp, otp);
                }
                ((MyApplicationClass) getApplication()).setClientId(token);
                startActivity(intent);
            } else if (code.equals("0")) {
                Toast.makeText(this, jsonObject.getString(AppConstants.resMsg), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            reportJsonError(tag, response, e.toString());
            dismissProgressDialog();
            e.printStackTrace();
            Toast.makeText(this, e + " " + response, Toast.LENGTH_SHORT).show();
        }
    }

    private void handleForgotPasswordError(VolleyError error) {
        // Errors close the dialog and offer a snackbar whose retry reruns requestForgotPassword.
        dismissProgressDialog();
        showErrorSnackbar(error, this::onRetryClicked);
    }

    /**
     * Checks the client id before the username, and flags only the first empty field. Whitespace
     * counts as input because isEmpty does not trim.
     */
    public boolean validateInputs() {
        if (clientId.isEmpty()) {
            clientIdInput.setError(getString(R.string.please_enter_valid_client_id));
            return false;
        } else if (username.isEmpty()) {
            usernameInput.setError(getString(R.string.please_enter_valid_username));
            return false;
        }
        return true;
    }
}
