/*
 * Collects one machinery entry (machine, quantity, rate and, optionally, a sub-contract bill) and
 * returns it to the caller as a JSON string. onCreate seeds formData with defaults, binds the
 * views, and wires the contract radio group, the save and cancel buttons and the two pickers. The
 * machine field and the bill layout each launch CommonSelectedList for a single choice.
 * onActivityResult copies the returned id and label into formData according to the request code.
 * Saving runs validateInput, writes the counter quantity and rate into formData and finishes with
 * RESULT_OK. onStop cancels tagged network requests and disposes the rate-text subscription.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.snackbar.Snackbar;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.ConcordCalenderview;
import com.melrarix.concorderp.custom_views.ConcordEdittext;
import com.melrarix.concorderp.custom_views.CounterViewWithoutSpinner;
import com.melrarix.concorderp.custom_views.SelectItemClickLayout;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.AppConstants;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import com.jakewharton.rxbinding3.widget.RxTextView;

public class AddMoreDprMachinaryItemsActivity extends CommonBaseActivity {

    public LinearLayout detailsLayout;
    // UI References
    public TextView accountNameView, noRecordsView, siteBalanceView, totalSaveView, companyBalanceView;
    public MaterialRippleLayout saveButton, cancelButton;
    public SharedPreferences appPrefs;
    public SimpleDateFormat dateFormat;
    /**
     * tag is the simple class name; onStop uses it to cancel requests queued under that tag.
     */
    public String mainUrl, loginId, tag = getClass().getSimpleName();
    /**
     * This is the single object built up from the onCreate defaults, the radio group, the picker
     * results and the save step; its string form is the activity result.
     */
    public JSONObject formData;
    public ArrayList<String> selectedItems;
    public RadioGroup machineOnContractGroup;
    /**
     * The request codes tell the two picker results apart in onActivityResult: 200 marks a machine
     * pick and 600 marks a bill pick.
     */
    public final int billRequestCode = 600, machineRequestCode = 200;
    public SelectItemClickLayout billToSubContractLayout;
    public CounterViewWithoutSpinner dayHoursTripCounter;
    public ConcordEdittext rateInput, machineInput;
    /**
     * Holds the rate-text subscription so that onStop can dispose it.
     */
    public CompositeDisposable disposables;


    @SuppressLint("NonConstantResourceId")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_multiple_dprmachinary_item);
        if (formData == null) {
            formData = new JSONObject();
        }
        // The defaults are contract "Y", ids and amounts "0", and mode "ADD". validateInput
        // rejects an entry whose machine id is still "0", so a machine must be picked before
        // saving.
        try {
            formData.put(AppConstants.machineOnContract, "Y");
            formData.put(AppConstants.machineWoId, "0");
            formData.put(AppConstants.mcnMachineId, "0");
            formData.put(AppConstants.mcnQtyUsed, "0");
            formData.put(AppConstants.mcnRate, "0");
            formData.put(AppConstants.mcnAddless, "ADD");
            formData.put(AppConstants.mcnPayAmt, "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new ConcordCalenderview(this).setRange_allowed(false);
        dateFormat = createUiDateFormat(AppConstants.dashDatePattern);
        // This call must come before the code below, because the subscription and the listeners
        // dereference rateInput, machineOnContractGroup, saveButton and cancelButton, which are
        // null until it runs.
        initUIVariables();

        disposables = new CompositeDisposable();
        // Rate edits are debounced by 500 ms, so the handler sees only the value after typing
        // pauses. The value is delivered on the main thread.
        Disposable rateDisposable = RxTextView.textChanges(rateInput)
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> onRateTextChanged(s));
        disposables.add(rateDisposable);
        // Choosing No stores "N", hides the bill picker, clears its title and resets machineWoId
        // to "0", so a bill chosen earlier is not submitted. Choosing Yes stores "Y" and shows the
        // picker, and machineWoId stays "0" until a bill is picked again.
        machineOnContractGroup.setOnCheckedChangeListener((radioGroup, id) -> {
            switch (id) {
                case R.id.no:
                    try {
                        formData.put(AppConstants.machineOnContract, "N");
                        billToSubContractLayout.setVisibility(View.GONE);
                        billToSubContractLayout.setTitle("");
                        formData.put(AppConstants.machineWoId,"0");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.yes:
                    try {
                        formData.put(AppConstants.machineOnContract, "Y");
                        billToSubContractLayout.setVisibility(View.VISIBLE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        });
        selectedItems = new ArrayList<>();
        saveButton.setOnClickListener(v -> onSaveClicked(v));
        cancelButton.setOnClickListener(v -> onCancelClicked(v));
        // Click listeners for the two pickers are attached here, after the views have been bound.
        initData();
    }

    public static void onRateTextChanged(CharSequence s) throws Exception {

    }


    private void onCancelClicked(View v) {
        finish();
    }

    /**
     * A result is produced only when validateInput passes; on failure a snackbar has already been
     * shown and the screen stays open. Quantity and rate are written only at save time, replacing
     * the "0" defaults.
     */
    private void onSaveClicked(View v) {
        if (validateInput()) {
            if (formData == null)
                formData = new JSONObject();
            try {
                formData.put(AppConstants.mcnQtyUsed, dayHoursTripCounter.getQty());
                formData.put(AppConstants.mcnRate, rateInput.getText());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Intent intent = new Intent();
            intent.putExtra(AppConstants.resultData, formData.toString());
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    /**
     * Sends the user id, login token, current site id and a machine category id of "0" to the
     * app_fill_machine endpoint for a single choice. The picker's id and name extras come back
     * under machineRequestCode.
     */
    private void openMachineList(View view) {
        Intent intent = new Intent(this, CommonSelectedList.class);
        HashMap<String, String> params = new HashMap<>();
        params.put(AppConstants.userId, getUserId());
        params.put(AppConstants.token, getLoginToken());
        params.put(AppConstants.machineCategoryId, "0");
        params.put(AppConstants.siteId, getCurrentSiteId());
        intent.putExtra(AppConstants.api, getBaseUrl() + "/app/api.php?s=app_fill_machine");
        intent.putExtra(AppConstants.params, params);
        intent.putExtra(AppConstants.idKey, AppConstants.id);
        intent.putExtra(AppConstants.isMulti, false);
        intent.putExtra(AppConstants.idName, AppConstants.name);
        intent.putExtra(AppConstants.title, "Select Machine");
        startActivityForResult(intent, machineRequestCode);
    }

    /**
     * Uses the stored login id and the token from appPrefs. The picker returns woId and detail,
     * which are handled under billRequestCode.
     */
    private void openSubContractList() {
        Intent intent = new Intent(this, CommonSelectedList.class);
        HashMap<String, String> params = new HashMap<>();
        params.put(AppConstants.userId, loginId);
        params.put(AppConstants.token, appPrefs.getString(AppConstants.token, ""));
        intent.putExtra(AppConstants.api, mainUrl + "/app/api.php?s=get_subcontract_list");
        intent.putExtra(AppConstants.params, params);
        intent.putExtra(AppConstants.idKey, AppConstants.woId);
        intent.putExtra(AppConstants.isMulti, false);
        intent.putExtra(AppConstants.idName, AppConstants.detail);
        intent.putExtra(AppConstants.title, "Select Bill");
        startActivityForResult(intent, billRequestCode);
    }

    /**
     * Checks run in the order machine, quantity, rate, and the first failure shows its message and
     * returns false. mcnMachineId holds the picker's id as a string, for example "12", which
     * getInt coerces to 12, while the default "0" gives 0 and blocks the save. A value that cannot
     * be read as an int throws JSONException, which is only logged, so the machine check is passed
     * over.
     */
    public boolean validateInput() {

        try {
            if (formData.getInt(AppConstants.mcnMachineId) == 0) {
                Snackbar.make(findViewById(android.R.id.content), getString(R.string.please_select_machine), Snackbar.LENGTH_SHORT).show();
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A quantity of zero from the counter is rejected before the rate is checked.
        if (dayHoursTripCounter.getQty() == 0) {
            Snackbar.make(findViewById(android.R.id.content), getString(R.string.please_enter_no_of_qty), Snackbar.LENGTH_SHORT).show();
            return false;
        }
        // The comparison is on the text, not a parsed number, so an empty field or exactly "0" is
        // rejected while "00" or "0.0" passes.
        if (String.valueOf(rateInput.getText()).equalsIgnoreCase("0") | TextUtils.isEmpty(String.valueOf(rateInput.getText()))) {
            Snackbar.make(findViewById(android.R.id.content), getString(R.string.please_enter_machine_rate), Snackbar.LENGTH_SHORT).show();
            return false;
        }
        if (String.valueOf(rateInput.getText()).equalsIgnoreCase("0") | TextUtils.isEmpty(String.valueOf(rateInput.getText()))) {
            try {
                formData.put(AppConstants.unitRate, "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return true;

    }

    private void initUIVariables() {
        accountNameView = findViewById(R.id.account_name);
        billToSubContractLayout = findViewById(R.id.bill_to_sub_contract);
        machineOnContractGroup = findViewById(R.id.machine_on_contract);
        // Two preference sources are in use: the token comes from appPrefs, while the base url and
        // login id come from getPrefs().
        appPrefs = getSharedPreferences(getString(R.string.my_shared_prefs), Context.MODE_PRIVATE);
        mainUrl = getPrefs().getString(AppConstants.mainUrl, "");
        loginId = getPrefs().getString(AppConstants.userId, "");
        detailsLayout = findViewById(R.id.details_linear);
        noRecordsView = findViewById(R.id.no_records_available);
        saveButton = findViewById(R.id.save);
        cancelButton = findViewById(R.id.cancel);
        siteBalanceView = findViewById(R.id.sitebalance);
        totalSaveView = findViewById(R.id.totalSaveButton);
        companyBalanceView = findViewById(R.id.companybalance);
        rateInput = findViewById(R.id.rate_amt);
        machineInput = findViewById(R.id.machine_in);
        dayHoursTripCounter = findViewById(R.id.day_hours_trip);
    }

    private void initData() {
        // The account label shows the itemName extra passed in by the caller.
        accountNameView.setText(getIntent().getStringExtra(AppConstants.itemName));
        machineInput.setOnClickListener(view -> openMachineList(view));
        // The bill picker can only be clicked while its layout is visible, which is the state
        // after Yes is chosen.
        billToSubContractLayout.setItemClickListener(this::openSubContractList);
    }

    /**
     * Only RESULT_OK with a non-null intent is handled, so a cancelled picker leaves formData and
     * the fields unchanged. A machine pick shows the name and stores both id and name. A bill pick
     * shows the detail text as the title and stores its woId as machineWoId.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data != null) {
                if (requestCode == machineRequestCode) {
                    machineInput.setText(data.getStringExtra(AppConstants.name));
                    try {
                        formData.put(AppConstants.mcnMachineId, data.getStringExtra(AppConstants.id));
                        formData.put(AppConstants.mcnMachineName, data.getStringExtra(AppConstants.name));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (requestCode == billRequestCode) {
                    billToSubContractLayout.setTitle(data.getStringExtra(AppConstants.detail));
                    try {
                        formData.put(AppConstants.machineWoId,data.getStringExtra(AppConstants.woId));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * Pending requests in the application-wide queue that carry this class's tag are cancelled
     * first, and then the rate subscription is disposed.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (MyApplicationClass.getInstance().getRequestQueue() != null)
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(tag);
        if (disposables != null) {
            disposables.dispose();
        }
    }

}
