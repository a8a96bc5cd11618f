package com.melrarix.concorderp.ui.employee_tracking.geofence;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputLayout;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.CommonBaseActivity;
import com.melrarix.concorderp.activities.EnterCpin;
import com.melrarix.concorderp.custom_views.ConcordEdittext;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.VolleyStringRequest;

/**
 * Add Geofence (task launcher): a named zone around a point (latitude, longitude, radius in
 * metres) on the user's site, with how it is drawn on the tracking map (DrawingType). Saved with
 * add_geofence; Assign Geofence then gives it to employees.
 */
public class AddGeoFenecActivity extends CommonBaseActivity {

    public TextInputLayout nameLayout, latitudeLayout, longitudeLayout, radiusLayout;
    public ConcordEdittext nameIn, latitudeIn, longitudeIn, radiusIn;
    public Spinner drawingTypeSpinner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_geo_fence);
        findViewById(R.id.backicon).setOnClickListener(v -> onBackPressed());
        nameLayout = findViewById(R.id.zone_name_out);
        nameIn = findViewById(R.id.zone_name_in);
        latitudeLayout = findViewById(R.id.latitude_out);
        latitudeIn = findViewById(R.id.latitude_in);
        longitudeLayout = findViewById(R.id.longitude_out);
        longitudeIn = findViewById(R.id.longitude_in);
        radiusLayout = findViewById(R.id.radius_out);
        radiusIn = findViewById(R.id.radius_in);
        drawingTypeSpinner = findViewById(R.id.drawing_type);
        drawingTypeSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, DrawingOption$DrawingType.allTypes()));
        findViewById(R.id.save).setOnClickListener(this::onSave);
    }

    private static boolean inRange(String text, double min, double max) {
        try {
            double v = Double.parseDouble(text);
            return v >= min && v <= max;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public final boolean validateInputs() {
        if (TextUtils.isEmpty(String.valueOf(nameIn.getText()).trim())) {
            nameLayout.setError("Please Enter Zone Name");
            return false;
        }
        nameLayout.setError(null);
        if (!inRange(String.valueOf(latitudeIn.getText()), -90, 90)) {
            latitudeLayout.setError("Please Enter Valid Latitude");
            return false;
        }
        latitudeLayout.setError(null);
        if (!inRange(String.valueOf(longitudeIn.getText()), -180, 180)) {
            longitudeLayout.setError("Please Enter Valid Longitude");
            return false;
        }
        longitudeLayout.setError(null);
        if (!inRange(String.valueOf(radiusIn.getText()), 1, 100000)) {
            radiusLayout.setError("Please Enter Radius In Metres");
            return false;
        }
        radiusLayout.setError(null);
        return true;
    }

    private void onSave(View view) {
        if (!validateInputs()) {
            return;
        }
        showProgressDialog(getString(R.string.please_wait));
        Request<String> request = new VolleyStringRequest(Request.Method.POST, getBaseUrl() + "/app/api.php?s=add_geofence",
                this::onSaveResponse, this::onSaveError) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put(AppConstants.userId, getUserId());
                params.put(AppConstants.token, getPrefs().getString(AppConstants.token, ""));
                params.put(AppConstants.siteId, getCurrentSiteId());
                params.put(AppConstants.zoneName, String.valueOf(nameIn.getText()).trim());
                params.put("lat", String.valueOf(latitudeIn.getText()));
                params.put("lng", String.valueOf(longitudeIn.getText()));
                params.put("radius", String.valueOf(radiusIn.getText()));
                params.put("drawing_type", String.valueOf(drawingTypeSpinner.getSelectedItem()));
                return GeneralUtility.sanitizeParams(params);
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        MyApplicationClass.getInstance().getRequestQueue().add(request);
    }

    private void onSaveResponse(String response) {
        dismissProgressDialog();
        try {
            JSONObject json = new JSONObject(response);
            String msg = json.getString(AppConstants.resMsg);
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            if ("1".equals(json.getString(AppConstants.resCode))) {
                finish();
            } else if ("3".equals(json.getString(AppConstants.resCode))) {
                sendBroadcast(new Intent(AppConstants.actionSessionExpired));
                startActivity(new Intent(this, EnterCpin.class));
            }
        } catch (JSONException e) {
            Toast.makeText(this, e + " " + response, Toast.LENGTH_SHORT).show();
        }
    }

    private void onSaveError(VolleyError error) {
        dismissProgressDialog();
        GeneralUtility.showVolleyError(error, this);
    }
}
