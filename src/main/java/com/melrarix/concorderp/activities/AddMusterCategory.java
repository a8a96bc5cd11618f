/*
 * Collects a muster category's team name, rate, working hours and production unit under a
 * contractor and leader chosen from picker screens, then saves it to the server. The contractor
 * picker (request 100) must be used before the leader picker (request 200), because the leader
 * list is queried with the chosen contractor id, and choosing a contractor resets the leader.
 * Saving sends every field as request headers; a "done" reply returns the new category's name, id
 * and JSON to the caller with RESULT_OK and closes the screen.
 */
package com.melrarix.concorderp.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.snackbar.Snackbar;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.ConcordEdittext;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.HashMap;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.HeadersStringRequest;

public class AddMusterCategory extends CommonBaseActivity {


    public ConcordEdittext contractorInput, leaderInput, teamNameInput, teamRateInput, workingHoursInput, productionUnitInput;
    public MaterialRippleLayout bottomBar;
    /**
     * selectedContractorId starts at "0", which openLeaderPicker treats as nothing chosen;
     * selectedLeaderId stays null until a leader is picked or a contractor change sets it to "0".
     */
    public String selectedContractorId=  "0", selectedLeaderId, saveUrl, mainUrl, token, loginUserId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_muster_category);
        initViews();
    }

    public final void initViews() {
        contractorInput = findViewById(R.id.contractor_in);
        leaderInput = findViewById(R.id.leader_in);
        teamNameInput = findViewById(R.id.team_name_in);
        teamRateInput = findViewById(R.id.team_rate_in);
        workingHoursInput = findViewById(R.id.working_hours_in);
        productionUnitInput = findViewById(R.id.production_unit_in);
        bottomBar = findViewById(R.id.bottombar);
        // Missing preferences default to "0" here, so saveUrl would become
        // "0/app/api.php?s=add_muster_emp_cat".
        mainUrl = getPrefs().getString(AppConstants.mainUrl, "0");
        token = getPrefs().getString(AppConstants.token, "0");
        loginUserId = getPrefs().getString(AppConstants.userId, "0");
        saveUrl = mainUrl + "/app/api.php?s=add_muster_emp_cat";
        bottomBar.setOnClickListener(this::onSaveClicked);
        contractorInput.setOnClickListener(this::openContractorPicker);
        leaderInput.setOnClickListener(this::openLeaderPicker);
    }

    /**
     * Opens CommonSelectedList in single-select mode on the contractor list endpoint; the idKey
     * and idName extras name the keys under which the chosen row's id and name come back to
     * onActivityResult with code 100.
     */
    private void openContractorPicker(View view) {
        Intent intent = new Intent(this, CommonSelectedList.class);
        HashMap<String, String> params = new HashMap<>();
        params.put(AppConstants.userId, loginUserId);
        params.put(AppConstants.token, token);
        intent.putExtra(AppConstants.params, params);
        intent.putExtra(AppConstants.addActivity, AppConstants.addContractorDialogActivity);
        intent.putExtra(AppConstants.api, mainUrl+"/app/api.php?s=muster_contractor_list");
        intent.putExtra(AppConstants.idKey, AppConstants.empCatId);
        intent.putExtra(AppConstants.isMulti, false);
        intent.putExtra(AppConstants.idName, AppConstants.empCatName);
        intent.putExtra(AppConstants.title, "Select Contractor");
        startActivityForResult(intent, 100);
    }

    private void openLeaderPicker(View view) {


        // An empty or "0" contractor id means none chosen, so a snackbar asks for one and the
        // leader picker is not opened.
        if (TextUtils.isEmpty(selectedContractorId) | selectedContractorId ==null  |selectedContractorId.equalsIgnoreCase("0"))
        {
            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), getString(R.string.please_select_contractor_first), Snackbar.LENGTH_SHORT);

            snackbar.show();
            return;
        }

        Intent intent = new Intent(this, CommonSelectedList.class);
        HashMap<String, String> params = new HashMap<>();
        params.put(AppConstants.userId, loginUserId);
        params.put(AppConstants.token, token);
        // The leader list is narrowed to the chosen contractor through the empCatParent param.
        params.put(AppConstants.empCatParent, selectedContractorId);
        intent.putExtra(AppConstants.params, params);
        intent.putExtra(AppConstants.addActivity, AppConstants.addLeaderDialogActivity);
        intent.putExtra(AppConstants.api, mainUrl+"/app/api.php?s=muster_leader_list");
        intent.putExtra(AppConstants.idKey, AppConstants.empCatId);
        intent.putExtra(AppConstants.isMulti, false);
        intent.putExtra(AppConstants.idName, AppConstants.empCatName);
        intent.putExtra(AppConstants.title, "Select Leader");
        startActivityForResult(intent, 200);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a null result intent leaves the current selections untouched.
        if (resultCode == RESULT_OK) {


            if (data != null) {

             // A new contractor invalidates the earlier leader, so the leader id resets to "0" and
             // its text is cleared; the contractor id becomes null if the picker returns no id
             // extra.
             if (requestCode==100) {
                 contractorInput.setText(data.getStringExtra(AppConstants.empCatName));
                 selectedContractorId = data.getStringExtra(AppConstants.empCatId);
                 selectedLeaderId = "0";
                 leaderInput.setText("");
             }
                if (requestCode==200) {
                    leaderInput.setText(data.getStringExtra(AppConstants.empCatName));
                    selectedLeaderId = data.getStringExtra(AppConstants.empCatId);
                }

            }



        }
    }

    private void onSaveClicked(View view) {
        saveCategory();
    }

    /**
     * Builds the params and attaches them with setHeaders rather than as a form body; both
     * callbacks dismiss the progress dialog.
     */
    public final void saveCategory() {
        HashMap<String, String> params = new HashMap<>();

        // Add session credentials
        params.put(AppConstants.userId, loginUserId);
        params.put(AppConstants.token, token);

        // Add form data
        params.put(AppConstants.empCatName, Objects.requireNonNull(teamNameInput.getText()).toString());
        params.put(AppConstants.empWorkHours, Objects.requireNonNull(workingHoursInput.getText()).toString());
        params.put(AppConstants.empPrdctnUnit, Objects.requireNonNull(productionUnitInput.getText()).toString());
        // The new category's parent is the selected leader, not the contractor; it is null if no
        // leader was ever picked, or "0" after a contractor change.
        params.put(AppConstants.empCatParent, selectedLeaderId);
        params.put(AppConstants.rateCat, Objects.requireNonNull(teamRateInput.getText()).toString());
        params.put(AppConstants.status, "S");

        showProgressDialog(getString(R.string.please_wait_saving_data));
        HeadersStringRequest request = new HeadersStringRequest(Request.Method.POST, saveUrl, this::onSaveResponceReceived, this::onSaveErrorReceived);
        request.setHeaders(params);
        request.setTag(logTag);
        MyApplicationClass.getInstance().getRequestQueue().add(request);
    }

    private void onSaveResponceReceived(String response)
    {
        try
        {
            dismissProgressDialog();
            JSONObject jsonObject = new JSONObject(response);
            String message = jsonObject.getString(AppConstants.resMsg);
            // Only a message equal to AppConstants.done, ignoring case, completes; any other
            // message dismisses the dialog and leaves the screen open with no notice.
            if (message.equalsIgnoreCase(AppConstants.done))
            {
                Intent returnIntent  = new Intent();
                // The first record supplies the returned name and id, and its full JSON text is
                // passed under the jsonObject key.
                returnIntent.putExtra(AppConstants.empCatName, jsonObject.getJSONArray(AppConstants.records).getJSONObject(0).getString(AppConstants.empCatName));
                returnIntent.putExtra(AppConstants.empCatId, jsonObject.getJSONArray(AppConstants.records).getJSONObject(0).getString(AppConstants.empCatId));
                returnIntent.putExtra(AppConstants.jsonObject, jsonObject.getJSONArray(AppConstants.records).getJSONObject(0)+"");
                setResult(Activity.RESULT_OK, returnIntent );
                finish();

            }
        }
        catch (JSONException e)
        {
            // A parse failure is logged and reported, and the screen stays open.
            dismissProgressDialog();
            e.printStackTrace();
            Snackbar.make(findViewById(android.R.id.content), getString(R.string.an_error_occurred_please_try_again), Snackbar.LENGTH_SHORT).show();
        }

    }
    private void onSaveErrorReceived(VolleyError error)
    {
        dismissProgressDialog();
        // Network failures go to the base class's onServerError under the common key.
        onServerError(AppConstants.common, error.toString());
    }

}
