/*
 * Lets a user set a new password with an OTP. onCreate wires the OTP, password and confirm fields
 * and reads environment, baseUrl and token from the application object. In the test environment it
 * also prefills the OTP from the launching intent. A tap on submit reads the fields, checks them
 * in validateInputs, and POSTs them with Volley to baseUrl plus /app/new_password.php, with the
 * reply going to onPasswordResponse or onPasswordError. The three values are kept in the
 * instance-state bundle and written back to the application object on restore, then reread in
 * onResume. A broadcast on AppConstants.actionFinish closes the screen.
 */
package com.melrarix.concorderp.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.balysv.materialripple.MaterialRippleLayout;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.VolleyStringRequest;

public class NewPasswordActivity extends CommonBaseActivity
{
    /**
     * Tags each reset request so onStop can cancel it by the same value; also passed to
     * reportJsonError.
     */
    public String tag = this.getClass ().getSimpleName ();

    public EditText otpField, passwordField, confirmPasswordField;
    /**
     * otp, password and confirmPassword are overwritten on each submit, and getParams reads them
     * when Volley builds the request body, not when the request is created.
     */
    public String otp, password, confirmPassword, siteId, environment, baseUrl, token;
    public ProgressDialog progressDialog;
    public MaterialRippleLayout submitButton;
    public RequestQueue requestQueue;
    public BroadcastReceiver finishReceiver;

    @Override
    public void onCreate (Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.activity_new_password);

        // Not cancelable so the user cannot dismiss it while a request is pending; both the
        // response and error paths dismiss it.
        progressDialog = new ProgressDialog (this);
        progressDialog.setCancelable (false);
        progressDialog.setIndeterminate (true);
        progressDialog.setMessage ("Loading..");

        otpField = findViewById (R.id.otp);
        passwordField = findViewById (R.id.password);
        confirmPasswordField = findViewById (R.id.cnfpassword);
        submitButton = findViewById (R.id.submit);

        // baseUrl comes from getUserId and token from getClientId; the save and restore methods
        // keep this same pairing, so a recreated process gets the values back under the same
        // roles.
        environment = (((MyApplicationClass) getApplication ())).getEnvironment ();
        baseUrl = (((MyApplicationClass) getApplication ())).getUserId ();
        token = (((MyApplicationClass) getApplication ())).getClientId ();

        // Only the test environment prefills the OTP from the intent; elsewhere the user must type
        // it.
        if (environment.equals (AppConstants.test))
        {
            if (getIntent () != null && getIntent ().hasExtra (AppConstants.otp))
            {
                otp = getIntent ().getStringExtra (AppConstants.otp);
                otpField.setText (otp);
            }
        }

        // Finish this activity when the finish broadcast is received
        IntentFilter filter = new IntentFilter(AppConstants.actionFinish);
        // Any broadcast matching AppConstants.actionFinish closes this screen, whatever its
        // extras.
        finishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };

        // From Android 14 (API 34) a receiver registered at runtime must state whether it is
        // exported, so the three-argument form is needed there; older versions use the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(finishReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(finishReceiver, filter);
        }

        submitButton.setOnClickListener (this::onNavigationClicked);
        findViewById (R.id.backicon).setOnClickListener (this::onBackClick);
    }

    private void onBackClick (View v)
    {
        onBackPressed ();
    }

    @Override
    public void onDestroy ()
    {
        super.onDestroy ();
        // The receiver registered in onCreate must be unregistered here, or the activity leaks it.
        if (finishReceiver != null)
        {
            unregisterReceiver (finishReceiver);
        }
    }

    @Override
    public void onRestoreInstanceState (Bundle savedInstanceState)
    {
        // Puts the saved values back into the application object; onResume then copies them into
        // the fields before any submit can run.
        super.onRestoreInstanceState (savedInstanceState);
        (((MyApplicationClass) getApplication ())).setEnvironment (savedInstanceState.getString (AppConstants.mode));
        (((MyApplicationClass) getApplication ())).setClientId (savedInstanceState.getString (AppConstants.user_id_lower));
        (((MyApplicationClass) getApplication ())).setUserId (savedInstanceState.getString (AppConstants.main_url_lower));
    }

    @Override
    public void onResume ()
    {
        super.onResume ();
        // Rereads on every resume so values restored by onRestoreInstanceState reach baseUrl and
        // token.
        environment = (((MyApplicationClass) getApplication ())).getEnvironment ();
        baseUrl = (((MyApplicationClass) getApplication ())).getUserId ();
        token = (((MyApplicationClass) getApplication ())).getClientId ();
    }

    @Override
    public void onSaveInstanceState (Bundle outState)
    {
        super.onSaveInstanceState (outState);
        outState.putString (AppConstants.user_id_lower, token);
        outState.putString (AppConstants.main_url_lower, baseUrl);
        outState.putString (AppConstants.mode, environment);
    }

    @Override
    public void onStop ()
    {
        super.onStop ();

        if (MyApplicationClass.getInstance ().getRequestQueue () != null)
        {
            // Cancelling by tag drops a pending reset request so its callbacks do not run after
            // the screen stops.
            MyApplicationClass.getInstance ().getRequestQueue ().cancelAll (tag);
        }
    }

    private void onNavigationClicked (View view)
    {
        submitPasswordReset ();
    }

    public void submitPasswordReset ()
    {
        otp = otpField.getText ().toString ();
        password = passwordField.getText ().toString ();
        confirmPassword = confirmPasswordField.getText ().toString ();

        // Uses the application-wide Volley queue, so onStop's cancelAll on the same queue can
        // reach this request.
        requestQueue = MyApplicationClass.getInstance ().getRequestQueue ();

        confirmPassword = confirmPasswordField.getText ().toString ();
        password = passwordField.getText ().toString ();

        if (validateInputs ())
        {
            showProgressDialog ("please wait...");
            String url = baseUrl + "/app/new_password.php";

            // Anonymous subclass so getParams can supply the form fields from the activity's
            // current values.
            Request<String> request = new VolleyStringRequest (Request.Method.POST, url,
                    this::onPasswordResponse,
                    this::onPasswordError)
            {
                @Override
                public Map<String, String> getParams ()
                {
                    Map<String, String> params = new HashMap<> ();
                    params.put (AppConstants.otp, otp);
                    params.put (AppConstants.password, password);
                    // A null token is sent as an empty string.
                    params.put (AppConstants.user_id, token != null ? token : "");
                    params.put (AppConstants.mode, environment);
                    return GeneralUtility.sanitizeParams (params);
                }
            };

            request.setTag (tag);
            // 30 000 ms timeout, one retry, multiplier 1.0: Volley adds timeout × multiplier
            // before the retry, so the retry waits 60 000 ms.
            request.setRetryPolicy (new DefaultRetryPolicy (30000, 1, 1.0F));
            requestQueue.add (request);
        }
    }

    private void onPasswordResponse (String response)
    {
        try
        {
            // Dismissed before parsing; the catch block dismisses again for the failure path.
            dismissProgressDialog ();

            // Json operation start
            JSONObject mainJSONObject = new JSONObject (response);
            String responseData = mainJSONObject.getString (AppConstants.res_code);
            String responseMsg = mainJSONObject.getString (AppConstants.res_msg);

            // res_code "1" shows the success dialog and "0" toasts res_msg; any other code only
            // dismisses the progress dialog.
            if (responseData.equals ("1"))
            {
                showSuccessDialog ();
            }
            else if (responseData.equals ("0"))
            {
                Toast.makeText (this, responseMsg, Toast.LENGTH_SHORT).show ();
            }
        }
        catch (JSONException e)
        {
            // A body that is not the expected JSON is reported with the raw response, which is
            // also shown in the toast.
            reportJsonError (tag, response, e.toString ());
            dismissProgressDialog ();
            GeneralUtility.logInfo (e.toString ());
            Toast.makeText (this, e + " " + response, Toast.LENGTH_SHORT).show ();
            e.printStackTrace ();
        }
    }

    private void onPasswordError (VolleyError volleyError)
    {
        dismissProgressDialog ();
        // The snackbar's retry action reruns submitPasswordReset, which rereads the fields, so
        // edits made meanwhile are sent.
        showErrorSnackbar (volleyError, this::onRetryClick);
    }

    private void onRetryClick (View view)
    {
        submitPasswordReset ();
    }

    public boolean validateInputs ()
    {
        // Checks run in order and stop at the first failure. Example: OTP "1234", password "abc",
        // confirm "abd" passes the three empty checks, then fails the match, marking both password
        // fields.
        if (otp.isEmpty ())
        {
            otpField.setError ("Enter OTP");
            return false;
        }

        if (password.isEmpty ())
        {
            passwordField.setError ("Enter password");
            return false;
        }

        if (confirmPassword.isEmpty ())
        {
            confirmPasswordField.setError ("Enter password again");
            return false;
        }

        if (!password.equals (confirmPassword))
        {
            Toast.makeText (this, "Password does not match", Toast.LENGTH_SHORT).show ();
            passwordField.setError ("password does not match");
            confirmPasswordField.setError ("password does not match");
            return false;
        }
        else
        {
            return true;
        }
    }

    public void showSuccessDialog ()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder (this);
        View view = LayoutInflater.from (this).inflate (R.layout.password_changesuccessfull_layout, null, false);
        TextView textView = view.findViewById (R.id.okbutton);
        textView.setOnClickListener (this::openLoginScreen);
        builder.setView (view);
        Dialog dialog = builder.create ();
        // Not cancelable, so back or an outside tap cannot close it; only the OK view leaves.
        dialog.setCancelable (false);
        Window window = dialog.getWindow ();
        // A transparent window background lets the inflated layout's own background show;
        // requireNonNull throws if the dialog has no window.
        Objects.requireNonNull (window).setBackgroundDrawable (new ColorDrawable (Color.TRANSPARENT));
        dialog.show ();
    }

    private void openLoginScreen (View view)
    {
        // Starts LoginActivity without closing the dialog or this activity.
        startActivity (new Intent (this, LoginActivity.class));
    }
}
