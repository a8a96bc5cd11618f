/*
 * Shows the sale quotation rows from three JSON string extras: items, their charges and their tax
 * names. The same index in list, taxCalculate and taxNameArrayList belongs to one row, and
 * combinedArray stacks the three arrays in that order. The edit dialog starts picker activities,
 * and onActivityResult stores their choices in activity fields and in the dialog's views. Picking
 * an item also fetches its units through a Volley request. Saving runs calculateItemValues and
 * then calculateTotals, writes the fields into the row's shared JSONObjects, and sets the three
 * arrays as JSON strings for the caller.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputLayout;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.ConcordEdittext;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;
import unnamed.SaleQuotationAdapter;
import unnamed.SaleQuotationFragment;
import unnamed.VolleyStringRequest;

/**
 * Lists the sale quotation items passed in through the intent, and lets the user delete a row or
 * open an edit dialog with item, charge and tax fields. Deletions and edits are reported back to
 * the caller through the activity result.
 */
public class SaleQuotationListActivity extends CommonBaseActivity {

    public AppCompatImageView moreButton, backButton;

    /**
     * Built on list alone. Its callbacks pass the tapped row's position, which indexes list,
     * taxCalculate and taxNameArrayList alike.
     */
    public SaleQuotationAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * combinedArray holds the same JSONObject references as the three source arrays, not copies. A
     * put on an object reached through one array is therefore seen through the others.
     */
    public JSONArray list, taxCalculate, combinedArray;

    // ---------------------item Group ------------------------
    public ConcordEdittext taxGstInput,itemGroupInput;
    /**
     * Its entries come from unitNames, which is filled in salePersonArray order, so a selected
     * position indexes salePersonArray directly.
     */
    public AppCompatSpinner unitSpinner;
    public ConcordEdittext dateInput;
    public ConcordEdittext quantityInput;
    public ConcordEdittext unitRate;
    public ConcordEdittext description;
    public ConcordEdittext discountRate;
    /**
     * Unit objects from the last item info response. Null until an item has been picked and its
     * info has arrived.
     */
    public JSONArray salePersonArray;
    /**
     * Unit id and name of the spinner's last selection. It is created once in onCreate, so a
     * selection outlives the dialog it was made in.
     */
    public JSONObject unitDetails;

    /**
     * Replaced on each showEditItemDialog call. The cancel, close and save handlers dismiss
     * whichever dialog is current.
     */
    public Dialog addItemDialog;

    /**
     * Cleared and refilled by each item info response. The spinner adapter is built over this same
     * list object.
     */
    public ArrayList<String> unitNames;
    public ConcordEdittext tcsTax,rtoTax,gstOnPacking,gstOnFreight,vatOnFreight;


    public TextInputLayout itemNameLayout,itemGroupLayout;
    public ConcordEdittext itemNameInput,fees,hsrp,portalCharges,insurance,asc,packingForwarding,loadingLashing,freight,otherDiscount,jcbCare,roundOff;

    /**
     * Request codes for startActivityForResult. onActivityResult tells the pickers apart only by
     * these values, so each one must stay distinct.
     */
    public final int itemGroupRequest = 300;
    public final int itemRequest = 200; // add item request
    public final int tcsRequest = 600;
    public final int taxRequest = 700;
    public final int vatRequest= 800;
    public final int packingRequest= 900;
    public final int freightRequest= 1000;


    public final int gstRequest = 5400;
    /**
     * Money and quantity values are whole ints, and every percentage step divides by 100 with
     * truncation. The fields keep the last calculation, so a step that throws leaves the later
     * values as they were.
     */
    public int unitValue = 0, taxableValue = 0, gstAmount = 0, tcsValue = 0, tcsAmount = 0;
    public int invoiceValue = 0, rtoTaxAmount = 0, onRoadValue = 0, grandTotal = 0, gstRate = 0;
    public int quantity = 0;
    public int unitRateValue = 0;
    public int discountValue = 0;
    /**
     * Name and id from the TCS picker. When a dialog opens while tcsId is still null, tcsRate is
     * seeded from the row's tax names. While tcsId is null, saveItem keeps the stored TCS.
     */
    public String tcsRate,tcsId;
    /**
     * Same roles as tcsRate and tcsId, for the RTO/service tax picker.
     */
    public String taxRate,taxId;
    public String packingTax;
    /**
     * Null until their picker returns, and saveItem keeps the stored value while they are null.
     * Nothing resets them, so a choice made for one row carries over to rows edited later.
     */
    private String packingTaxId, freightTaxId, vatId;
    /**
     * Set to now each time a dialog opens and replaced by the date picker. saveItem stores it with
     * dateTimePattern.
     */
    private Date selectedDate;

    /**
     * itemGroupId and itemId hold "0" while nothing has been picked. selectedPayment is the GST
     * tax id from the GST picker. It stays null until that picker is used, and both
     * showEditItemDialog and saveItem test for null.
     */
    public String gstPercentText = "", gstSelection = "",itemGroupId ="0",itemId ="0",selectedPayment;
    /**
     * Collects the picker choices (group, item name, GST). saveItem prefers its values and falls
     * back to the row's stored ones when a key is absent.
     */
    public JSONObject selectedItem;
    /**
     * Unit fallbacks taken from the item info response. saveItem uses them when the spinner left
     * no unit in unitDetails.
     */
    public String personId = "";
    /**
     * The class's simple name, set on the item info request as its Volley tag.
     */
    public String personName = "",requestTag = getClass().getSimpleName();

    public JSONArray taxNameArrayList;

    /**
     * Parses the three extras and builds combinedArray, then binds the views and the adapter. A
     * JSONException from any extra is rethrown unchecked, so the view setup after it does not run.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_quotation_list);

        try {
            list = new JSONArray(getIntent().getStringExtra(AppConstants.listSaleQuotation));
            taxCalculate = new JSONArray(getIntent().getStringExtra("listTax"));
            taxNameArrayList = new JSONArray(getIntent().getStringExtra("taxJsonName"));
            System.out.println("list data sale ================ "+list);
            System.out.println("list data sale getTaxCalculate =============== "+taxCalculate);
            System.out.println("list data sale getTaxCalculate =============== "+taxNameArrayList);

            // combinedArray is the sale items, then the tax calculation entries, then the tax name
            // entries, in that order, one of each per row (the entry screen adds them together).
            // A row's entries sit at its position in each part; a delete removes all three.
            combinedArray = new JSONArray();

            // Add the sale items
            for (int i = 0; i < list.length(); i++) {
                combinedArray.put(list.get(i));
            }

            // Add the tax calculation entries
            for (int i = 0; i < taxCalculate.length(); i++) {
                combinedArray.put(taxCalculate.get(i));
            }

            // Add the tax name entries
            for (int i = 0; i < taxNameArrayList.length(); i++) {
                combinedArray.put(taxNameArrayList.get(i));
            }

            System.out.println("Combined JSON Array ================ "+combinedArray);

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        recyclerView = findViewById(R.id.recyclerViewSale);
        moreButton = findViewById(R.id.ivMoreSaleList);
        backButton = findViewById(R.id.ivSaleQuotationBack);
        backButton.setOnClickListener(this::onNavigationClicked);
        // unitDetails and selectedItem are made once here and shared by every edit dialog this
        // activity opens.
        unitDetails = new JSONObject();
        unitNames = new ArrayList<>();


        selectedItem = new JSONObject();


        adapter = new SaleQuotationAdapter(getApplicationContext(),list,this::onDeleteRequested, this::onEditRequested  );
        recyclerView.setAdapter(adapter);
    }
    /**
     * Back finishes with whatever result the last delete or save set. If neither has happened, the
     * activity's default result applies.
     */
    private void onNavigationClicked(View v) {

        onBackPressed();

    }

    private void onDeleteRequested(int position) {

        showDeleteDialog(position);
    }


    /**
     * Example: with 3 rows in each array, tapping row 1 hands the dialog combinedArray entries 1,
     * 3+1 = 4 and 3+3+1 = 7.
     */
    private void onEditRequested(int position) {

        // The dialog reads its entries 0, 1 and 2, so it is given the tapped row's item, charges
        // and tax names from combinedArray (the same objects, so its writes reach list and
        // taxCalculate).
        showEditItemDialog(position, new JSONArray().put(combinedArray.opt(position)).put(combinedArray.opt(list.length() + position))
                .put(combinedArray.opt(list.length() + taxCalculate.length() + position)));
    }

    /**
     * Nothing changes until OK is pressed; No only closes the dialog. The position is the one
     * captured when the row was tapped.
     */
    public final void showDeleteDialog(final int position) {

        final Dialog dialog1 = new Dialog(this);
        dialog1.setContentView(R.layout.delete_tour_layout);
        AppCompatButton btnOk = dialog1.findViewById(R.id.buttonOk);
        AppCompatButton btnNo = dialog1.findViewById(R.id.buttonNo);
        TextView titleTour = (com.koonat.easyfont.TextView) dialog1.findViewById(R.id.titleTour);
        TextView msgTour = (com.koonat.easyfont.TextView) dialog1.findViewById(R.id.msgTour);

        titleTour.setText(getString(R.string.delete_add_sale_quotation));
        msgTour.setText(getString(R.string.are_you_sure_want_to_delete_add_sale_quotation));

        btnOk.setOnClickListener(v -> onDeleteConfirmed(dialog1, position, v));
        btnNo.setOnClickListener(v -> dismissDialog(dialog1, v));

        dialog1.show();

    }

    /**
     * The result carries all remaining rows as one JSON string under updatedJsonArray, their
     * charges under listTax and their tax names under taxJsonName. Each delete or edit replaces
     * the previous result, so the caller receives the list as it stands when this screen finishes.
     */
    private void onDeleteConfirmed(Dialog dialog1, int position, View v) {

        dialog1.dismiss();
        adapter.notifyItemRemoved(position);
        list.remove(position);
        // The combinedArray removals must run in this order, after list and taxCalculate have
        // shrunk, because their indexes use the new lengths. They assume each array has one entry
        // per row. Example with 3 rows, deleting row 1: index 1 (the item) goes first. The charge
        // entry, once at 4, is then at 3, which is 2+1. The tax name entry, once at 7, is then at
        // 5, which is 2+2+1.
        combinedArray.remove(position);
        // The row's charges and tax names go with it, so the remaining rows keep their own.
        taxCalculate.remove(position);
        taxNameArrayList.remove(position);
        combinedArray.remove(list.length() + position);
        combinedArray.remove(list.length() + taxCalculate.length() + position);
        adapter.notifyDataSetChanged();

        Intent intent = new Intent();
        intent.putExtra(AppConstants.updatedJsonArray, list.toString());
        intent.putExtra("listTax", taxCalculate.toString());
        intent.putExtra("taxJsonName", taxNameArrayList.toString());
        setResult(RESULT_OK, intent); // Return the updated JSON array
    }

    public static void dismissDialog(final Dialog dialg, View view) {

        dialg.dismiss();
    }

    /**
     * Builds a new dialog on each call and rebinds every field reference to its views. Picker
     * results and the calculation therefore act on the dialog now open. itemsList holds the row's
     * three shared objects, and saveItem writes into the first two.
     */
    public final void showEditItemDialog(int position, JSONArray itemsList) {

        addItemDialog = new Dialog(this);
        addItemDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        addItemDialog.setContentView(R.layout.activity_add_item_list);
        Objects.requireNonNull(addItemDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // lp starts as a copy of the window's current attributes, so only the width and height
        // change. It is applied after show, at the end of this method.
        lp.copyFrom(addItemDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        ImageView ivCancel = addItemDialog.findViewById(R.id.ivCancelDialogAdd);
        TextView tvSubmit = addItemDialog.findViewById(R.id.tvSubmitDialogTax);
        TextView tvCancel = addItemDialog.findViewById(R.id.tvCancelDialogTax);
        TextView tvPleaseAdd = addItemDialog.findViewById(R.id.tvPleaseAdd);

        tcsTax = addItemDialog.findViewById(R.id.etTcsTax);
        rtoTax = addItemDialog.findViewById(R.id.etRtoTax);
        gstOnPacking = addItemDialog.findViewById(R.id.etGstOnPacking);
        gstOnFreight = addItemDialog.findViewById(R.id.etGstOnFreight);
        vatOnFreight = addItemDialog.findViewById(R.id.etVatOnFreight);
        fees = addItemDialog.findViewById(R.id.etFees);
        hsrp = addItemDialog.findViewById(R.id.etHSRP);
        portalCharges = addItemDialog.findViewById(R.id.etPortalCharges);
        insurance = addItemDialog.findViewById(R.id.etInsurance);
        asc = addItemDialog.findViewById(R.id.etASC);
        packingForwarding = addItemDialog.findViewById(R.id.etPackingAndForwarding);
        loadingLashing = addItemDialog.findViewById(R.id.etLoadingAndLashing);
        freight = addItemDialog.findViewById(R.id.etFreight);
        otherDiscount = addItemDialog.findViewById(R.id.etOtherDiscount);
        jcbCare = addItemDialog.findViewById(R.id.etJcbCare);
        roundOff = addItemDialog.findViewById(R.id.etRoundOff);

        itemGroupInput = addItemDialog.findViewById(R.id.item_group_in);
        itemGroupLayout = addItemDialog.findViewById(R.id.item_group_out);
        itemNameLayout = addItemDialog.findViewById(R.id.item_name_out);
        itemNameInput = addItemDialog.findViewById(R.id.item_name_in);

        taxGstInput = addItemDialog.findViewById(R.id.tax_gst_in);
        unitSpinner = addItemDialog.findViewById(R.id.issue_quantity_unit);
        dateInput = addItemDialog.findViewById(R.id.date_in_sale);

        quantityInput = addItemDialog.findViewById(R.id.issue_quantity_in);
        description = addItemDialog.findViewById(R.id.etDescription);

        unitRate = addItemDialog.findViewById(R.id.etUnitRateSale);

        discountRate = addItemDialog.findViewById(R.id.etDiscountRate);

        // Fields are filled from entries 0, 1 and 2: the tapped row's item, charges and tax names.
        // The first missing entry or key throws JSONException and stops the filling. Fields set
        // before it keep their text and the rest stay blank.
        try {
            itemGroupInput.setText(itemsList.getJSONObject(0).getString("item_group_name"));
            itemNameInput.setText(itemsList.getJSONObject(0).getString("item_name"));
            quantityInput.setText(itemsList.getJSONObject(0).getString("mat_req_qty"));
            unitRate.setText(itemsList.getJSONObject(0).getString("unit_rate"));
            discountRate.setText(itemsList.getJSONObject(0).getString("discount_rate"));
            taxGstInput.setText(itemsList.getJSONObject(0).getString("tax_name"));
            // The calculation reads the GST that the save keeps when its picker is not used.
            if (selectedPayment == null) gstSelection = itemsList.getJSONObject(0).getString("tax_name");
            description.setText(itemsList.getJSONObject(0).getString("description_amount"));

            fees.setText(itemsList.getJSONObject(1).getString("tax_fees"));
            hsrp.setText(itemsList.getJSONObject(1).getString("hsrp"));
            portalCharges.setText(itemsList.getJSONObject(1).getString("portal_charge"));
            insurance.setText(itemsList.getJSONObject(1).getString("insurance"));
            asc.setText(itemsList.getJSONObject(1).getString("asc"));
            packingForwarding.setText(itemsList.getJSONObject(1).getString("packing_forwarding"));
            loadingLashing.setText(itemsList.getJSONObject(1).getString("loading_lashing"));
            freight.setText(itemsList.getJSONObject(1).getString("freight"));
            otherDiscount.setText(itemsList.getJSONObject(1).getString("other_discount"));
            jcbCare.setText(itemsList.getJSONObject(1).getString("jcb_care"));
            roundOff.setText(itemsList.getJSONObject(1).getString("round_off"));

            // The calculation reads the TCS and RTO that the save keeps when their pickers are not used.
            if (tcsId == null) tcsRate = itemsList.getJSONObject(2).optString("tcs", null);
            if (taxId == null) taxRate = itemsList.getJSONObject(2).optString("servicetax", null);
            tcsTax.setText(itemsList.getJSONObject(2).getString("tcs"));
            rtoTax.setText(itemsList.getJSONObject(2).getString("servicetax"));
            gstOnPacking.setText(itemsList.getJSONObject(2).getString("gst_on_packing_forwarding"));
            gstOnFreight.setText(itemsList.getJSONObject(2).getString("gst_on_freight"));
            vatOnFreight.setText(itemsList.getJSONObject(2).getString("vatadd_freight"));

        } catch (Exception e) {
            e.printStackTrace();
        }


        tvPleaseAdd.setText(getString(R.string.edit_item));

        // The pickers return through onActivityResult, which writes into these same views and the
        // matching activity fields.
        itemGroupInput.setOnClickListener(this::openItemGroupPicker);

        itemNameInput.setOnClickListener(this::openItemPicker);

        taxGstInput.setOnClickListener(this::openGstPicker);

        unitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {


                try {
                    // A JSONException here leaves unitDetails partly updated or not updated at
                    // all. saveItem then falls back to personId and personName for any missing
                    // key.
                    unitDetails.put(AppConstants.unitId, salePersonArray.getJSONObject(position).getString(AppConstants.munitId));
                    unitDetails.put(AppConstants.unitName, salePersonArray.getJSONObject(position).getString(AppConstants.munitName));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });

        dateInput.setOnClickListener(this::showDatePicker);



        // Each dialog starts dated now, whatever date the row already holds. saveItem stores this
        // date unless the date picker changes it.
        selectedDate = new Date();
        dateInput.setText(createUiDateFormat(AppConstants.dateTimeSecPattern).format(selectedDate));

        tcsTax.setOnClickListener(this::openTcsPicker);
        rtoTax.setOnClickListener(this::openTaxPicker);
        gstOnPacking.setOnClickListener(this::openPackingPicker);
        gstOnFreight.setOnClickListener(this::openFreightPicker);
        vatOnFreight.setOnClickListener(this::openVatPicker);

        // The handler captures this call's itemsList, so the save writes to the row that was
        // tapped.
        tvSubmit.setOnClickListener(v -> saveItem(itemsList, v));
        tvCancel.setOnClickListener(this::onTaxCancelClicked);
        ivCancel.setOnClickListener(this::onCloseClicked);

        addItemDialog.show();
        addItemDialog.getWindow().setAttributes(lp);

    }


    /**
     * Closing without saving leaves the row's objects untouched. Picker choices already kept in
     * activity fields and in selectedItem remain for the next dialog.
     */
    private void onTaxCancelClicked(View v) {

        addItemDialog.dismiss();

    }

    /**
     * SalePersonNameListActivity pickers return their choice under taxNameKey and taxIdKey, which
     * onActivityResult reads. Only screenTypes, mode and the request code differ between the TCS,
     * tax and VAT pickers.
     */
    private void openTcsPicker(View v) {


        Intent intent = new Intent(this, SalePersonNameListActivity.class);
        intent.putExtra(AppConstants.api, "app/api.php?s=tax_payment_list");
        intent.putExtra(AppConstants.screenTypes, "1");
        intent.putExtra(AppConstants.mode, "TCS");
        startActivityForResult(intent, tcsRequest);
    }
    private void openTaxPicker(View v) {


        Intent intent = new Intent(this, SalePersonNameListActivity.class);
        intent.putExtra(AppConstants.api, "app/api.php?s=tax_payment_list");
        intent.putExtra(AppConstants.screenTypes, "2");
        intent.putExtra(AppConstants.mode, "TAX");
        startActivityForResult(intent, taxRequest);
    }
    /**
     * CommonSelectedList is told which keys hold the id and the name (idKey and idName).
     * onActivityResult reads the result back under those same keys, taxIdValue and taxName.
     * isMulti false asks for a single choice.
     */
    private void openPackingPicker(View v) {

        Intent intent = new Intent(this, CommonSelectedList.class);

        final HashMap<String, String> requiredParams = new HashMap<>();
        requiredParams.put(AppConstants.userId, getUserId());
        requiredParams.put(AppConstants.mode, AppConstants.tax);
        requiredParams.put(AppConstants.token, getLoginToken());

        intent.putExtra(AppConstants.api, getBaseUrl() + "/app/api.php?s=cash_payment_list");
        intent.putExtra(AppConstants.params, requiredParams);
        intent.putExtra(AppConstants.idKey, AppConstants.taxIdValue);
        intent.putExtra(AppConstants.isMulti, false);
        intent.putExtra(AppConstants.idName, AppConstants.taxName);
        intent.putExtra(AppConstants.title, "Select TAX/GST");

        startActivityForResult(intent, packingRequest);



    }
    /**
     * Sends the same request as the packing picker. Only the request code differs, and that is how
     * the result reaches gstOnFreight and freightTaxId.
     */
    private void openFreightPicker(View v) {

        Intent intent = new Intent(this, CommonSelectedList.class);

        final HashMap<String, String> requiredParams = new HashMap<>();
        requiredParams.put(AppConstants.userId, getUserId());
        requiredParams.put(AppConstants.mode, AppConstants.tax);
        requiredParams.put(AppConstants.token, getLoginToken());

        intent.putExtra(AppConstants.api, getBaseUrl() + "/app/api.php?s=cash_payment_list");
        intent.putExtra(AppConstants.params, requiredParams);
        intent.putExtra(AppConstants.idKey, AppConstants.taxIdValue);
        intent.putExtra(AppConstants.isMulti, false);
        intent.putExtra(AppConstants.idName, AppConstants.taxName);
        intent.putExtra(AppConstants.title, "Select TAX/GST");

        startActivityForResult(intent, freightRequest);



    }
    /**
     * Its result sets only vatId and the vatOnFreight text, never tcsRate or tcsId.
     */
    private void openVatPicker(View v) {


        Intent intent = new Intent(this, SalePersonNameListActivity.class);
        intent.putExtra(AppConstants.api, "app/api.php?s=tax_payment_list");
        intent.putExtra(AppConstants.screenTypes, "3");
        intent.putExtra(AppConstants.mode, "VAT");
        startActivityForResult(intent, vatRequest);
    }



    /**
     * Empty fields count as 0. Any other text must parse as an int, or parseInt throws out of this
     * method and leaves the values after it unchanged. Example: quantity 2, unit rate 500 and
     * discount 0 give unitValue 1000 and taxableValue 1000. A GST name ending in "-18" then gives
     * gstAmount 1000 * 18 / 100 = 180.
     */
    public final void calculateItemValues() {

        if (TextUtils.isEmpty(quantityInput.getText()))
            quantity = 0;
        else
            quantity = Integer.parseInt(quantityInput.getText().toString());

        if (TextUtils.isEmpty(unitRate.getText()))
            unitRateValue = 0;
        else
            unitRateValue = Integer.parseInt(unitRate.getText().toString());

        if (TextUtils.isEmpty(discountRate.getText()))
            discountValue = 0;
        else
            discountValue = Integer.parseInt(discountRate.getText().toString());

        unitValue = quantity * unitRateValue;
        taxableValue = unitValue - discountValue;
        try {

            // The GST percentage is the whole number after the "-" in the tax name
            gstPercentText = gstSelection.substring(gstSelection.indexOf("-") + 1).split("\\.")[0];
            // Example: a part "18.5" after the "-" splits to "18". With no "-", indexOf gives -1
            // and the whole name is parsed. An empty or non-numeric part throws into the catch,
            // which leaves gstRate and gstAmount from the previous run.
            gstRate = Integer.parseInt(gstPercentText);
            // The multiply runs before the divide, and the result truncates: taxableValue 999 at
            // 18 gives 17982 / 100 = 179.
            gstAmount = taxableValue * gstRate / 100;

        } catch (Exception e) {
            e.printStackTrace();
        }


        System.out.println("unit value ========== " + unitValue);
        System.out.println("total gst amount total ========= " + gstAmount);


    }

    /**
     * Chain of integer percentages, each truncated. Example: taxable value 1000 and gstAmount 180 give
     * tcsValue 1180. At TCS 1, tcsAmount = 1180 / 100 = 11 and invoiceValue = 1191. At RTO 10,
     * rtoTaxAmount = 119, and onRoadValue = 1310 plus fees, hsrp and portal charges.
     */
    public final void calculateTotals() {

        try {

            // Uses taxableValue and gstAmount as set by the last calculateItemValues run.
            if (TextUtils.isEmpty(unitRate.getText()))
                tcsValue = gstAmount;
            else
                tcsValue = taxableValue + gstAmount;

            // A null tcsRate or taxRate (picker never used) counts as 0 percent and an empty charge
            // field as 0; a charge that is not a whole number throws here. The catch then leaves
            // every value not yet assigned at its previous value.
            int gstTcsCalculation = SaleQuotationFragment.parsePercent(tcsRate);
            tcsAmount = gstTcsCalculation * tcsValue/100;
            invoiceValue = tcsValue + tcsAmount;


            int gstRtoCalculation = SaleQuotationFragment.parsePercent(taxRate);
            rtoTaxAmount = gstRtoCalculation * invoiceValue/100;
            onRoadValue = invoiceValue + rtoTaxAmount + SaleQuotationFragment.parseIntOrZero(fees.getText()) + SaleQuotationFragment.parseIntOrZero(hsrp.getText())
                    + SaleQuotationFragment.parseIntOrZero(portalCharges.getText());
            // grandTotal adds insurance, ASC, JCB care and loading/lashing to onRoadValue. The
            // packing/forwarding, freight, other discount and round off fields are saved by
            // saveItem but not added here.
            grandTotal = onRoadValue + SaleQuotationFragment.parseIntOrZero(insurance.getText()) + SaleQuotationFragment.parseIntOrZero(asc.getText())
                    + SaleQuotationFragment.parseIntOrZero(jcbCare.getText())
                    + SaleQuotationFragment.parseIntOrZero(loadingLashing.getText());

            System.out.println("tcsValue     ==================== "+tcsValue);
            System.out.println("totalTcsValue  ==================== "+tcsAmount);
            System.out.println("invoiceValue  ==================== "+invoiceValue);
            System.out.println("rtoTax     =================== "+rtoTaxAmount);
            System.out.println("onRoadValue   ==================== "+onRoadValue);
            System.out.println("grandTotal    ==================== "+grandTotal);


        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Runs on submit. It recalculates, then overwrites entry 0 (item) and entry 1 (charges) of
     * itemsList. Entry 2, the tax names, is only read for display when the dialog opens.
     */
    private void saveItem(JSONArray itemsList,View v) {

        // Order matters here. calculateTotals reads gstAmount, which calculateItemValues sets, so
        // the item values are calculated first.
        calculateItemValues();

        calculateTotals();

        // get data and proceed
        try {
            // Writes go into the shared JSONObjects, so the row's entries of list and taxCalculate
            // change too.
            JSONObject item = itemsList.getJSONObject(0);

            // Update values
            item.put(AppConstants.itemId, "0".equals(itemId) ? item.optString(AppConstants.itemId, itemId) : itemId);
            // If no item was picked in this dialog, the item keeps its stored id, name, unit and
            // group.
            item.put(AppConstants.itemName, selectedItem.optString(AppConstants.itemName, item.optString(AppConstants.itemName)));
            // Quantity, rate, discount and description are stored as the raw field text, not as
            // the parsed ints.
            item.put(AppConstants.matReqQty, Objects.requireNonNull(quantityInput.getText()).toString());
            // The unit keys change only when an item was picked during this activity, so itemId is
            // no longer "0". Otherwise the stored unit stays.
            if (!"0".equals(itemId)) {
                item.put(AppConstants.unitIdS, unitDetails.optString(AppConstants.unitId, personId));
                item.put(AppConstants.munitName, unitDetails.optString(AppConstants.unitName, personName));
            }
            item.put(AppConstants.itemGroupDisplayName, selectedItem.optString(AppConstants.itemGroupDisplayName, item.optString(AppConstants.itemGroupDisplayName)));
            // The value is read from selectedItem's groupId key, which the item group picker sets,
            // and is stored under itemGroupId.
            item.put(AppConstants.itemGroupId, selectedItem.optString(AppConstants.groupId, item.optString(AppConstants.itemGroupId)));
            item.put(AppConstants.saleItemDate, createUiDateFormat(AppConstants.dateTimePattern).format(selectedDate));
            item.put(AppConstants.unitRate, Objects.requireNonNull(unitRate.getText()).toString());
            item.put(AppConstants.discountRate, Objects.requireNonNull(discountRate.getText()).toString());
            // A GST picker not used keeps the stored choice.
            item.put(AppConstants.taxRateId, selectedPayment != null ? selectedPayment : item.opt(AppConstants.taxRateId));
            item.put(AppConstants.descriptionAmount, Objects.requireNonNull(description.getText()).toString());
            // Name and id follow the same test on selectedPayment, so a tax name is stored only
            // together with its picked id.
            item.put(AppConstants.taxName, selectedPayment != null ? gstSelection : item.opt(AppConstants.taxName));

            // If entry 1 is not a JSONObject, getJSONObject throws. Entry 0 keeps the writes made
            // above, and no new result is set for this save.
            JSONObject item2 = itemsList.getJSONObject(1);


            // Update values
            item2.put(AppConstants.discount, "0");
            // discount and gstVat are reset to "0" on every save, whatever they held before.
            item2.put(AppConstants.gstVat, "0");
            // A TCS or tax picker not used keeps the stored choice.
            item2.put(AppConstants.tcs, tcsId != null ? tcsId : item2.opt(AppConstants.tcs));
            item2.put(AppConstants.serviceTax, taxId != null ? taxId : item2.opt(AppConstants.serviceTax));
            // Charge fields are trimmed before they are stored. An empty field is stored as an
            // empty string.
            item2.put(AppConstants.taxFees, Objects.requireNonNull(fees.getText()).toString().trim());
            item2.put(AppConstants.hsrp, Objects.requireNonNull(hsrp.getText()).toString().trim());
            item2.put(AppConstants.portalCharge, Objects.requireNonNull(portalCharges.getText()).toString().trim());
            item2.put(AppConstants.insurance, Objects.requireNonNull(insurance.getText()).toString().trim());
            item2.put(AppConstants.asc, Objects.requireNonNull(asc.getText()).toString().trim());
            item2.put(AppConstants.packingForwarding, Objects.requireNonNull(packingForwarding.getText()).toString().trim());
            item2.put(AppConstants.loadingLashing, Objects.requireNonNull(loadingLashing.getText()).toString().trim());
            item2.put(AppConstants.gstOnPackingForwarding, packingTaxId != null ? packingTaxId : item2.opt(AppConstants.gstOnPackingForwarding));
            item2.put(AppConstants.freight, Objects.requireNonNull(freight.getText()).toString().trim());
            item2.put(AppConstants.gstOnFreight, freightTaxId != null ? freightTaxId : item2.opt(AppConstants.gstOnFreight));
            item2.put(AppConstants.vatAddFreight, vatId != null ? vatId : item2.opt(AppConstants.vatAddFreight));
            item2.put(AppConstants.otherDiscount, Objects.requireNonNull(otherDiscount.getText()).toString().trim());
            item2.put(AppConstants.jcbCare, Objects.requireNonNull(jcbCare.getText()).toString().trim());
            item2.put(AppConstants.roundOff, Objects.requireNonNull(roundOff.getText()).toString().trim());
            // totalAmt, the key the entry writes and the caller sends, carries grandTotal as
            // computed by calculateTotals during this save.
            item2.put(AppConstants.totalAmt, grandTotal);

            // The edits are written into list and taxCalculate, which go back to the caller as
            // this screen's result, as after a delete.
            Intent intent = new Intent();
            intent.putExtra(AppConstants.updatedJsonArray, list.toString());
            intent.putExtra("listTax", taxCalculate.toString());
            intent.putExtra("taxJsonName", taxNameArrayList.toString());
            setResult(RESULT_OK, intent);
            // list is the array the adapter was given, so this redraws the edited row with its new
            // values.
            adapter.notifyDataSetChanged();


        } catch (Exception e) {
            e.printStackTrace();
        }


        // This runs after the catch, so the dialog closes even when a write above threw.
        addItemDialog.dismiss();

    }

    private void onCloseClicked(View v) {
        addItemDialog.dismiss();
    }

    /**
     * The result goes to the itemGroupRequest branch, which clears the item name and resets
     * itemId, so an item from another group is not kept.
     */
    private void openItemGroupPicker(View v) {

        Intent intent = new Intent(this, CommonSelectedList.class);

        final HashMap<String, String> requiredParams = new HashMap<>();
        requiredParams.put(AppConstants.userId, getUserId());
        requiredParams.put(AppConstants.token, getLoginToken());

        intent.putExtra(AppConstants.api, getBaseUrl() + "/app/api.php?s=app_fill_item_group");
        intent.putExtra(AppConstants.params, requiredParams);
        intent.putExtra(AppConstants.idKey, AppConstants.id);
        intent.putExtra(AppConstants.isMulti, false);
        intent.putExtra(AppConstants.idName, AppConstants.name);
        intent.putExtra(AppConstants.title, "Select Item Group");

        startActivityForResult(intent, itemGroupRequest);
    }

    /**
     * itemGroupId is sent under keyId. It is null when the group picker returned no id and empty
     * if it returned an empty one, and either case is sent as "0".
     */
    private void openItemPicker(View v) {
        if (TextUtils.isEmpty(itemGroupId)) {
            itemGroupId = "0";
        }

        Intent intent = new Intent(this, CommonSelectedList.class);

        final HashMap<String, String> requiredParams = new HashMap<>();
        requiredParams.put(AppConstants.userId, getUserId());
        requiredParams.put(AppConstants.keyId, itemGroupId);
        requiredParams.put(AppConstants.token, getLoginToken());

        intent.putExtra(AppConstants.api, getBaseUrl() + "/app/api.php?s=app_fill_item");
        intent.putExtra(AppConstants.params, requiredParams);
        intent.putExtra(AppConstants.idKey, AppConstants.id);
        intent.putExtra(AppConstants.idName, AppConstants.name);
        intent.putExtra(AppConstants.isMulti, false);
        intent.putExtra(AppConstants.title, "Select Item");

        startActivityForResult(intent, itemRequest);
    }




    /**
     * Sends itemId both in the query string and as a POST param, along with the user id and token.
     * The progress dialog stays up until onItemInfoResponse or onItemInfoError dismisses it.
     * DefaultRetryPolicy sets a 30000 ms timeout, one retry and a backoff multiplier of 1.0.
     */
    public final void fetchItemInfo() {

        showProgressDialog("");
        final String URL = getBaseUrl() + "/app/api.php?s=app_fill_item_info" +
                "&item_id=" + this.itemId;

        RequestQueue requestQueue = MyApplicationClass.getInstance().getRequestQueue();
        final Request<String> request = new VolleyStringRequest(Request.Method.POST, URL,
                this::onItemInfoResponse, this::onItemInfoError
        ) {

            @Override
            public Map<String, String> getParams() {
                final HashMap<String, String> requiredParams = new HashMap<>();
                requiredParams.put(AppConstants.userId, getUserId());
                requiredParams.put(AppConstants.token, getLoginToken());
                requiredParams.put(AppConstants.itemId, itemId);
                return GeneralUtility.sanitizeParams(requiredParams);
            }
        };

        request.setTag(requestTag);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
        requestQueue.add(request);
    }

    /**
     * resCode "1" reads the first data object's group name and units and refills the dialog. "0"
     * only shows resMsg, and "3" shows it and opens EnterCpin. Any other code does nothing beyond
     * closing the progress dialog. A missing key throws JSONException, which is shown as a toast.
     */
    private void onItemInfoResponse(String response) {
        try {
            dismissProgressDialog();
            JSONObject responseObject = new JSONObject(response);

            final String resCode = responseObject.getString(AppConstants.resCode);
            final String resMsg = responseObject.getString(AppConstants.resMsg);
            switch (resCode) {
                case "1":
                    JSONArray responseArray = responseObject.getJSONArray(AppConstants.data);
                    JSONObject response_Object = responseArray.getJSONObject(0);
                    selectedItem.put(AppConstants.itemGroupDisplayName, response_Object.getString(AppConstants.itemGroupDisplayName));

                    this.salePersonArray = response_Object.getJSONArray(AppConstants.units);
                    if (this.unitNames != null) {
                        this.unitNames.clear();
                    }

                    // When units exist, personName takes the name of the unit whose id matches the
                    // item's own munitId, and every unit name goes into unitNames. With no units,
                    // only personId is taken, and only if the item has a munitId.
                    if (salePersonArray.length() > 0) {
                        for (int i = 0; i < salePersonArray.length(); i++) {

                            if (response_Object.getString(AppConstants.munitId).equalsIgnoreCase(this.salePersonArray.getJSONObject(i).getString(AppConstants.munitId))) {
                                this.personName = salePersonArray.getJSONObject(i).getString(AppConstants.munitName);
                            }

                            unitNames.add(salePersonArray.getJSONObject(i).getString(AppConstants.munitName));
                        }
                    } else {
                        if (response_Object.has(AppConstants.munitId)) {
                            this.personId = response_Object.getString(AppConstants.munitId);
                        }
                    }
                    // Fill data and proceed
                    populateEditFields();


                    break;
                case "0":
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    break;
                case "3":
                    // Show a toast and navigate to PIN entry
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(this, EnterCpin.class));
                    break;

            }
        } catch (JSONException e) {
            dismissProgressDialog();

            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();

        }
    }

    private void onItemInfoError(VolleyError error) {

        dismissProgressDialog();
        Toast.makeText(this, error.toString(), Toast.LENGTH_SHORT).show();

    }

    /**
     * The group text is shown whenever selectedItem has a group name, and onItemInfoResponse
     * always puts one before calling this. groupId is present only if the group picker was used.
     * Without it, getString throws after the text is set, and itemGroupId keeps its value.
     */
    public final void populateEditFields() {

        if (selectedItem.has(AppConstants.itemGroupDisplayName)) {
            try {
                itemGroupInput.setText(selectedItem.getString(AppConstants.itemGroupDisplayName));
                itemGroupId = selectedItem.getString(AppConstants.groupId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        try {
            itemNameInput.setText(selectedItem.getString(AppConstants.itemName));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A fresh adapter over unitNames each time, so the spinner shows the units of the latest
        // item.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, this.unitNames);
        unitSpinner.setAdapter(adapter);
    }
    /**
     * The result sets gstSelection, which calculateItemValues parses for the GST rate, and
     * selectedPayment, which makes saveItem store this tax instead of the row's.
     */
    private void openGstPicker(View v) {
        Intent intent = new Intent(this, CommonSelectedList.class);

        final HashMap<String, String> requiredParams = new HashMap<>();
        requiredParams.put(AppConstants.userId, getUserId());
        requiredParams.put(AppConstants.mode, AppConstants.tax);
        requiredParams.put(AppConstants.token, getLoginToken());

        intent.putExtra(AppConstants.api, getBaseUrl() + "/app/api.php?s=cash_payment_list");
        intent.putExtra(AppConstants.params, requiredParams);
        intent.putExtra(AppConstants.idKey, AppConstants.taxIdValue);
        intent.putExtra(AppConstants.isMulti, false);
        intent.putExtra(AppConstants.idName, AppConstants.taxName);
        intent.putExtra(AppConstants.title, "Select TAX/GST");

        startActivityForResult(intent, gstRequest);

    }
    /**
     * Opens on today's date, not on selectedDate.
     */
    private void showDatePicker(View v) {

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, this::onDateSet, year, month, day);
        datePickerDialog.show();
    }
    /**
     * The Calendar keeps the current time of day, and only the date changes. month is zero-based,
     * so month 0 shows as 1 in the text.
     */
    private void onDateSet(DatePicker view, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        selectedDate = calendar.getTime();
        dateInput.setText(day + "/" + (month + 1) + "/" + year);
    }

    /**
     * Acts only on RESULT_OK with data, so a cancelled picker changes nothing. Each branch fills
     * the dialog view and the activity fields that saveItem reads.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == itemGroupRequest) {
                itemGroupLayout.setError(null);
                itemGroupLayout.setErrorEnabled(false);
                itemNameInput.setText("");
                itemId ="0";
                // getStringExtra gives null when the picker sends no id. openItemPicker turns a
                // null or empty id into "0".
                itemGroupId = data.getStringExtra(AppConstants.id);
                itemGroupInput.setText(data.getStringExtra(AppConstants.name));

                try {
                    selectedItem.put(AppConstants.itemGroupDisplayName, data.getStringExtra(AppConstants.name));
                    selectedItem.put(AppConstants.groupId, itemGroupId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (requestCode == itemRequest) {
                itemNameInput.setText(data.getStringExtra(AppConstants.name));
                itemNameLayout.setError(null);
                itemNameLayout.setErrorEnabled(false);
                itemId = data.getStringExtra(AppConstants.id);
                try {
                    selectedItem.put(AppConstants.itemName, data.getStringExtra(AppConstants.name));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A new item id triggers fetchItemInfo, which refills the units and the group
                // text.
                fetchItemInfo();
            } else if (requestCode == gstRequest) {
                gstSelection = data.getStringExtra(AppConstants.taxName);
                taxGstInput.setText(gstSelection);
                selectedPayment =data.getStringExtra(AppConstants.taxIdValue);
                if (selectedItem == null) {
                    selectedItem = new JSONObject();
                }
                try {
                    selectedItem.put(AppConstants.rowVatTaxId, selectedPayment);
                    selectedItem.put(AppConstants.taxValueSelectedString, gstSelection);
                    // The taxRate key gets everything after the "-", decimals included, unlike the
                    // whole number calculateItemValues parses.
                    selectedItem.put(AppConstants.taxRate, gstSelection.substring(gstSelection.indexOf("-") + 1));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // These are plain ifs rather than else-if, but the request codes are distinct, so at
            // most one branch runs.
            if (requestCode == tcsRequest) {

                // tcsRate keeps the picked name, and calculateTotals turns it into a percentage
                // through parsePercent.
                tcsRate = data.getStringExtra(AppConstants.taxNameKey);
                tcsId = data.getStringExtra(AppConstants.taxIdKey);
                tcsTax.setText(tcsRate);
            }
            if (requestCode == taxRequest) {

                taxRate = data.getStringExtra(AppConstants.taxNameKey);
                taxId = data.getStringExtra(AppConstants.taxIdKey);
                rtoTax.setText(taxRate);
            }
            // VAT keeps its own id, apart from tcsRate and tcsId of the TCS picker.
            if (requestCode == vatRequest) {

                vatId = data.getStringExtra(AppConstants.taxIdKey);
                vatOnFreight.setText(data.getStringExtra(AppConstants.taxNameKey));
            }

            if  (requestCode == packingRequest){
                packingTax =data.getStringExtra(AppConstants.taxName);
                gstOnPacking.setText(packingTax);
                // The packing, freight and GST pickers all set the selectedItem tax keys. Each
                // keeps its own tax id, which saveItem writes to its own field.
                packingTaxId =data.getStringExtra(AppConstants.taxIdValue);
                if (selectedItem == null) {
                    selectedItem = new JSONObject();
                }
                try {
                    selectedItem.put(AppConstants.rowVatTaxId, packingTaxId);
                    selectedItem.put(AppConstants.taxValueSelectedString, packingTax);
                    selectedItem.put(AppConstants.taxRate, packingTax.substring(packingTax.indexOf("-") + 1));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if  (requestCode == freightRequest){
                // Reuses packingTax as its name holder, so after this branch packingTax holds the
                // freight tax name.
                packingTax =data.getStringExtra(AppConstants.taxName);
                gstOnFreight.setText(packingTax);
                freightTaxId =data.getStringExtra(AppConstants.taxIdValue);
                if (selectedItem == null) {
                    selectedItem = new JSONObject();
                }
                try {
                    selectedItem.put(AppConstants.rowVatTaxId, freightTaxId);
                    selectedItem.put(AppConstants.taxValueSelectedString, packingTax);
                    selectedItem.put(AppConstants.taxRate, packingTax.substring(packingTax.indexOf("-") + 1));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    @Override
    public void onStop() {
        super.onStop(); // Always call the superclass method first

    }
}
