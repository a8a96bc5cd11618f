/*
 * Takes a ten-digit mobile number from an on-screen keyboard and asks the server whether it
 * belongs to a known visitor. Each text change that leaves exactly ten characters calls
 * checkVisitor, which posts the stored user id and token with the number. Code "0" opens
 * VisitorEntryForm with just the number, code "1" opens it with the first returned record, and
 * both close this screen. Code "3" ends the session and opens EnterCpin, while a network error
 * offers a retry that repeats the same check.
 */
package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.ConcordEdittext;
import com.melrarix.concorderp.custom_views.KeyboardView;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.HeadersStringRequest;

public class EnterMobileNumberActivity extends CommonBaseActivity implements TextWatcher {

    public ConcordEdittext mobileNumberField;
    public String serverUrl;

    public HashMap<String, String> requestParams;
    public String userCode;
    public String userToken;
    public InputMethodManager inputMethodManager;
    public final String tag = EnterMobileNumberActivity.class.getSimpleName();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_mobile_number);
        // get the views
        mobileNumberField = findViewById(R.id.mobile_no);
        KeyboardView keyboardView = findViewById(R.id.keyboardview);

        // The keyboard and watcher are attached only when the field exists in the layout.
        if(mobileNumberField != null){
            keyboardView.setEditText(mobileNumberField);
            mobileNumberField.addTextChangedListener(this);
        }

        findViewById(R.id.backicon).setOnClickListener(v -> onNavigationClicked(v));

        serverUrl = getPrefs().getString(AppConstants.mainUrl, "");
        userCode = getPrefs().getString(AppConstants.userId, "");
        // Credentials are read once here, and every later check sends these cached values.
        userToken = getPrefs().getString(AppConstants.token, "");
        // focus on the edittext
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Asks for the soft keyboard on the number field as the screen opens.
        inputMethodManager.showSoftInput(mobileNumberField, 0);
    }



    private void onVisitorCheckResponse(String response) {
        dismissProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject(response);
            String resCode = jsonObject.getString(AppConstants.resCode);
            String resMsg = jsonObject.getString(AppConstants.resMsg);
            // "0" means no visitor has this number, so the form starts with only the number filled
            // in.
            if (resCode.equalsIgnoreCase("0")) {
                Intent intent = new Intent(EnterMobileNumberActivity.this, VisitorEntryForm.class);
                intent.putExtra(AppConstants.mobileNo, String.valueOf(mobileNumberField.getText()));
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                finish();
            } else if (resCode.equalsIgnoreCase("1")) {
                // "1" passes only the first record on as text, even when several are returned.
                JSONArray jsonArray = jsonObject.getJSONArray(AppConstants.records);
                Intent intent = new Intent(EnterMobileNumberActivity.this, VisitorEntryForm.class);
                intent.putExtra(AppConstants.visitorDetails, String.valueOf(jsonArray.getJSONObject(0)));
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                finish();
            } else if (resCode.equals("3")) {
                Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                //session value
                Intent sessionExpireIntent = new Intent(AppConstants.actionSessionExpired);
                sendBroadcast(sessionExpireIntent);
                //end of session value
                startActivity(new Intent(this, EnterCpin.class));
            }
        } catch (JSONException js) {
            js.printStackTrace();
            reportJsonError(tag, response, js.toString());
        }
    }

    private void onVisitorCheckError(VolleyError error) {
        dismissProgressDialog();
        showErrorSnackbar(error, v -> onRetryClick(v));
    }

    /**
     * Checks whether the entered mobile number belongs to a known visitor
     */
    public final void checkVisitor() {
        requestParams = new HashMap<>();
        requestParams.put(AppConstants.userId, userCode);
        requestParams.put(AppConstants.token, userToken);
        requestParams.put(AppConstants.visitorMobile, String.valueOf(mobileNumberField.getText()));

        String requestUrl = serverUrl + "/app/api.php?s=visitor_entry";
        showProgressDialog(getString(R.string.please_wait_checking_visitor));
        HeadersStringRequest visitorRequest = new HeadersStringRequest(Request.Method.POST, requestUrl, response -> {
            onVisitorCheckResponse(response);
        }, error -> {
            onVisitorCheckError(error);
        });

        visitorRequest.setTag(tag);
        // User id, token and number reach the request through setHeaders, not as form parameters.
        visitorRequest.setHeaders(requestParams);
        MyApplicationClass.getInstance().getRequestQueue().add(visitorRequest);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling by tag stops a pending check from opening the form after this screen has
        // stopped.
        MyApplicationClass.getInstance().getRequestQueue().cancelAll(tag);
    }

    private void onNavigationClicked(View view) {
        onBackPressed();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s != null) {
            // The check fires each time the text becomes ten characters long, so deleting and
            // retyping the last digit sends another request.
            if (s.length() == 10) {
                // send the api request
                checkVisitor();
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void onRetryClick(View view) {
        checkVisitor();
    }
}
