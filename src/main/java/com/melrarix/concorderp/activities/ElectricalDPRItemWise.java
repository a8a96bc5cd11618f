/*
 * Collects one item-wise DPR entry (estimate quantity, planning or working quantity and amount,
 * and an optional labour type with count, rate and amount) and checks it with the server before
 * moving on. initViews binds the views, reads the item, unit and base params from the launching
 * intent, and stamps the current date into dprJson. Its text watchers keep the team-leader amount
 * equal to count times rate. Pressing next copies every field into the *Text strings, runs
 * validateInputs, fills dprJson and params, then calls submitDpr. handleSubmitResponse routes on
 * the response code to the entry container, to transport entry or to the PIN screen.
 */
package com.melrarix.concorderp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.snackbar.Snackbar;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.ConcordEdittext;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.RequestQueue;
import unnamed.AppConstants;
import com.android.volley.DefaultRetryPolicy;
import unnamed.VolleyStringRequest;

public class ElectricalDPRItemWise extends CommonBaseActivity implements View.OnClickListener {

    public RadioGroup typeGroup;
    /**
     * workType is PLANNING or WORKING and is sent as the status. itemId holds the item's display
     * text, not an id (see initViews).
     */
    public String workType, itemId, unitText, selectedUnitText;
    public RadioButton planningButton,workingButton;
    public ConcordEdittext planQuantity,planAmount,workQuantity,workAmount,teamLeaderTotal,teamLeaderRate,teamLeaderAmount,remark;
    public TextView nextButton,titleView;
    public LinearLayout planLayout,workLayout;
    public JSONObject dprJson;
    /**
     * Pattern from AppConstants in the device's default locale; used for the dprDate value stored
     * in dprJson.
     */
    public DateFormat dateFormat = new SimpleDateFormat(AppConstants.dateTimePattern, Locale.getDefault());
    /**
     * Holds at most one element, the shared dprJson instance, so later puts on dprJson show up
     * when the list is serialized again.
     */
    public ArrayList<JSONObject> itemList;
    public MaterialRippleLayout backIcon;
    public HashMap<String,String> params;
    /**
     * Snapshot of the inputs taken on each next click. validateInputs and the JSON build read
     * these strings, not the views; estimateQtyText stays null until the first click.
     */
    public String planQuantityText = null,planAmountText=null,workQuantityText=null,workAmountText=null,teamLeaderTotalText=null
            ,teamLeaderRateText=null,teamLeaderAmountText=null,estimateQtyText;

    public ConcordEdittext dateIn;
    public ConcordEdittext selectedItem,selectedUnit,estimateQty;

    public RadioGroup labourGroup;
    /**
     * labourType uses the literal string "null" to mean no labour type chosen. The JSON build maps
     * that to zero labour values.
     */
    public String labourType = null,dprId,baseUrl,userToken,sessionKey,projectName,unitId;

    /**
     * Simple class name, used to tag the Volley request and to label JSON error reports.
     */
    public String tag = this.getClass().getSimpleName();
    /**
     * Must run after setContentView, because every findViewById here needs the inflated layout.
     */
    public final void initViews() {
        itemList = new ArrayList<>();
        // baseUrl is taken from the application's getUserId and prefixed to both API paths.
        // sessionKey is later sent as the userId parameter.
        baseUrl = ((MyApplicationClass) getApplication()).getUserId();
        userToken = getPrefs().getString(AppConstants.token, "");
        sessionKey = ((MyApplicationClass) getApplication()).getClientId();

        planLayout = findViewById(R.id.plan);
        workLayout = findViewById(R.id.work);

        backIcon = findViewById(R.id.backicon);
        titleView = findViewById(R.id.title);

        remark = findViewById(R.id.remark);
        dateIn = findViewById(R.id.date_in);

        workQuantity = findViewById(R.id.work_qty);
        workAmount = findViewById(R.id.work_amount);
        selectedItem = findViewById(R.id.selected_item);
        selectedUnit = findViewById(R.id.selected_unit);
        estimateQty = findViewById(R.id.estimate_qty);

        typeGroup =  findViewById(R.id.radiogroup);
        labourGroup =  findViewById(R.id.radiogroupLabour);

        planningButton = findViewById(R.id.planning);
        workingButton = findViewById(R.id.working);

        planQuantity = findViewById(R.id.quantity);
        planAmount = findViewById(R.id.amount);

        teamLeaderTotal = findViewById(R.id.totalteamleader);
        teamLeaderRate = findViewById(R.id.rateteamleader);
        teamLeaderAmount= findViewById(R.id.amountteamleader);

        nextButton = findViewById(R.id.next_btn);
        nextButton.setOnClickListener(this);
        // back Button click listener
        backIcon.setOnClickListener(v -> goBack(v));

        // params is only created when the intent carries the itemId extra. onClick and
        // handleSubmitResponse write into it, so they depend on this branch having run.
        if (getIntent().hasExtra(AppConstants.itemId)) {
            params = new HashMap<>();
            params = (HashMap<String,String>) getIntent().getSerializableExtra(AppConstants.params);
            // Seeds the remark from whatever text the field holds at start-up; onClick overwrites
            // it with the final remark.
            params.put(AppConstants.remark,remark.getText().toString());

            // Extras are read under keys that differ from the field names. itemId gets itemName,
            // dprId gets itemId, projectName gets unitId, and unitId gets unitRate. onClick and
            // handleSubmitResponse write them back under those same keys.
            itemId = getIntent().getStringExtra(AppConstants.itemName);
            dprId = getIntent().getStringExtra(AppConstants.itemId);
            projectName = getIntent().getStringExtra(AppConstants.unitId);
            unitText = getIntent().getStringExtra(AppConstants.unitName);
            unitId = getIntent().getStringExtra(AppConstants.unitRate);

            selectedItem.setText(itemId);
            selectedUnit.setText(unitText);
            System.out.println("Item--->"+params);
        }

        typeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            onPlanWorkChecked(group,checkedId);
        });

        // Starts as the "null" sentinel so that submitting without touching the labour group
        // yields labour, rate and total of "0".
        labourType = "null";
        labourGroup.setOnCheckedChangeListener((group, checkedId) -> {
            onLabourTypeChecked(group,checkedId);

        });

        // Planning is the initial mode, matching the plan layout being the one validated until the
        // user switches.
        workType = AppConstants.PLANNING;

        final Date date = new Date();
        // Shows the date with SurveyEntry's format, while dprJson stores the same Date under this
        // activity's own pattern.
        dateIn.setText(SurveyEntry.dateFormat.format(date));

        if (dprJson == null) {
            dprJson = new JSONObject();
        }

        try {
            System.out.println("Date  " + dateFormat.format(date));
            dprJson.put(AppConstants.dprDate, dateFormat.format(date));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        teamLeaderTotal.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Blank or "null" count clears the stored count and empties both rate and amount,
                // so no stale product remains once the count is removed.
                if (!teamLeaderTotal.getText().toString().equalsIgnoreCase("null") && !TextUtils.isEmpty(teamLeaderTotal.getText().toString())){

                    teamLeaderTotalText = teamLeaderTotal.getText().toString();

                }else {
                    teamLeaderTotalText = null;
                    teamLeaderRate.setText("");
                    teamLeaderAmount.setText("");
                }

            }
        });
        teamLeaderRate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // A non-blank rate recomputes the amount. For example, count 4 and rate 250 give
                // amount 1000. Clearing the rate leaves the previous amount as it is.
                if (!teamLeaderRate.getText().toString().equalsIgnoreCase("null") && !TextUtils.isEmpty(teamLeaderRate.getText().toString())){

                    teamLeaderRateText = teamLeaderRate.getText().toString();

                    try {
                        // Integer.parseInt throws NumberFormatException both for a null count and
                        // for text such as "2.5", so either case empties the amount instead of
                        // crashing.
                        int amount = Integer.parseInt(teamLeaderTotalText) * Integer.parseInt(teamLeaderRateText);

                        teamLeaderAmount.setText(String.valueOf(amount));
                    } catch (NumberFormatException e) {
                        // total not entered yet or not a whole number
                        teamLeaderAmount.setText("");
                    }

                }
            }
        });

    }

    private void onPlanWorkChecked(RadioGroup group,int checkedId) {

        // Modes are matched on the checked button's label text, ignoring case. A label matching
        // neither constant leaves workType and the layouts unchanged.
        RadioButton checkedRadioButton = group.findViewById(checkedId);

        if (checkedRadioButton.getText().toString().equalsIgnoreCase(AppConstants.PLANNING)){
            workType = AppConstants.PLANNING;
            planLayout.setVisibility(View.VISIBLE);
            workLayout.setVisibility(View.GONE);
        }

        if (checkedRadioButton.getText().toString().equalsIgnoreCase(AppConstants.WORKING)){
            workType = AppConstants.WORKING;
            planLayout.setVisibility(View.GONE);
            workLayout.setVisibility(View.VISIBLE);
        }
    }


    private void onLabourTypeChecked(RadioGroup group,int checkedId) {

        // Same label matching as the plan/work group. An unmatched label keeps the previous
        // labourType.
        RadioButton checkedRadioButton = group.findViewById(checkedId);

        if (checkedRadioButton.getText().toString().equalsIgnoreCase(AppConstants.teamLeaderLabel)){
            labourType = AppConstants.teamLeaderLabel;
        }
        if (checkedRadioButton.getText().toString().equalsIgnoreCase(AppConstants.helperLabel)){
            labourType = AppConstants.helperLabel;
        }
        if (checkedRadioButton.getText().toString().equalsIgnoreCase(AppConstants.seaterLabel)){
            labourType = AppConstants.seaterLabel;
        }
    }
    //Validate input data
    public final boolean validateInputs() {
        // TextUtils.isEmpty already treats null as empty, so each check rejects both null and "".
        // Checks run in order, and only the first failure is shown.
        if (TextUtils.isEmpty(itemId)||itemId == null) {
            showMessage(getString(R.string.please_select_item));
            return false;
        }
        if (TextUtils.isEmpty(estimateQtyText)||estimateQtyText == null) {
            showMessage(getString(R.string.please_enter_estimate_qty));
            return false;
        }

        // The visible layout decides which pair is required. If neither is visible, only the item
        // and estimate quantity are checked.
        if (planLayout.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(planQuantityText)||planQuantityText == null) {
                showMessage(getString(R.string.please_enter_planning_quantity));
                return false;
            }
            if (TextUtils.isEmpty(planAmountText)||planAmountText == null) {
                showMessage(getString(R.string.please_enter_planning_amount));
                return false;
            }
        } else if (workLayout.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(workQuantityText)||workQuantityText == null) {
                showMessage(getString(R.string.please_enter_working_quantity));
                return false;
            }
            if (TextUtils.isEmpty(workAmountText)||workAmountText == null) {
                showMessage(getString(R.string.please_enter_working_amount));
                return false;
            }
        }

        return true;
    }

    // Go back to the previous screen
    private void goBack(View v) {
        onBackPressed();
    }


    @Override
    public void onClick(View v) {
        // Fields are copied before validateInputs because validation reads only these strings.
        if (v.getId() == R.id.next_btn) {

            estimateQtyText = estimateQty.getText().toString();
            planQuantityText = planQuantity.getText().toString();
            planAmountText = planAmount.getText().toString();
            teamLeaderTotalText = teamLeaderTotal.getText().toString();
            teamLeaderRateText = teamLeaderRate.getText().toString();
            teamLeaderAmountText = teamLeaderAmount.getText().toString();
            selectedUnitText = selectedUnit.getText().toString();
            workQuantityText = workQuantity.getText().toString();
            workAmountText = workAmount.getText().toString();

            if (validateInputs()) {
                try {

                    // If the count is not "null" but the rate field holds "null", count and amount
                    // fall back to "0". Otherwise both are re-read from the views.
                    if (!teamLeaderTotal.getText().toString().equalsIgnoreCase("null")){
                    if (!teamLeaderRate.getText().toString().equalsIgnoreCase("null")){
                        teamLeaderTotalText = teamLeaderTotal.getText().toString();
                        teamLeaderRateText = teamLeaderRate.getText().toString();
                    }else {
                        teamLeaderTotalText = "0";
                        teamLeaderAmountText = "0";
                    }
                  }

                    if (dprJson == null) {
                        dprJson = new JSONObject();
                    }

                    // Each key is overwritten on every click, so resubmitting replaces values
                    // rather than accumulating them.
                    dprJson.put(AppConstants.itemId, dprId);
                    dprJson.put(AppConstants.unitId, projectName);
                    dprJson.put(AppConstants.estQty, estimateQtyText);
                    dprJson.put(AppConstants.status, workType);
                    dprJson.put(AppConstants.unitRate, unitId);

                    // Any blank or "null" quantity or amount is sent as "0", so an unused plan or
                    // work pair reaches the server as zero.
                    if (planQuantityText.equalsIgnoreCase("null") | TextUtils.isEmpty(planQuantityText)| planQuantityText.equalsIgnoreCase("")){
                        dprJson.put(AppConstants.planQty, "0");
                    }else {
                    dprJson.put(AppConstants.planQty, planQuantityText);
                    }

                    if (workQuantityText.equalsIgnoreCase("null") | TextUtils.isEmpty(workQuantityText)| workQuantityText.equalsIgnoreCase("")){
                        dprJson.put(AppConstants.workQty, "0");
                    }else {
                        dprJson.put(AppConstants.workQty, workQuantityText);
                    }

                    if (planAmountText.equalsIgnoreCase("null") | TextUtils.isEmpty(planAmountText)| planAmountText.equalsIgnoreCase("")){
                        dprJson.put(AppConstants.planAmount, "0");
                    }else {
                        dprJson.put(AppConstants.planAmount, planAmountText);
                    }

                    if (workAmountText.equalsIgnoreCase("null") | TextUtils.isEmpty(workAmountText)| workAmountText.equalsIgnoreCase("")){
                        dprJson.put(AppConstants.workAmount, "0");
                    }else {
                        dprJson.put(AppConstants.workAmount, workAmountText);
                    }

                    // With no labour type, all three labour numbers are forced to "0" and the
                    // team-leader inputs are ignored.
                    if (labourType.equalsIgnoreCase("null") | TextUtils.isEmpty(labourType)| labourType.equalsIgnoreCase("")) {
                        dprJson.put(AppConstants.labourType, "null");
                        dprJson.put(AppConstants.labour, "0");
                        dprJson.put(AppConstants.labourRate, "0");
                        dprJson.put(AppConstants.labourTotalRate, "0");
                    }else {
                        dprJson.put(AppConstants.labourType, labourType);


                        if (teamLeaderTotalText.equalsIgnoreCase("null") | TextUtils.isEmpty(teamLeaderTotalText)| teamLeaderTotalText.equalsIgnoreCase("")){
                            dprJson.put(AppConstants.labour, "0");
                        }else {
                            dprJson.put(AppConstants.labour, teamLeaderTotalText);
                        }

                        if (teamLeaderRateText.equalsIgnoreCase("null") | TextUtils.isEmpty(teamLeaderRateText)| teamLeaderRateText.equalsIgnoreCase("")){
                            dprJson.put(AppConstants.labourRate, "0");
                        }else {
                            dprJson.put(AppConstants.labourRate, teamLeaderRateText);
                        }

                        if (teamLeaderAmountText.equalsIgnoreCase("null") | TextUtils.isEmpty(teamLeaderAmountText)| teamLeaderAmountText.equalsIgnoreCase("")){
                            dprJson.put(AppConstants.labourTotalRate, "0");
                        }else {
                            dprJson.put(AppConstants.labourTotalRate, teamLeaderAmountText);
                        }

                    }
                    // Clearing first keeps jsonData a one-element array, e.g. "[{...}]", no matter
                    // how often next is pressed.
                    itemList.clear();
                    itemList.add(dprJson);

                    // A blank remark is sent as the literal "null", matching how the other empty
                    // values are encoded.
                    if (remark.getText().toString().equalsIgnoreCase("null") | TextUtils.isEmpty(remark.getText().toString())) {
                        params.put(AppConstants.remark, "null");
                    }else {
                    params.put(AppConstants.remark, remark.getText().toString());
                    }
                    params.put(AppConstants.jsonData, itemList.toString());

                    System.out.println("DPR Data-->" + params);
                    submitDpr();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Opens the shared single-choice list with request code 200, passing the unit API path and
        // the current params. The list is keyed by shortName and labelled by munitName.
        if (v.getId() == R.id.selected_unit) {
            Intent listIntent = new Intent(ElectricalDPRItemWise.this, CommonSelectedList.class);

            listIntent.putExtra(AppConstants.api, baseUrl + "/app/api.php?s=get_unit");
            listIntent.putExtra(AppConstants.params, params);
            listIntent.putExtra(AppConstants.idKey, AppConstants.shortName);
            listIntent.putExtra(AppConstants.isMulti, false);
            listIntent.putExtra(AppConstants.idName, AppConstants.munitName);
            listIntent.putExtra(AppConstants.title, "Select State");
            startActivityForResult(listIntent, 200);
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
    }

    /**
     * The progress dialog is dismissed once the response is handled, or on parse failure or
     * network error.
     */
    public void submitDpr() {
        // The request body carries only the user id, DPR id and token. The built dprJson and
        // params travel onward through intents in handleSubmitResponse.
        showProgressDialog(getString(R.string.wait_loading_data));
        String url = baseUrl + "/app/api.php?s=get_dpr_item";

        RequestQueue mRequestQueue = MyApplicationClass.getInstance().getRequestQueue();
        VolleyStringRequest mStringRequest = new VolleyStringRequest(Request.Method.POST, url,
                response -> handleSubmitResponse(response),
                error -> handleError(error)) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params_id = new HashMap<String, String>();
                params_id.put(AppConstants.userId, (sessionKey == null) ? "" : sessionKey);
                params_id.put(AppConstants.itemId, dprId);

                // The token is re-read from preferences when Volley builds the body, so a retry
                // picks up a token stored after submitDpr started.
                userToken = getPrefs().getString(AppConstants.token, "");
                params_id.put(AppConstants.token, userToken);
                return GeneralUtility.sanitizeParams(params_id);
            }
        };
        mStringRequest.setTag(tag);
        // 30 second timeout, one retry and backoff multiplier 1.0, so the retry also waits 30
        // seconds.
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                1,
                1.0f));
        mRequestQueue.add(mStringRequest);
    }

    /**
     * Code "1" opens the entry container with dprJson. Code "0" adds an empty recipe and forwards
     * the full params to transport entry. Code "3" signals session expiry and asks for the PIN.
     * Any other code only closes the progress dialog.
     */
    private void handleSubmitResponse(String response) {
        System.out.println("response print payment req" + response);

        try {
            JSONObject jsonObject = new JSONObject(response);
            String responseCode = jsonObject.getString(AppConstants.resCode);
            // The message is not used, but getString throws if the key is absent. A response
            // without it goes to the catch branch.
            jsonObject.getString(AppConstants.resMsg);
            // Dismissed before routing, so every parsed response code closes the dialog, including
            // unknown ones.
            dismissProgressDialog();
            switch (responseCode) {
                case "1":
                    Intent listIntent = new Intent(ElectricalDPRItemWise.this, ElectricalDprEntryFragmentContainer.class);

                    listIntent.putExtra(AppConstants.params, params);
                    listIntent.putExtra(AppConstants.itemId, dprId);
                    listIntent.putExtra(AppConstants.jsonObject, dprJson.toString());

                    listIntent.putExtra(AppConstants.itemName, itemId);
                    listIntent.putExtra(AppConstants.unitRate, unitId);

                    startActivity(listIntent);
                    break;
                case "0":
                    ArrayList<Object> recipeArrayList = new ArrayList<>();
                    // Adds an empty "[]" recipe. Because itemList holds this same object, the
                    // jsonData set below includes the recipe key.
                    dprJson.put(AppConstants.recipe, recipeArrayList.toString());

                    params.put(AppConstants.token, userToken);
                    params.put(AppConstants.userId,sessionKey);
                    params.put(AppConstants.jsonData,itemList.toString());

                    // keep the token out of the log output
                    HashMap<String, String> loggedParams = new HashMap<>(params);
                    loggedParams.remove(AppConstants.token);
                    System.out.println("Params--->" + loggedParams);

                    Intent transportIntent = new Intent(ElectricalDPRItemWise.this, TransportEntryForDPR.class);

                    transportIntent.putExtra(AppConstants.params, params);
                    startActivity(transportIntent);
                    break;
                case "3":
                    sendBroadcast(new Intent(AppConstants.actionSessionExpired));
                    startActivity(new Intent(ElectricalDPRItemWise.this, EnterCpin.class));
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            // Reports the raw response, closes the dialog and shows the exception text with the
            // response in a short toast.
            reportJsonError(tag, response, e.toString());
            dismissProgressDialog();

          Toast.makeText(this, e + " " + response, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }



    private void handleError(VolleyError error) {
        dismissProgressDialog();
        // The snackbar's retry action calls submitDpr again, which reopens the progress dialog and
        // queues a fresh request.
        showErrorSnackbar(error, v -> retrySubmit(v));
    }

    private void retrySubmit(View v) {
        submitDpr();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electrical_dpritem_wise);
        initViews();
    }

    public void showMessage(String message) {
        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).show();
    }

}
