/*
 * Android screen that collects one labour line (category, number of labours and shifts, rate,
 * whether it is on contract and against which bill) and hands it back to the screen that opened
 * it. All choices build up in one shared JSONObject. onCreate seeds it with defaults, the Yes/No
 * radio and the results of the two lookup screens update it, and submitRemark adds the counters,
 * rate and remark. Save opens a remark dialog. Its submit button validates the input, returns the
 * JSON as a string extra with RESULT_OK and finishes. Lookups go to CommonSelectedList, launched
 * with an endpoint URL, credentials and a request code that tells the two results apart.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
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

public class AddMoreLaboutActualItemsActivity extends CommonBaseActivity implements View.OnTouchListener {

    /**
     * Request codes matched in onActivityResult to decide which JSON fields a returned pick fills;
     * the two values must stay different.
     */
    public final int labourRequestCode = 100;
    public final int billRequestCode = 600;
    public TextView accountNameText, siteBalanceText, companyBalanceText, totalSaveButton, noRecordsText;
    public String screenTag, baseUrl, userKey;
    public SimpleDateFormat dateFormat;
    public SelectItemClickLayout billSubContractLayout;
    public MaterialRippleLayout saveButton, cancelButton;
    public LinearLayout detailsLayout;
    public SharedPreferences prefs;
    public ConcordEdittext rateInput, labourCategoryInput;
    public CounterViewWithoutSpinner labourCounter, shiftCounter;
    public RadioGroup radioGroup;
    public ArrayList<String> pendingItems;
    public Handler handler;
    /**
     * Shared accumulator written by the radio handler, onActivityResult, validateInputs and
     * submitRemark, then serialized as this screen's result.
     */
    public JSONObject resultJson;
    public CompositeDisposable disposables;

    /**
     * Tag used by onStop to cancel queued network requests that were tagged with this screen's
     * simple class name.
     */
    public AddMoreLaboutActualItemsActivity() {
        screenTag = getClass().getSimpleName();
    }

    /**
     * Target of the debounced rate-text subscription set up in onCreate.
     */
    public static void handleRateInput(CharSequence rate) throws Exception {
    }

    /**
     * Ids other than yes and no are ignored. Choosing No hides the bill picker, clears its title
     * and resets labourWoId to "0", so a bill picked earlier is not returned. Choosing Yes only
     * shows the picker and keeps any bill id already stored.
     */
    private void onYesNoChanged(RadioGroup radioGroup, int checkedId) {
        switch (checkedId) {
            case R.id.no:
                try {
                    resultJson.put(AppConstants.labourOnContract, "N");
                    billSubContractLayout.setVisibility(View.GONE);
                    billSubContractLayout.setTitle("");
                    resultJson.put(AppConstants.labourWoId, "0");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.yes:
                try {
                    resultJson.put(AppConstants.labourOnContract, "Y");
                    billSubContractLayout.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Opens the single-select list for the get_labour_cat endpoint with the user id and the stored
     * token (empty string if absent). idKey and idName tell the list which extras to return;
     * onActivityResult reads them back under labourCategoryId and labourCategory.
     */
    private void openLabourCategoryList(View v) {

        Intent intent = new Intent(AddMoreLaboutActualItemsActivity.this, CommonSelectedList.class);
        HashMap<String, String> params = new HashMap<>();
        params.put(AppConstants.userId, userKey);
        params.put(AppConstants.token, prefs.getString(AppConstants.token, ""));
        intent.putExtra(AppConstants.api, baseUrl + "/app/api.php?s=get_labour_cat");
        intent.putExtra(AppConstants.params, params);
        intent.putExtra(AppConstants.idKey, AppConstants.labourCategoryId);
        intent.putExtra(AppConstants.isMulti, false);
        intent.putExtra(AppConstants.idName, AppConstants.labourCategory);
        intent.putExtra(AppConstants.title, "Select Labour Category");
        startActivityForResult(intent, labourRequestCode);

    }

    /**
     * Same pattern for bills: the list returns woId and detail, stored as labourWoId and shown as
     * the picker title.
     */
    private void openBillList() {

        Intent intent = new Intent(AddMoreLaboutActualItemsActivity.this, CommonSelectedList.class);
        HashMap<String, String> params = new HashMap<>();
        params.put(AppConstants.userId, userKey);
        params.put(AppConstants.token, prefs.getString(AppConstants.token, ""));
        intent.putExtra(AppConstants.api, baseUrl + "/app/api.php?s=get_subcontract_list");
        intent.putExtra(AppConstants.params, params);
        intent.putExtra(AppConstants.idKey, AppConstants.woId);
        intent.putExtra(AppConstants.isMulti, false);
        intent.putExtra(AppConstants.idName, AppConstants.detail);
        intent.putExtra(AppConstants.title, "Select Bill");
        startActivityForResult(intent, billRequestCode);

    }

    /**
     * The dialog is closed before validating, so when validation fails the remark is lost and the
     * user must press Save again to reopen the dialog. The counter values replace the "0" strings
     * seeded in onCreate.
     */
    private void submitRemark(final androidx.appcompat.app.AlertDialog dialog, final EditText remarkEd, View view) {

        dialog.cancel();

        if (validateInputs()) {
            if (resultJson == null)
                resultJson = new JSONObject();

            try {
                resultJson.put(AppConstants.noOfLabours, labourCounter.getQty());
                resultJson.put(AppConstants.noOfLaboursShift, shiftCounter.getQty());
                resultJson.put(AppConstants.lbrRate, rateInput.getText());
                resultJson.put(AppConstants.labourRemarks, remarkEd.getText());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Intent intent = new Intent();
            // The caller receives the whole object as one JSON string under the jsonObject key,
            // including the defaults from onCreate for fields the user never set.
            intent.putExtra(AppConstants.jsonObject, resultJson.toString());
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    /**
     * Builds the remark dialog. It is cancelable, so back or an outside tap closes it without
     * saving. The listeners are attached after show(), which works because the dialog's views are
     * already inflated.
     */
    public void showRemarkDialog() {

        final androidx.appcompat.app.AlertDialog.Builder mBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
        mBuilder.setCancelable(true);
        View mView = LayoutInflater.from(this).inflate(R.layout.new_layout_for_remark, null);
        mBuilder.setView(mView);
        final EditText remarkEd = mView.findViewById(R.id.editText2);
        final TextView submit = mView.findViewById(R.id.submit);
        final TextView cancel = mView.findViewById(R.id.cancel);

        final androidx.appcompat.app.AlertDialog alertDialog = mBuilder.create();
        if (!alertDialog.isShowing())
            alertDialog.show();


        submit.setOnClickListener(view -> submitRemark(alertDialog, remarkEd, view));

        cancel.setOnClickListener(view -> dismissDialog(alertDialog, view));

    }

    /**
     * Checks run in order, and only the first failure shows a Snackbar before returning false.
     * Zero labours fails first, then zero shifts, then the rate.
     */
    public boolean validateInputs() {

        if (labourCounter.getQty() == 0) {
            Snackbar.make(findViewById(android.R.id.content), getString(R.string.please_enter_no_of_labours), Snackbar.LENGTH_SHORT).show();
            return false;
        }

        if (shiftCounter.getQty() == 0) {
            Snackbar.make(findViewById(android.R.id.content), getString(R.string.please_enter_no_of_labours_shift), Snackbar.LENGTH_SHORT).show();
            return false;
        }

        // The rate fails only when its text is exactly "0" or empty, so "0.0" or "00" pass. Both
        // sides are evaluated because of the non-short-circuit |.
        if (String.valueOf(rateInput.getText()).equalsIgnoreCase("0") | TextUtils.isEmpty(String.valueOf(rateInput.getText()))) {
            Snackbar.make(findViewById(android.R.id.content), getString(R.string.please_enter_labour_rate), Snackbar.LENGTH_SHORT).show();
            return false;
        }
        if (String.valueOf(rateInput.getText()).equalsIgnoreCase("0") | TextUtils.isEmpty(String.valueOf(rateInput.getText()))) {
            try {
                resultJson.put(AppConstants.unitRate, "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == labourRequestCode) {
                // The display text goes into the input, and both the id and the name are stored so
                // the caller gets both.
                labourCategoryInput.setText(data.getStringExtra(AppConstants.labourCategory));
                try {
                    resultJson.put(AppConstants.labourCategoryId, data.getStringExtra(AppConstants.labourCategoryId));
                    resultJson.put(AppConstants.labourCategoryName, data.getStringExtra(AppConstants.labourCategory));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (requestCode == billRequestCode) {
                // If the user later switches to No, onYesNoChanged clears this title and resets
                // labourWoId.
                billSubContractLayout.setTitle(data.getStringExtra(AppConstants.detail));
                try {
                    resultJson.put(AppConstants.labourWoId, data.getStringExtra(AppConstants.woId));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sets up the views, seeds the defaults and wires the listeners. Seeding comes first so the
     * handlers always find an existing object to write into.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_multiple_labouractual_item);

        if (resultJson == null)
            resultJson = new JSONObject();

        // Default values so every key exists even if the user never touches a control. lbrAddless
        // and lbrPayAmt are not changed anywhere else on this screen.
        try {
            resultJson.put(AppConstants.labourOnContract, "Y");
            resultJson.put(AppConstants.labourWoId, "0");
            resultJson.put(AppConstants.labourCategoryId, "0");
            resultJson.put(AppConstants.noOfLabours, "0");
            resultJson.put(AppConstants.noOfLaboursShift, "0");
            resultJson.put(AppConstants.lbrRate, "0");
            resultJson.put(AppConstants.lbrAddless, "ADD");
            resultJson.put(AppConstants.lbrPayAmt, "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ConcordCalenderview concordCalenderview = new ConcordCalenderview(this);
        concordCalenderview.setRange_allowed(false);
        dateFormat = createUiDateFormat("dd-MM-yyyy");

        handler = new Handler();
        accountNameText = findViewById(R.id.account_name);
        billSubContractLayout = findViewById(R.id.bill_to_sub_contract);
        // The token is read from this named preference file, while baseUrl and userKey come from
        // getPrefs(). If mainUrl is missing, baseUrl is empty and the lookup endpoints become bare
        // paths.
        prefs = getSharedPreferences(getString(R.string.my_shared_prefs), Context.MODE_PRIVATE);
        baseUrl = getPrefs().getString(AppConstants.mainUrl, "");
        userKey = getPrefs().getString(AppConstants.userId, "");

        detailsLayout = findViewById(R.id.details_linear);
        noRecordsText = findViewById(R.id.no_records_available);
        saveButton = findViewById(R.id.save);
        cancelButton = findViewById(R.id.cancel);
        siteBalanceText = findViewById(R.id.sitebalance);
        totalSaveButton = findViewById(R.id.totalSaveButton);
        companyBalanceText = findViewById(R.id.companybalance);
        radioGroup = findViewById(R.id.radio);
        rateInput = findViewById(R.id.rate_amt);
        labourCategoryInput = findViewById(R.id.labour_category_in);
        labourCounter = findViewById(R.id.number_of_labours);
        shiftCounter = findViewById(R.id.number_of_shifts);

        // textChanges emits the current text at subscription and then each edit. debounce passes a
        // value only after 500 ms without further change and delivers it off the main thread,
        // hence observeOn before the handler runs.
        Disposable rateSub =
                RxTextView.textChanges(rateInput)
                        .debounce(500, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(AddMoreLaboutActualItemsActivity::handleRateInput);

        // Holds the subscription so onDestroy can stop it together with the activity.
        disposables = new CompositeDisposable();
        disposables.add(rateSub);

        radioGroup.setOnCheckedChangeListener(this::onYesNoChanged);

        pendingItems = new ArrayList<>();
        saveButton.setOnClickListener(this::onSaveClicked);
        cancelButton.setOnClickListener(this::onCancelClicked);
        // Header text comes from the itemName extra of the launching intent.
        accountNameText.setText(getIntent().getStringExtra(AppConstants.itemName));
        labourCategoryInput.setOnClickListener(this::openLabourCategoryList);
        // The picker click takes no view argument, matching openBillList's empty parameter list.
        billSubContractLayout.setItemClickListener(this::openBillList);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels pending requests tagged with screenTag when the screen stops, so their responses
        // do not arrive for a screen that is no longer visible. This is skipped when the queue is
        // null.
        if (MyApplicationClass.getInstance().getRequestQueue() != null)
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(this.screenTag);
    }

    @Override
    public void onDestroy() {
        // Disposed before super.onDestroy so no debounced emission reaches the activity after
        // teardown.
        if (disposables != null) {
            disposables.dispose();
        }
        super.onDestroy();
    }

    /**
     * Save does not validate; validation happens when the remark is submitted.
     */
    private void onSaveClicked(View view) {
        showRemarkDialog();
    }

    /**
     * Finishing without setResult leaves the result as RESULT_CANCELED, so the caller's
     * onActivityResult receives no data from this screen.
     */
    private void onCancelClicked(View view) {
        finish();
    }

    /**
     * Cancels the dialog without saving anything; the clicked view is not used.
     */
    public static void dismissDialog(androidx.appcompat.app.AlertDialog alertDialog, View view) {
        alertDialog.cancel();
    }

    /**
     * Returning true consumes every touch event delivered to a view that has this listener.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
