/*
 * Collects one received-goods line for a direct receipt and returns it to the calling screen as a
 * JSON string. An item is chosen in one of two ways: from CommonSelectedList pickers, optionally
 * filtered by item group, or by scanning a code whose JSON names an item and a unit. Each path
 * posts to a server endpoint through the shared Volley queue and fills rate, units, HSN code and
 * stock from the reply. Any change to quantities, rate, discount, tax type or tax re-runs
 * recalculateTotals, which updates the total shown and resets formData to defaults, keeping a few
 * picker values. Saving validates the inputs, writes all current values into formData and returns
 * it with RESULT_OK.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.ConcordEdittext;
import com.melrarix.concorderp.custom_views.CounterView;
import com.melrarix.concorderp.custom_views.EdittextWithRadioButtons;
import com.melrarix.concorderp.utility_classes.CaptureAct;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import com.google.zxing.integration.android.IntentIntegrator;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.google.zxing.integration.android.IntentResult;
import unnamed.VolleyStringRequest;

/**
 * Acts as the click listener of the scan icon, so its onClick starts a barcode scan; picker and
 * scan results both come back through onActivityResult.
 */
public class AddMoreDirectGrnEntry extends CommonBaseActivity implements View.OnTouchListener, View.OnClickListener {
    public TextView clearGroupView, accountNameView, siteBalanceView, companyBalanceView, noRecordsView, totalAmountView;
    public MaterialRippleLayout cancelButton, saveButton;
    public ConcordEdittext taxInput, itemNameInput, itemGroupInput, rejectionRemarkInput, hsnCodeInput;
    public TextInputLayout itemGroupLayout, taxLayout, itemNameLayout, rejectionRemarkLayout;
    public CounterView rejectedQtyCounter, receivedWeightCounter, receivedQtyCounter, challanQtyCounter;
    public EdittextWithRadioButtons rateInput, discountInput;
    public LinearLayout detailsLayout;
    public RadioGroup taxTypeGroup;
    public Handler mainHandler;
    public SharedPreferences prefs2;
    /**
     * taxId holds the id returned by the tax picker. rejectionReasonJson holds the asset file text
     * that the rejection picker lists from, instead of calling an endpoint.
     */
    public String taxId, rejectionReasonJson;
    /**
     * formData is the line under construction. recalculateTotals swaps it for a fresh object on
     * every call, so a reference kept to an older instance stops reflecting later writes. unitJson
     * ends up holding the last unit of a scan reply.
     */
    public JSONObject formData, unitJson;

    /**
     * Request codes tell picker results apart in onActivityResult. The rejection picker uses the
     * literal 400, and the group picker uses the literal 100, which equals itemGroupRequestCode.
     */
    public final int itemGroupRequestCode = 100, taxRequestCode = 300, itemRequestCode = 200;
    /**
     * A selectedItemId of "0" means no item is chosen. validateEntry refuses it, and picking or
     * clearing a group resets it to "0".
     */
    public String selectedItemId = "0", itemName, itemGroupName, unitName, statusCode;
    public String itemIdFromServer, itemCode, itemBrand, itemCategory, itemType;
    public String responseMessage, branchName, rateValue;
    public String itemUnitId, unitLabel;
    public ArrayList<String> unitNames;
    /**
     * selectedUnit and selectedUnitName keep the received-quantity unit outside formData, so
     * saveGrnEntry can write it back after recalculateTotals has reset the unit keys to "0".
     */
    public String selectedUnit = "", selectedUnitName = "", companyCode2, itemExpiryDate;
    public String selectedItemGroupId = "0", selectedUnitCode, unitDisplayName, baseUrl4, companyId;
    public String sessionToken;
    public String currentNetworkStatus;
    /**
     * The simple class name is the tag on both server requests, so onStop can cancel them
     * together.
     */
    public String logTag2 = this.getClass().getSimpleName();
    public AppCompatImageView qrScanButton;
    public JSONArray unitsArray;
    /**
     * discountPercent is filled from the number after the last hyphen of the chosen tax name and
     * is the rate recalculateTotals applies as tax. taxAmount is the tax computed by the last run.
     */
    public double discountPercent = 0, taxAmount = 0;
    /**
     * Starts as "value", so tax is taken as a percentage of the net amount until a tax-type button
     * is checked.
     */
    public String discountType = "value";
    public String unitIdTemp;
    /**
     * Results of the last recalculateTotals run, read back by saveGrnEntry: baseAmount is rate
     * times net quantity, netAmount is the amount after discount, and grandTotal adds tax to it.
     */
    public double grandTotal, baseAmount = 0, discountAmount = 0, netAmount;
    public boolean scanRequested = false;

    /**
     * Returning true marks each touch this listener receives as consumed, so the view underneath
     * gets no further handling of it.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_direct_grn);
        // For this client id, the company balance title, value, icon and separator are
        // hidden, and only the site balance stays.
        if (getLoginClientId().equalsIgnoreCase("09001")){
            findViewById(R.id.com_title).setVisibility(View.GONE);
            findViewById(R.id.companybalance).setVisibility(View.GONE);
            findViewById(R.id.right_icon).setVisibility(View.GONE);
            findViewById(R.id.seperator).setVisibility(View.GONE);
        }
        // Read once here. openRejectionReasonList hands this text to the picker as the list to
        // show.
        rejectionReasonJson = readAssetFile("grn_rejection_remark.json");
        mainHandler = new Handler();
        accountNameView = (TextView) findViewById(R.id.account_name);
        // prefs2 supplies the token sent to the three server-backed pickers. The base URL and
        // company id are read from getPrefs() only here, once per screen instance.
        prefs2 = getSharedPreferences(getString(R.string.my_shared_prefs), Context.MODE_PRIVATE);
        baseUrl4 = getPrefs().getString(AppConstants.mainUrl, "");
        companyId = getPrefs().getString(AppConstants.userId, "");
        detailsLayout = (LinearLayout) findViewById(R.id.details_linear);
        noRecordsView = (TextView) findViewById(R.id.no_records_available);
        rejectionRemarkLayout = (TextInputLayout) findViewById(R.id.rejection_remark_out);
        saveButton = (MaterialRippleLayout) findViewById(R.id.save);
        cancelButton = (MaterialRippleLayout) findViewById(R.id.cancel);
        siteBalanceView = (TextView) findViewById(R.id.sitebalance);
        totalAmountView = (TextView) findViewById(R.id.totalSaveButton);
        companyBalanceView = (TextView) findViewById(R.id.companybalance);
        clearGroupView = (TextView) findViewById(R.id.clear_group);
        itemGroupLayout = (TextInputLayout) findViewById(R.id.item_group_out);
        itemGroupInput = (ConcordEdittext) findViewById(R.id.item_group_in);
        taxInput = (ConcordEdittext) findViewById(R.id.tax_gst_in);
        itemNameLayout = (TextInputLayout) findViewById(R.id.item_name_out);
        taxLayout = (TextInputLayout) findViewById(R.id.tax_gst_out);
        itemNameInput = (ConcordEdittext) findViewById(R.id.item_name_in);
        hsnCodeInput = (ConcordEdittext) findViewById(R.id.hsn_code_without_excise);
        rejectionRemarkInput = (ConcordEdittext) findViewById(R.id.rejection_remark);
        receivedQtyCounter = (CounterView) findViewById(R.id.rec_qty);
        challanQtyCounter = (CounterView) findViewById(R.id.challen_qty);
        receivedWeightCounter = (CounterView) findViewById(R.id.rec_weight);
        rejectedQtyCounter = (CounterView) findViewById(R.id.rej_qty);
        taxTypeGroup = (RadioGroup) findViewById(R.id.tax_types);
        rateInput = (EdittextWithRadioButtons) findViewById(R.id.rate_amt);
        discountInput = (EdittextWithRadioButtons) findViewById(R.id.disc);
        qrScanButton = (AppCompatImageView) findViewById(R.id.ivQrCodeScan);
        qrScanButton.setOnClickListener(this);
        // The rate type decides which inputs apply. "Stock Quantity" shows the received quantity
        // counter and tax-type child 1 and hides the weight counter and child 2; "Weight" does the
        // reverse. Any other type changes no views but still recalculates.
        rateInput.setEventListener(new EdittextWithRadioButtons.OnInputChangeListener() {
            @Override
            public void onOptionSelected(String itemType) {
                switch (itemType) {
                    case "Stock Quantity":
                        // The tax-type buttons are addressed by index, so they must keep this
                        // order in the layout: index 1 is hidden for weight, and index 2 is hidden
                        // for stock quantity.
                        taxTypeGroup.getChildAt(2).setVisibility(View.GONE);
                        taxTypeGroup.getChildAt(1).setVisibility(View.VISIBLE);
                        if (receivedQtyCounter.getVisibility() == View.GONE) {
                            receivedQtyCounter.setVisibility(View.VISIBLE);
                        }
                        if (receivedWeightCounter.getVisibility() == View.VISIBLE) {
                            receivedWeightCounter.setVisibility(View.GONE);
                        }
                        break;
                    case "Weight":
                        taxTypeGroup.getChildAt(1).setVisibility(View.GONE);
                        taxTypeGroup.getChildAt(2).setVisibility(View.VISIBLE);
                        if (receivedQtyCounter.getVisibility() == View.VISIBLE) {
                            receivedQtyCounter.setVisibility(View.GONE);
                        }
                        if (receivedWeightCounter.getVisibility() == View.GONE) {
                            receivedWeightCounter.setVisibility(View.VISIBLE);
                        }
                        break;
                    default:
                        break;
                }
                recalculateTotals();
            }

            @Override
            public void onTextChanged2(String rate) {
                recalculateTotals();
            }
        });

        // A tax-type change goes through onTaxTypeChanged, which stores the label and
        // recalculates.
        taxTypeGroup.setOnCheckedChangeListener((group, checkedId) -> onTaxTypeChanged(group, checkedId));
        discountInput.setEventListener(new EdittextWithRadioButtons.OnInputChangeListener() {
            @Override
            public void onOptionSelected(String option) {
                if (formData != null) {
                    if (option.equalsIgnoreCase(AppConstants.quantity)) {
                        try {
                            formData.put(AppConstants.disCalBy, AppConstants.qty);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                recalculateTotals();
            }

            @Override
            public void onTextChanged2(String rate) {
                recalculateTotals();
            }
        });

        // Each change to this counter re-runs recalculateTotals. Its unit also becomes the unit
        // saved for received weight and pre-received quantity.
        receivedQtyCounter.setEventListeners(new CounterView.OnCounterChangeListener() {
            @Override
            public void onQtyChanged(double qty) {
                recalculateTotals();
            }

            @Override
            public void onUnitSelected(String unit, String unitCode) {
                // This listener can fire before any picker has created formData, so it creates
                // formData here. The one unit code is written to the quantity, weight and
                // pre-received unit keys alike.
                if (formData == null) {
                    formData = new JSONObject();
                }
                try {
                    formData.put(AppConstants.recQtyUnitName, unit);
                    formData.put(AppConstants.recQtyUnitId, unitCode);
                    formData.put(AppConstants.recWtUnitId, unitCode);
                    formData.put(AppConstants.preRecUnitId, unitCode);
                    // The copies kept in fields survive the reset in recalculateTotals.
                    // saveGrnEntry writes them back to the same four keys.
                    selectedUnit = unitCode;
                    selectedUnitName = unit;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Opens the rejection reason list, whose choice comes back under request code 400.
        rejectionRemarkInput.setOnClickListener(view -> openRejectionReasonList(view));
        receivedWeightCounter.setEventListeners(new CounterView.OnCounterChangeListener() {
            @Override
            public void onQtyChanged(double qty) {
                recalculateTotals();
            }

            @Override
            public void onUnitSelected(String unit, String unitCode) {
                try {
                    formData.put(AppConstants.recWtUnitName, unit);
                    formData.put(AppConstants.recWtUnitId, unitCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        challanQtyCounter.setEventListeners(new CounterView.OnCounterChangeListener() {
            @Override
            public void onQtyChanged(double qty) {
                recalculateTotals();
            }

            @Override
            public void onUnitSelected(String unit, String unitCode) {
                try {
                    formData.put(AppConstants.billUnitName, unit);
                    formData.put(AppConstants.billUnitIdQty, unitCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        rejectedQtyCounter.setEventListeners(new CounterView.OnCounterChangeListener() {
            @Override
            public void onQtyChanged(double qty) {
                // Totals are recomputed first, because the net quantity used for the amount is
                // received minus rejected.
                recalculateTotals();
                // The rejection remark is only shown while something is rejected
                mainHandler.post(new Runnable() {
                    public void run() {
                        if (qty > 0) {
                            if (rejectionRemarkLayout.getVisibility() == View.GONE) {
                                rejectionRemarkLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // recalculateTotals carries rejectType over into the new formData, so
                            // it has to be emptied here explicitly when nothing is rejected,
                            // together with the visible text. Otherwise a stale reason would be
                            // saved.
                            if (formData != null) {
                                try {
                                    formData.put(AppConstants.rejectType, "");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            rejectionRemarkInput.setText("");
                            if (rejectionRemarkLayout.getVisibility() == View.VISIBLE) {
                                rejectionRemarkLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }

            @Override
            public void onUnitSelected(String unit, String unitCode) {

            }
        });
        // Each picker field opens CommonSelectedList, and its choice returns through
        // onActivityResult under its own request code.
        clearGroupView.setOnClickListener(view -> clearItemGroup(view));
        unitNames = new ArrayList<>();
        saveButton.setOnClickListener(view -> saveGrnEntry(view));
        cancelButton.setOnClickListener(view -> cancelEntry(view));
        // The caller's extra fills the header until a picked or scanned item replaces it.
        // saveGrnEntry saves this header text as the item name.
        accountNameView.setText(getIntent().getStringExtra(AppConstants.itemName));
        itemGroupInput.setOnClickListener(view -> openItemGroupList(view));
        taxInput.setOnClickListener(view -> openTaxList(view));
        itemNameInput.setOnClickListener(view -> openItemList(view));
    }

    /**
     * Snackbar retry action after a failed item-detail request. It resends the request with the
     * current selectedItemId.
     */
    private void retryFillItemInfo(View view) {
        fetchFillItemInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null unless requestCode is the scanner's own, so picker
        // results fall through to the else branch.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            // Null contents means the scan screen was left without reading a code.
            if (result.getContents() == null) {
                Toast.makeText(this, getString(R.string.cancelled), Toast.LENGTH_LONG).show();
            } else {
                String codeScannedResult = result.getContents();
                try {
                    // The scanned text must be a JSON object holding itemId and unqireId. Anything
                    // else, payment codes included, ends in the same not-found toast.
                    JSONObject itemInfoObject = new JSONObject(codeScannedResult);
                    System.out.println("json object response ========== " + itemInfoObject);
                    String itemId = itemInfoObject.getString(AppConstants.itemId);
                    String unitIdTemp = itemInfoObject.getString(AppConstants.unqireId);
                    // The progress dialog is dismissed by whichever handler receives the reply to
                    // fetchItemInfo.
                    showProgressDialog(getString(R.string.wait_loading_data));
                    fetchItemInfo(itemId, unitIdTemp);
                } catch (JSONException e) {
                    if (codeScannedResult.startsWith("upi://") || codeScannedResult.startsWith("PAY://")) {
                        Toast.makeText(this, getString(R.string.record_not_found), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(this, getString(R.string.record_not_found), Toast.LENGTH_LONG).show();
                    }
                }
                // The details pane is shown even when the scanned text failed to parse.
                detailsLayout.setVisibility(View.VISIBLE);
                noRecordsView.setVisibility(View.GONE);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            // Picker results count only when the picker returns RESULT_OK with data; a cancelled
            // picker changes nothing.
            if ((resultCode == RESULT_OK) && (data != null)) {
                if (requestCode == itemGroupRequestCode) {
                    // A new group invalidates the chosen item, so the item field, the item id and
                    // the details pane are reset before the group is stored.
                    itemGroupLayout.setError(null);
                    itemGroupLayout.setErrorEnabled(false);
                    detailsLayout.setVisibility(View.GONE);
                    noRecordsView.setVisibility(View.VISIBLE);
                    itemNameInput.setText("");
                    selectedItemId = "0";
                    selectedItemGroupId = data.getStringExtra(AppConstants.id);
                    itemGroupInput.setText(data.getStringExtra(AppConstants.name));
                    if (formData == null)
                        formData = new JSONObject();
                    try {
                        formData.put(AppConstants.itemGroupId, selectedItemGroupId);
                        formData.put(AppConstants.itemGroupDisplayName, data.getStringExtra(AppConstants.name));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else if (requestCode == itemRequestCode) {
                    detailsLayout.setVisibility(View.VISIBLE);
                    noRecordsView.setVisibility(View.GONE);
                    itemNameInput.setText(data.getStringExtra(AppConstants.name));
                    accountNameView.setText(data.getStringExtra(AppConstants.name));
                    itemNameLayout.setError(null);
                    itemNameLayout.setErrorEnabled(false);
                    // fetchFillItemInfo reads selectedItemId when it builds its parameters, so the
                    // id must be set before the call.
                    selectedItemId = data.getStringExtra(AppConstants.id);
                    if (formData == null)
                        formData = new JSONObject();
                    try {
                        formData.put(AppConstants.itemIdLower, selectedItemId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    fetchFillItemInfo();
                } else if (requestCode == 400) {
                    String rejectionRemark = data.getStringExtra(AppConstants.name);
                    // The reason is stored only when formData already exists. Otherwise neither
                    // formData nor the text field changes.
                    if (formData != null) {
                        try {
                            formData.put(AppConstants.rejectType, rejectionRemark);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        rejectionRemarkInput.setText(rejectionRemark);
                    }
                } else if (requestCode == taxRequestCode) {
                    // The tax name is read as ending in "-rate". For example, "GST-18" gives
                    // taxRate "18" and discountPercent 18. Without a hyphen, lastIndexOf returns
                    // -1, so taxRate becomes the whole name.
                    String selectedTax = data.getStringExtra(AppConstants.taxName);
                    taxInput.setText(selectedTax);
                    taxId = data.getStringExtra(AppConstants.taxIdValue);
                    if (formData == null)
                        formData = new JSONObject();
                    try {
                        formData.put(AppConstants.taxIdValue, taxId);
                        formData.put(AppConstants.taxValueSelectedString, selectedTax);
                        formData.put(AppConstants.taxRate, selectedTax.substring(selectedTax.lastIndexOf("-") + 1));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // discountPercent and the total change only when the name has a hyphen;
                    // otherwise the previous tax rate stays in effect.
                    if (selectedTax.contains("-")) {
                        discountPercent = Double.parseDouble(selectedTax.substring(selectedTax.lastIndexOf("-") + 1));
                        recalculateTotals();
                    }
                }
            }
        }
    }

    /**
     * Finishes without setResult, so the caller receives RESULT_CANCELED and no item.
     */
    private void cancelEntry(View view) {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Takes a snapshot of the app-wide network status each time the screen comes to the front.
        currentNetworkStatus = MyApplicationClass.networkStatus;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling by tag stops Volley from delivering any reply still pending, so no handler
        // runs against this screen after it stops.
        if (MyApplicationClass.getInstance().getRequestQueue() != null)
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(logTag2);
    }

    /**
     * Does nothing when no group is set. Otherwise it resets group, item and details the same way
     * a new group pick does, without changing formData.
     */
    private void clearItemGroup(View view) {
        if (!selectedItemGroupId.equalsIgnoreCase("0")) {
            itemGroupLayout.setError(null);
            itemGroupLayout.setErrorEnabled(false);
            detailsLayout.setVisibility(View.GONE);
            noRecordsView.setVisibility(View.VISIBLE);
            itemNameInput.setText("");
            selectedItemId = "0";
            selectedItemGroupId = "0";
            itemGroupInput.setText("");
        }
    }

    private void saveGrnEntry(View view) {
        if (validateEntry()) {
            if (formData == null) {
                formData = new JSONObject();
            }
            try {
                formData.put(AppConstants.itemIdLower, selectedItemId);
                formData.put(AppConstants.itemName, accountNameView.getText().toString());
                formData.put(AppConstants.hsnCode, String.valueOf(hsnCodeInput.getText()));
                // Quantities are stored as text of doubles. For example, received 10 and rejected
                // 2 give recQty "8.0", rejQty "2.0" and preRecQty "10.0".
                formData.put(AppConstants.recQty, String.valueOf(receivedQtyCounter.getQty() - rejectedQtyCounter.getQty()));
                formData.put(AppConstants.rejQty, String.valueOf(rejectedQtyCounter.getQty()));
                formData.put(AppConstants.billedQty, String.valueOf(challanQtyCounter.getQty()));
                formData.put(AppConstants.preRecQty, String.valueOf(receivedQtyCounter.getQty()));
                formData.put(AppConstants.recWt, String.valueOf(receivedWeightCounter.getQty()));
                formData.put(AppConstants.unitRate, rateInput.getValue());
                formData.put(AppConstants.rate, rateInput.getValue());
                formData.put(AppConstants.calBy, rateInput.getType());
                formData.put(AppConstants.disCalBy, discountInput.getType());
                formData.put(AppConstants.disRate, discountInput.getValue());
                formData.put(AppConstants.taxCalBy, discountType);
                // The amounts come from the last recalculateTotals run. totalAmount and
                // totalAfterDiscount both hold netAmount, the value before tax, while
                // totalTaxableAmount holds grandTotal, which includes tax.
                formData.put(AppConstants.itemAmountNet, baseAmount);
                formData.put(AppConstants.taxIdValue, taxId);
                formData.put(AppConstants.taxPer, discountPercent);
                formData.put(AppConstants.taxAmount, taxAmount);
                formData.put(AppConstants.disAmount, discountAmount);
                formData.put(AppConstants.totalAfterDiscount, netAmount);
                formData.put(AppConstants.totalAmount, String.valueOf(netAmount));
                formData.put(AppConstants.totalTaxableAmount, grandTotal);
                // The unit keys are written from the fields, because recalculateTotals resets them
                // to "0" in formData.
                formData.put(AppConstants.recQtyUnitName, selectedUnitName);
                formData.put(AppConstants.recQtyUnitId, selectedUnit);
                formData.put(AppConstants.recWtUnitId, selectedUnit);
                formData.put(AppConstants.preRecUnitId, selectedUnit);
            } catch (JSONException e) {
                // On a JSON error the partly filled formData is still returned below.
                reportJsonError(logTag2, formData.toString(), e.toString());
                e.printStackTrace();
            }
            Intent intent = new Intent();
            // The caller reads the finished line from the itemDetails extra.
            intent.putExtra(AppConstants.itemDetails, formData.toString());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Called when a button in the tax-type group is checked. Its label is stored lowercased in
     * discountType, so recalculateTotals can match it without regard to case. The switch cases
     * take no action.
     */
    private void onTaxTypeChanged(RadioGroup group, int checkedId) {
        RadioButton selectedButton = (RadioButton) findViewById(checkedId);
        if (selectedButton.isChecked()) {
            String selected = selectedButton.getText().toString().toLowerCase();
            discountType = selected;
            switch (selected) {
                case "stock quantity":
                    break;
                case "weight":
                    break;
                default:
                    break;
            }
            recalculateTotals();
        }
    }

    /**
     * Passes no endpoint and an empty parameter map, only the local JSON, so the list comes from
     * the asset file. The choice returns under request code 400.
     */
    private void openRejectionReasonList(View v) {
        Intent intent = new Intent(AddMoreDirectGrnEntry.this, CommonSelectedList.class);
        HashMap<String, String> data = new HashMap<>();
        intent.putExtra(AppConstants.params, data);
        intent.putExtra(AppConstants.idKey, AppConstants.id);
        intent.putExtra(AppConstants.jsonArray, rejectionReasonJson);
        intent.putExtra(AppConstants.isMulti, false);
        intent.putExtra(AppConstants.idName, AppConstants.name);
        intent.putExtra(AppConstants.title, "Select Rejection Reason");
        startActivityForResult(intent, 400);
    }

    /**
     * Asks the item-group endpoint with the user id and the token. The chosen id and name come
     * back under the id and name extras.
     */
    private void openItemGroupList(View v) {
        Intent intent = new Intent(AddMoreDirectGrnEntry.this, CommonSelectedList.class);
        HashMap<String, String> data = new HashMap<>();
        data.put(AppConstants.userId, companyId);
        data.put(AppConstants.token, prefs2.getString(AppConstants.token, ""));
        intent.putExtra(AppConstants.api, baseUrl4 + "/app/api.php?s=app_fill_item_group");
        intent.putExtra(AppConstants.params, data);
        intent.putExtra(AppConstants.idKey, AppConstants.id);
        intent.putExtra(AppConstants.isMulti, false);
        intent.putExtra(AppConstants.idName, AppConstants.name);
        intent.putExtra(AppConstants.title, "Select Item Group");
        startActivityForResult(intent, 100);
    }



    /**
     * Lists taxes from the cash-payment list endpoint in tax mode. idKey and idName are set to the
     * tax keys, so the result carries taxIdValue and taxName, which onActivityResult reads.
     */
    private void openTaxList(View v) {
        Intent intent = new Intent(AddMoreDirectGrnEntry.this, CommonSelectedList.class);
        HashMap<String, String> data = new HashMap<>();
        data.put(AppConstants.userId, companyId);
        data.put(AppConstants.mode, AppConstants.tax);
        data.put(AppConstants.token, prefs2.getString(AppConstants.token, ""));
        intent.putExtra(AppConstants.api, baseUrl4 + "/app/api.php?s=cash_payment_list");
        intent.putExtra(AppConstants.params, data);
        intent.putExtra(AppConstants.idKey, AppConstants.taxIdValue);
        intent.putExtra(AppConstants.isMulti, false);
        intent.putExtra(AppConstants.idName, AppConstants.taxName);
        intent.putExtra(AppConstants.title, "Select TAX/GST");
        startActivityForResult(intent, taxRequestCode);
    }

    /**
     * An empty group id is sent as "0", the same value clearItemGroup sets. The group id goes in
     * the itemGroupIds parameter.
     */
    private void openItemList(View v) {
        if (TextUtils.isEmpty(selectedItemGroupId)) {
            selectedItemGroupId = "0";
        }
        Intent intent = new Intent(AddMoreDirectGrnEntry.this, CommonSelectedList.class);
        HashMap<String, String> data = new HashMap<>();
        data.put(AppConstants.userId, companyId);
        data.put(AppConstants.itemGroupIds, selectedItemGroupId);
        data.put(AppConstants.token, prefs2.getString(AppConstants.token, ""));
        intent.putExtra(AppConstants.api, baseUrl4 + "/app/api.php?s=app_fill_item");
        intent.putExtra(AppConstants.params, data);
        intent.putExtra(AppConstants.idKey, AppConstants.id);
        intent.putExtra(AppConstants.idName, AppConstants.name);
        intent.putExtra(AppConstants.isMulti, false);
        intent.putExtra(AppConstants.title, "Select Item");
        startActivityForResult(intent, itemRequestCode);
    }

    /**
     * Rebuilds the totals from the current inputs and then replaces formData with a blank entry,
     * so keys written by the unit listeners last only until the next call, except the rejection
     * reason, item group, tax and challan unit, which are carried over. Example:
     * rate 50, received 10, rejected 2 gives qty 8 and baseAmount 400. A "Value" discount of 5 is
     * taken as a percentage: 5 × 400 / 100 = 20, so netAmount is 380. A "Quantity" discount of 5
     * is per unit: 5 × 8 = 40, so netAmount is 360. With a tax percent of 18 and type "value",
     * taxAmount is 380 × 18 / 100 = 68.4 and grandTotal is 448.4. With type "stock quantity",
     * taxAmount is 8 × 18 = 144.
     */
    public final void recalculateTotals() {
        double qty, rate, discount;
        netAmount = 1;
        grandTotal = 0;
        try {
            // An empty or unparsable rate or discount counts as 0, so a half-typed value such as
            // "." gives a zero amount instead of an exception.
            rate = Double.parseDouble(TextUtils.isEmpty(rateInput.getValue()) ? "0" : rateInput.getValue());
        } catch (NumberFormatException e) {
            rate = 0;
        }
        try {
            discount = Double.parseDouble(TextUtils.isEmpty(discountInput.getValue()) ? "0" : discountInput.getValue());
        } catch (NumberFormatException e) {
            discount = 0;
        }
        // Rejected quantity is subtracted only while received is above 0. With received 0 the
        // quantity stays 0, whatever is rejected.
        qty = (receivedQtyCounter.getQty() > 0) ? (receivedQtyCounter.getQty() - rejectedQtyCounter.getQty()) : receivedQtyCounter.getQty();
        baseAmount = (rate) * (qty);
        switch (discountInput.getType()) {
            case "Value":
                discountAmount = roundToDecimals((discount) * (baseAmount) / 100.0, 4);
                netAmount = (baseAmount) - (discountAmount);
                break;
            case "Quantity":
                discountAmount = roundToDecimals((discount) * (qty), 4);
                netAmount = (baseAmount) - (discountAmount);
                break;
        }
        // Tax is recomputed only when a tax percent is set. With 0, taxAmount stays at 0.
        taxAmount = 0;
        if (discountPercent != 0) {
            // discountType holds the lowercased label of the tax-type radio button. Only "value"
            // and "stock quantity" are matched, so any other label, such as "weight", leaves
            // taxAmount at 0.
            switch (discountType) {
                case "value":
                    // For example, a netAmount of 1000 at 5 gives tax 50. Under "stock quantity"
                    // the rate is charged per unit, so 20 units at 5 give 100, whatever the price.
                    taxAmount = (netAmount) * (discountPercent) / 100.0;
                    break;
                case "stock quantity":
                    taxAmount = (qty) * (discountPercent);
                    break;
            }
        }
        // Only the discount and the final total pass through roundToDecimals; taxAmount is kept as
        // computed.
        grandTotal = roundToDecimals(((netAmount) + (taxAmount)), 4);
        // The total shown is updated before formData is rebuilt.
        totalAmountView.setText(String.valueOf(grandTotal));
        // Start again from a blank entry, keeping the picker choices; the other values are filled in on save
        JSONObject previousData = formData;
        formData = new JSONObject();
        try {
            formData.put(AppConstants.itemIdLower, "0");
            formData.put(AppConstants.itemName, "0");
            formData.put(AppConstants.recQty, "0");
            formData.put(AppConstants.rejQty, "0");
            formData.put(AppConstants.billedQty, "0");
            formData.put(AppConstants.preRecQty, "0");
            formData.put(AppConstants.preRecUnitId, "0");
            formData.put(AppConstants.recWt, "0");
            formData.put(AppConstants.unitRate, "0");
            formData.put(AppConstants.calBy, "0");
            formData.put(AppConstants.disCalBy, "value");
            formData.put(AppConstants.disRate, "0");
            formData.put(AppConstants.taxCalBy, "0");
            formData.put(AppConstants.totalAmount, "0");
            formData.put(AppConstants.totalTaxableAmount, "0");
            formData.put(AppConstants.recQtyUnitName, "0");
            formData.put(AppConstants.recQtyUnitId, "0");
            formData.put(AppConstants.itemAmountNet, "0");
            formData.put(AppConstants.taxIdValue, "0");
            formData.put(AppConstants.taxAmount, "0");
            formData.put(AppConstants.rejectType, "");
            formData.put(AppConstants.taxValueSelectedString, "0");
            formData.put(AppConstants.calculatedTaxValue, "0");
            formData.put(AppConstants.totalAfterDiscount, "0");
            formData.put(AppConstants.recWtUnitName, "0");
            formData.put(AppConstants.recWtUnitId, "0");
            formData.put(AppConstants.taxRate, "0");
            formData.put(AppConstants.taxPer, "0");
            formData.put(AppConstants.disAmount, "0");
            if (previousData != null) {
                // A key is copied only when the old object has it. A value never set stays at the
                // default written above.
                for (String key : new String[]{AppConstants.rejectType, AppConstants.itemGroupId, AppConstants.itemGroupDisplayName, AppConstants.taxRate, AppConstants.taxValueSelectedString, AppConstants.billUnitName, AppConstants.billUnitIdQty}) {
                    if (previousData.has(key))
                        formData.put(key, previousData.get(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Each click routed here starts a scan, and the result comes back to onActivityResult, where
     * parseActivityResult picks it out. CaptureAct takes the place of the library's default
     * scanning screen.
     */
    @Override
    public void onClick(View v) {
        scanRequested = true;
        IntentIntegrator bcs = new IntentIntegrator(AddMoreDirectGrnEntry.this);
        bcs.setPrompt(getString(R.string.scan_a_barcode_or_qr_code));
        bcs.setCaptureActivity(CaptureAct.class);
        bcs.setBeepEnabled(true);
        bcs.initiateScan();
    }

    /**
     * Looks up an item from a scanned code by item id and unit id, and sends the site from
     * getCurrentSiteId.
     */
    public final void fetchItemInfo(String itemIdTemp, String unitId) {
        // The dialog is dismissed by handleItemInfoResponse or handleItemInfoError.
        showProgressDialog(getString(R.string.wait_loading_data));
        final String appFillItemUrl = baseUrl4 + "/app/api.php?s=app_item_info";
        RequestQueue rq = MyApplicationClass.getInstance().getRequestQueue();
        VolleyStringRequest stringRequest = new VolleyStringRequest(Request.Method.POST, appFillItemUrl,
                response -> handleItemInfoResponse(response),
                error -> handleItemInfoError(error)) {
            // POST parameters of the request
            @Override
            public Map<String, String> getParams() {
                // Built when Volley asks for the body, so the token is read from preferences at
                // send time, not when the request is queued.
                HashMap<String, String> params = new HashMap<String, String>();
                sessionToken = getPrefs().getString(AppConstants.token, "");
                params.put(AppConstants.token, sessionToken);
                params.put(AppConstants.itemId, itemIdTemp);
                params.put(AppConstants.userId, companyId != null ? companyId : "");
                params.put(AppConstants.unqId, unitId);
                params.put(AppConstants.siteId, getCurrentSiteId());
                // The printed copy has the token removed, so the token stays out of the log
                // output.
                HashMap<String, String> loggedParams = new HashMap<String, String>(params);
                loggedParams.remove(AppConstants.token);
                System.out.println("print app item info params ======= " + loggedParams);
                return GeneralUtility.prepareParams(params);
            }
        };
        stringRequest.setTag(logTag2);
        // A 30 s timeout with one retry. With a multiplier of 1.0, DefaultRetryPolicy grows the
        // retry's timeout by 100%, to 60 s.
        int socketTimeout = 30000;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0F);
        stringRequest.setRetryPolicy(policy);
        rq.add(stringRequest);
    }

    /**
     * The data fields are read only for status "1". Such a response with no data object, or
     * with a missing key, falls into the catch block and shows the exception text.
     */
    private void handleItemInfoResponse(String itemInfoResponse) {
        System.out.println("app item info response ========" + itemInfoResponse);
        try {
            JSONObject itemInfoObject = new JSONObject(itemInfoResponse);
            statusCode = itemInfoObject.getString(AppConstants.resCode);
            responseMessage = itemInfoObject.getString(AppConstants.resMsg);
            JSONArray attributesArray = null, unitArray = null;
            if (statusCode.equals("1")) {
                JSONObject dataObject = itemInfoObject.getJSONObject(AppConstants.data);
                itemCode = dataObject.getString(AppConstants.itemLedId);
                itemBrand = dataObject.getString(AppConstants.itemLedDId);
                itemCategory = dataObject.getString(AppConstants.batchBarcode);
                itemIdFromServer = dataObject.getString(AppConstants.itemId);
                unitName = dataObject.getString(AppConstants.vQty);
                itemType = dataObject.getString(AppConstants.amount);
                itemName = dataObject.getString(AppConstants.itemName);
                itemGroupName = dataObject.getString(AppConstants.itemGroupDisplayName);
                branchName = dataObject.getString(AppConstants.branchName);
                rateValue = dataObject.getString(AppConstants.rate);
                companyCode2 = dataObject.getString(AppConstants.url);
                attributesArray = dataObject.getJSONArray(AppConstants.attribute);
                // Each pass overwrites the same fields, so only the values of the last attribute
                // remain. With an empty array, the earlier values stay.
                for (int i = 0; i < attributesArray.length(); i++) {
                    JSONObject attribObject = attributesArray.getJSONObject(i);
                    itemUnitId = attribObject.getString(AppConstants.itemId);
                    unitIdTemp = attribObject.getString(AppConstants.propMstName);
                    unitLabel = attribObject.getString(AppConstants.txtIdValue);
                }
                unitArray = dataObject.getJSONArray(AppConstants.units);
                // Likewise, only the last unit is kept, in unitJson, which case "1" reads below.
                // If no unit has ever arrived, unitJson is null, and the resulting exception is
                // caught below.
                for (int j = 0; j < unitArray.length(); j++) {
                    unitJson = unitArray.getJSONObject(j);
                    selectedUnitCode = unitJson.getString(AppConstants.itemId);
                    itemExpiryDate = unitJson.getString(AppConstants.munitId);
                    unitDisplayName = unitJson.getString(AppConstants.munitName);
                }
            }
            // Status codes other than "0", "1" and "3" change nothing, but the dialog is still
            // dismissed after the switch.
            switch (statusCode) {
                case "0":
                    Toast.makeText(this, responseMessage, Toast.LENGTH_SHORT).show();
                    break;
                case "1":
                    itemNameInput.setText(itemName);
                    itemGroupInput.setText(itemGroupName);
                    accountNameView.setText(itemName);
                    selectedItemId = itemIdFromServer;
                    // The site balance line shows the reply's vQty value followed by the unit
                    // name.
                    siteBalanceView.setText(unitName + " " + unitDisplayName);
                    // unitNames grows with every reply and is not cleared anywhere in this class.
                    unitNames.add(unitDisplayName);
                    selectedUnit = unitJson.getString(AppConstants.munitId);
                    selectedUnitName = unitDisplayName;
                    // A scanned item that has attributes starts at received quantity 1; one
                    // without attributes starts at 0.
                    if (attributesArray.length() != 0)
                        receivedQtyCounter.setQty(Double.parseDouble("1"));
                    else
                        receivedQtyCounter.setQty(Double.parseDouble("0"));
                    rateInput.setValue(rateValue);
                    setUnits(unitArray);
                    break;
                case "3":
                    Toast.makeText(this, responseMessage, Toast.LENGTH_SHORT).show();
                    // Status "3" sends a session-expired broadcast and opens the PIN screen.
                    // finish is not called, so this screen stays below it.
                    sendBroadcast(new Intent(AppConstants.actionSessionExpired));
                    startActivity(new Intent(this, EnterCpin.class));
                    break;
            }
            dismissProgressDialog();
        } catch (Exception e) {
            dismissProgressDialog();
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }

    /**
     * Shows Volley's error text. Unlike the item-detail request, this one offers no retry action.
     */
    private void handleItemInfoError(VolleyError error) {
        dismissProgressDialog();
        Toast.makeText(this, error.toString(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Loads the details of selectedItemId, after an item pick or from the snackbar retry. It uses
     * the same tag and retry policy as fetchItemInfo, so onStop cancels it too.
     */
    public final void fetchFillItemInfo() {
        showProgressDialog(getString(R.string.wait_loading_data));
        final String fillItemInfoUrl = baseUrl4 + "/app/api.php?s=app_fill_item_info";
        RequestQueue rq = MyApplicationClass.getInstance().getRequestQueue();
        VolleyStringRequest stringRequest = new VolleyStringRequest(Request.Method.POST, fillItemInfoUrl,
                response -> handleFillItemInfoResponse(response),
                error -> handleFillItemInfoError(error)) {
            // POST parameters of the request
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.userId, companyId != null ? companyId : "");
                sessionToken = getPrefs().getString(AppConstants.token, "");
                params.put(AppConstants.token, sessionToken);
                params.put(AppConstants.itemId, selectedItemId);
                return GeneralUtility.prepareParams(params);
            }
        };
        stringRequest.setTag(logTag2);
        int socketTimeout = 30000;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0F);
        stringRequest.setRetryPolicy(policy);
        rq.add(stringRequest);
    }

    private void handleFillItemInfoError(VolleyError error) {
        dismissProgressDialog();
        // The snackbar action calls retryFillItemInfo, which resends the same request.
        showErrorSnackbar(error, v -> retryFillItemInfo(v));
    }

    private void handleFillItemInfoResponse(String fillItemInfoResponse) {
        String unitNameTmp = "";
        System.out.println("app fill item info response ========      " + fillItemInfoResponse);
        try {
            // Dismissed first, so the dialog closes whatever status the reply carries.
            dismissProgressDialog();
            JSONArray dataArray;
            JSONObject rootObject = new JSONObject(fillItemInfoResponse);
            String statusCode = rootObject.getString(AppConstants.resCode);
            String message = rootObject.getString(AppConstants.resMsg);
            switch (statusCode) {
                case "0":
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    break;
                case "1":
                    dataArray = rootObject.getJSONArray(AppConstants.data);
                    // Only the first element of the data array is read.
                    JSONObject itemObject = dataArray.getJSONObject(0);
                    hsnCodeInput.setText("");
                    // A non-blank HSN code from the server is shown and locked. Otherwise the
                    // field is emptied and left editable, and saveGrnEntry saves whatever the user
                    // types.
                    if (itemObject.has(AppConstants.hsnCode) && !itemObject.isNull(AppConstants.hsnCode) && !TextUtils.isEmpty(itemObject.getString(AppConstants.hsnCode).trim())) {
                        hsnCodeInput.setText(itemObject.getString(AppConstants.hsnCode));
                        hsnCodeInput.setEnabled(false);
                    } else {
                        hsnCodeInput.setEnabled(true);
                    }
                    accountNameView.setText(itemObject.getString(AppConstants.itemName));
                    rateInput.setValue(itemObject.getString(AppConstants.rate));
                    // formData is non-null here, because the item branch of onActivityResult
                    // creates it before the request is sent, and each recalculateTotals run
                    // replaces it with a new object.
                    formData.put(AppConstants.itemGroupDisplayName, itemObject.getString(AppConstants.itemGroupDisplayName));
                    unitsArray = itemObject.getJSONArray(AppConstants.units);
                    // The loop finds the unit whose id equals the item's munitId, to label the
                    // stock balances, and adds every unit name to unitNames. For example, munitId
                    // "5" with units 3 and 5 gives the name of unit 5.
                    if (unitsArray.length() > 0) {
                        for (int j = 0; j < unitsArray.length(); j++) {
                            if (itemObject.getString(AppConstants.munitId).equalsIgnoreCase(unitsArray.getJSONObject(j).getString(AppConstants.munitId))) {
                                unitNameTmp = unitsArray.getJSONObject(j).getString(AppConstants.munitName);
                            }
                            unitNames.add(unitsArray.getJSONObject(j).getString(AppConstants.munitName));
                        }
                    } else {
                        // With no units, the item's own munitId becomes the selected unit and is
                        // written to the same three keys that the received-quantity unit listener
                        // uses.
                        if (itemObject.has(AppConstants.munitId)) {
                            selectedUnit = itemObject.getString(AppConstants.munitId);
                            try {
                                formData.put(AppConstants.recQtyUnitId, selectedUnit);
                                formData.put(AppConstants.recWtUnitId, selectedUnit);
                                formData.put(AppConstants.preRecUnitId, selectedUnit);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // A stock of JSON null or of the text "null" is shown as 0. unitNameTmp is
                    // empty when no unit matched, which leaves a trailing space.
                    siteBalanceView.setText(getString(R.string.qty) + ". " + GeneralUtility.trimTrailingZeros(itemObject.getString(AppConstants.stockSite).equalsIgnoreCase("null") | itemObject.isNull(AppConstants.stockSite) ? "0" : itemObject.getString(AppConstants.stockSite)) + " " + unitNameTmp);
                    companyBalanceView.setText(getString(R.string.qty) + ". " + GeneralUtility.trimTrailingZeros(itemObject.getString(AppConstants.companyStock).equalsIgnoreCase("null") | itemObject.isNull(AppConstants.companyStock) ? "0" : itemObject.getString(AppConstants.companyStock)) + " " + unitNameTmp);
                    System.out.println("unit json array list ==========      " + unitsArray);
                    // The list is handed to all four counters, even when it is empty.
                    setUnits(unitsArray);
                    break;
                case "3":
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent(AppConstants.actionSessionExpired));
                    startActivity(new Intent(AddMoreDirectGrnEntry.this, EnterCpin.class));
                    break;
            }
        } catch (JSONException e) {
            dismissProgressDialog();
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * All four counters get the same unit array, so each one offers the same choices.
     */
    public final void setUnits(JSONArray unitArray) {
        receivedQtyCounter.setUnits(unitArray);
        receivedWeightCounter.setUnits(unitArray);
        rejectedQtyCounter.setUnits(unitArray);
        challanQtyCounter.setUnits(unitArray);
    }

    public boolean validateEntry() {
        // The checks run in order, and the first failure shows its snackbar and returns: item,
        // then received quantity, then a reason when anything is rejected. An item counts as
        // chosen only when the item field has text and selectedItemId is neither "0" nor empty.
        if ((TextUtils.isEmpty(itemNameInput.getText().toString())) | selectedItemId.equalsIgnoreCase("0") | (TextUtils.isEmpty(selectedItemId))) {
            Snackbar.make(findViewById(android.R.id.content), getString(R.string.select_item), Snackbar.LENGTH_SHORT).show();
            return false;
        } else if (receivedQtyCounter.getQty() == 0.0) {
            Snackbar.make(findViewById(android.R.id.content), getString(R.string.please_enter_received_quantity), Snackbar.LENGTH_SHORT).show();
            return false;
        } else if (rejectedQtyCounter.getQty() > 0.0) {
            if (TextUtils.isEmpty(rejectionRemarkInput.getText().toString())) {
                Snackbar.make(findViewById(android.R.id.content), getString(R.string.please_select_rejection_reason), Snackbar.LENGTH_SHORT).show();
                return false;
            }
        }
        // A zero or empty rate does not fail validation, so a line can be returned without a rate.
        if ((rateInput.getValue().equalsIgnoreCase("0")) | (TextUtils.isEmpty(rateInput.getValue()))) {
            try {
                formData.put(AppConstants.unitRate, "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return true;
    }
}
