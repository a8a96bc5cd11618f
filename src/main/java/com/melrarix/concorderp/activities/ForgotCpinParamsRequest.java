/*
 * Volley string request for the client lookup whose POST body is built from the owning
 * ForgotCpin's clientId field. The field is read when Volley asks for params, not at construction.
 */
package com.melrarix.concorderp.activities;

import com.android.volley.Response;
import com.melrarix.concorderp.utility_classes.GeneralUtility;

import java.util.HashMap;
import java.util.Map;

import unnamed.VolleyStringRequest;
import unnamed.AppConstants;

public class ForgotCpinParamsRequest extends VolleyStringRequest {

    public final ForgotCpin forgotCpin;

    public ForgotCpinParamsRequest(ForgotCpin ForgotCpin, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.forgotCpin = ForgotCpin;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> mParams = new HashMap<>();
        mParams.put(AppConstants.client, forgotCpin.clientId);
        // Prints the parameter map before it is passed to GeneralUtility.sanitizeParams for
        // encoding.
        System.out.println("url api params ============" + mParams);
        return GeneralUtility.sanitizeParams(mParams);
    }
}
