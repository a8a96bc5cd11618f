/*
 * Loads the user's machine alerts from the server when the screen is created and shows them in a
 * vertical list, with a no-data view for empty or failed results. fetchAlertList() posts the user
 * id and the stored main URL through the application's shared request queue. handleAlertResponse()
 * then branches on the response code: code "1" binds the returned item list, "0" shows the server
 * message, and "3" sends the user to EnterCpin. Tapping an alert routes on its type to an
 * insurance, incomplete-record, fitness or EMI screen, passing the machine id along.
 */
package com.melrarix.concorderp.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.balysv.materialripple.MaterialRippleLayout;
import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.MachineAlertAdapter;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.DefaultRetryPolicy;

public class AlertActivityMachinery extends CommonBaseActivity implements MachineAlertAdapter.OnAlertClickListener
{

    public RecyclerView alertList;
    public TextView noDataView;
    public MaterialRippleLayout backButton;
    public String userId,companyId,companyCode;
    public String baseUrl = "";
    /**
     * Reset to an empty array by fetchAlertList() and replaced only on code "1". It therefore
     * holds either the last successful list or nothing.
     */
    public JSONArray alertItems;
    public MachineAlertAdapter alertAdapter;
    /**
     * The class's simple name, used as the request tag so Volley's cancelAll(tag) can match this
     * screen's requests.
     */
    public String tag = getClass().getSimpleName();
    public SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_machinery);

        alertList = findViewById(R.id.recyclerView);
        noDataView = findViewById(R.id.no_data);
        backButton = findViewById(R.id.backicon);
        backButton.setOnClickListener(v -> onNavigationClicked(v));

        // Kept as a field because the request parameters read mainUrl from it when they are
        // built. The other values come from getPrefs().
        prefs = getSharedPreferences(getString(R.string.my_shared_prefs), Context.MODE_PRIVATE);
        baseUrl = getPrefs().getString(AppConstants.BASE_URL, "");
        userId = getPrefs().getString(AppConstants.USER_ID, "");
        companyCode = getPrefs().getString(AppConstants.siteNameField, "");

        // The list is requested once per onCreate; nothing in this class fetches it again.
        fetchAlertList();
    }

    /**
     * method to request for alert list
     */
    public void fetchAlertList()
    {
        showProgressDialog(getString(R.string.please_wait));
        // Emptied before sending so a non-success reply cannot leave old items behind.
        alertItems = new JSONArray();
        String url = this.baseUrl + "/app/api.php?s=machine_alert_itemlist";

        Request<String> postRequest = new StringRequest(
                Request.Method.POST,
                url,

                response -> handleAlertResponse(response),
                error -> onAlertError(error))
        {
            @Override
            public Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<>();
                // A missing user id is sent as an empty string rather than null.
                params.put(AppConstants.USER_ID, userId == null ? "" : userId);
                // prefs is read when Volley builds the body. The same value is also stored into
                // companyId as a side effect.
                params.put(AppConstants.mainUrl, companyId = prefs.getString(AppConstants.mainUrl, ""));

                return GeneralUtility.sanitizeParams(params);
            }
        };

        postRequest.setTag(tag);
        // 60-second timeout with one retry. With multiplier 1.0 the retry's timeout doubles to 120
        // seconds.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        MyApplicationClass.getInstance().getRequestQueue().add(postRequest);
    }

    private void onAlertError(VolleyError error) {
        dismissProgressDialog();
        // A network failure shows the no-data view as well as the toast, so the list area is never
        // left blank without explanation.
        noDataView.setVisibility(View.VISIBLE);
        Toast.makeText(this, getString(R.string.an_error_occurred_please_try_again), Toast.LENGTH_SHORT).show();
    }

    /**
     * method to handle alert list response
     *
     * @param response the raw server response
     */
    private void handleAlertResponse(String response)
    {
        dismissProgressDialog();
        try {
            final JSONObject responseJson = new JSONObject(response);
            String resCode = responseJson.getString(AppConstants.RESPONSE_CODE);
            String resMsg = responseJson.getString(AppConstants.RESPONSE_MESSAGE);

            switch (resCode) {
                case "1":
                    // Code "1" replaces alertItems with ITEM_LIST. An empty array still builds the
                    // list, with the no-data view shown.
                    alertItems = responseJson.getJSONArray(AppConstants.ITEM_LIST);

                    if (alertItems.length() == 0)
                        noDataView.setVisibility(View.VISIBLE);
                    else
                        noDataView.setVisibility(View.GONE);

                    setupAlertList();

                    break;
                case "0":
                    // fetchAlertList() emptied alertItems before sending, so for its reply this
                    // branch shows the no-data view.
                    if (alertItems.length() == 0)
                        noDataView.setVisibility(View.VISIBLE);
                    else
                        noDataView.setVisibility(View.GONE);

                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    break;
                case "3": {
                    // Code "3" shows the server message and opens EnterCpin while this screen
                    // stays underneath. Codes outside "0", "1" and "3" change nothing but the
                    // dialog.
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    Intent regenerateKeyIntent = new Intent(AppConstants.ACTION_CPIN_REQUIRED);
                    startActivity(new Intent(AlertActivityMachinery.this, EnterCpin.class));

                    break;
                }
            }
        } catch (JSONException e) {
            dismissProgressDialog();
            e.printStackTrace();
            // A reply that is not JSON or lacks an expected key is treated like a network failure.
            noDataView.setVisibility(View.VISIBLE);
            Toast.makeText(this, getString(R.string.an_error_occurred_please_try_again), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * method to inflate the recycler with the alert list coming from server
     */
    public final void setupAlertList() {
        // Each successful reply builds a new adapter over the current alertItems and registers
        // this activity for item clicks.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        alertList.setLayoutManager(layoutManager);
        alertAdapter = new MachineAlertAdapter(this, alertItems);
        alertList.setAdapter(alertAdapter);
        alertAdapter.setOnAlertClickListener(this);
    }

    /**
     * In this method we will handle the click event of recycler view list
     *
     * @param clickedItem the alert item that was clicked
     */
    @Override
    public void onAlertClicked(JSONObject clickedItem)
    {
        try {

            // Each type is a separate if, compared without regard to case. A type matching none of
            // the four does nothing. A missing ALERT_TYPE or MACHINE_ID key throws and is caught
            // below, so no screen opens.
            if (clickedItem.getString(AppConstants.ALERT_TYPE).equalsIgnoreCase(AppConstants.ALERT_INSURANCE)) {
                Intent insuranceIntent = new Intent(AlertActivityMachinery.this, MachineInsuranceActivity.class);
                insuranceIntent.putExtra(AppConstants.MACHINE_ID, clickedItem.getString(AppConstants.MACHINE_ID));
                startActivity(insuranceIntent);
            }
            if (clickedItem.getString(AppConstants.ALERT_TYPE).equalsIgnoreCase(AppConstants.ALERT_INCOMPLETE_RECORD)) {
                Intent incompleteRecordIntent = new Intent(AlertActivityMachinery.this, MachineIncompleteRecord.class);
                incompleteRecordIntent.putExtra(AppConstants.MACHINE_ID, clickedItem.getString(AppConstants.MACHINE_ID));
                startActivity(incompleteRecordIntent);
            }
            if (clickedItem.getString(AppConstants.ALERT_TYPE).equalsIgnoreCase(AppConstants.ALERT_FITNESS)) {
                Intent fitnessIntent = new Intent(AlertActivityMachinery.this, MachineFitnessActivity.class);
                fitnessIntent.putExtra(AppConstants.MACHINE_ID, clickedItem.getString(AppConstants.MACHINE_ID));
                startActivity(fitnessIntent);
            }
            if (clickedItem.getString(AppConstants.ALERT_TYPE).equalsIgnoreCase(AppConstants.ALERT_EMI)) {
                Intent emiIntent = new Intent(AlertActivityMachinery.this, MachineEMIAlert.class);
                emiIntent.putExtra(AppConstants.MACHINE_ID, clickedItem.getString(AppConstants.MACHINE_ID));
                startActivity(emiIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * method to handle click of back/navigation button
     */
    private void onNavigationClicked(View v) {
        onBackPressed();
    }
}
