/*
 * Collects a vehicle, party or employee choice and a transport charge, then posts them with any
 * values passed in to the DPR entry endpoint. onCreate builds the views and then replaces params
 * with the caller's "params" extra if there is one. Tapping the company field opens
 * CommonSelectedList with request code 100, and onActivityResult writes the returned name into
 * that field. The next button adds both field values to params and calls submitEntry, which sends
 * the map as request headers through the app's Volley queue. A "res_code" of "1" opens the
 * dashboard; a network error shows a snackbar whose action sends again.
 */
package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HeadersStringRequest;

public class TransportEntryForDPR extends CommonBaseActivity implements View.OnClickListener {

    public String baseUrl;
    public LinearLayout backIcon;
    public TextView titleView;
    public EditText companyNameField;
    public TextView nextButton;
    /**
     * Starts empty in initViews and is then replaced by the caller's map; the next button adds to
     * whichever map is current, and submitEntry sends it as headers.
     */
    public HashMap<String, String> params;
    /**
     * Holds the id the picker returns together with the displayed name.
     */
    public String selectedId;
    public String userId;
    public EditText vehicleRateField;
    public String token;
    public String transportCharge, vehicleNo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transport_entry_for_dpr);
        // initViews runs before the extra is read, so a map passed by the caller overrides the
        // empty one initViews creates.
        initViews();
        if (getIntent().hasExtra("params")) {
            // Unchecked cast: the extra must be a HashMap of String to String, or the cast fails.
            params = (HashMap<String, String>) getIntent().getSerializableExtra("params");
        }
    }

    public final void submitEntry() {
        String url = baseUrl + "/app/api.php?s=energy_dpr_entry";
        //Display the progress dialog

        showProgressDialog("Please wait...Sending data");

        // The two lambdas route the reply to handleSaveResponse and a failure to
        // handleVolleyError, both on the main thread.
        HeadersStringRequest stringRequest = new HeadersStringRequest(Request.Method.POST, url,
                response -> handleSaveResponse(response),
                error -> handleVolleyError(error));
        // The values go out as request headers through HeadersStringRequest, not as a form body.
        stringRequest.setHeaders(params);
        // Tagging with logTag lets the request queue cancel requests by this tag.
        stringRequest.setTag(logTag);
        //add the request to the queue
        MyApplicationClass.getInstance().getRequestQueue().add(stringRequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            // 100 matches the request code used when the picker is started in onClick.
            if (requestCode == 100) {
                companyNameField.setText(data.getStringExtra("name"));
                selectedId = data.getStringExtra("id");
            }
        }
    }

    private void handleSaveResponse(String response) {
        dismissProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject(response);
            String res_cod = jsonObject.getString("res_code");
            // Only "1" counts as success; any other code, "0" included, shows the failure toast
            // and keeps the screen open.
            if (res_cod.equalsIgnoreCase("1")) {
                Toast.makeText(TransportEntryForDPR.this, "Data Saved Successfully", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(TransportEntryForDPR.this, NewDashboardActivity.class));
                // Finishing after opening the dashboard keeps back navigation from returning to
                // this form.
                finish();
            } else {
                Toast.makeText(TransportEntryForDPR.this, "Data saving failed", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A non-JSON reply and a reply without "res_code" both end up here.
            reportJsonError(logTag, response, e.toString());
        }
    }

    private void handleVolleyError(VolleyError error) {
        // The retry action resends the current params unchanged, including the values added on the
        // last next press.
        showErrorSnackbar(error, v -> retryAfterError(v));
        onServerError("common", error.toString());
        dismissProgressDialog();
    }

    private void retryAfterError(View v) {
        submitEntry();
    }

    public final void initViews() {
        params = new HashMap<>();

        baseUrl = ((MyApplicationClass) getApplication()).getUserId();
        // The token defaults to an empty string when none is stored.
        token = getPrefs().getString("token", "");
        userId = ((MyApplicationClass) getApplication()).getClientId();
        backIcon = findViewById(R.id.backicon);
        titleView = findViewById(R.id.title);
        companyNameField = findViewById(R.id.companyname);
        vehicleRateField = findViewById(R.id.vehicleRate);
        nextButton =findViewById(R.id.next_btn);
        nextButton.setOnClickListener(this);
        companyNameField.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // The two checks are independent ifs, and a view id that matches neither does nothing.
        if (view.getId() == R.id.companyname) {
            Intent intent = new Intent(TransportEntryForDPR.this, CommonSelectedList.class);
            // This local map shadows the field, so the picker gets its own user and token values
            // and the form's params are left untouched.
            HashMap<String, String> params = new HashMap<>();
            params.put("user_id", userId);
            params.put("token",token);
            intent.putExtra("api", baseUrl + "/app/api.php?s=app_fill_machine");
            intent.putExtra("params", params);
            intent.putExtra("id_key", "id");
            // false asks the picker for a single selection, matching the single name and id read
            // back in onActivityResult.
            intent.putExtra("ismulti", false);
            intent.putExtra("id_name", "name");
            intent.putExtra("title", "Select Vehicle/Party/Employee");
            startActivityForResult(intent, 100);
        }
        if (view.getId() == R.id.next_btn)
        {
            transportCharge = vehicleRateField.getText().toString();
            vehicleNo = companyNameField.getText().toString();
            // Fixed keys mean a second press overwrites the earlier values instead of adding
            // duplicates.
            params.put("transportcharge",transportCharge);
            params.put("vehicle_no",vehicleNo);
            System.out.println("Params-->  "+params);
            submitEntry();
        }
    }

}
