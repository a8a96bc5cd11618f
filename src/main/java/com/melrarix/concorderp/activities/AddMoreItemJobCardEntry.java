/*
 * Collects one job-card item line on an Android screen and returns it to the calling screen as a
 * JSON string in the result intent. The item group, item, service group, service name, party and
 * tax pickers each launch CommonSelectedList for a result, and onActivityResult copies each choice
 * into the shared resultJson and the matching view. Picking an item sends a POST for its rate,
 * units and stock balances. Changes to rate, quantity, discount and tax all lead to
 * recalculateAmounts, which keeps the amount fields and the total label current. Saving checks the
 * item and quantity, writes the amounts into resultJson and finishes with RESULT_OK.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.app.TimePickerDialog;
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
import android.widget.TimePicker;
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
import com.melrarix.concorderp.custom_views.EdittextWithRadioButtons;
import com.melrarix.concorderp.custom_views.SelectItemClickLayout;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import com.android.volley.toolbox.StringRequest;
import io.reactivex.disposables.Disposable;
import com.android.volley.RequestQueue;
import io.reactivex.disposables.CompositeDisposable;
import com.android.volley.DefaultRetryPolicy;
import com.jakewharton.rxbinding3.widget.RxTextView;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * resultJson is the one record built up across this screen's callbacks: defaults are seeded in
 * onCreate, every picker result and the save step write into it, and its string form is the
 * activity result.
 */
public class AddMoreItemJobCardEntry extends CommonBaseActivity implements View.OnTouchListener {


    /**
     * Request codes for startActivityForResult; onActivityResult tells picker results apart only
     * by these values, so they must stay distinct from each other and from REQ_TAX.
     */
    public final int REQ_ITEM_GROUP = 100;
    public final int REQ_PARTY = 300;
    public final int REQ_SERVICE_GROUP = 500;
    public final int REQ_SERVICE_NAME = 600;
    public final int REQ_ITEM = 200;
    /**
     * "0" means no item is chosen; validateInput blocks saving while it is "0" or empty, and
     * picking a new item group resets it to "0".
     */
    public String itemId = "0";
    /**
     * When this equals "N", ignoring case, saving is refused with a Snackbar showing errorMessage;
     * with the default empty string, validateInput decides.
     */
    public String approvalStatus = "";
    public TextView accountNameView, siteBalanceView, totalView, companyBalanceView, noRecordsView, clearGroupView;
    public Handler handler;

    public SimpleDateFormat dateFormat;
    public LinearLayout detailsLayout;
    public JSONObject resultJson;
    public MaterialRippleLayout saveButton, cancelButton;

    public SharedPreferences sharedPrefs;
    public String mainUrl, sessionId, partyId, errorMessage;
    public TextInputLayout itemGroupInputLayout, itemNameInputLayout, taxGstInputLayout;
    public ArrayList<String> itemNames;
    public JSONArray unitsArray;
    public RadioGroup radioGroup;
    public CounterView qtyCounter, weightCounter;
    /**
     * grossAmount is rate times quantity. taxAmount holds the discount taken off it, afterDiscount
     * is gross minus that discount, and netAmount is the rounded total shown on totalView. Only
     * recalculateAmounts sets them.
     */
    public double grossAmount, taxAmount, afterDiscount, netAmount;
    public ConcordEdittext itemGroupEdit, rejectionRemarkEdit, itemNameEdit, rateEdit, taxGstEdit;
    public final int REQ_TAX = 5400;
    public EdittextWithRadioButtons discountInput;
    public String itemGroupCode = "";
    public SelectItemClickLayout serviceGroupLayout, serviceNameLayout, partyLayout, dateLayout, timeLayout;

    /**
     * selectedItemId holds the chosen item group id, not an item id. It is sent as the group
     * filter when listing items and saved as cmbItemGroupId, and "0" means no group. selectedTaxId
     * comes from the tax picker.
     */
    public String selectedTaxId, selectedItemId = "0";

    /**
     * Sets the request tag and the amount defaults before onCreate runs. discountRate 0.0 keeps
     * tax out of the total until a tax with a rate is picked, and discountBasis "value" applies
     * that rate as a percent.
     */
    public AddMoreItemJobCardEntry() {
        requestTag = getClass().getSimpleName();
        grossAmount = 0.0;
        taxAmount = 0.0;
        discountBasis = "value";
        discountRate = 0.0;
        discountAmount = 0.0;
    }

    /**
     * Tag put on every item-info request so onStop can cancel them all with cancelAll; it is the
     * simple class name.
     */
    public String requestTag;


    @SuppressLint("NonConstantResourceId")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_multiple_jobcard_item);
        // The record is created only if absent, then seeded with defaults so the returned JSON
        // carries every key even for fields the user never touches.
        if (resultJson == null) {
            resultJson = new JSONObject();
        }


        try {


            resultJson.put(AppConstants.workSide, "IN");
            resultJson.put(AppConstants.cmbItemName, "");
            resultJson.put(AppConstants.cmbItemGroupId, "0");
            resultJson.put(AppConstants.cmbServiceItem, "0");
            resultJson.put(AppConstants.itemName, "");
            resultJson.put(AppConstants.cmbServiceGroupItem, "0");
            resultJson.put(AppConstants.cmbServiceId, "0");
            resultJson.put(AppConstants.txtQty, "0");
            resultJson.put(AppConstants.txtUnit, "0");
            resultJson.put(AppConstants.txtRate, "0");
            resultJson.put(AppConstants.txtValue, "0");
            resultJson.put(AppConstants.txtMechanicId, "0");
            resultJson.put(AppConstants.remark, "0");
            resultJson.put(AppConstants.inHour, "0");
            resultJson.put(AppConstants.inMin, "0");
            resultJson.put(AppConstants.remark, "");
            resultJson.put(AppConstants.discAmt, "0");
            resultJson.put(AppConstants.discPerc, "0");
            resultJson.put(AppConstants.rowVatTaxId, "0");
            resultJson.put(AppConstants.cmbQtyCal, "value");
            resultJson.put(AppConstants.discCalBy, "Value");
            resultJson.put(AppConstants.varTxtQty, "0");
            resultJson.put(AppConstants.varTxtUnit, "0");
            resultJson.put(AppConstants.varTxtRate, "0");
            resultJson.put(AppConstants.varChkSaved, "0");
            resultJson.put(AppConstants.varTxtValue, "0");
            resultJson.put(AppConstants.varMrId, "0");
            resultJson.put(AppConstants.varMrDetailId, "0");
            resultJson.put(AppConstants.varTransId, "0");
            resultJson.put(AppConstants.varRemark, "0");
            resultJson.put(AppConstants.mechCount, "0");
            resultJson.put(AppConstants.varPartyName, "0");
            resultJson.put(AppConstants.varDefaultValue, "0");
            resultJson.put(AppConstants.chkSaved, "1");
            resultJson.put(AppConstants.txtSubTotal, "0");
            resultJson.put(AppConstants.taxRate, "0");
            try {
                // The stored work date uses yyyy-MM-dd while the date view shows dd-MM-yyyy; both
                // start at the current day.
                resultJson.put(AppConstants.workDoneDate, createDateFormat("yyyy-MM-dd").format(new Date()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Single-date picker: range selection is turned off, so only onDateSelected does any work
        // and onRangeSelected is left empty.
        ConcordCalenderview calenderview = new ConcordCalenderview(this);
        calenderview.setRange_allowed(false);
        dateFormat = createUiDateFormat("dd-MM-yyyy");
        handler = new Handler();
        accountNameView = findViewById(R.id.account_name);

        dateLayout = findViewById(R.id.select_date);
        timeLayout = findViewById(R.id.select_time);


        // Only the token comes from sharedPrefs; the base URL and user id come from getPrefs(). partyId
        // holds the logged-in user id, not the chosen party, which is stored under txtPartyId1.
        sharedPrefs = getSharedPreferences(getString(R.string.my_shared_prefs), MODE_PRIVATE);
        mainUrl = getPrefs().getString(AppConstants.mainUrl, "");
        partyId = getPrefs().getString(AppConstants.userId, "");


        detailsLayout = findViewById(R.id.details_linear);
        noRecordsView = findViewById(R.id.no_records_available);
        saveButton = findViewById(R.id.save);
        cancelButton = findViewById(R.id.cancel);
        siteBalanceView = findViewById(R.id.sitebalance);
        totalView = findViewById(R.id.totalSaveButton);

        companyBalanceView = findViewById(R.id.companybalance);
        clearGroupView = findViewById(R.id.clear_group);
        itemGroupInputLayout = findViewById(R.id.item_group_out);
        itemGroupEdit = findViewById(R.id.item_group_in);
        taxGstEdit = findViewById(R.id.tax_gst_in);
        itemNameInputLayout = findViewById(R.id.item_name_out);
        taxGstInputLayout = findViewById(R.id.tax_gst_out);
        itemNameEdit = findViewById(R.id.item_name_in);
        rejectionRemarkEdit = findViewById(R.id.rejection_remark);
        qtyCounter = findViewById(R.id.rec_qty);
        weightCounter = findViewById(R.id.rec_weight);
        radioGroup = findViewById(R.id.radio);

        serviceGroupLayout = findViewById(R.id.service_group);
        serviceNameLayout = findViewById(R.id.service_name);
        partyLayout = findViewById(R.id.party_name);
        rateEdit = findViewById(R.id.rate_amt);
        discountInput = findViewById(R.id.disc);


        timeLayout.setItemClickListener(() -> showTimePicker());
        dateLayout.setTitle(dateFormat.format(new Date()));
        dateLayout.setItemClickListener(calenderview::show);
        calenderview.setEventHandler(new ConcordCalenderview.DateRangeListener() {
            @Override
            public void onDateSelected(Date day) {
                // Each pick updates the view and the stored value together, each in its own
                // format.
                dateLayout.setTitle(createUiDateFormat("dd-MM-yyyy").format(day));
                try {
                    resultJson.put(AppConstants.workDoneDate, createDateFormat("yyyy-MM-dd").format(day));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRangeSelected(Date start, Date end) {

            }
        });


        // Rate edits are debounced by 500 ms and delivered on the main thread, so
        // recalculateAmounts runs once after typing pauses rather than on every keystroke;
        // onDestroy disposes the subscription through subscriptions.
        Disposable disposable = RxTextView.textChanges(rateEdit).debounce(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onRateChanged);
        subscriptions = new CompositeDisposable();
        subscriptions.add(disposable);

        // The radio choice sets workSide and shows the party picker only for outside service.
        radioGroup.setOnCheckedChangeListener((group, i) -> onServiceTypeChanged(group, i));

        clearGroupView.setOnClickListener(view -> clearItemGroup(view));
        itemNames = new ArrayList<>();
        saveButton.setOnClickListener(view -> onSaveClicked(view));
        discountInput.setEventListener(new EdittextWithRadioButtons.OnInputChangeListener() {
            @Override
            public void onOptionSelected(String option) {
                // Only the quantity option writes discCalBy here. Amounts are recalculated for any
                // option, and onSaveClicked later overwrites discCalBy with
                // discountInput.getType().
                if (resultJson != null && option.equalsIgnoreCase(AppConstants.quantity)) {
                    try {
                        resultJson.put(AppConstants.discCalBy, AppConstants.qty);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                recalculateAmounts();
            }

            @Override
            public void onTextChanged2(String text) {
                recalculateAmounts();
            }
        });


        qtyCounter.setEventListeners(new CounterView.OnCounterChangeListener() {
            @Override
            public void onCountChanged(String countString, String countString1) {


                if (resultJson == null) {
                    resultJson = new JSONObject();
                }

                try {


                    // The counter reports two strings, stored as the unit name and the unit value.
                    // The quantity itself is read from qtyCounter.getQty() when amounts are
                    // recalculated or saved.
                    resultJson.put(AppConstants.txtUnitName, countString);
                    resultJson.put(AppConstants.txtUnit, countString1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onValueChanged(double reading) {
                recalculateAmounts();
            }
        });

        cancelButton.setOnClickListener(view -> onCancelClicked(view));

        // The header shows the item name passed in by the caller until an item pick or an
        // item-info response replaces it.
        accountNameView.setText(getIntent().getStringExtra(AppConstants.itemName));

        itemGroupEdit.setOnClickListener(view -> openItemGroupSelection(view));
        serviceGroupLayout.setItemClickListener(() -> openServiceGroupSelection());
        serviceNameLayout.setItemClickListener(() -> openServiceNameSelection());
        partyLayout.setItemClickListener(() -> openPartySelection());
        itemNameEdit.setOnClickListener(view -> openItemSelection(view));
        taxGstEdit.setOnClickListener(view -> openTaxSelection(view));


    }

    /**
     * The tax list comes from the cash_payment_list endpoint with mode set to tax. The picker's
     * label and id are read back in onActivityResult under taxName and taxIdValue, the keys given
     * here as idName and idKey.
     */
    private void openTaxSelection(View view) {
        Intent intent = new Intent(this, CommonSelectedList.class);
        HashMap<String, String> params = new HashMap<>();
        params.put(AppConstants.userId, partyId);
        params.put(AppConstants.mode, AppConstants.tax);
        params.put(AppConstants.token, sharedPrefs.getString(AppConstants.token, ""));

        intent.putExtra(AppConstants.api, mainUrl + "/app/api.php?s=cash_payment_list");
        intent.putExtra(AppConstants.params, params);
        intent.putExtra(AppConstants.idKey, AppConstants.taxIdValue);
        intent.putExtra(AppConstants.isMulti, false);
        intent.putExtra(AppConstants.idName, AppConstants.taxName);
        intent.putExtra(AppConstants.title, "Select TAX/GST");
        startActivityForResult(intent, REQ_TAX);

    }

    /**
     * Radio ids other than the two service buttons are ignored, leaving workSide and the party
     * picker unchanged.
     */
    private void onServiceTypeChanged(RadioGroup group, int i) {
        if (i == R.id.inside_service) {
            try {
                resultJson.put(AppConstants.workSide, AppConstants.inDirection);
                partyLayout.setVisibility(View.GONE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (i == R.id.outside_service) {
            try {
                resultJson.put(AppConstants.workSide, AppConstants.outDirection);
                partyLayout.setVisibility(View.VISIBLE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * Does nothing while no group is chosen. Otherwise it clears both the group and the item,
     * hides the details panel and shows the empty-state view, because an item only makes sense
     * under its group filter.
     */
    private void clearItemGroup(View view) {
        if (!selectedItemId.equalsIgnoreCase("0")) {
            itemGroupInputLayout.setError(null);
            itemGroupInputLayout.setErrorEnabled(false);
            detailsLayout.setVisibility(View.GONE);
            noRecordsView.setVisibility(View.VISIBLE);
            itemNameEdit.setText("");
            itemId = "0";
            selectedItemId = "0";
            itemGroupEdit.setText("");
        }
    }

    /**
     * Save path: if approval is not refused and validateInput passes, the current amounts and
     * selections are written into resultJson, which is returned as the activity result before the
     * screen finishes.
     */
    private void onSaveClicked(View view) {
        if (approvalStatus.equalsIgnoreCase("N")) {
            Snackbar.make(findViewById(android.R.id.content), errorMessage, Snackbar.LENGTH_SHORT).show();
        } else if (validateInput()) {

            if (resultJson == null) {
                resultJson = new JSONObject();
            }

            try {

                // Amount keys: discAmt receives taxAmount (the discount), and the taxAmount key
                // receives discountAmount (the tax). With rate 50, qty 4, 10% discount and an 18
                // rate tax, this saves discAmt 20, taxAmount 32.4, txtSubTotal 212.4 and txtValue
                // 200.
                resultJson.put(AppConstants.cmbItemGroupId, selectedItemId);
                resultJson.put(AppConstants.itemId, itemId);
                resultJson.put(AppConstants.itemName, accountNameView.getText().toString());

                resultJson.put(AppConstants.txtRate, String.valueOf(rateEdit.getText()));
                // txtValue is first set to "0" and then replaced by grossAmount further down, so
                // the saved value is the gross amount.
                resultJson.put(AppConstants.txtValue, "0");
                resultJson.put(AppConstants.discPerc, discountInput.getValue());
                resultJson.put(AppConstants.discAmt, taxAmount);

                resultJson.put(AppConstants.txtMechanicId, "0");
                resultJson.put(AppConstants.remark, "0");
                resultJson.put(AppConstants.discCalBy, discountInput.getType());

                resultJson.put(AppConstants.txtQty, qtyCounter.getQty());
                resultJson.put(AppConstants.taxAmount, discountAmount);
                resultJson.put(AppConstants.txtSubTotal, netAmount);
                resultJson.put(AppConstants.txtValue, grossAmount);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The whole record goes back as a single string extra under jsonObject, which the
            // caller must parse.
            Intent intent = new Intent();
            intent.putExtra(AppConstants.jsonObject, resultJson.toString());
            setResult(RESULT_OK, intent);
            finish();

        }
    }

    /**
     * Lists item groups. onActivityResult reads the choice back under id and name, the same keys
     * given here as idKey and idName.
     */
    private void openItemGroupSelection(View view) {
        Intent intent = new Intent(this, CommonSelectedList.class);
        HashMap<String, String> params = new HashMap<>();
        params.put(AppConstants.userId, partyId);
        params.put(AppConstants.token, sharedPrefs.getString(AppConstants.token, ""));
        intent.putExtra(AppConstants.api, mainUrl + "/app/api.php?s=app_fill_item_group");
        intent.putExtra(AppConstants.params, params);
        intent.putExtra(AppConstants.idKey, AppConstants.id);
        intent.putExtra(AppConstants.idName, AppConstants.name);
        intent.putExtra(AppConstants.isMulti, false);
        intent.putExtra(AppConstants.title, "Select Item Group");
        startActivityForResult(intent, REQ_ITEM_GROUP);
    }

    /**
     * Lists service groups. The picked title and id come back under serviceItemGroup and
     * serviceItemGroupId and go to the layout title and cmbServiceGroupItem.
     */
    private void openServiceGroupSelection() {
        Intent intent = new Intent(this, CommonSelectedList.class);
        HashMap<String, String> params = new HashMap<>();
        params.put(AppConstants.userId, partyId);
        params.put(AppConstants.token, sharedPrefs.getString(AppConstants.token, ""));

        intent.putExtra(AppConstants.api, mainUrl + "/app/api.php?s=get_service_group");
        intent.putExtra(AppConstants.params, params);
        intent.putExtra(AppConstants.idKey, AppConstants.serviceItemGroupId);
        intent.putExtra(AppConstants.isMulti, false);
        intent.putExtra(AppConstants.idName, AppConstants.serviceItemGroup);
        intent.putExtra(AppConstants.title, "Select Service Group");
        startActivityForResult(intent, REQ_SERVICE_GROUP);

    }

    /**
     * Lists service items. The result is read under serviceItem and serviceItemId and stored as
     * cmbServiceItem.
     */
    private void openServiceNameSelection() {
        Intent intent = new Intent(this, CommonSelectedList.class);
        HashMap<String, String> params = new HashMap<>();
        params.put(AppConstants.userId, partyId);
        params.put(AppConstants.token, sharedPrefs.getString(AppConstants.token, ""));

        intent.putExtra(AppConstants.api, mainUrl + "/app/api.php?s=get_service_name");
        intent.putExtra(AppConstants.params, params);
        intent.putExtra(AppConstants.idKey, AppConstants.serviceItemId);
        intent.putExtra(AppConstants.isMulti, false);
        intent.putExtra(AppConstants.idName, AppConstants.serviceItem);
        intent.putExtra(AppConstants.title, "Select Service Item");
        startActivityForResult(intent, REQ_SERVICE_NAME);

    }

    /**
     * Recomputes every amount from the current rate, quantity, discount and tax rate. Example with
     * rate 50, qty 4, discount type "Value" 10, discountRate 18 and basis "value": gross 200,
     * discount 20, afterDiscount 180, tax 32.4, net 212.4.
     */
    public final void recalculateAmounts() {
        afterDiscount = 1.0;
        netAmount = 0.0;
        // Empty rate or discount text counts as 0. Other text that is not a number makes
        // parseDouble throw NumberFormatException, which this method does not catch.
        double rate = Double.parseDouble(TextUtils.isEmpty(String.valueOf(rateEdit.getText())) ? "0" : String.valueOf(rateEdit.getText()));
        double discountPerc = Double.parseDouble(!TextUtils.isEmpty(discountInput.getValue()) ? discountInput.getValue() : "0");
        double qty = qtyCounter.getQty();

        grossAmount = rate * qty;
        // "Quantity" treats the discount as an amount per unit (qty 4, discount 2 gives 8).
        // "Value" treats it as a percent of gross (gross 200, discount 10 gives 20). A String
        // switch is case-sensitive, so getType() must return exactly these labels.
        switch (discountInput.getType()) {
            case "Quantity":
                taxAmount = roundToDecimals(qty * discountPerc, 4);
                afterDiscount = grossAmount - taxAmount;
                break;
            case "Value":
                taxAmount = roundToDecimals(((grossAmount * discountPerc) / 100), 4);
                afterDiscount = grossAmount - taxAmount;
                break;
        }
        // While discountRate is 0, discountAmount keeps its earlier value, which is 0.0 from the
        // constructor until a tax with a rate is picked. "stock quantity" charges the rate per
        // unit; "value" charges it as a percent of afterDiscount, so 180 at 18 gives 32.4.
        if (discountRate != 0.0) {
            switch (discountBasis) {
                case "stock quantity":
                    discountAmount = discountRate * qty;
                    break;
                case "value":
                    discountAmount = afterDiscount * discountRate / 100;
                    break;
            }
        }

        // Net is afterDiscount plus the tax, e.g. 180 + 32.4 = 212.4, passed through
        // roundToDecimals with 4 places and shown unformatted.
        netAmount = roundToDecimals(afterDiscount + discountAmount, 4);
        totalView.setText(String.valueOf(netAmount));

    }

    /**
     * Takes a View parameter so it can serve as the retry action given to showErrorSnackbar.
     */
    private void fetchItemInfoOnRetry(View view) {
        fetchItemInfo();
    }


    /**
     * Shows a progress dialog that handleItemInfoResponse or handleItemInfoError dismisses.
     * getParams runs when Volley sends the request, so itemId and the token are read at that
     * moment, and sessionId is refreshed from prefs as a side effect.
     */
    public final void fetchItemInfo() {
        showProgressDialog(getString(R.string.wait_loading_data));
        String url = mainUrl + "/app/api.php?s=app_fill_item_info";

        RequestQueue requestQueue = MyApplicationClass.getInstance().getRequestQueue();
        Request<String> request = new StringRequest(Request.Method.POST, url, this::handleItemInfoResponse, this::handleItemInfoError) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.userId, partyId == null ? "" : partyId);
                params.put(AppConstants.token, sessionId = getPrefs().getString(AppConstants.token, ""));
                params.put(AppConstants.itemId, itemId);
                return GeneralUtility.sanitizeParams(params);
            }
        };
        request.setTag(requestTag);
        // 30 s timeout and one retry; in Volley a backoff multiplier of 1.0 adds the full timeout
        // again, so the retry waits up to 60 s.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
        requestQueue.add(request);
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, and results without data, leave every field unchanged.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                // A new group resets the item state, so an item picked under the old group cannot
                // be saved with the new group id.
                if (requestCode == REQ_ITEM_GROUP) {
                    itemGroupInputLayout.setError(null);
                    itemGroupInputLayout.setErrorEnabled(false);
                    detailsLayout.setVisibility(View.GONE);
                    noRecordsView.setVisibility(View.VISIBLE);
                    itemNameEdit.setText("");
                    itemId = "0";


                    selectedItemId = data.getStringExtra(AppConstants.id);
                    itemGroupEdit.setText(data.getStringExtra(AppConstants.name));

                    if (resultJson == null) {
                        resultJson = new JSONObject();
                    }
                    try {
                        resultJson.put(AppConstants.itemGroupId, selectedItemId);
                        resultJson.put(AppConstants.itemGroupDisplayName, data.getStringExtra(AppConstants.name));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else if (requestCode == REQ_ITEM) {
                    // Picking an item shows the details panel and fetches its rate, units and
                    // balances. cmbItemName receives the item id and cmbItemNameStr its label.
                    detailsLayout.setVisibility(View.VISIBLE);
                    noRecordsView.setVisibility(View.GONE);
                    itemNameEdit.setText(data.getStringExtra(AppConstants.name));
                    accountNameView.setText(data.getStringExtra(AppConstants.name));
                    itemNameInputLayout.setError(null);
                    itemNameInputLayout.setErrorEnabled(false);
                    itemId = data.getStringExtra(AppConstants.id);

                    if (resultJson == null) {
                        resultJson = new JSONObject();
                    }
                    try {
                        resultJson.put(AppConstants.cmbItemName, itemId);
                        resultJson.put(AppConstants.cmbItemNameStr, data.getStringExtra(AppConstants.name));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    fetchItemInfo();
                } else if (requestCode == REQ_SERVICE_GROUP) {
                    // The service group label goes to the layout title and its id to
                    // cmbServiceGroupItem.
                    serviceGroupLayout.setTitle(data.getStringExtra(AppConstants.serviceItemGroup));
                    try {
                        resultJson.put(AppConstants.cmbServiceGroupItem, data.getStringExtra(AppConstants.serviceItemGroupId));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (requestCode == REQ_SERVICE_NAME) {
                    serviceNameLayout.setTitle(data.getStringExtra(AppConstants.serviceItem));

                    try {
                        resultJson.put(AppConstants.cmbServiceItem, data.getStringExtra(AppConstants.serviceItemId));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (requestCode == REQ_PARTY) {
                    // The party name goes to the layout title and its account id to txtPartyId1.
                    partyLayout.setTitle(data.getStringExtra(AppConstants.accountName));
                    try {
                        resultJson.put(AppConstants.txtPartyId1, data.getStringExtra(AppConstants.accountId));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (requestCode == REQ_TAX) {

                    String taxValue = data.getStringExtra(AppConstants.taxName);
                    taxGstEdit.setText(taxValue);
                    selectedTaxId = data.getStringExtra(AppConstants.taxIdValue);

                    if (resultJson == null) {
                        resultJson = new JSONObject();
                    }

                    try {
                        resultJson.put(AppConstants.rowVatTaxId, selectedTaxId);
                        resultJson.put(AppConstants.taxValueSelectedString, taxValue);
                        // For example, the label "GST-18" stores taxRate "18" and sets
                        // discountRate to 18. Without a '-', indexOf returns -1, substring(0)
                        // stores the whole label as taxRate, and discountRate keeps its earlier
                        // value.
                        resultJson.put(AppConstants.taxRate, taxValue.substring(taxValue.indexOf("-") + 1));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The tax rate is the part of the label after the '-'
                    if (taxValue.contains("-")) {
                        discountRate = Double.parseDouble(taxValue.substring(taxValue.indexOf("-") + 1));
                        recalculateAmounts();
                    }
                }
            }
        }
    }

    /**
     * Cancels pending item-info requests when the screen stops, so their callbacks do not run
     * against a stopped screen; picking an item again sends a new request.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(requestTag);
        }

    }

    /**
     * Stops the debounced rate stream before the base class tears down.
     */
    @Override
    public void onDestroy() {
        if (subscriptions != null) {
            subscriptions.dispose();
        }
        super.onDestroy();
    }

    /**
     * Item and quantity are required. A rate of "0" or empty still passes, recording unitRate "0",
     * so zero-rate lines can be saved.
     */
    public boolean validateInput() {
        // Uses the non-short-circuit |, so every check is evaluated. The item counts as missing if
        // the name is empty, the id is "0", or the id is empty.
        if (TextUtils.isEmpty(Objects.requireNonNull(itemNameEdit.getText()).toString()) | itemId.equalsIgnoreCase("0") | TextUtils.isEmpty(itemId)) {
            Snackbar.make(findViewById(android.R.id.content), getString(R.string.select_item), Snackbar.LENGTH_SHORT).show();
            return false;
        } else if (qtyCounter.getQty() == 0.0) {
            Snackbar.make(findViewById(android.R.id.content), getString(R.string.please_enter_received_quantity), Snackbar.LENGTH_SHORT).show();
            return false;
        } else if (String.valueOf(rateEdit.getText()).equalsIgnoreCase("0") | TextUtils.isEmpty(String.valueOf(rateEdit.getText()))) {
            try {
                resultJson.put(AppConstants.unitRate, "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        } else return true;

    }


    /**
     * Created in onCreate to hold the rate-change subscription.
     */
    public CompositeDisposable subscriptions;
    /**
     * Chooses how discountRate is applied in recalculateAmounts: "stock quantity" per unit,
     * "value" as a percent. Any other value leaves discountAmount unchanged.
     */
    public String discountBasis;

    /**
     * discountRate is the number parsed from the picked tax label. discountAmount is the tax
     * computed from it, saved under the taxAmount key.
     */
    public double discountRate, discountAmount;

    /**
     * The title is not zero-padded, so hour 9 and minute 5 shows "9:5". Hour and minute are stored
     * as numbers under inHour and inMin.
     */
    private void applyTime(TimePicker timePicker, int hour, int minute) {
        timeLayout.setTitle(hour + ":" + minute);
        try {
            resultJson.put(AppConstants.inHour, hour);
            resultJson.put(AppConstants.inMin, minute);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showTimePicker() {

        // Opens at 00:00 in 24-hour mode on every call, not at the previously picked time.
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, (view, hourOfDay, minute) -> applyTime(view, hourOfDay, minute), 0, 0, true);

        timePickerDialog.setTitle("Select Time");
        timePickerDialog.show();
    }

    /**
     * Unlike the other pickers, this one takes the user id, token and base URL from base-class
     * getters rather than from the fields read in onCreate. The choice returns under accountName
     * and accountId.
     */
    private void openPartySelection() {
        Intent intent = new Intent(this, CommonSelectedList.class);
        HashMap<String, String> params = new HashMap<>();
        params.put(AppConstants.userId, getUserId());
        params.put(AppConstants.token, getLoginToken());

        intent.putExtra(AppConstants.api, getBaseUrl() + "/app/api.php?s=party_name_for_job_card");
        intent.putExtra(AppConstants.params, params);
        intent.putExtra(AppConstants.idKey, AppConstants.accountId);
        intent.putExtra(AppConstants.isMulti, false);
        intent.putExtra(AppConstants.idName, AppConstants.accountName);
        intent.putExtra(AppConstants.title, "Select Party");
        startActivityForResult(intent, REQ_PARTY);
    }

    /**
     * An empty group id becomes "0" before it is sent as the item group filter, so "0" is also
     * what goes out when no group is chosen.
     */
    private void openItemSelection(View view) {
        if (TextUtils.isEmpty(selectedItemId)) {
            selectedItemId = "0";
        }
        Intent intent = new Intent(this, CommonSelectedList.class);
        HashMap<String, String> params = new HashMap<>();
        params.put(AppConstants.userId, partyId);
        params.put(AppConstants.itemGroupIds, selectedItemId);
        params.put(AppConstants.token, sharedPrefs.getString(AppConstants.token, ""));
        intent.putExtra(AppConstants.api, mainUrl + "/app/api.php?s=app_fill_item");
        intent.putExtra(AppConstants.params, params);
        intent.putExtra(AppConstants.idKey, AppConstants.id);
        intent.putExtra(AppConstants.idName, AppConstants.name);
        intent.putExtra(AppConstants.isMulti, false);
        intent.putExtra(AppConstants.title, "Select Item");
        startActivityForResult(intent, REQ_ITEM);
    }

    /**
     * Finishes without calling setResult, so the caller gets a cancelled result with no data and
     * nothing is saved.
     */
    private void onCancelClicked(View view) {
        finish();

    }

    /**
     * Subscriber for the debounced rate stream; the text argument is ignored because
     * recalculateAmounts reads rateEdit again.
     */
    private void onRateChanged(CharSequence s) throws Exception {
        recalculateAmounts();
    }


    /**
     * Dismisses the dialog and shows the error with a retry action that sends the same request
     * again.
     */
    private void handleItemInfoError(VolleyError error) {
        dismissProgressDialog();
        showErrorSnackbar(error, this::fetchItemInfoOnRetry);
    }

    /**
     * Response code "1" fills the item details. "0" shows the server message. "3" means the
     * session expired: it shows the message, broadcasts actionSessionExpired and opens EnterCpin.
     * Any other code only dismisses the dialog. Missing keys throw JSONException, which is caught
     * at the end.
     */
    private void handleItemInfoResponse(String response) {
        try {
            dismissProgressDialog();
            JSONObject json = new JSONObject(response);
            String responseCode = json.getString(AppConstants.resCode);
            String responseMessage = json.getString(AppConstants.resMsg);
            switch (responseCode) {
                case "1":
                    JSONArray jsonArray = json.getJSONArray(AppConstants.data);
                    // Only the first element of the data array is used.
                    JSONObject object = jsonArray.getJSONObject(0);

                    accountNameView.setText(object.getString(AppConstants.itemName));

                    // Setting the rate also fires the debounced rate stream, so the amounts are
                    // recomputed about 500 ms later.
                    rateEdit.setText(object.getString(AppConstants.rate));


                    resultJson.put(AppConstants.itemGroupDisplayName, object.getString(AppConstants.itemGroupDisplayName));

                    // unitName ends as the name of the last unit whose munitId matches the item's
                    // own, or stays empty if none match. Every unit name is appended to itemNames.
                    boolean presence = false;
                    unitsArray = object.getJSONArray(AppConstants.units);

                    String unitName = "";

                    if (unitsArray.length() > 0) {


                        for (int i = 0; i < unitsArray.length(); i++) {
                            presence = object.getString(AppConstants.munitId).equalsIgnoreCase(unitsArray.getJSONObject(i).getString(AppConstants.munitId));
                            if (presence) {
                                unitName = unitsArray.getJSONObject(i).getString(AppConstants.munitName);
                            }

                            itemNames.add(unitsArray.getJSONObject(i).getString(AppConstants.munitName));
                        }


                    } else {
                        // With no units, the item's unit id, if present, is kept in itemGroupCode.
                        if (object.has(AppConstants.munitId)) {
                            itemGroupCode = object.getString(AppConstants.munitId);
                        }

                    }

                    // The balance is "0" when stockSite is JSON null or the string "null".
                    // Otherwise trimTrailingZeros formats it, and the matched unit name is
                    // appended.
                    String siteBalance = object.getString(AppConstants.stockSite).equalsIgnoreCase("null") | object.isNull(AppConstants.stockSite) ? "0" : object.getString(AppConstants.stockSite);
                    siteBalanceView.setText(getString(R.string.qty) + ". " + GeneralUtility.trimTrailingZeros(siteBalance) + " " + unitName);

                    String companyBalance = object.getString(AppConstants.companyStock).equalsIgnoreCase("null") | object.isNull(AppConstants.companyStock) ? "0" : object.getString(AppConstants.companyStock);
                    companyBalanceView.setText(getString(R.string.qty) + ". " + GeneralUtility.trimTrailingZeros(companyBalance) + " " + unitName);

                    // Hands the unit list to qtyCounter, whose unit changes come back through
                    // onCountChanged.
                    setUnits(unitsArray);
                    break;
                case "0":

                    Toast.makeText(this, responseMessage, Toast.LENGTH_SHORT).show();
                    break;
                case "3":
                    Toast.makeText(this, responseMessage, Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent(AppConstants.actionSessionExpired));
                    startActivity(new Intent(this, EnterCpin.class));

                    break;
            }
        } catch (JSONException e) {
            dismissProgressDialog();
            e.printStackTrace();
        }

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns true for every event, which reports it as consumed.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    /**
     * Passes the unit array to qtyCounter unchanged.
     */
    public final void setUnits(JSONArray jsonArray) {
        qtyCounter.setUnits(jsonArray);


    }
}
