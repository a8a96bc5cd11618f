/*
 * Gathers one sale quotation inside a SaleQuotationActivity: a header (customer, sale person,
 * date, remarks), a list of item lines, each paired with a tax and charges record, and attached
 * document paths. Pickers are opened with startActivityForResult, and onActivityResult writes
 * their choices into the input fields, the shared itemInfo and saleInfo objects, and the tax name
 * and id fields. Submitting the add-item dialog first computes the item totals, then the invoice
 * totals, then validates. A valid item is appended to saleItems, taxItems and taxDetailsArray
 * together, and the arrays are handed to the activity. Two Volley POST requests, one adding a
 * customer and one fetching item info, report back through response and error handlers that close
 * the progress dialog.
 */
package unnamed;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputLayout;
import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.activities.CaptureImageActivity;
import com.melrarix.concorderp.activities.CommonSelectedList;
import com.melrarix.concorderp.activities.EnterCpin;
import com.melrarix.concorderp.activities.SalePersonNameListActivity;
import com.melrarix.concorderp.activities.SaleQuotationActivity;
import com.melrarix.concorderp.activities.SaleQuotationListActivity;
import com.melrarix.concorderp.custom_views.ConcordCalenderview;
import com.melrarix.concorderp.custom_views.ConcordEdittext;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every cast of requireActivity to SaleQuotationActivity throws ClassCastException under any other
 * host, so the fragment can only live in that activity. BaseFragment supplies context, getUserId,
 * getToken, getBaseUrl, getSiteId, getCompanyId, getDateFormat and the progress dialog methods
 * used throughout.
 */
public class SaleQuotationFragment extends BaseFragment {

    public ConcordEdittext customerInput;
    public ConcordEdittext salePersonInput;
    public ConcordEdittext dateInput;
    /**
     * Holds the JSON returned by the activity's getRequestJson; the calendar listener writes
     * grnDate into it and the vendor result writes supplierId and vendorName.
     */
    public JSONObject saleInfo;
    /**
     * Formats dates for the text fields, while apiDateFormat formats the value kept in saleInfo;
     * initViews parses the stored grnDate with apiDateFormat and shows it again with this one.
     */
    public SimpleDateFormat displayDateFormat;
    public SimpleDateFormat apiDateFormat;

    public ConcordEdittext remarkInput;
    public ConcordEdittext otherDiscountInput;
    public ConcordEdittext feesInput;
    public ConcordEdittext hsrpInput;
    public ConcordEdittext portalChargesInput;
    public ConcordEdittext insuranceInput;
    public ConcordEdittext ascInput;
    public ConcordEdittext jcbCareInput;
    public ConcordEdittext roundOffInput;
    public TextView pleaseAddText;
    public LinearLayout addItemLayout;
    public LinearLayout itemListLayout;
    public TextView listCountText;
    /**
     * Item records in the order they were added; index i here matches index i of taxItems and
     * taxDetailsArray, because submitItemAndTax appends to all three together and the list screen
     * result replaces all three.
     */
    public JSONArray saleItems;
    public ImageView attachDocumentsView;
    public RecyclerView recyclerView;
    public ArrayList<String> imagePaths;
    public DocumentsAdapter imageAdapter;
    /**
     * One tax and charges record per item, built from the add-item dialog's charge fields and
     * picker ids and sent to the activity through setTaxDetails.
     */
    public JSONArray taxItems;
    /**
     * One object per item holding the picker names (not ids) for TCS, service tax, both GST
     * charges and VAT, sent to the list screen under the taxJsonName extra.
     */
    public JSONArray taxDetailsArray;
    /**
     * Request codes that onActivityResult matches against; each must stay distinct from every
     * other code used here (1, 10, 40, the tax picker codes and taxRequestCode).
     */
    public final int vendorRequestCode = 100, itemGroupRequestCode = 300, itemRequestCode = 200, salePersonRequestCode = 500;
    /**
     * These views belong to the add-item dialog and are bound only in showAddItemDialog, so they
     * are null until that dialog first opens and are rebound to the new dialog's views each time
     * it opens.
     */
    public ConcordEdittext quantityInput, unitRateInput, discountRateInput, descriptionInput, freightInput, loadingInput, packingInput,
            vatFreightInput, gstPackingInput, gstFreightInput, rtoTaxInput, tcsTaxInput, taxGstInput,
            dateInput_sale, itemNameInput, itemGroupInput;
    public AppCompatSpinner unitSpinner;

    /**
     * itemId "0" marks that no item is picked, and validateItemInputs then asks for a group.
     * itemName holds a munitId when the item has no unit list. itemGroupId is the group filter
     * sent to the item picker.
     */
    public String itemId = "0", itemName = "", itemGroupId = "0";
    /**
     * Shared by the add-customer and add-item dialogs; each show method replaces it, so every
     * dismiss handler closes whichever dialog was opened last.
     */
    public Dialog dialog;
    public ConcordCalenderview calendarView;
    /**
     * Scratch object for the item being added, filled by the group, item and tax results and by
     * the item info response, then read by submitItemAndTax. It is created once in initViews;
     * showAddItemDialog does not recreate it.
     */
    public JSONObject itemInfo;
    /**
     * Spinner labels, added in the same order as unitArray, so a spinner position also indexes
     * unitArray; an empty list means the item came back with no units.
     */
    public ArrayList<String> unitNames;
    /**
     * The tax id from the main tax picker's taxIdValue extra, stored as the item's taxRateId.
     */
    public String taxRateName;
    public TextInputLayout customerLayout, itemGroupLayout, itemNameLayout;

    public final int tcsRequestCode = 600, serviceTaxRequestCode = 700, vatRequestCode = 800, gstPackingRequestCode = 900, gstFreightRequestCode = 1000;
    /**
     * Units from the latest item info response; onItemSelected reads the entry at the chosen
     * spinner position.
     */
    public JSONArray unitArray;
    /**
     * The current spinner choice as unitId and unitName; one object serves all items, and each
     * selection overwrites both keys.
     */
    public JSONObject unitSelection;
    /**
     * tagName is the simple class name used to tag this fragment's Volley requests. Each tax name
     * and id pair stays null until its picker returns; parsePercent treats a null name as 0
     * percent.
     */
    public String tagName = getClass().getSimpleName(), serviceTaxId, gstPackingTax, tcsTaxId, tcsTax, serviceTax,
            vatTax, vatTaxId, gstPackingTaxId, gstFreightTax, gstFreightTaxId;
    /**
     * Stays "0" until a sale person is picked; syncWithActivity and the sale person result both
     * hand it to setSelectedVendorId.
     */
    public String salePersonId = "0";

    @Override
    public int getLayoutResId() {
        // Inflated by BaseFragment, which then calls initViews with the resulting view.
        return R.layout.fragment_first_sale;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {

        customerInput = view.findViewById(R.id.customer_in);
        customerLayout = view.findViewById(R.id.customer_out);
        dateInput = view.findViewById(R.id.date_in);
        pleaseAddText = view.findViewById(R.id.tvPleaseAdd);

        addItemLayout = view.findViewById(R.id.llAddItem);
        itemListLayout = view.findViewById(R.id.llItemList);
        listCountText = view.findViewById(R.id.tvListCount);
        remarkInput = view.findViewById(R.id.etRemark);
        salePersonInput = view.findViewById(R.id.etSalePersonName);
        attachDocumentsView = view.findViewById(R.id.attach_documents);
        recyclerView = view.findViewById(R.id.recyclerView);

        // The date formats and the request JSON all come from the host activity, so these three
        // calls must run before any listener below can fire.
        saleInfo = ((SaleQuotationActivity) requireActivity()).getRequestJson();
        apiDateFormat = ((SaleQuotationActivity) requireActivity()).getServerDateFormat2();
        displayDateFormat = ((SaleQuotationActivity) requireActivity()).getUiDateFormat2();
        // Fresh containers for each view creation; the item, tax and details arrays start empty,
        // so the list count starts with no items.
        unitSelection = new JSONObject();
        taxItems = new JSONArray();
        saleItems = new JSONArray();
        taxDetailsArray = new JSONArray();

        // Header pickers and dialog openers are wired here; each picker's result comes back
        // through onActivityResult under its request code.
        customerInput.setOnClickListener(v -> openVendorPicker(v));
        salePersonInput.setOnClickListener(v -> openSalePersonPicker(v));
        pleaseAddText.setOnClickListener(v -> onAddCustomerClicked(v));
        addItemLayout.setOnClickListener(v -> onAddItemClicked(v));
        itemListLayout.setOnClickListener(v -> openQuotationList(v));
        attachDocumentsView.setOnClickListener(v -> showDocumentOptions(v));

        imagePaths = new ArrayList<>();
        // The adapter starts with no list; results for request codes 10 and 40 later give it
        // imagePaths, and its remove callback passes back the tapped position.
        imageAdapter = new DocumentsAdapter(context, null, position -> removeImage(position));
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(imageAdapter);

        // A single-date calendar: with range selection off only onDateSelected matters, so
        // onDateRangeSelected is left empty.
        calendarView = new ConcordCalenderview(context);
        calendarView.setRange_allowed(false);
        calendarView.setEventHandler(new ConcordCalenderview.DateRangeListener() {
            @Override
            public void onDateRangeSelected(Date start, Date end) {

            }

            @Override
            public void onDateSelected(Date date) {
                // The chosen date is stored in server format and shown in UI format; with no
                // request JSON the pick changes nothing, not even the text field.
                if (saleInfo != null) {
                    try {
                        saleInfo.put(AppConstants.grnDate, apiDateFormat.format(date));
                        dateInput.setText(displayDateFormat.format(date));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        dateInput.setOnClickListener(v -> openCalendar(v));

        try {
            // Shows the stored grnDate; if the key is missing or the text does not match
            // apiDateFormat, the exception is printed and the field keeps whatever the layout gave
            // it.
            dateInput.setText(displayDateFormat.format(Objects.requireNonNull(apiDateFormat.parse(saleInfo.getString(AppConstants.grnDate)))));
        } catch (ParseException | JSONException e) {
            e.printStackTrace();
        }

        unitNames = new ArrayList<>();

        itemInfo = new JSONObject();
        try {
            // Default issue-to value and a machine id of "0", set once for the lifetime of this
            // view.
            itemInfo.put(AppConstants.issto, AppConstants.otherLabel);
            itemInfo.put(AppConstants.machineId, "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ((SaleQuotationActivity) requireActivity()).setRemarks(remarkInput.getText().toString().trim());
    }

    /**
     * Both cancel controls of the add-item dialog close it without saving, so nothing is appended.
     */
    private void onCancelTaxDialogClicked(View view) {
        dialog.dismiss();
    }

    private void onCloseItemDialogClicked(View view) {
        dialog.dismiss();
    }

    private void onAddCustomerClicked(View view) {
        showAddCustomerDialog();
    }


    private void onAddItemClicked(View view) {
        showAddItemDialog();
    }

    /**
     * "Camera" starts CaptureImageActivity under request code 10 and "Others" opens the gallery
     * picker under code 40; onActivityResult adds the resulting file path to the attachment list.
     */
    private void showDocumentOptions(View view) {
        final CharSequence[] options = {"Camera", "Others", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Documents");
        builder.setItems(options, (dialogInterface, item) -> {
            // The tapped index selects the label, so these strings must match the options array
            // exactly.
            if (options[item].equals("Camera")) {
                openCaptureCamera();
            } else if (options[item].equals("Others")) {
                startActivityForResult(new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 40);
            } else if (options[item].equals("Cancel")) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    private void submitItemAndTax(View view) {

        // Totals are computed before validation; the item and the tax record below are appended
        // only for a valid item, so saleItems, taxItems and taxDetailsArray stay in step. The
        // item's values come first, as the invoice totals read its taxable value and GST amount.
        calculateTotals();
        calculateInvoiceTotals();

        // Item details
        if (validateItemInputs()) {

            // Builds the item record only after validation has passed. A missing itemName or
            // itemGroupDisplayName in itemInfo throws JSONException, which leaves the record
            // partly filled but still appended.
            JSONObject jsonObject1 = new JSONObject();
            try {
                jsonObject1.put(AppConstants.itemId, itemId);
                jsonObject1.put(AppConstants.itemName, itemInfo.getString(AppConstants.itemName));
                jsonObject1.put(AppConstants.matReqQty, Objects.requireNonNull(quantityInput.getText()).toString());
                // unitIdS and munitName take the spinner choice held in unitSelection or, when the
                // item has no unit list, itemName, which onItemInfoResponse fills with its munitId.
                jsonObject1.put(AppConstants.unitIdS, unitNames.isEmpty() ? itemName : unitSelection.optString(AppConstants.unitId));
                jsonObject1.put(AppConstants.munitName, unitNames.isEmpty() ? "" : unitSelection.optString(AppConstants.unitName));
                jsonObject1.put(AppConstants.itemGroupDisplayName, itemInfo.getString(AppConstants.itemGroupDisplayName));
                // An item picked without a group has no groupId in itemInfo; itemGroupId is then "0".
                jsonObject1.put(AppConstants.itemGroupId, itemInfo.optString(AppConstants.groupId, itemGroupId));
                // The item date is the date picked in the dialog, or the current time if none was picked.
                jsonObject1.put(AppConstants.saleItemDate, getDateFormat(AppConstants.dateTimePattern).format(selectedItemDate != null ? selectedItemDate : new Date()));
                jsonObject1.put(AppConstants.unitRate, Objects.requireNonNull(unitRateInput.getText()).toString());
                jsonObject1.put(AppConstants.discountRate, Objects.requireNonNull(discountRateInput.getText()).toString());
                jsonObject1.put(AppConstants.taxRateId, taxRateName);
                jsonObject1.put(AppConstants.descriptionAmount, Objects.requireNonNull(descriptionInput.getText()).toString());
                jsonObject1.put(AppConstants.taxName, selectedTaxName);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The whole array is handed to the activity again after each append, and the header
            // count shows its new length.
            saleItems.put(jsonObject1);
            listCountText.setText(String.valueOf(saleItems.length()));
            ((SaleQuotationActivity) requireActivity()).setDetailsRecords(saleItems);
            System.out.println("json object ============= " + jsonObject1);
            // The dialog closes here, but its views stay bound to the fields, so the charge inputs
            // can still be read for the tax record below.
            dialog.dismiss();
        } else {
            // An invalid item leaves the dialog open and appends nothing, though the total fields
            // were already recomputed above.
            return;
        }

        // Tax details
        JSONObject jsonTax = new JSONObject();
        try {

            // Discount and GST/VAT are always sent as "0" in the tax record; the item's own
            // discount travels in the item record instead.
            jsonTax.put(AppConstants.discount, "0");
            jsonTax.put(AppConstants.gstVat, "0");
            // The tcs, serviceTax and vatAddFreight keys each take the id from their own picker.
            jsonTax.put(AppConstants.tcs, tcsTaxId);
            jsonTax.put(AppConstants.serviceTax, serviceTaxId);
            jsonTax.put(AppConstants.taxFees, Objects.requireNonNull(feesInput.getText()).toString().trim());
            jsonTax.put(AppConstants.hsrp, Objects.requireNonNull(hsrpInput.getText()).toString().trim());
            jsonTax.put(AppConstants.portalCharge, Objects.requireNonNull(portalChargesInput.getText()).toString().trim());
            jsonTax.put(AppConstants.insurance, Objects.requireNonNull(insuranceInput.getText()).toString().trim());
            jsonTax.put(AppConstants.asc, Objects.requireNonNull(ascInput.getText()).toString().trim());
            jsonTax.put(AppConstants.packingForwarding, Objects.requireNonNull(packingInput.getText()).toString().trim());
            jsonTax.put(AppConstants.loadingLashing, Objects.requireNonNull(loadingInput.getText()).toString().trim());
            // Each GST key takes the id from its own packing or freight picker.
            jsonTax.put(AppConstants.gstOnPackingForwarding, gstPackingTaxId);
            jsonTax.put(AppConstants.freight, Objects.requireNonNull(freightInput.getText()).toString().trim());
            jsonTax.put(AppConstants.gstOnFreight, gstFreightTaxId);
            jsonTax.put(AppConstants.vatAddFreight, vatTaxId);
            jsonTax.put(AppConstants.otherDiscount, Objects.requireNonNull(otherDiscountInput.getText()).toString().trim());
            jsonTax.put(AppConstants.jcbCare, Objects.requireNonNull(jcbCareInput.getText()).toString().trim());
            jsonTax.put(AppConstants.roundOff, Objects.requireNonNull(roundOffInput.getText()).toString().trim());
            // grandTotal comes from calculateInvoiceTotals at the top of this method; it is stale
            // if that calculation threw on a charge that is not a whole number.
            jsonTax.put(AppConstants.totalAmt, grandTotal);
            // A new details object per item, so earlier entries in taxDetailsArray are not changed
            // by later picks.
            taxDetails = new JSONObject();
            taxDetails.put("tcs", tcsTax);
            taxDetails.put("servicetax", serviceTax);
            taxDetails.put("gst_on_packing_forwarding", gstPackingTax);
            taxDetails.put("gst_on_freight", gstFreightTax);
            taxDetails.put("vatadd_freight", vatTax);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Appended in the same order as saleItems, keeping all three arrays the same length.
        taxDetailsArray.put(taxDetails);
        taxItems.put(jsonTax);
        System.out.println("json tax calculate ========== " + taxItems);

        ((SaleQuotationActivity) requireActivity()).setTaxDetails(taxItems);


        dialog.dismiss();

    }


    /**
     * The result comes back under request code 10 with the captured file path in the filePath
     * extra.
     */
    public final void openCaptureCamera() {
        Intent intent = new Intent(context, CaptureImageActivity.class);
        intent.putExtra(AppConstants.cameraFacing, 1);
        startActivityForResult(intent, 10);
    }

    /**
     * Called from the adapter's callback with the position of the tapped document.
     */
    private void removeImage(int position) {
        imageAdapter.removeItem(position);
    }

    /**
     * The three parallel arrays travel as JSON strings under request code 1; the list screen's
     * result replaces them in onActivityResult.
     */
    private void openQuotationList(View view) {
        if (saleItems.length() != 0) {
            Intent intent = new Intent(getActivity(), SaleQuotationListActivity.class);
            intent.putExtra(AppConstants.listSaleQuotation, saleItems.toString());
            intent.putExtra("listTax", taxItems.toString());
            intent.putExtra("taxJsonName", taxDetailsArray.toString());
            startActivityForResult(intent, 1);
        } else {
            Toast.makeText(context, "Please add Item", Toast.LENGTH_SHORT).show();
        }


    }


    /*Add Customer API*/

    public final void addCustomer(String name, String phone, String address) {
        showProgressDialog();
        String updateGrnUrl = getBaseUrl() + "/app/api.php?s=add_customer_details";
        System.out.println("add customer details url ======== " + updateGrnUrl);

        RequestQueue queue = MyApplicationClass.getInstance().getRequestQueue();
        StringRequest stringReq = new StringRequest(Request.Method.POST, updateGrnUrl, this::onAddCustomerResponse, this::onAddCustomerError) {
            @Override
            public Map<String, String> getParams() {

                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put(AppConstants.userId, getUserId());
                hashMap.put(AppConstants.token, getToken());
                hashMap.put(AppConstants.cname, name);
                hashMap.put(AppConstants.mobileNo, phone);
                // The address is sent under the notApplicable key, next to the site and company
                // ids from BaseFragment.
                hashMap.put(AppConstants.notApplicable, address);
                hashMap.put(AppConstants.siteId, getSiteId());
                hashMap.put(AppConstants.companyId, getCompanyId());
                System.out.println("params add customer =======" + hashMap);
                // The map passes through GeneralUtility.sanitizeParams before Volley encodes it.
                return GeneralUtility.sanitizeParams(hashMap);
            }
        };

        stringReq.setTag(tagName);
        // Volley's DefaultRetryPolicy with a 30-second timeout, one retry and a backoff multiplier
        // of 1.0, so the retry waits just as long.
        stringReq.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue.add(stringReq);

    }

    /**
     * Codes "1" and "0" both show the server message, and "3" shows it and opens EnterCpin. Any
     * other code only closes the progress dialog. The new customer is not put into customerInput.
     */
    private void onAddCustomerResponse(String obj) {
        // parsing json object response
        // response will be a json object
        System.out.println("add customer details response ======== " + obj);

        try {
            // The progress dialog closes before parsing, and the catch closes it too, so it is
            // gone whatever the response holds.
            dismissProgressDialog();
            JSONObject jsonobject = new JSONObject(obj);
            String resCode = jsonobject.getString(AppConstants.resCode);
            String resMsg = jsonobject.getString(AppConstants.resMsg);

            switch (resCode) {
                case "1":
                case "0":
                    Toast.makeText(context, resMsg, Toast.LENGTH_SHORT).show();
                    break;

                case "3":
                    Toast.makeText(context, resMsg, Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(context, EnterCpin.class));
                    break;
            }

        } catch (JSONException e) {
            dismissProgressDialog();
            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }

    /**
     * Network and HTTP failures close the progress dialog and show the Volley error text.
     */
    private void onAddCustomerError(VolleyError volleyError) {

        dismissProgressDialog();
        Toast.makeText(context, volleyError.toString(), Toast.LENGTH_SHORT).show();
    }

    public final void showAddCustomerDialog() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_customer_layout);
        // A transparent window background lets the layout's own shape show.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The size copied here is applied only after show, at the end of this method.
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(dialog.getWindow().getAttributes());
        wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;


        TextView submitBtn = dialog.findViewById(R.id.tvSubmitDialog);
        TextView cancelBtn = dialog.findViewById(R.id.tvCancelDialog);
        ImageView cancelIv = dialog.findViewById(R.id.ivCancelDialog);

        ConcordEdittext etAddCustomerName = dialog.findViewById(R.id.etAddCustomerName);
        ConcordEdittext etPhoneNumber = dialog.findViewById(R.id.etPhoneNumber);
        ConcordEdittext etFullAddress = dialog.findViewById(R.id.etFullAddress);


        // Fields are checked in order: name, then phone, then address, and only the first failing
        // field gets an error. A 9-character phone fails; 10 characters pass. On success the
        // request is sent and the dialog closes before any reply.
        submitBtn.setOnClickListener(v -> {

            String getName = Objects.requireNonNull(etAddCustomerName.getText()).toString().trim();
            String getPhoneNumber = Objects.requireNonNull(etPhoneNumber.getText()).toString().trim();
            String getAddress = Objects.requireNonNull(etFullAddress.getText()).toString().trim();

            if (TextUtils.isEmpty(getName)) {
                etAddCustomerName.setError(getString(R.string.invalid_tour_list_cre_customer_name));
            } else if (TextUtils.isEmpty(getPhoneNumber) || getPhoneNumber.length() != 10) {
                etPhoneNumber.setError(getString(R.string.invalid_tour_list_cre_customer_number));
            } else if (TextUtils.isEmpty(getAddress)) {
                etFullAddress.setError(getString(R.string.invalid_tour_list_cre_customer_address));
            } else {
                addCustomer(getName, getPhoneNumber, getAddress);
                dialog.dismiss();
            }
        });

        cancelBtn.setOnClickListener(v -> dialog.dismiss());
        cancelIv.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
        dialog.getWindow().setAttributes(wlp);
    }


    /*Vendor Name Code*/
    private void openVendorPicker(View v) {
        Intent intent = new Intent(context, CommonSelectedList.class);
        HashMap<String, String> params = new HashMap<>();
        params.put(AppConstants.userId, getUserId());
        params.put(AppConstants.token, getToken());
        intent.putExtra(AppConstants.api, getBaseUrl() + "/app/api.php?s=spt_get_acc_by_site");
        intent.putExtra(AppConstants.params, params);
        intent.putExtra(AppConstants.idKey, AppConstants.accountId);
        intent.putExtra(AppConstants.isMulti, false);
        intent.putExtra(AppConstants.idName, AppConstants.accountName);
        intent.putExtra(AppConstants.title, "Select Vendor/Customer");
        startActivityForResult(intent, vendorRequestCode);
    }


    /**
     * The chosen group returns under the id and name extras, and that result clears any item
     * picked before.
     */
    private void openItemGroupPicker(View v) {
        Intent intent = new Intent(context, CommonSelectedList.class);
        HashMap<String, String> params = new HashMap<>();
        params.put(AppConstants.userId, getUserId());
        params.put(AppConstants.token, getToken());
        intent.putExtra(AppConstants.api, getBaseUrl() + "/app/api.php?s=app_fill_item_group");
        intent.putExtra(AppConstants.params, params);
        intent.putExtra(AppConstants.idKey, AppConstants.id);
        intent.putExtra(AppConstants.isMulti, false);
        intent.putExtra(AppConstants.idName, AppConstants.name);
        intent.putExtra(AppConstants.title, "Select Item Group");
        startActivityForResult(intent, itemGroupRequestCode);
    }


    private void openItemPicker(View v) {

        // An empty group id becomes "0" before it is sent as the itemGroupIds filter; with no
        // group picked the field already holds "0".
        if (TextUtils.isEmpty(itemGroupId)) {
            itemGroupId = "0";
        }

        Intent intent = new Intent(context, CommonSelectedList.class);
        HashMap<String, String> params = new HashMap<>();
        params.put(AppConstants.userId, getUserId());
        params.put(AppConstants.itemGroupIds, itemGroupId);
        params.put(AppConstants.token, getToken());
        intent.putExtra(AppConstants.api, getBaseUrl() + "/app/api.php?s=app_fill_item");
        intent.putExtra(AppConstants.params, params);
        intent.putExtra(AppConstants.idKey, AppConstants.id);
        intent.putExtra(AppConstants.idName, AppConstants.name);
        intent.putExtra(AppConstants.isMulti, false);
        intent.putExtra(AppConstants.title, "Select Item");
        startActivityForResult(intent, itemRequestCode);
    }

    /**
     * Runs after a successful item info response. The group text and id come from itemInfo when it
     * has a display name; a missing groupId throws after the text is set, and the catch leaves
     * itemGroupId unchanged.
     */
    public final void populateItemFields() {

        if (itemInfo.has(AppConstants.itemGroupDisplayName)) {
            try {
                itemGroupInput.setText(itemInfo.getString(AppConstants.itemGroupDisplayName));
                itemGroupId = itemInfo.getString(AppConstants.groupId);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        try {
            itemNameInput.setText(itemInfo.getString(AppConstants.itemName));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The spinner is rebuilt over unitNames for each fetched item; onItemSelected then fills
        // unitSelection from unitArray at the chosen position.
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, unitNames);
        unitSpinner.setAdapter(spinnerAdapter);
    }


    /********************************************* Start Calling Item Information Api **********************************************************/

    public final void fetchItemInfo() {
        showProgressDialog();
        // The item id goes both in the query string and in the POST body built by getParams.
        String updateGrnUrl = getBaseUrl() + "/app/api.php?s=app_fill_item_info&item_id=" + itemId;

        RequestQueue queue = MyApplicationClass.getInstance().getRequestQueue();
        StringRequest stringReq = new StringRequest(Request.Method.POST, updateGrnUrl, this::onItemInfoResponse, this::onItemInfoError) {
            @Override
            public Map<String, String> getParams() {

                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put(AppConstants.userId, getUserId());
                hashMap.put(AppConstants.token, getToken());
                hashMap.put(AppConstants.itemId, itemId);
                return GeneralUtility.sanitizeParams(hashMap);
            }
        };

        stringReq.setTag(tagName);
        stringReq.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue.add(stringReq);

    }

    /**
     * On code "1" only the first element of the data array is read. Its unit list fills unitNames,
     * and its own munitId picks out selectedUnitName, the last unit whose id matches ignoring
     * case.
     */
    private void onItemInfoResponse(String obj) {
        // parsing json object response
        // response will be a json object
        try {
            dismissProgressDialog();
            JSONObject jsonobject = new JSONObject(obj);
            String resCode = jsonobject.getString(AppConstants.resCode);
            String resMsg = jsonobject.getString(AppConstants.resMsg);

            switch (resCode) {
                case "1":
                    JSONObject jsonObject = jsonobject.getJSONArray(AppConstants.data).getJSONObject(0);

                    itemInfo.put(AppConstants.itemGroupDisplayName, jsonObject.getString(AppConstants.itemGroupDisplayName));
                    unitArray = jsonObject.getJSONArray(AppConstants.units);
                    int size = unitArray.length();
                    // Clearing first keeps units of an earlier item out of the spinner.
                    if (unitNames != null) {
                        unitNames.clear();
                    }

                    if (size > 0) {
                        for (int i = 0; i < unitArray.length(); i++) {
                            if (jsonObject.getString(AppConstants.munitId).equalsIgnoreCase(unitArray.getJSONObject(i).getString(AppConstants.munitId))) {
                                selectedUnitName = unitArray.getJSONObject(i).getString(AppConstants.munitName);
                            }
                            unitNames.add(unitArray.getJSONObject(i).getString(AppConstants.munitName));
                        }
                    } else {
                        // With no units the item's munitId is kept in itemName and later sent as
                        // unitIdS; without a munitId key, itemName keeps its previous value.
                        if (jsonObject.has(AppConstants.munitId)) {
                            itemName = jsonObject.getString(AppConstants.munitId);
                        }
                    }

                    // Fields are filled only on code "1"; codes "0" and "3" leave the dialog as it
                    // was.
                    populateItemFields();
                    break;

                case "0":
                    Toast.makeText(context, resMsg, Toast.LENGTH_SHORT).show();
                    break;

                case "3":

                    Toast.makeText(context, resMsg, Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(context, EnterCpin.class));
                    break;
            }

        } catch (JSONException e) {

            dismissProgressDialog();
            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }

    /**
     * A failed item info request leaves unitNames and the spinner unchanged.
     */
    private void onItemInfoError(VolleyError volleyError) {

        dismissProgressDialog();
        Toast.makeText(context, volleyError.toString(), Toast.LENGTH_SHORT).show();

    }


    /********************************************* End Calling Item Information Api **********************************************************/

    private void openSalePersonPicker(View v) {
        Intent intent = new Intent(context, SalePersonNameListActivity.class);
        intent.putExtra(AppConstants.api, "app/api.php?s=sales_person_list");
        intent.putExtra(AppConstants.screenTypes, "0");
        startActivityForResult(intent, salePersonRequestCode);
    }


    /**
     * Pushes the current header values to the activity. The null checks allow calls before
     * initViews, and setCustomerId receives the customer name text, as the vendor result also
     * passes.
     */
    public void syncWithActivity() {
        if (customerInput != null) {
            ((SaleQuotationActivity) requireActivity()).setCustomerId(Objects.requireNonNull(customerInput.getText()).toString());
        }
        if (salePersonInput != null) {
            ((SaleQuotationActivity) requireActivity()).setPendingText(Objects.requireNonNull(salePersonInput.getText()).toString());
            ((SaleQuotationActivity) requireActivity()).setSelectedVendorId(salePersonId);
        }

    }



    /**
     * Only successful results with data are handled. The request codes are all distinct, so at
     * most one branch below runs, though they are split into separate if statements and else-if
     * chains.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                if (requestCode == vendorRequestCode) {
                    // The account id goes to the activity and into saleInfo as supplierId; the
                    // name fills the field and vendorName.
                    customerInput.setText(data.getStringExtra(AppConstants.accountName));
                    ((SaleQuotationActivity) requireActivity()).setSelectedCustomerId(data.getStringExtra(AppConstants.accountId));
                    ((SaleQuotationActivity) requireActivity()).setCustomerId(data.getStringExtra(AppConstants.accountName));
                    try {
                        saleInfo.put(AppConstants.supplierId, data.getStringExtra(AppConstants.accountId));
                        saleInfo.put(AppConstants.vendorName, data.getStringExtra(AppConstants.accountName));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (requestCode == salePersonRequestCode) {
                    String name = data.getStringExtra(AppConstants.salePersonName);
                    salePersonId = data.getStringExtra(AppConstants.salePersonId);
                    ((SaleQuotationActivity) requireActivity()).setSelectedVendorId(data.getStringExtra(AppConstants.salePersonId));
                    ((SaleQuotationActivity) requireActivity()).setPendingText(data.getStringExtra(AppConstants.salePersonName));
                    salePersonInput.setText(name);
                }

                // A new group clears the item name and resets itemId to "0", so no item from the
                // old group stays selected.
                if (requestCode == itemGroupRequestCode) {
                    itemGroupLayout.setError(null);
                    itemGroupLayout.setErrorEnabled(false);
                    itemNameInput.setText("");
                    itemId = "0";
                    itemGroupId = data.getStringExtra(AppConstants.id);
                    itemGroupInput.setText(data.getStringExtra(AppConstants.name));
                    try {
                        itemInfo.put(AppConstants.itemGroupDisplayName, data.getStringExtra(AppConstants.name));
                        itemInfo.put(AppConstants.groupId, itemGroupId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (requestCode == itemRequestCode) {
                    itemNameInput.setText(data.getStringExtra(AppConstants.name));
                    itemNameLayout.setError(null);
                    itemNameLayout.setErrorEnabled(false);
                    itemId = data.getStringExtra(AppConstants.id);
                    try {
                        itemInfo.put(AppConstants.itemName, data.getStringExtra(AppConstants.name));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    fetchItemInfo();
                } else if (requestCode == taxRequestCode) {

                    // The tax name shows in the field and its id becomes taxRateName. taxRate
                    // keeps the text after the first "-": "GST-18.00" gives "18.00", and a name
                    // with no "-" gives the whole name, since indexOf returns -1.
                    selectedTaxName = data.getStringExtra(AppConstants.taxName);
                    taxGstInput.setText(selectedTaxName);

                    taxRateName = data.getStringExtra(AppConstants.taxIdValue);

                    // itemInfo is normally set in initViews; this guard recreates it if it is
                    // null.
                    if (itemInfo == null) {
                        itemInfo = new JSONObject();
                    }

                    try {

                        itemInfo.put(AppConstants.rowVatTaxId, taxRateName);
                        itemInfo.put(AppConstants.taxValueSelectedString, selectedTaxName);
                        itemInfo.put(AppConstants.taxRate, selectedTaxName.substring(selectedTaxName.indexOf("-") + 1));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


                // TCS, service tax and VAT come from SalePersonNameListActivity, which returns
                // taxNameKey and taxIdKey, unlike the CommonSelectedList pickers that return
                // taxName and taxIdValue.
                if (requestCode == tcsRequestCode) {
                    tcsTax = data.getStringExtra(AppConstants.taxNameKey);
                    tcsTaxId = data.getStringExtra(AppConstants.taxIdKey);
                    tcsTaxInput.setText(tcsTax);
                }

                if (requestCode == serviceTaxRequestCode) {
                    serviceTax = data.getStringExtra(AppConstants.taxNameKey);
                    serviceTaxId = data.getStringExtra(AppConstants.taxIdKey);
                    rtoTaxInput.setText(serviceTax);
                }

                if (requestCode == vatRequestCode) {
                    // The VAT picker keeps its own name and id, apart from the TCS picker.
                    vatTax = data.getStringExtra(AppConstants.taxNameKey);
                    vatTaxId = data.getStringExtra(AppConstants.taxIdKey);
                    vatFreightInput.setText(vatTax);
                }

                // The GST-on-packing choice keeps its name for the tax details and its id for the
                // tax record, and also fills the same three itemInfo keys as the main tax picker.
                if (requestCode == gstPackingRequestCode) {

                    gstPackingTax = data.getStringExtra(AppConstants.taxName);
                    gstPackingInput.setText(gstPackingTax);

                    gstPackingTaxId = data.getStringExtra(AppConstants.taxIdValue);

                    if (itemInfo == null) {
                        itemInfo = new JSONObject();
                    }

                    try {

                        itemInfo.put(AppConstants.rowVatTaxId, gstPackingTaxId);
                        itemInfo.put(AppConstants.taxValueSelectedString, gstPackingTax);
                        itemInfo.put(AppConstants.taxRate, gstPackingTax.substring(gstPackingTax.indexOf("-") + 1));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Handled like the packing result, but stored in the freight fields.
                if (requestCode == gstFreightRequestCode) {

                    // The freight picker keeps its own name and id, apart from the packing picker.
                    gstFreightTax = data.getStringExtra(AppConstants.taxName);
                    gstFreightInput.setText(gstFreightTax);

                    gstFreightTaxId = data.getStringExtra(AppConstants.taxIdValue);

                    if (itemInfo == null) {
                        itemInfo = new JSONObject();
                    }

                    try {

                        itemInfo.put(AppConstants.rowVatTaxId, gstFreightTaxId);
                        itemInfo.put(AppConstants.taxValueSelectedString, gstFreightTax);
                        itemInfo.put(AppConstants.taxRate, gstFreightTax.substring(gstFreightTax.indexOf("-") + 1));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Request code 1 is the quotation list screen; its three extras must all parse, or
                // the catch leaves the arrays as they were.
                if (requestCode == 1) {
                    // Updated item list returned from the quotation list screen
                    String getJsonArray = data.getStringExtra(AppConstants.updatedJsonArray);
                    try {
                        // The list screen's returned arrays replace saleItems, taxItems and
                        // taxDetailsArray entirely, so they stay in step after a delete.
                        saleItems = new JSONArray(getJsonArray);
                        taxItems = new JSONArray(data.getStringExtra("listTax"));
                        taxDetailsArray = new JSONArray(data.getStringExtra("taxJsonName"));
                        listCountText.setText(String.valueOf(saleItems.length()));
                        ((SaleQuotationActivity) requireActivity()).setDetailsRecords(saleItems);
                        ((SaleQuotationActivity) requireActivity()).setTaxDetails(taxItems);
                        System.out.println("Updated JSON Array: " + saleItems);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                else if (requestCode == 10) {
                    if (imagePaths == null)
                        imagePaths = new ArrayList<>();
                    String getPath = data.getStringExtra(AppConstants.filePath);
                    imagePaths.add(getPath);
                    if (imageAdapter != null)
                        imageAdapter.setItems(imagePaths);

                } else if (requestCode == 40) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        FilePathResolver filePathResolver = FilePathResolver.getInstance(context);
                        String filePath = filePathResolver.getFilePath(uri);
                        System.out.println("File path: " + filePath);

                        if (filePath != null) {
                            System.out.println("image upload ======" + filePath);
                            File imageFile = new File(filePath);
                            // Ensure the file exists
                            if (imageFile.exists()) {
                                try {
                                    // Decode the file into a Bitmap
                                    Bitmap originalBitmap = ((SaleQuotationActivity) requireActivity()).decodeScaledBitmap(imageFile);
                                    if (originalBitmap != null) {
                                        // Write the resized Bitmap to a copy in the cache, leaving the user's file untouched
                                        File scaledFile = new File(context.getCacheDir(), System.currentTimeMillis() + "_" + imageFile.getName());
                                        // try-with-resources closes the stream even when compress
                                        // fails; only FileNotFoundException is caught here, and
                                        // other exceptions reach the outer catch.
                                        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(scaledFile))) {
                                            originalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out); // JPEG, quality 100
                                            filePath = scaledFile.getAbsolutePath();
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        System.err.println("Failed to decode and resize the image file.");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                System.err.println("File does not exist: " + filePath);
                            }
                            // Add the file path to the list of images and pass it to the adapter
                            if (imagePaths == null) {
                                imagePaths = new ArrayList<>();
                            }
                            imagePaths.add(filePath);
                            if (imageAdapter != null) {
                                imageAdapter.setItems(imagePaths);
                            } else {
                                System.err.println("Images adapter is null.");
                            }
                        } else {
                            System.err.println("Filepath is null.");
                        }
                    } else {
                        System.err.println("Uri is null.");
                    }
                }

            }
        }
    }

    /**
     * Each opening inflates fresh views and rebinds every dialog field, so values typed into an
     * earlier dialog are gone, while picker fields such as selectedTaxName and the tax ids keep
     * their values.
     */
    public final void showAddItemDialog() {

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_add_item_list);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(dialog.getWindow().getAttributes());
        wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;


        ImageView cancelIv = dialog.findViewById(R.id.ivCancelDialogAdd);
        TextView submitBtn = dialog.findViewById(R.id.tvSubmitDialogTax);
        TextView cancelBtn = dialog.findViewById(R.id.tvCancelDialogTax);

        tcsTaxInput = dialog.findViewById(R.id.etTcsTax);
        rtoTaxInput = dialog.findViewById(R.id.etRtoTax);
        gstPackingInput = dialog.findViewById(R.id.etGstOnPacking);
        gstFreightInput = dialog.findViewById(R.id.etGstOnFreight);
        vatFreightInput = dialog.findViewById(R.id.etVatOnFreight);
        feesInput = dialog.findViewById(R.id.etFees);
        hsrpInput = dialog.findViewById(R.id.etHSRP);
        portalChargesInput = dialog.findViewById(R.id.etPortalCharges);
        insuranceInput = dialog.findViewById(R.id.etInsurance);
        ascInput = dialog.findViewById(R.id.etASC);
        packingInput = dialog.findViewById(R.id.etPackingAndForwarding);
        loadingInput = dialog.findViewById(R.id.etLoadingAndLashing);
        freightInput = dialog.findViewById(R.id.etFreight);
        otherDiscountInput = dialog.findViewById(R.id.etOtherDiscount);
        jcbCareInput = dialog.findViewById(R.id.etJcbCare);
        roundOffInput = dialog.findViewById(R.id.etRoundOff);

        itemGroupInput = dialog.findViewById(R.id.item_group_in);
        itemGroupLayout = dialog.findViewById(R.id.item_group_out);
        itemNameLayout = dialog.findViewById(R.id.item_name_out);
        itemNameInput = dialog.findViewById(R.id.item_name_in);
        taxGstInput = dialog.findViewById(R.id.tax_gst_in);
        unitSpinner = dialog.findViewById(R.id.issue_quantity_unit);
        dateInput_sale = dialog.findViewById(R.id.date_in_sale);
        quantityInput = dialog.findViewById(R.id.issue_quantity_in);
        descriptionInput = dialog.findViewById(R.id.etDescription);
        unitRateInput = dialog.findViewById(R.id.etUnitRateSale);
        discountRateInput = dialog.findViewById(R.id.etDiscountRate);


        itemGroupInput.setOnClickListener(this::openItemGroupPicker);
        itemNameInput.setOnClickListener(this::openItemPicker);
        taxGstInput.setOnClickListener(this::openTaxGstPicker);

        // The spinner position indexes unitArray because unitNames was filled in the same order;
        // the JSONException catch keeps a bad index from escaping.
        unitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                try {
                    unitSelection.put(AppConstants.unitId, unitArray.getJSONObject(pos).getString(AppConstants.munitId));
                    unitSelection.put(AppConstants.unitName, unitArray.getJSONObject(pos).getString(AppConstants.munitName));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // selectedItemDate is reset so that, unless a date is picked, the item record takes the
        // submit time; the field shows now in dateTimeSecPattern, while the record uses
        // dateTimePattern.
        dateInput_sale.setOnClickListener(this::openDatePicker);
        selectedItemDate = null;
        dateInput_sale.setText(getDateFormat(AppConstants.dateTimeSecPattern).format(new Date()));

        tcsTaxInput.setOnClickListener(this::openTcsPicker);
        rtoTaxInput.setOnClickListener(this::openServiceTaxPicker);
        gstPackingInput.setOnClickListener(this::openGstPackingPicker);
        gstFreightInput.setOnClickListener(this::openGstFreightPicker);
        vatFreightInput.setOnClickListener(this::openVatPicker);
        submitBtn.setOnClickListener(this::submitItemAndTax);
        cancelBtn.setOnClickListener(this::onCancelTaxDialogClicked);
        cancelIv.setOnClickListener(this::onCloseItemDialogClicked);


        dialog.show();
        dialog.getWindow().setAttributes(wlp);
    }


    /**
     * The picker opens on today's date.
     */
    private void openDatePicker(View v) {
        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(context, this::onDateSet, year, month, dayOfMonth);
        datePickerDialog.show();
    }

    /**
     * DatePicker months count from zero, so the text adds one: the 5th of the third month arrives
     * as month 2 and shows as "5/3/<year>". The Calendar keeps the current time of day.
     */
    private void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        dateInput_sale.setText(dayOfMonth + "/" + (month + 1) + "/" + year);
        Calendar picked = Calendar.getInstance();
        picked.set(year, month, dayOfMonth);
        selectedItemDate = picked.getTime();
    }

    /**
     * Screen type "1" with mode "TCS"; the chosen name feeds parsePercent in
     * calculateInvoiceTotals.
     */
    private void openTcsPicker(View v) {
        Intent intent = new Intent(context, SalePersonNameListActivity.class);
        intent.putExtra(AppConstants.api, "app/api.php?s=tax_payment_list");
        intent.putExtra(AppConstants.screenTypes, "1");
        intent.putExtra(AppConstants.mode, "TCS");
        startActivityForResult(intent, tcsRequestCode);
    }

    /**
     * Screen type "2" with mode "TAX"; its name becomes serviceTax, the RTO percent in
     * calculateInvoiceTotals.
     */
    private void openServiceTaxPicker(View v) {
        Intent intent = new Intent(context, SalePersonNameListActivity.class);
        intent.putExtra(AppConstants.api, "app/api.php?s=tax_payment_list");
        intent.putExtra(AppConstants.screenTypes, "2");
        intent.putExtra(AppConstants.mode, "TAX");
        startActivityForResult(intent, serviceTaxRequestCode);
    }

    /**
     * Identical to the freight and main tax pickers apart from the request code, which alone
     * routes the result to the right fields.
     */
    private void openGstPackingPicker(View v) {
        Intent intent = new Intent(context, CommonSelectedList.class);
        HashMap<String, String> params = new HashMap<>();
        params.put(AppConstants.userId, getUserId());
        params.put(AppConstants.mode, AppConstants.tax);
        params.put(AppConstants.token, getToken());
        intent.putExtra(AppConstants.api, getBaseUrl() + "/app/api.php?s=cash_payment_list");
        intent.putExtra(AppConstants.params, params);
        intent.putExtra(AppConstants.idKey, AppConstants.taxIdValue);
        intent.putExtra(AppConstants.isMulti, false);
        intent.putExtra(AppConstants.idName, AppConstants.taxName);
        intent.putExtra(AppConstants.title, "Select TAX/GST");
        startActivityForResult(intent, gstPackingRequestCode);
    }

    private void openGstFreightPicker(View v) {
        Intent intent = new Intent(context, CommonSelectedList.class);
        HashMap<String, String> params = new HashMap<>();
        params.put(AppConstants.userId, getUserId());
        params.put(AppConstants.mode, AppConstants.tax);
        params.put(AppConstants.token, getToken());
        intent.putExtra(AppConstants.api, getBaseUrl() + "/app/api.php?s=cash_payment_list");
        intent.putExtra(AppConstants.params, params);
        intent.putExtra(AppConstants.idKey, AppConstants.taxIdValue);
        intent.putExtra(AppConstants.isMulti, false);
        intent.putExtra(AppConstants.idName, AppConstants.taxName);
        intent.putExtra(AppConstants.title, "Select TAX/GST");
        startActivityForResult(intent, gstFreightRequestCode);
    }

    /**
     * Screen type "3" with mode "VAT"; the id is sent as vatAddFreight and the name goes to the
     * tax details.
     */
    private void openVatPicker(View v) {
        Intent intent = new Intent(context, SalePersonNameListActivity.class);
        intent.putExtra(AppConstants.api, "app/api.php?s=tax_payment_list");
        intent.putExtra(AppConstants.screenTypes, "3");
        intent.putExtra(AppConstants.mode, "VAT");
        startActivityForResult(intent, vatRequestCode);
    }

    private void openCalendar(View v) {
        calendarView.show();
    }

    /**
     * Replaced by a new object for each submitted item before being appended to taxDetailsArray.
     */
    public JSONObject taxDetails;
    public String selectedUnitName = "";
    /**
     * Null means no date was picked in the current dialog.
     */
    private Date selectedItemDate;

    /**
     * All totals are whole-number ints, so percentages truncate and quantity * unitRate wraps
     * around once the product exceeds Integer.MAX_VALUE.
     */
    public int quantity = 0, unitRate = 0, discountAmount = 0, taxableValue, gstAmount,
            unitValue = 0, gstPercent = 0, grandTotal = 0, onRoadValue = 0,
            tcsValue = 0, invoiceValue = 0, totalTcsAmount = 0, rtoTaxAmount = 0;


    // Computes the item's value, taxable value and GST amount from the dialog inputs
    public final void calculateTotals() {
        if (TextUtils.isEmpty(quantityInput.getText())) {
            quantity = 0;
        } else {
            quantity = Integer.parseInt(Objects.requireNonNull(quantityInput.getText()).toString());
        }
        if (TextUtils.isEmpty(unitRateInput.getText())) {
            unitRate = 0;
        } else {
            unitRate = Integer.parseInt(Objects.requireNonNull(unitRateInput.getText()).toString());
        }
        if (TextUtils.isEmpty(discountRateInput.getText())) {
            discountAmount = 0;
        } else {
            discountAmount = Integer.parseInt(Objects.requireNonNull(discountRateInput.getText()).toString());
        }

        unitValue = quantity * unitRate;
        taxableValue = unitValue - discountAmount;

        try {
            // With no tax picked, selectedTaxName is "", which leaves "" to parse; the
            // NumberFormatException is caught, and gstPercent and gstAmount keep their previous
            // values.
            taxPercentText = selectedTaxName.substring(selectedTaxName.indexOf("-") + 1).split("\\.")[0];
            gstPercent = Integer.parseInt(taxPercentText);
            gstAmount = (taxableValue * gstPercent) / 100;
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("unit value ========== " + unitValue);
        System.out.println("total gst amount total ========= " + gstAmount);

    }


    /**
     * The percent text from the latest calculateTotals run, before it is parsed.
     */
    public String taxPercentText = "";


    /**
     * "" until the main tax picker returns; it is sent as the item's taxName.
     */
    public String selectedTaxName = "";
    public final int taxRequestCode = 5400;

    /**
     * The main item tax; its result sets selectedTaxName, which calculateTotals reads for the GST
     * percent.
     */
    private void openTaxGstPicker(View v) {
        Intent intent = new Intent(context, CommonSelectedList.class);
        HashMap<String, String> params = new HashMap<>();
        params.put(AppConstants.userId, getUserId());
        params.put(AppConstants.mode, AppConstants.tax);
        params.put(AppConstants.token, getToken());
        intent.putExtra(AppConstants.api, getBaseUrl() + "/app/api.php?s=cash_payment_list");
        intent.putExtra(AppConstants.params, params);
        intent.putExtra(AppConstants.idKey, AppConstants.taxIdValue);
        intent.putExtra(AppConstants.isMulti, false);
        intent.putExtra(AppConstants.idName, AppConstants.taxName);
        intent.putExtra(AppConstants.title, "Select TAX/GST");
        startActivityForResult(intent, taxRequestCode);
    }


    // Computes TCS, invoice value, RTO tax, on-road value and grand total
    public final void calculateInvoiceTotals() {
        try {
            // Runs after calculateTotals in submitItemAndTax. tcsValue is the taxable value plus
            // its GST. For example, taxable value 1000 and gstAmount 180 give tcsValue 1180.
            tcsValue = TextUtils.isEmpty(unitRateInput.getText()) ? gstAmount : taxableValue + gstAmount;
            // The TCS percent is the text after the first "-" and before the first ".", so
            // "TCS-1.00" gives 1 and 1180 gives a TCS of 11 (integer division truncates). A tax
            // not chosen counts as 0 percent and a blank field as 0; if a field is not a whole
            // number, the catch ends the method and every total from that point on keeps its
            // earlier value.
            int tcsPercent = parsePercent(tcsTax);
            totalTcsAmount = (tcsValue * tcsPercent) / 100;
            // The invoice value is tcsValue plus its TCS: 1180 with TCS 11 gives 1191.
            invoiceValue = tcsValue + totalTcsAmount;
            int rtoTax = parsePercent(serviceTax);
            rtoTaxAmount = (invoiceValue * rtoTax) / 100;
            // Continuing the example with RTO "-10": invoice 1191, RTO 119, so onRoadValue is
            // 1310 plus fees, HSRP and portal charges.
            onRoadValue = (invoiceValue + rtoTaxAmount + parseIntOrZero(feesInput.getText())
                    + parseIntOrZero(hsrpInput.getText())) + parseIntOrZero(portalChargesInput.getText());
            // The grand total is onRoadValue (which holds the portal charges) plus insurance, ASC,
            // jcbCare and loading. Packing and freight are stored in the tax record but are not
            // added here.
            grandTotal = (onRoadValue + parseIntOrZero(insuranceInput.getText())) +
                    parseIntOrZero(ascInput.getText())
                    + parseIntOrZero(jcbCareInput.getText()) + parseIntOrZero(loadingInput.getText());
            System.out.println("tcsValue     ==================== " + tcsValue);
            System.out.println("totalTcsValue  ==================== " + totalTcsAmount);
            System.out.println("invoiceValue  ==================== " + invoiceValue);
            System.out.println("rtoTax     =================== " + rtoTaxAmount);
            System.out.println("onRoadValue   ==================== " + onRoadValue);
            System.out.println("grandTotal    ==================== " + grandTotal);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null or empty text gives 0; any other text must be a whole number, so "12.5" or " 5" throws
     * NumberFormatException.
     */
    public static int parseIntOrZero(CharSequence text) {
        return TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text.toString());
    }

    /**
     * Reads the digits between the first "-" and the first ".": "TCS-1.00" gives 1. A label with
     * no "-" is read whole, so "5" gives 5, while "GST-" leaves "" and throws.
     */
    public static int parsePercent(String taxLabel) {
        return taxLabel == null ? 0 : Integer.parseInt(taxLabel.substring(taxLabel.indexOf("-") + 1).split("\\.")[0]);
    }


    /**
     * Asks for a group only while no item id is set, then for the item name text and the quantity
     * text. The `|` evaluates both comparisons, and unit rate and tax are not checked.
     */
    public boolean validateItemInputs() {
        // Validate item group
        if (itemId.equals("0") | TextUtils.isEmpty(itemId)) {
            if (TextUtils.isEmpty(Objects.requireNonNull(itemGroupInput.getText()).toString())) {
                Toast.makeText(context, getString(R.string.select_item_group), Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        // Validate item name
        if (TextUtils.isEmpty(Objects.requireNonNull(itemNameInput.getText()).toString())) {
            Toast.makeText(context, getString(R.string.select_item), Toast.LENGTH_SHORT).show();
            return false;
        }

        // A blank quantity stops here, although calculateTotals has already counted it as 0.
        if (TextUtils.isEmpty(Objects.requireNonNull(quantityInput.getText()).toString())) {
            Toast.makeText(context, getString(R.string.please_enter_qty_unit), Toast.LENGTH_SHORT).show();
            return false;
        }


        // If all validations pass, return true
        return true;
    }


}
