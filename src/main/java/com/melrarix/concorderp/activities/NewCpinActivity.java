/*
 * Lets the user set a new cPin after entering an OTP. onResume must run before a submit, because
 * it fills mode, mainUrl and userId, and in test mode it pre-fills the OTP from the launching
 * intent. submitPin reads the three fields, validates them and posts otp, cpin, user_id and mode
 * to mainUrl plus "/app/new_cpin.php". handlePinResponse then shows a success dialog whose OK
 * button opens EnterCpin, or a toast with the server message. An ACTION_FINISH broadcast closes
 * the screen.
 */
package com.melrarix.concorderp.activities;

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
import android.widget.EditText;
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

import unnamed.VolleyStringRequest;

public class NewCpinActivity
        extends CommonBaseActivity
{
    /**
     * Base URL from preferences, set in onResume; submitPin appends "/app/new_cpin.php" to it.
     */
    public String mainUrl;
    public EditText otpInput;
    public EditText newPinInput;
    public EditText confirmPinInput;
    /**
     * Values copied from the inputs by submitPin and read by validateInputs and getParams, so they
     * must be refreshed before each submit.
     */
    public String otp;
    public String newPin;
    public String confirmPin;

    public MaterialRippleLayout submitButton;
    /**
     * Environment name from the application, sent as the mode parameter. In "test" mode an otp
     * intent extra is pre-filled into the OTP field.
     */
    public String mode;
    public String userId;
    public String tag = getClass().getSimpleName();
    /**
     * Fetched from the application on each submit; the same queue is cancelled by tag in onStop.
     */
    public RequestQueue requestQueue;

    public BroadcastReceiver finishReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_cpin);
        otpInput = findViewById(R.id.otp);
        newPinInput = findViewById(R.id.newcpin);
        submitButton = findViewById(R.id.submitpin);
        confirmPinInput = findViewById(R.id.cnfcpin);
        findViewById(R.id.backicon).setOnClickListener(this::onNavigationClicked);

        // Any ACTION_FINISH broadcast finishes this screen; the receiver is unregistered in
        // onDestroy.
        IntentFilter finishFilter =
                new IntentFilter("ACTION_FINISH");

        finishReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                finish();
            }
        };

// Check Android version
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Android 14+ (API 34+)
            registerReceiver(finishReceiver, finishFilter, Context.RECEIVER_EXPORTED);
        } else {
            // Android 13 and below
            registerReceiver(finishReceiver, finishFilter);
        }

        submitButton.setOnClickListener(this::onSubmitClicked);
    }

    private void onNavigationClicked(View view)
    {
        onBackPressed();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (finishReceiver != null)
        {
            unregisterReceiver(finishReceiver);
        }
    }

    private void onRetryClicked(View view)
    {
        submitPin();
    }

    private void onSubmitClicked(View view)
    {
        submitPin();
    }

    private void openEnterCpin(View view)
    {
        startActivity(new Intent(this, EnterCpin.class));
    }

    /**
     * Dismisses the dialog and offers a retry that calls submitPin again, which re-reads and
     * re-validates the fields.
     */
    private void onPinError(VolleyError error)
    {
        dismissProgressDialog();
        showErrorSnackbar(error, this::onRetryClicked);
    }

    /**
     * res_code "1" shows the success dialog and "0" toasts the server message; any other code only
     * dismisses the progress dialog. A parse failure is reported and toasts the exception together
     * with the raw response.
     */
    private void handlePinResponse(String url, String response)
    {

        System.out.println("new pin response =========" + response);
        System.out.println("new pin response url =========" + url);

        try
        {
            dismissProgressDialog();

            JSONObject jsonObject = new JSONObject(response);
            String res_code = jsonObject.getString("res_code");
            String res_msg = jsonObject.getString("res_msg");
            if (res_code.equals("1"))
            {
                showSuccessDialog();
            } else if (res_code.equals("0"))
            {
                Toast.makeText(this, res_msg, Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e)
        {
            reportJsonError(tag, response, e.toString());
            dismissProgressDialog();
            GeneralUtility.logInfo(e.toString());
            Toast.makeText(this, e + " " + response, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }

    /**
     * The dialog cannot be cancelled, so the only way on is OK, which opens EnterCpin. The
     * transparent window background lets the inflated layout's own shape show.
     */
    public void showSuccessDialog()
    {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.cpin_changesuccessfull_layout, null, false);

        view.findViewById(R.id.okbutton).setOnClickListener(this::openEnterCpin);

        builder.setView(view);
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new
                ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }


    /**
     * Reads all three inputs into fields before validating, because validateInputs and getParams
     * read those fields rather than the views. It returns without a request or a progress dialog
     * when validation fails.
     */
    public void submitPin()
    {

        otp = otpInput.getText().toString();
        confirmPin = confirmPinInput.getText().toString();
        newPin = newPinInput.getText().toString();
        requestQueue = MyApplicationClass.getInstance().getRequestQueue();
        if (!validateInputs())
        {
            return;
        }
        showProgressDialog("Please wait...");
        newPin = newPinInput.getText().toString();
        confirmPin = confirmPinInput.getText().toString();

        String url = mainUrl + "/app/new_cpin.php";

        // The URL is captured for the response log. Parameters are built from the fields when
        // Volley sends the request, and confirmPin is not sent.
        VolleyStringRequest request = new VolleyStringRequest(Request.Method.POST, url, response -> handlePinResponse(url, response), error -> onPinError(error))
        {
            @Override
            public Map<String, String> getParams()
            {

                Map<String, String> params = new HashMap<>();
                params.put("otp", otp);
                params.put("cpin", newPin);
                params.put("user_id", userId == null ? "" : userId);

                params.put("mode", mode);

                System.out.println("new c pin params ============" + params.keySet());


                return GeneralUtility.sanitizeParams(params);
            }

        };

        request.setTag(tag);
        // 30-second timeout, one retry, and a backoff multiplier of 1.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));

        requestQueue.add(request);
    }

    /**
     * Checks run in order and stop at the first failure: the OTP must not be empty, the new pin
     * must be exactly five characters, the confirmation must not be empty, and the two pins must
     * match. For example, "1234" fails the length check, and "12345" against "12354" fails the
     * match with errors shown on both fields. Length counts characters, so five letters also pass.
     */
    public boolean validateInputs()
    {

        if (otp.isEmpty())
        {
            otpInput.setError("Enter OTP");
            return false;
        }


        if (newPin.length() != 5)
        {
            newPinInput.setError("cPin must be five digit long");
            Toast.makeText(this, "cPin must be five digit long", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (newPin.isEmpty())
        {
            newPinInput.setError("Enter cpin");
            return false;
        }
        if (confirmPin.isEmpty())
        {
            confirmPinInput.setError("Enter cpin again");
            return false;

        }
        if (!newPin.equals(confirmPin))
        {
            Toast.makeText(this, "cpin does not match", Toast.LENGTH_SHORT).show();

            newPinInput.setError("cpin does not match");
            confirmPinInput.setError("cpin does not match");
            return false;
        }

        return true;
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Cancelling by tag stops any pending response from reaching handlePinResponse after the
        // screen stops.
        if (MyApplicationClass.getInstance().getRequestQueue() != null)
        {
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(tag);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        // Hand the saved mode, user id and main url back to the application.
        ((MyApplicationClass) this.getApplication()).setEnvironment(savedInstanceState.getString("mode"));
        ((MyApplicationClass) this.getApplication()).setClientId(savedInstanceState.getString("userid"));
        ((MyApplicationClass) this.getApplication()).setUserId(savedInstanceState.getString("mainurl"));
    }


    @Override
    public void onResume()
    {
        // Runs on every resume, so mode, mainUrl and userId are re-read each time the screen
        // returns.
        super.onResume();
        mode = ((MyApplicationClass) this.getApplication()).getEnvironment();
        mainUrl = getPrefs().getString("main_url", "");
        userId = getPrefs().getString("user_id", "");

        // The OTP is pre-filled only in test mode and only when the intent carries an otp extra;
        // live mode leaves the field for the user to fill.
        if (mode.equals("test"))
        {
            if (getIntent() != null)
            {
                if (getIntent().hasExtra("otp"))
                {
                    otp = getIntent().getStringExtra("otp");
                    otpInput.setText(otp);
                }
            }
        } else if (mode.equals("live"))
        {

        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
        // Keep the user id, main url and mode in case the process is killed and restarted.
        savedInstanceState.putString("userid", userId);
        savedInstanceState.putString("mainurl", mainUrl);
        savedInstanceState.putString("mode", mode);
    }
}
