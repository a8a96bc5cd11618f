/*
 * Volley string request for the client lookup whose POST body is built from the owning
 * ForgotPasswordActivity's clientId field. The field is read when Volley requests params, so the
 * body reflects its value at send time.
 */
package com.melrarix.concorderp.activities;

import com.android.volley.Response;
import com.melrarix.concorderp.utility_classes.GeneralUtility;

import java.util.HashMap;
import java.util.Map;

import unnamed.VolleyStringRequest;
import unnamed.AppConstants;

public class ForgotPasswordParamsRequest extends VolleyStringRequest {

    public final ForgotPasswordActivity forgotPasswordActivity;

    public ForgotPasswordParamsRequest(ForgotPasswordActivity forgotPasswordActivity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.forgotPasswordActivity = forgotPasswordActivity;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> mParams = new HashMap<>();
        // The value is the one onSubmitClicked copied from the input just before queueing, and it
        // passes through sanitizeParams before encoding.
        mParams.put(AppConstants.client, forgotPasswordActivity.clientId);
        return GeneralUtility.sanitizeParams(mParams);
    }
}
