/*
 * Gathers one material entry (item group, item, quantity with unit, rate and a bill-to-subcontract
 * choice) into a JSON object and returns it as a string to the calling activity. The group, item
 * and bill pickers all open CommonSelectedList with their own request codes, and onActivityResult
 * writes each choice into the shared formData. Picking an item sends a POST that fills in the
 * rate, the stock balances and the counter's unit list. A pending flag around that request lets
 * onStop cancel it and onResume send it again. Save checks the input, computes total as quantity
 * times rate, sets RESULT_OK and finishes.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.ConcordCalenderview;
import com.melrarix.concorderp.custom_views.ConcordEdittext;
import com.melrarix.concorderp.custom_views.CounterView;
import com.melrarix.concorderp.custom_views.SelectItemClickLayout;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.AppConstants;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;
import unnamed.VolleyStringRequest;

/**
 * Screen that builds and returns a single material line. As a touch listener it consumes every
 * event on any view it is attached to, because onTouch always returns true.
 */
public class AddMoreMaterialActualItemsActivity extends CommonBaseActivity implements View.OnTouchListener {


    private Handler handler;

    /**
     * itemInfoPending is true while an item-info request is in flight. itemInfoCancelled is set
     * only when onStop drops such a request, so that onResume knows to send it again.
     */
    private boolean itemInfoPending, itemInfoCancelled;


    /**
     * These request codes tell onActivityResult which picker is returning: 100 for the group, 200
     * for the item and 600 for the bill.
     */
    private final int itemGroupRequestCode = 100,billRequestCode = 600, itemRequestCode = 200;
    /**
     * A selectedItemCode of "0" means no item is chosen yet, and validateInput rejects saving in
     * that state. A selectedGroupId of "0" is sent to the item list when no group has been picked.
     */
    private String sessionToken, loginUserId, mainUrl, selectedItemCode = "0", defaultItemCode = "", selectedGroupId = "0";

    private TextView accountNameView;
    /**
     * Holds every field of the entry as it is collected. Save serializes this object into the
     * result.
     */
    private JSONObject formData;

    /**
     * Every Volley request from this screen gets this tag, so onStop can cancel all of them at
     * once by tag.
     */
    private final String screenTag = getClass().getSimpleName();

    private CompositeDisposable disposables;

    private ArrayList<String> unitNames;

    private LinearLayout detailsLayout;
    private TextView noRecordsView;
    private CounterView quantityCounter;
    private ConcordEdittext rateEditText, itemGroupEditText, itemNameEditText;
    private TextInputLayout itemGroupInputLayout, itemNameInputLayout;
    private JSONArray units;

    private TextView siteBalanceView, totalSaveButton,companyBalanceView;
    private RadioGroup radioGroup;
    private SelectItemClickLayout billSelectLayout;
    private SharedPreferences sharedPreferences;
    private MaterialRippleLayout saveButton, cancelButton;


    @Override
    @SuppressLint("NonConstantResourceId")
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_multiple_materialactual_item);

        // Seeds defaults so these keys exist even if the user never touches the matching controls.
        // Most start at "0", and add/less starts at the add label.
        if (formData == null) formData = new JSONObject();
        try {
            formData.put(AppConstants.materialOnContract, "Y");
            formData.put(AppConstants.materialWoId, "0");
            formData.put(AppConstants.itemGroupId, "0");
            formData.put(AppConstants.munitId2, "0");
            formData.put(AppConstants.qtyUsed, "0");
            formData.put(AppConstants.mtrlRate, "0");
            formData.put(AppConstants.mtrlPayAmt, "0");
            formData.put(AppConstants.mtrlAddless, AppConstants.addLabel);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        ConcordCalenderview calanderView = new ConcordCalenderview(this);
        calanderView.setRange_allowed(false);


        handler = new Handler();

        accountNameView = findViewById(R.id.account_name);
        billSelectLayout = findViewById(R.id.bill_to_sub_contract);


        sharedPreferences = getSharedPreferences(getString(R.string.my_shared_prefs), MODE_PRIVATE);
        mainUrl = getPrefs().getString(AppConstants.mainUrl, "");
        loginUserId = getPrefs().getString(AppConstants.userId, "");
        detailsLayout = findViewById(R.id.details_linear);
        noRecordsView = findViewById(R.id.no_records_available);
        saveButton = findViewById(R.id.save);
        cancelButton = findViewById(R.id.cancel);
        siteBalanceView = findViewById(R.id.sitebalance);
        totalSaveButton = findViewById(R.id.totalSaveButton);
        companyBalanceView = findViewById(R.id.companybalance);
        itemGroupInputLayout = findViewById(R.id.item_group_out);
        itemGroupEditText = findViewById(R.id.item_group_in);
        itemNameInputLayout = findViewById(R.id.item_name_out);
        itemNameEditText = findViewById(R.id.item_name_in);
        quantityCounter = findViewById(R.id.rec_qty);
        radioGroup = findViewById(R.id.radio);
        rateEditText = findViewById(R.id.rate_amt);
        Disposable rateEditTextDisposable = RxTextView.textChanges(rateEditText).debounce(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(charSequence -> {
        });
        disposables = new CompositeDisposable();
        disposables.add(rateEditTextDisposable);
        // Writes Y or N for bill-to-subcontract and enables the bill picker only for yes. Until a
        // radio button is chosen, the key is absent from formData.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.yes: {
                    try {
                        formData.put(AppConstants.billToSubContract,"Y");
                        billSelectLayout.setEnabled(true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case R.id.no: {
                    try {
                        formData.put(AppConstants.billToSubContract,"N");
                        billSelectLayout.setEnabled(false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        });

        unitNames = new ArrayList<>();

        saveButton.setOnClickListener(this::onSaveClicked);
        // The counter's value changes are not stored here, because save reads the quantity
        // directly through getQty.
        quantityCounter.setEventListeners(new CounterView.EventListener() {
            @Override
            public void onValueChanged(double value) {

            }

            @Override
            public void onUnitSelected(String unitName, String id) {

                if (formData == null) formData = new JSONObject();
                try {

                    formData.put(AppConstants.txtUnitName, unitName);
                    formData.put(AppConstants.munitId2,id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        cancelButton.setOnClickListener(this::onCancelClicked);

        // The title starts from the launcher's item-name extra. Picking an item overwrites it, and
        // so does the item-info response.
        accountNameView.setText(getIntent().getStringExtra(AppConstants.itemName));

        itemGroupEditText.setOnClickListener(this::openItemGroupPicker);
        billSelectLayout.setItemClickListener(() -> openBillPicker());
        itemNameEditText.setOnClickListener(this::openItemPicker);
    }






    private void onCancelClicked(View view) {
        finish();
    }

    /**
     * Stores quantity and rate only after validateInput passes. If validation fails, the screen
     * stays open and shows the snackbar message.
     */
    private void onSaveClicked(View view) {
        if (validateInput()) {
            if (formData == null) formData = new JSONObject();
            try {
                formData.put(AppConstants.materialWoId, "0");
                formData.put(AppConstants.qtyUsed, quantityCounter.getQty());
                // An empty rate is stored as "0" so the total below can parse it.
                formData.put(AppConstants.mtrlRate, TextUtils.isEmpty(String.valueOf(rateEditText.getText())) ? "0" : String.valueOf(rateEditText.getText()));
                // getDouble parses the stored strings. For example, a quantity of 2.5 and a rate
                // of "40" give a total of 100.0. If the rate text is not a number, the
                // JSONException is caught and the result is still returned, just without a total.
                formData.put(AppConstants.total, formData.getDouble(AppConstants.qtyUsed)*formData.getDouble(AppConstants.mtrlRate));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Intent intent = new Intent();
            // The caller receives the whole entry as one JSON string under the jsonObject key.
            intent.putExtra(AppConstants.jsonObject, formData.toString());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Opens the shared list screen in single-select mode. idKey and idName tell it which fields of
     * each record hold the id and the label, and the same keys are read back in onActivityResult.
     */
    private void openItemGroupPicker(View view) {
        Intent intent = new Intent(this, CommonSelectedList.class);
        Map<String, String> params = new HashMap<>();
        params.put(AppConstants.userId, loginUserId);
        params.put(AppConstants.token, sharedPreferences.getString(AppConstants.token, ""));
        intent.putExtra(AppConstants.api, mainUrl + "/app/api.php?s=app_fill_item_group");
        intent.putExtra(AppConstants.params, (Serializable) params);
        intent.putExtra(AppConstants.idKey, AppConstants.id);
        intent.putExtra(AppConstants.isMulti, false);
        intent.putExtra(AppConstants.idName, AppConstants.name);
        intent.putExtra(AppConstants.title, "Select Item Group");
        startActivityForResult(intent, itemGroupRequestCode);
    }
    /**
     * The bill list uses woId as the id and detail as the label. onActivityResult reads the choice
     * back under those same keys.
     */
    private void openBillPicker() {
        Intent intent = new Intent(this, CommonSelectedList.class);
        Map<String, String> params = new HashMap<>();
        params.put(AppConstants.userId, loginUserId);
        params.put(AppConstants.token, sharedPreferences.getString(AppConstants.token, ""));
        intent.putExtra(AppConstants.api, mainUrl + "/app/api.php?s=get_subcontract_list");
        intent.putExtra(AppConstants.params, (Serializable) params);
        intent.putExtra(AppConstants.idKey, AppConstants.woId);
        intent.putExtra(AppConstants.isMulti, false);
        intent.putExtra(AppConstants.idName, AppConstants.detail);
        intent.putExtra(AppConstants.title, "Select Bill");
        startActivityForResult(intent, billRequestCode);
    }
    /**
     * Checks run in order: item, then quantity, then rate. The single | evaluates every operand of
     * each test. An empty or "0" rate does not fail validation; it only records a unitRate of "0"
     * and falls through to return true.
     */
    public boolean validateInput() {
        if (TextUtils.isEmpty(Objects.requireNonNull(itemNameEditText.getText()).toString()) | selectedItemCode.equalsIgnoreCase("0") | TextUtils.isEmpty(selectedItemCode)) {
            Snackbar.make(findViewById(android.R.id.content), getString(R.string.select_item), Snackbar.LENGTH_SHORT).show();
            return false;
        } else if (quantityCounter.getQty() == 0) {
            Snackbar.make(findViewById(android.R.id.content), getString(R.string.please_enter_quantity), Snackbar.LENGTH_SHORT).show();
            return false;
        } else if (String.valueOf(rateEditText.getText()).equalsIgnoreCase("0") | TextUtils.isEmpty(String.valueOf(rateEditText.getText()))) {
            try {
                formData.put(AppConstants.unitRate, "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from a cancelled picker, or with no data, are ignored.
        if (resultCode == RESULT_OK && data != null) {
            // A new group invalidates the current item. The code clears the item name, resets
            // selectedItemCode to "0" and shows the no-records view. Saving is then blocked until
            // an item is picked again.
            if (requestCode == itemGroupRequestCode) {
                itemGroupInputLayout.setError(null);
                itemGroupInputLayout.setErrorEnabled(false);
                detailsLayout.setVisibility(View.GONE);
                noRecordsView.setVisibility(View.VISIBLE);
                itemNameEditText.setText("");
                selectedItemCode = "0";
                selectedGroupId = data.getStringExtra(AppConstants.id);
                itemGroupEditText.setText(data.getStringExtra(AppConstants.name));
                if (formData == null) formData = new JSONObject();
                try {
                    formData.put(AppConstants.itemGroupId, selectedGroupId);
                    formData.put(AppConstants.itemGroupDisplayName, data.getStringExtra(AppConstants.name));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else if (requestCode == billRequestCode) {

                // The chosen bill's detail becomes the layout title, and its woId is stored for
                // the result.
                billSelectLayout.setTitle(data.getStringExtra(AppConstants.detail));
                try {
                    formData.put(AppConstants.woId,data.getStringExtra(AppConstants.woId));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                } else if (requestCode == itemRequestCode) {

                // Shows the details section and records the item's id and name. It then loads the
                // item's rate, units and stock through fetchItemInfo.
                detailsLayout.setVisibility(View.VISIBLE);
                noRecordsView.setVisibility(View.GONE);
                itemNameEditText.setText(data.getStringExtra(AppConstants.name));
                accountNameView.setText(data.getStringExtra(AppConstants.name));
                itemNameInputLayout.setError(null);
                itemNameInputLayout.setErrorEnabled(false);
                selectedItemCode = data.getStringExtra(AppConstants.id);
                if (formData == null) formData = new JSONObject();
                try {
                    formData.put(AppConstants.itemId, selectedItemCode);
                    formData.put(AppConstants.itemName, data.getStringExtra(AppConstants.name));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                fetchItemInfo();
            }

        }
    }


    private void openItemPicker(View view) {
        // A null or empty group id, which can come back from the group picker, is sent as "0".
        if (TextUtils.isEmpty(selectedGroupId)) {
            selectedGroupId = "0";
        }
        Intent intent = new Intent(this, CommonSelectedList.class);
        Map<String, String> params = new HashMap<>();
        params.put(AppConstants.userId, loginUserId);
        // The item list is filtered by the currently selected group id.
        params.put(AppConstants.itemGroupIds, selectedGroupId);
        params.put(AppConstants.token, sharedPreferences.getString(AppConstants.token, ""));
        intent.putExtra(AppConstants.api, mainUrl + "/app/api.php?s=app_fill_item");
        intent.putExtra(AppConstants.params, (Serializable) params);
        intent.putExtra(AppConstants.idKey, AppConstants.id);
        intent.putExtra(AppConstants.idName, AppConstants.name);
        intent.putExtra(AppConstants.isMulti, false);
        intent.putExtra(AppConstants.title, "Select Item");
        startActivityForResult(intent, itemRequestCode);
    }

    /**
     * Shows a progress dialog and marks the request as pending before posting the user id, token
     * and selected item id. Both the response handler and the error handler clear the pending
     * flag. Calling this again clears any earlier cancellation.
     */
    public final void fetchItemInfo() {
        showProgressDialog(getString(R.string.wait_loading_data));
        itemInfoPending = true;
        itemInfoCancelled = false;
        String url = mainUrl + "/app/api.php?s=app_fill_item_info";
        RequestQueue mRequestQueue = MyApplicationClass.getInstance().getRequestQueue();
        Request<String> request = new VolleyStringRequest(Request.Method.POST, url, this::handleItemInfoResponse, this::handleItemInfoError) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.userId, (loginUserId == null) ? "" : loginUserId);
                // The token is read again from preferences each time the request builds its
                // parameters, and it is kept in sessionToken.
                params.put(AppConstants.token, sessionToken = getPrefs().getString(AppConstants.token, ""));
                params.put(AppConstants.itemId,selectedItemCode);
                return GeneralUtility.sanitizeParams(params);
            }
        };
        request.setTag(screenTag);
        // Uses a 30-second timeout with one retry. The backoff multiplier of 1.0 gives the retry
        // the same 30 seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
        mRequestQueue.add(request);
    }

    /**
     * Parses the item-info reply. Any JSONException, including one from a missing key, only
     * dismisses the dialog and leaves the fields as they were.
     */
    private void handleItemInfoResponse(String response) {
        itemInfoPending = false;
        try {
            dismissProgressDialog();
            JSONObject baseObject = new JSONObject(response);
            String resCode = baseObject.getString(AppConstants.resCode);
            String resMsg = baseObject.getString(AppConstants.resMsg);
            // Code "1" fills the form, and "0" shows the server message. Code "3" shows the
            // message, broadcasts session expiry and opens the PIN screen. Any other code does
            // nothing after the dialog is dismissed.
            switch (resCode) {
                case "1": {
                    JSONArray dataArray = baseObject.getJSONArray(AppConstants.data);
                    // Only the first record of the data array is used.
                    JSONObject dataObject = dataArray.getJSONObject(0);

                    accountNameView.setText(dataObject.getString(AppConstants.itemName));
                    rateEditText.setText(dataObject.getString(AppConstants.rate));
                    formData.put(AppConstants.itemGroupDisplayName, dataObject.getString(AppConstants.itemGroupDisplayName));
                    units = dataObject.getJSONArray(AppConstants.units);
                    String munitName = "";
                    // Collects every unit name and picks the label whose id matches the item's own
                    // munitId for the balance texts. If several units match, the last one wins.
                    if (units != null && units.length() > 0) {
                        for (int i = 0; i < units.length(); i++) {
                            if (dataObject.getString(AppConstants.munitId).equalsIgnoreCase(units.getJSONObject(i).getString(AppConstants.munitId))) {
                                munitName = units.getJSONObject(i).getString(AppConstants.munitName);
                            }

                            unitNames.add(units.getJSONObject(i).getString(AppConstants.munitName));
                        }
                    } else {
                        // When the reply has no units, the item's own unit id is kept in
                        // defaultItemCode instead.
                        if (dataObject.has(AppConstants.munitId)) {
                            defaultItemCode = dataObject.getString(AppConstants.munitId);
                        }
                    }
                    // A stock value that is JSON null or the string "null" is shown as 0. For
                    // example, a null site stock with unit label "kg" produces the qty label
                    // followed by ". 0 kg".
                    siteBalanceView.setText(getString(R.string.qty) + ". " + GeneralUtility.trimTrailingZeros(
                            (!dataObject.getString(AppConstants.stockSite).equalsIgnoreCase("null") && !dataObject.isNull(AppConstants.stockSite)) ? dataObject.getString(AppConstants.stockSite) : "0") + " " + munitName);
                    companyBalanceView.setText(getString(R.string.qty) + ". " + GeneralUtility.trimTrailingZeros(
                            (!dataObject.getString(AppConstants.companyStock).equalsIgnoreCase("null") && !dataObject.isNull(AppConstants.companyStock)) ? dataObject.getString(AppConstants.companyStock) : "0") + " " + munitName);

                    // Passes the units to the counter, whose unit selection then fills munitId2
                    // through the listener set in onCreate.
                    setUnits(units);
                    break;
                }
                case "0": {
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    break;
                }
                case "3": {
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent(AppConstants.actionSessionExpired));
                    startActivity(new Intent(this, EnterCpin.class));
                    break;
                }
            }
        } catch (JSONException e) {
            dismissProgressDialog();
            e.printStackTrace();
        }
    }

    /**
     * On a network error, a snackbar offers retry, which runs fetchItemInfo again with the same
     * selected item.
     */
    private void handleItemInfoError(VolleyError error) {
        itemInfoPending = false;
        dismissProgressDialog();
        showErrorSnackbar(error, this::onRetryClicked);
    }

    private void onRetryClicked(View view) {

        fetchItemInfo();

    }

    /**
     * Cancelling by tag stops any response from being delivered. If a request was in flight, the
     * pending flag would never be cleared, so it is marked cancelled, the dialog is closed, and
     * onResume sends the request again.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(screenTag);
        }
        if (itemInfoPending) {
            itemInfoPending = false;
            itemInfoCancelled = true;
            dismissProgressDialog();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reissues only a request that onStop interrupted. fetchItemInfo resets the cancelled
        // flag, so this happens at most once per interruption.
        if (itemInfoCancelled) {
            fetchItemInfo();
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }



    /**
     * Passes the unit array from the item-info reply to the quantity counter.
     */
    public final void setUnits(JSONArray units) {
        quantityCounter.setUnits(units);
    }




}
