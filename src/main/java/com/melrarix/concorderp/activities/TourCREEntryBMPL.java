/*
 * Lets a user record a CRE entry against a tour and send it to the server. initViews reads the
 * base URL and credentials from preferences and the tour id and name from the launching Intent,
 * binds the form, and at once POSTs get_max_tour_cre_id to prefill the tab number. The save button
 * checks the network, validates the fields in order, copies their text into the String fields, and
 * POSTs them to tour_cre_entry. Both replies are JSON with res_code: "1" means success, "0" means
 * a failure with a message, and "3" means the session expired and sends the user to EnterCpin. The
 * Volley queue belongs to this activity: it is created in initViews and stopped in onDestroy.
 */
package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.ConcordEdittext;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.Volley;

public class TourCREEntryBMPL extends CommonBaseActivity {
    public String className = getClass().getSimpleName();
    public RelativeLayout topRelative;
    public TextView titleView;
    public MaterialRippleLayout backIcon;

    public TextInputLayout customerNameLayout;
    public ConcordEdittext customerNameInput;

    public TextInputLayout customerNumberLayout;
    public ConcordEdittext customerNumberInput;

    public TextInputLayout machineNumberLayout;
    public ConcordEdittext machineNumberInput;

    public TextInputLayout svrNumberLayout;
    public ConcordEdittext svrNumberInput;

    public TextInputLayout tabNumberLayout;
    public ConcordEdittext tabNumberInput;

    public TextInputLayout callIdLayout;
    public ConcordEdittext callIdInput;

    public ConcordEdittext complainDetailsInput;

    /**
     * Read once in initViews from preferences; a missing key becomes an empty string, which would
     * give a host-less URL.
     */
    public String mainUrl, userId, token, clientId;
    public RequestQueue requestQueue;

    /**
     * The "0" default is overwritten in initViews by the Intent extra, which is null when the
     * extra is absent, so both request builders map null back to "0".
     */
    public String tourId = "0";
    /**
     * These String fields hold the form values: saveEntry fills them and the tour_cre_entry
     * request reads them when Volley builds its body.
     */
    public String customerName = "";
    public String customerNumber = "";
    public String machineNumber = "";
    public String svrNumber = "";
    public String tabNumber = "";
    public String callId = "";
    public String complainDetails = "";

    public String tourName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour_cre_entry_bmpl);

        initViews();
    }

    public final void initViews() {
        mainUrl = getPrefs().getString("main_url", "");
        userId = getPrefs().getString("user_id", "");
        token = getPrefs().getString("token", "");
        clientId = getPrefs().getString("client_id", "");
        tourName = getIntent().getStringExtra("tour_name");
        // getStringExtra returns null if the caller sent no "tour_id".
        tourId = getIntent().getStringExtra("tour_id");

        try {
            new StringBuilder().append(" print_logcat main_url = ").append(mainUrl);
            new StringBuilder().append(" print_logcat user_id = ").append(userId);
            new StringBuilder().append(" print_logcat client_id = ").append(clientId);
            new StringBuilder().append(" print_logcat tour_id = ").append(tourId);
            new StringBuilder().append(" print_logcat tour_name = ").append(tourName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This queue is used by both requests on this screen and is stopped in onDestroy.
        requestQueue = Volley.newRequestQueue(getApplicationContext());

        topRelative = findViewById(R.id.top_relative_cre_bmpl);
        titleView = findViewById(R.id.tv_title_cre_bmpl);
        backIcon = findViewById(R.id.backicon_cre_bmpl);

        customerNameLayout = findViewById(R.id.customer_name_out_cre_bmpl);
        customerNameInput = findViewById(R.id.customer_name_in_cre_bmpl);

        customerNumberLayout = findViewById(R.id.customer_no_out_cre_bmpl);
        customerNumberInput = findViewById(R.id.customer_no_in_cre_bmpl);

        machineNumberLayout = findViewById(R.id.machine_no_out_cre_bmpl);
        machineNumberInput = findViewById(R.id.machine_no_in_cre_bmpl);

        svrNumberLayout = findViewById(R.id.svr_number_out_cre_bmpl);
        svrNumberInput = findViewById(R.id.svr_number_in_cre_bmpl);

        tabNumberLayout = findViewById(R.id.tab_number_out_cre_bmpl);
        tabNumberInput = findViewById(R.id.tab_number_in_cre_bmpl);

        callIdLayout = findViewById(R.id.dbms_call_id_out_cre_bmpl);
        callIdInput = findViewById(R.id.dbms_call_id_in_cre_bmpl);

        complainDetailsInput = findViewById(R.id.complain_details_in_cre_bmpl);

        customerName = "";
        customerNumber = "";
        machineNumber = "";
        svrNumber = "";
        // Seeded as "0" until the server reply replaces it; saving reads the input field instead,
        // so this value only matters until then.
        tabNumber = "0";
        callId = "";
        complainDetails = "";

        // The request is queued before the network check below, so when offline it fails through
        // onMaxTourCreIdError, which closes the progress dialog.
        fetchMaxTourCreId();

        backIcon.setOnClickListener(this::onBackClicked);

        // Only warns: the screen stays usable, and saveEntry checks again.
        if (!isNetworkAvailable()) {
            String msg = getResources().getString(R.string.network_error);
            showSnackbar(msg, null);
        }

        findViewById(R.id.save_cre_bmpl).setOnClickListener(this::saveEntry);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }


    /**
     * Shows a blocking progress dialog and POSTs the tour id to get_max_tour_cre_id;
     * handleMaxTourCreIdResponse or onMaxTourCreIdError must dismiss the dialog.
     */
    public void fetchMaxTourCreId() {
        showProgressDialog("");

        String url = mainUrl + "/app/api.php?s=get_max_tour_cre_id";

        try {
            new StringBuilder().append(" print_logcat getJsonData get_max_tour_cre_id url = ").append(mainUrl).append("/app/api.php?s=get_max_tour_cre_id");
        } catch (Exception e) {
            e.printStackTrace();
        }

        Request<String> request = new StringRequest(Request.Method.POST, url, TourCREEntryBMPL.this::handleMaxTourCreIdResponse, TourCREEntryBMPL.this::onMaxTourCreIdError) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("user_id", userId);
                params.put("token", token);
                params.put("tour_id", tourId == null ? "0" : tourId);

                try {
                    new StringBuilder().append(" print_logcat getJsonData get_max_tour_cre_id params = ").append(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return params;
            }
        };

        // Volley's policy: a 30000 ms first timeout and one retry whose timeout grows by the 1.0
        // multiplier, 30000 + 30000 × 1.0 = 60000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(request);
    }

    private void handleMaxTourCreIdResponse(String response) {
        try {
            new StringBuilder().append(" print_logcat getJsonData get_max_tour_cre_id response = ").append(response);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Dismissed before parsing so the dialog closes on every code; the JSONException
            // branch dismisses it again for the parse-failure path.
            dismissProgressDialog();

            JSONObject jsonObject = new JSONObject(response);

            // getString throws JSONException when a key is missing, which skips to the catch: the
            // dialog closes and no message is shown.
            String responseCode = jsonObject.getString("res_code");
            String responseMessage = jsonObject.getString("res_msg");

            // Code "1" fills the tab number field. A code other than "1", "0" or "3" only closes
            // the dialog.
            if (responseCode.equalsIgnoreCase("1")) {
                tabNumber = jsonObject.getString("tab_no");
                tabNumberInput.setText(tabNumber);
            } else if (responseCode.equalsIgnoreCase("0")) {
                // The match is exact and case-sensitive. Only this message closes the screen; any
                // other "0" message leaves the form open.
                if (responseMessage.equals("CRE Already Exists.")) {
                    Toast.makeText(TourCREEntryBMPL.this, responseMessage, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(TourCREEntryBMPL.this, responseMessage, Toast.LENGTH_SHORT).show();
                }
            } else if (responseCode.equalsIgnoreCase("3")) {
                Toast.makeText(TourCREEntryBMPL.this, responseMessage, Toast.LENGTH_SHORT).show();
                // Announces session expiry to any registered receiver, then hands over to the CPIN
                // screen and closes this one.
                sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                Intent cpinIntent = new Intent(TourCREEntryBMPL.this, EnterCpin.class);
                startActivity(cpinIntent);
                finish();
            }

            try {
                new StringBuilder().append(" print_logcat getJsonData final str_tab_number = ").append(tabNumber);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            dismissProgressDialog();
            e.printStackTrace();
        }
    }

    /**
     * Timeout or network failure: the dialog closes with no message, and the tab number field
     * stays unfilled.
     */
    private void onMaxTourCreIdError(VolleyError error) {
        dismissProgressDialog();
    }


    /**
     * Runs the save flow: network check, then validation, then a snapshot of the inputs, then the
     * request. Each gate returns early without sending.
     */
    private void saveEntry(View view) {
        if (!isNetworkAvailable()) {
            String msg = getResources().getString(R.string.network_error);
            showSnackbar(msg, null);
            return;
        }

        if (!validateInputs()) {
            return;
        }

        // validateInputs has already read every field the same way, so getText returned non-null
        // there too.
        customerName = Objects.requireNonNull(customerNameInput.getText()).toString();
        customerNumber = Objects.requireNonNull(customerNumberInput.getText()).toString();
        machineNumber = Objects.requireNonNull(machineNumberInput.getText()).toString();
        svrNumber = Objects.requireNonNull(svrNumberInput.getText()).toString();
        // Read from the input rather than kept from the server reply, so a value the user edited
        // is what gets sent.
        tabNumber = Objects.requireNonNull(tabNumberInput.getText()).toString();
        callId = Objects.requireNonNull(callIdInput.getText()).toString();
        complainDetails = Objects.requireNonNull(complainDetailsInput.getText()).toString();

        try {
            new StringBuilder().append(" print_logcat save str_customer_name = ").append(customerName);
            new StringBuilder().append(" print_logcat save str_customer_no = ").append(customerNumber);
            new StringBuilder().append(" print_logcat save str_machine_no = ").append(machineNumber);
            new StringBuilder().append(" print_logcat save str_svr_no = ").append(svrNumber);
            new StringBuilder().append(" print_logcat save str_tab_number = ").append(tabNumber);
            new StringBuilder().append(" print_logcat save str_dbms_call_id = ").append(callId);
            new StringBuilder().append(" print_logcat save str_complain_details = ").append(complainDetails);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sends the values captured above; getParams reads these fields later on the request
        // thread.
        submitTourCreEntry();
    }

    public final void submitTourCreEntry() {
        showProgressDialog("Please wait...");

        // Like fetchMaxTourCreId, this reuses requestQueue rather than creating a new queue.
        String url = mainUrl + "/app/api.php?s=tour_cre_entry";

        try {
            new StringBuilder().append(" print_logcat tour_cre_entry url = ").append(url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Request<String> request = new StringRequest(Request.Method.POST, url, TourCREEntryBMPL.this::handleTourCreEntryResponse, TourCREEntryBMPL.this::onTourCreEntryError) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("user_id", userId);
                params.put("token", token);
                // tourId is null only when the Intent had no "tour_id".
                params.put("tour_id", tourId == null ? "0" : tourId);
                params.put("customer_name", customerName);
                params.put("customer_number", customerNumber);
                params.put("machine_number", machineNumber);
                params.put("svr_number", svrNumber);
                params.put("tab_number", tabNumber);
                params.put("call_id", callId);
                params.put("complain_detail", complainDetails);

                try {
                    new StringBuilder().append(" print_logcat tour_cre_entry params = ").append(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return params;
            }
        };

        // Same policy as the first request: 30000 ms first timeout, one retry at 60000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(request);
    }

    private void handleTourCreEntryResponse(String response) {
        try {
            new StringBuilder().append(" print_logcat tour_cre_entry response = ").append(response);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            dismissProgressDialog();

            JSONObject jsonObject = new JSONObject(response);

            String responseCode = jsonObject.getString("res_code");
            String responseMessage = jsonObject.getString("res_msg");

            // Success opens the dashboard and closes both this screen and the tour list screen, so
            // back navigation does not return to either.
            if (responseCode.equalsIgnoreCase("1")) {
                Toast.makeText(TourCREEntryBMPL.this, "Data Saved Successfully", Toast.LENGTH_SHORT).show();
                TourCREEntryBMPL.this.startActivity(new Intent(TourCREEntryBMPL.this, NewDashboardActivity.class));
                try {
                    // TourList.currentActivity is a static reference; the try keeps a null or
                    // failing reference from stopping the finish() below.
                    TourList.currentActivity.finish();
                }catch (Exception e){
                    e.printStackTrace();
                }
                finish();
            } else if (responseCode.equalsIgnoreCase("0")) {
                // The server's res_msg is ignored here and the form stays open, so the user can
                // try again.
                Toast.makeText(TourCREEntryBMPL.this, "Failed", Toast.LENGTH_SHORT).show();
            } else if (responseCode.equalsIgnoreCase("3")) {
                Toast.makeText(TourCREEntryBMPL.this, responseMessage, Toast.LENGTH_SHORT).show();
                sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                Intent cpinIntent = new Intent(TourCREEntryBMPL.this, EnterCpin.class);
                startActivity(cpinIntent);
                try {
                    TourList.currentActivity.finish();
                }catch (Exception e){
                    e.printStackTrace();
                }
                finish();
            }
        } catch (JSONException e) {
            dismissProgressDialog();
            e.printStackTrace();
        }
    }

    /**
     * After a Volley failure, covering a timeout once the single retry is spent, the dialog
     * closes, "Failed" is shown, and the form keeps its values.
     */
    private void onTourCreEntryError(VolleyError error) {
        dismissProgressDialog();
        Toast.makeText(TourCREEntryBMPL.this, "Failed", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        // Stopping the dispatchers means queued or retrying requests are not delivered to this
        // destroyed activity.
        requestQueue.stop();
        super.onDestroy();
    }

    // The tab number field is filled from the server and is not validated
    public final boolean validateInputs() {
        // Checks run top to bottom and stop at the first empty field. Fields that pass have their
        // error cleared, and later fields keep any old error. Example: name filled and number
        // empty gives a cleared name error, a set number error, and false.
        if (TextUtils.isEmpty(Objects.requireNonNull(customerNameInput.getText()).toString())) {
            customerNameLayout.setError(getResources().getString(R.string.invalid_tour_list_cre_customer_name));
            return false;
        } else {
            customerNameLayout.setError(null);
        }

        if (TextUtils.isEmpty(Objects.requireNonNull(customerNumberInput.getText()).toString())) {
            customerNumberLayout.setError(getResources().getString(R.string.invalid_tour_list_cre_customer_number));
            return false;
        } else {
            customerNumberLayout.setError(null);
        }

        if (TextUtils.isEmpty(Objects.requireNonNull(machineNumberInput.getText()).toString())) {
            machineNumberLayout.setError(getResources().getString(R.string.invalid_tour_list_cre_machine_number));
            return false;
        } else {
            machineNumberLayout.setError(null);
        }

        if (TextUtils.isEmpty(Objects.requireNonNull(svrNumberInput.getText()).toString())) {
            svrNumberLayout.setError(getResources().getString(R.string.invalid_tour_list_cre_svr_number));
            return false;
        } else {
            svrNumberLayout.setError(null);
        }


        if (TextUtils.isEmpty(Objects.requireNonNull(callIdInput.getText()).toString())) {
            callIdLayout.setError(getResources().getString(R.string.invalid_tour_list_dbms_call_id));
            return false;
        } else {
            callIdLayout.setError(null);
        }

        // Complaint details has no TextInputLayout here, so a toast reports it instead of an
        // inline error.
        if (TextUtils.isEmpty(Objects.requireNonNull(complainDetailsInput.getText()).toString())) {
            Toast.makeText(TourCREEntryBMPL.this, getResources().getString(R.string.invalid_tour_list_complain_details), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }
}
