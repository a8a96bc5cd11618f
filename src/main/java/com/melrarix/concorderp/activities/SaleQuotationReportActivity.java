/*
 * Shows sale quotations awaiting approval, lets the user filter them, and lets the user approve or
 * reject one quotation. onCreate queues the pending-list POST and a GET for the server's current
 * date. The list, search, item-info and approval handlers each dismiss the progress dialog and
 * branch on resCode: 1 applies the result, 0 toasts the message, and 3 toasts and opens EnterCpin.
 * Tapping a row opens a detail dialog whose approve or reject button posts a one-element quotation
 * list, and a successful reply reloads the pending list. The filter dialog binds its views into
 * fields, the selector screens, status picker and calendar write ids, a status code and dates into
 * other fields, and searchQuotations reads all of these when its request body is built.
 */
package com.melrarix.concorderp.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.beans.viewsalequotation.DatumViewSaleQuotationModel;
import com.melrarix.concorderp.beans.viewsalequotation.ViewSaleQuotationModel;
import com.melrarix.concorderp.custom_views.ConcordCalenderview;
import com.melrarix.concorderp.custom_views.ConcordEdittext;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.RequestQueue;
import unnamed.AppConstants;
import com.google.gson.Gson;
import androidx.databinding.DataBindingUtil;
import unnamed.SaleQuotationAdapter;
import unnamed.SaleQuotationReportBinding;
import com.android.volley.DefaultRetryPolicy;
import unnamed.VolleyStringRequest;

/**
 * Implements the calendar's DateRangeListener, so both onDateRangeSelected and onDateSelected
 * receive picks from the ConcordCalenderview that showFilterDialog creates.
 */
public class SaleQuotationReportActivity extends CommonBaseActivity implements ConcordCalenderview.DateRangeListener {

    /**
     * Bound in onCreate; it holds the back and filter buttons and quotationList, whose adapter is
     * replaced by every successful list or search response.
     */
    public SaleQuotationReportBinding binding;
    public SharedPreferences prefs62;

    /**
     * The server's current day, parsed by handleCurrentDateResponse; it stays null until that GET
     * returns.
     */
    public Date serverDate;
    /**
     * Taken from the application in onCreate. Only fetchCurrentDate uses this field, so it must be
     * set before that call; the other requests fetch the same queue themselves.
     */
    public RequestQueue requestQueue33;
    public String currentDate;
    public View fromToDateLayout;
    public ConcordCalenderview calendarView;
    public EditText dateIn;
    public TextView fromDateText;
    public TextView toDateText;
    public TextView fromDateDisplay;
    public TextView toDateDisplay;
    /**
     * Set from the server date in handleCurrentDateResponse. onDateRangeSelected has parameters
     * with these same names, so it does not change these fields.
     */
    public Date fromDate, toDate;
    /**
     * isoDateFormat and apiDateFormat both use yyyy-MM-dd, the form sent to the server and parsed
     * from it; displayDateFormat6 and dayMonthYearFormat both use dd/MM/yyyy for text shown on
     * screen.
     */
    public SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public SimpleDateFormat displayDateFormat6 = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    public SimpleDateFormat dayMonthYearFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    public SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * A single date in yyyy-MM-dd, written by showFilterDialog with the device's today and by
     * onDateSelected with a picked date.
     */
    public String selectedDate = "";
    /**
     * Views of the filter dialog, rebound on every showFilterDialog call. They are null until the
     * dialog has been shown once, so onActivityResult, onStatusSelected and fillFilterFields rely
     * on that order.
     */
    public ConcordEdittext siteName, itemName, itemGroupName, sanctionStatus, vendorName, quotationNoFilter;
    /**
     * Filter choices as ints, starting at 0 and kept across filter dialogs; searchQuotations sends
     * each one as text. Before any status is picked, statusCode is 0, the same value the pending
     * choice sets.
     */
    public int vendorId, siteId, selectedItemId, statusCode;
    public String selectedOne = "", userId100;
    /**
     * Range bounds in yyyy-MM-dd. Only onDateRangeSelected writes them, so a search before a range
     * is picked sends empty strings.
     */
    public String fromDateParam = "";
    public String toDateParam = "";
    public String serverDateText = "";
    public String accountId = "";
    /**
     * Carries the chosen item group's id. The group selector sets it, the item selector sends it
     * as GROUP_ID, and the search sends it as ITEM_GROUP_ID.
     */
    public String itemId = "0";
    public String selectedStatus ="";
    /**
     * Accumulates item details across item-info responses; fillFilterFields reads the filter texts
     * from it.
     */
    public JSONObject detailJson;
    public JSONArray itemArray;
    /**
     * Option names rebuilt by each item-info response; the object is created once in onCreate and
     * cleared before it is refilled.
     */
    public ArrayList<String> itemNames;

    public String statusFilter = "none";
    /**
     * Index order matters here: the chooser passes the tapped index as which, and onStatusSelected
     * maps the label at that index to statusCode.
     */
    public String[] statusOptions = new String[]{"ALL", "APPROVED", "PENDING", "REJECTED"};
    /**
     * Distinct request codes let onActivityResult tell the four CommonSelectedList launches apart.
     */
    public final int REQUEST_SITE = 200;
    public final int REQUEST_VENDOR = 100;
    public final int REQUEST_ITEM_GROUP = 300;
    public final int REQUEST_ITEM = 400;
    /**
     * The model behind the current adapter. The detail openers call getData() on it at tap time,
     * so it is assigned together with each new adapter.
     */
    public ViewSaleQuotationModel quotationModel;
    public SaleQuotationAdapter quotationAdapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_sale_quotation_report);
        binding.backButton.setOnClickListener(this::onNavigationClicked);
        binding.filterButton.setOnClickListener(this::onFilterButtonClick);
        fromDateDisplay = findViewById(R.id.fromDateDisplay);
        toDateDisplay = findViewById(R.id.toDateDisplay);
        // detailJson and itemNames must exist before any item-info response arrives, because that
        // handler writes into both.
        detailJson = new JSONObject();
        itemNames = new ArrayList<>();
        prefs62 = getSharedPreferences(getString(R.string.my_shared_prefs), MODE_PRIVATE);
        // Compared with each quotation's creator in showQuotationDetails; when the preference is
        // absent, the value is an empty string.
        userId100 = getPrefs().getString(AppConstants.EMPLOYEE_ID, "");
        requestQueue33 = MyApplicationClass.getInstance().getRequestQueue();
        // Both requests are asynchronous, so the list and the server date can arrive in either
        // order, and neither handler reads what the other sets.
        loadQuotations();
        fetchCurrentDate();
    }

    /**
     * Handles the pending-list POST. On resCode 1 the parsed model becomes quotationModel and a
     * new adapter replaces the old one. Codes other than 1, 0 and 3 only dismiss the progress
     * dialog. Any exception, including the one raised when Gson returns null for an empty body, is
     * shown as a toast.
     */
    private void handleQuotationListResponse(String response) {
        System.out.println("sale quotation list response ========= " + response);
        try {
            // The dialog is dismissed first, so it closes on every code path, even when parsing
            // fails afterwards.
            dismissProgressDialog();
            Gson mapper = new Gson();
            ViewSaleQuotationModel listResult = mapper.fromJson(response, ViewSaleQuotationModel.class);
            if (listResult.getResCode() == 1) {
                quotationModel = listResult;
                // Rows in this adapter open through openPendingDetails, which looks the position
                // up in the quotationModel assigned just above.
                quotationAdapter = new SaleQuotationAdapter(getApplicationContext(), quotationModel.getData(),
                        this::openPendingDetails);
                binding.quotationList.setAdapter(quotationAdapter);
            } else if (listResult.getResCode() == 0) {
                Toast.makeText(getApplicationContext(), listResult.getResMsg(), Toast.LENGTH_SHORT).show();
            } else if (listResult.getResCode() == 3) {
                Toast.makeText(getApplicationContext(), listResult.getResMsg(), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getApplicationContext(), EnterCpin.class);
                startActivity(intent);
            }
        } catch (Exception e) {
            dismissProgressDialog();
            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
    
    /**
     * A network or HTTP failure only closes the progress dialog and shows the Volley error text;
     * the previous list stays on screen.
     */
    private void handleQuotationListError(VolleyError error) {
        dismissProgressDialog();
        Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Looks up the tapped position in the current quotationModel; the adapter was built from that
     * same list, so the positions line up.
     */
    private void openPendingDetails(int position) {
        showQuotationDetails(position, quotationModel.getData());
    }
    
    /**
     * Runs from the detail dialog's approve button. A blank comment sets an error on the box and
     * returns, leaving the dialog open. Otherwise one quotation entry is built and wrapped as
     * QUOTATION_LIST holding a single-entry array, then handed to submitApproval.
     */
    private void approveQuotation(ConcordEdittext commentBox, List quotations, int position, Dialog dialog, View v) {
        // requireNonNull throws if the box has no Editable. trim makes a comment of only spaces
        // count as empty, so a reason of "   " is rejected.
        String comment = Objects.requireNonNull(commentBox.getText()).toString().trim();
        if (TextUtils.isEmpty(comment)) {
            commentBox.setError(getString(R.string.please_enter_reason));
            return;
        }

        // A JSONException only prints its trace, so the entry is still sent with whatever keys
        // were put before the failure.
        JSONObject quotationDetails = new JSONObject();
        try {
            quotationDetails.put(AppConstants.QUOTATION_ID, ((DatumViewSaleQuotationModel) quotations.get(position)).getQuotationId());
            quotationDetails.put(AppConstants.QUOTATION_NO, ((DatumViewSaleQuotationModel) quotations.get(position)).getQuotationNo());
            quotationDetails.put(AppConstants.QUOTATION_SUFFIX, ((DatumViewSaleQuotationModel) quotations.get(position)).getQuotationSno());
            quotationDetails.put(AppConstants.QUOTATION_DATE, ((DatumViewSaleQuotationModel) quotations.get(position)).getQuotationDate());
            // The site sent is the current site from getCurrentSiteId(), not a site taken from the
            // quotation.
            quotationDetails.put(AppConstants.SITE_ID, getCurrentSiteId());
            quotationDetails.put(AppConstants.SESSION_ID, getLoginToken());
            quotationDetails.put(AppConstants.REMARK, "");
            quotationDetails.put(AppConstants.accountId, ((DatumViewSaleQuotationModel) quotations.get(position)).getAccountId());
            quotationDetails.put(AppConstants.VENDOR_NAME, ((DatumViewSaleQuotationModel) quotations.get(position)).getVendorName());
            quotationDetails.put(AppConstants.EMPLOYEE_ID, "");
            // "1" marks the quotation as approved
            quotationDetails.put(AppConstants.APPROVAL_STATUS, "1");
            quotationDetails.put(AppConstants.REASON, comment);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The payload always carries a list, even for one quotation, so the single entry is placed
        // in an array first.
        JSONArray quotationArray = new JSONArray();
        quotationArray.put(quotationDetails);

        JSONObject payload = new JSONObject();
        try {
            payload.put(AppConstants.QUOTATION_LIST, quotationArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The dialog is dismissed right after the request is queued, so it closes before the
        // server answers; the outcome appears later as a toast from handleApproveResponse.
        submitApproval(payload);
        dialog.dismiss();
    }

    /**
     * Uses the same validation, entry fields, wrapping and dismissal as approveQuotation; only the
     * APPROVAL_STATUS value differs.
     */
    private void rejectQuotation(ConcordEdittext commentBox, List quotations, int position, Dialog dialog, View v) {
        String comment = Objects.requireNonNull(commentBox.getText()).toString().trim();
        if (TextUtils.isEmpty(comment)) {
            commentBox.setError(getString(R.string.please_enter_reason));
            return;
        }

        JSONObject quotationDetails = new JSONObject();
        try {
            quotationDetails.put(AppConstants.QUOTATION_ID, ((DatumViewSaleQuotationModel) quotations.get(position)).getQuotationId());
            quotationDetails.put(AppConstants.QUOTATION_NO, ((DatumViewSaleQuotationModel) quotations.get(position)).getQuotationNo());
            quotationDetails.put(AppConstants.QUOTATION_SUFFIX, ((DatumViewSaleQuotationModel) quotations.get(position)).getQuotationSno());
            quotationDetails.put(AppConstants.QUOTATION_DATE, ((DatumViewSaleQuotationModel) quotations.get(position)).getQuotationDate());
            quotationDetails.put(AppConstants.SITE_ID, getCurrentSiteId());
            quotationDetails.put(AppConstants.SESSION_ID, getLoginToken());
            quotationDetails.put(AppConstants.REMARK, "");
            quotationDetails.put(AppConstants.accountId, ((DatumViewSaleQuotationModel) quotations.get(position)).getAccountId());
            quotationDetails.put(AppConstants.VENDOR_NAME, ((DatumViewSaleQuotationModel) quotations.get(position)).getVendorName());
            quotationDetails.put(AppConstants.EMPLOYEE_ID, "");
            // "2" marks the quotation as rejected
            quotationDetails.put(AppConstants.APPROVAL_STATUS, "2");
            quotationDetails.put(AppConstants.REASON, comment);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONArray quotationArray = new JSONArray();
        quotationArray.put(quotationDetails);

        JSONObject payload = new JSONObject();
        try {
            payload.put(AppConstants.QUOTATION_LIST, quotationArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        submitApproval(payload);
        dialog.dismiss();
    }
    
    private static void dismissDetailsDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Performs the same lookup as openPendingDetails and serves as the row callback for adapters
     * built from search results.
     */
    private void openSearchDetails(int position) {
        showQuotationDetails(position, quotationModel.getData());
    }

    /**
     * Works like the pending-list handler, except that on resCode 1 it also toasts the server
     * message; rows of the new list then open through openSearchDetails.
     */
    private void handleSearchResponse(String response) {
        System.out.println("sales_quotation_search ====== " + response);
        try {
            dismissProgressDialog();
            Gson mapper = new Gson();
            ViewSaleQuotationModel searchResult = mapper.fromJson(response, ViewSaleQuotationModel.class);
            // A successful search replaces quotationModel, so the detail dialog and any later
            // approval read from the search results until the list is reloaded.
            if (searchResult.getResCode() == 1) {
                quotationModel = searchResult;
                quotationAdapter = new SaleQuotationAdapter(getApplicationContext(), quotationModel.getData(), this::openSearchDetails);
                binding.quotationList.setAdapter(quotationAdapter);
                Toast.makeText(getApplicationContext(), quotationModel.getResMsg(), Toast.LENGTH_SHORT).show();
            } else {
                if (searchResult.getResCode() == 0) {
                    Toast.makeText(getApplicationContext(), searchResult.getResMsg(), Toast.LENGTH_SHORT).show();
                } else if (searchResult.getResCode() == 3) {
                    Toast.makeText(getApplicationContext(), searchResult.getResMsg(), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getApplicationContext(), EnterCpin.class);
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
            dismissProgressDialog();
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private void handleSearchError(VolleyError error) {
        dismissProgressDialog();
        Toast.makeText(this, error.toString(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows statusOptions in a plain chooser; tapping an entry closes it and calls
     * onStatusSelected with that entry's index.
     */
    private void showStatusOptions(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select an option");
        builder.setItems(statusOptions, this::onStatusSelected);
        builder.show();
    }

    /**
     * Queues the search using the current filter fields, then closes the dialog. The fields keep
     * their values for the next filter dialog and search.
     */
    private void applyFilter(Dialog dialog, View v) {
        searchQuotations();
        dialog.dismiss();

    }

    /**
     * Opens CommonSelectedList in single-select mode for the sites of the current company; the
     * choice returns as ID and NAME extras under REQUEST_SITE. This selector reads the userId,
     * loginToken and baseUrl fields directly, where the other selectors call the getters.
     */
    private void openSiteSelector(View v) {
        Intent intent = new Intent(this, CommonSelectedList.class);
        HashMap<String, String> params = new HashMap<>();
        params.put(AppConstants.USER_ID, userId);
        params.put(AppConstants.token, loginToken);
        intent.putExtra(AppConstants.EXTRA_URL, baseUrl + "/app/api.php?s=app_fill_site&company_id=" + getCurrentCompanyId());
        intent.putExtra(AppConstants.EXTRA_PARAMS, params);
        intent.putExtra(AppConstants.EXTRA_ID_KEY, AppConstants.ID);
        intent.putExtra(AppConstants.EXTRA_MULTI_SELECT, false);
        intent.putExtra(AppConstants.EXTRA_NAME_KEY, AppConstants.NAME);
        intent.putExtra(AppConstants.EXTRA_TITLE, "Select Site");
        startActivityForResult(intent, REQUEST_SITE);
    }

    /**
     * Lists item groups in single-select mode. The chosen id lands in itemId through
     * onActivityResult, which also clears any item already picked.
     */
    private void openItemGroupSelector(View v) {
        Intent intent = new Intent(this, CommonSelectedList.class);
        HashMap<String, String> params = new HashMap<>();
        params.put(AppConstants.USER_ID, getUserId());
        params.put(AppConstants.token, getLoginToken());
        intent.putExtra(AppConstants.EXTRA_URL, getBaseUrl() + "/app/api.php?s=app_fill_item_group");
        intent.putExtra(AppConstants.EXTRA_PARAMS, params);
        intent.putExtra(AppConstants.EXTRA_ID_KEY, AppConstants.ID);
        intent.putExtra(AppConstants.EXTRA_MULTI_SELECT, false);
        intent.putExtra(AppConstants.EXTRA_NAME_KEY, AppConstants.NAME);
        intent.putExtra(AppConstants.EXTRA_TITLE, "Select Item Group");
        startActivityForResult(intent, REQUEST_ITEM_GROUP);
    }

    /**
     * Lists the items of the group held in itemId. A null or empty itemId, for example after a
     * group result without an ID extra, is reset to "0" before it is sent as GROUP_ID.
     */
    private void openItemSelector(View v) {
        if (TextUtils.isEmpty(itemId)) {
            itemId = "0";
        }
        Intent intent = new Intent(this, CommonSelectedList.class);
        HashMap<String, String> params = new HashMap<>();
        params.put(AppConstants.USER_ID, getUserId());
        params.put(AppConstants.GROUP_ID, itemId);
        params.put(AppConstants.token, getLoginToken());
        intent.putExtra(AppConstants.EXTRA_URL, getBaseUrl() + "/app/api.php?s=app_fill_item");
        intent.putExtra(AppConstants.EXTRA_PARAMS, params);
        intent.putExtra(AppConstants.EXTRA_ID_KEY, AppConstants.ID);
        intent.putExtra(AppConstants.EXTRA_NAME_KEY, AppConstants.NAME);
        intent.putExtra(AppConstants.EXTRA_MULTI_SELECT, false);
        intent.putExtra(AppConstants.EXTRA_TITLE, "Select Item");
        startActivityForResult(intent, REQUEST_ITEM);
    }

    /**
     * Uses accountId and ACCOUNT_NAME as the id and name keys, so onActivityResult must read the
     * vendor with those same keys.
     */
    private void openVendorSelector(View v) {
        Intent intent = new Intent(this, CommonSelectedList.class);
        HashMap<String, String> params = new HashMap<>();
        params.put(AppConstants.USER_ID, getUserId());
        params.put(AppConstants.token, getLoginToken());
        intent.putExtra(AppConstants.EXTRA_URL, getBaseUrl() + "/app/api.php?s=spt_get_acc_by_site");
        intent.putExtra(AppConstants.EXTRA_PARAMS, params);
        intent.putExtra(AppConstants.EXTRA_ID_KEY, AppConstants.accountId);
        intent.putExtra(AppConstants.EXTRA_MULTI_SELECT, false);
        intent.putExtra(AppConstants.EXTRA_NAME_KEY, AppConstants.ACCOUNT_NAME);
        intent.putExtra(AppConstants.EXTRA_TITLE, "Select Vendor/Customer");
        startActivityForResult(intent, REQUEST_VENDOR);
    }

    /**
     * Maps the chosen label to the code sent as SANCTION_STATUS by comparing it with the
     * AppConstants labels: all gives -1, approved 1, pending 0 and rejected 2. Tapping index 3
     * sets 2 when REJECTED equals STATUS_REJECTED. If no constant matches, statusCode keeps its
     * earlier value.
     */
    private void onStatusSelected(DialogInterface dialog, int which) {
        selectedStatus = statusOptions[which];
        if (Objects.equals(selectedStatus, AppConstants.STATUS_ALL)) {
            statusCode = -1;
        } else if (Objects.equals(statusOptions[which], AppConstants.STATUS_APPROVED)) {
            statusCode = 1;
        } else if (Objects.equals(statusOptions[which], AppConstants.STATUS_PENDING)) {
            statusCode = 0;
        } else if (Objects.equals(statusOptions[which], AppConstants.STATUS_REJECTED)) {
            statusCode = 2;
        }
        sanctionStatus.setText(selectedStatus);
    }

    private void handleCurrentDateResponse(String response) {
        // strip the surrounding quotes and keep only the date part before "T"
        StringBuilder builder = new StringBuilder(response);
        builder.deleteCharAt(0);
        builder.deleteCharAt(builder.length() - 1);
        String dateString = builder.toString().split("T")[0];
        try {
            // The trimmed yyyy-MM-dd text is parsed and rewritten as dd/MM/yyyy, and that same
            // text goes into both the from and to displays.
            serverDate = apiDateFormat.parse(dateString);
            serverDateText = dayMonthYearFormat.format(serverDate);
            fromDateDisplay.setText(serverDateText);
            // Parsing the shown text back gives midnight of the server's day in the device's time
            // zone, for both fromDate and toDate.
            fromDate = dayMonthYearFormat.parse(fromDateDisplay.getText().toString());
            toDateDisplay.setText(serverDateText);
            toDate = dayMonthYearFormat.parse(toDateDisplay.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles app_fill_item_info after an item is picked. On "1" it takes the first RES_DATA
     * object, copies its group name into detailJson, rebuilds itemNames from OPTION_LIST and then
     * calls fillFilterFields. A JSON failure anywhere in this path closes the dialog and toasts
     * the exception.
     */
    private void handleItemInfoResponse(String response) {
        try {
            dismissProgressDialog();
            JSONObject json = new JSONObject(response);
            String status = json.getString(AppConstants.RES_CODE);
            String message = json.getString(AppConstants.RES_MSG);
            switch (status) {
                case "1":
                    JSONObject resData = json.getJSONArray(AppConstants.RES_DATA).getJSONObject(0);
                    detailJson.put(AppConstants.ITEM_GROUP_NAME, resData.getString(AppConstants.ITEM_GROUP_NAME));
                    itemArray = resData.getJSONArray(AppConstants.OPTION_LIST);
                    if (itemNames != null) {
                        itemNames.clear();
                    }
                    // For an OPTION_LIST with options 5 named A and 7 named B, and an OPTION_ID of
                    // 7, itemNames becomes A and B and selectedOne becomes B. When the list is
                    // empty, a present OPTION_ID goes into accountId instead.
                    if (itemArray.length() > 0) {
                        for (int i = 0; i < itemArray.length(); i++) {
                            // When the list is not empty, resData must hold OPTION_ID; otherwise
                            // getString throws on the first pass and the catch shows the
                            // exception.
                            if (resData.getString(AppConstants.OPTION_ID).equalsIgnoreCase(itemArray.getJSONObject(i).getString(AppConstants.OPTION_ID))) {
                                selectedOne = itemArray.getJSONObject(i).getString(AppConstants.OPTION_NAME);
                            }
                            itemNames.add(itemArray.getJSONObject(i).getString(AppConstants.OPTION_NAME));
                        }
                    } else if (resData.has(AppConstants.OPTION_ID)) {
                        accountId = resData.getString(AppConstants.OPTION_ID);
                    }
                    // Runs after either branch, once detailJson holds the new group name.
                    fillFilterFields();
                    break;

                case "0":
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    break;

                // the PIN has to be entered again
                case "3":
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(this, EnterCpin.class));
                    break;
            }
        } catch (JSONException e) {
            dismissProgressDialog();
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private void handleItemInfoError(VolleyError error) {
        dismissProgressDialog();
        Toast.makeText(this, error.toString(), Toast.LENGTH_SHORT).show();
    }

    /**
     * On "1" it toasts and reloads the pending list, so the handled quotation and any search
     * results give way to a fresh pending list. Codes other than 1, 0 and 3 only dismiss the
     * progress dialog.
     */
    private void handleApproveResponse(String response) {
        System.out.println("sales_quota_pend_2_approve ====== " + response);
        try {
            dismissProgressDialog();
            JSONObject json = new JSONObject(response);
            String status = json.getString(AppConstants.RES_CODE);
            String message = json.getString(AppConstants.RES_MSG);
            switch (status) {
                case "1":
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    loadQuotations();
                    break;

                case "0":
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    break;

                // the PIN has to be entered again
                case "3":
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(this, EnterCpin.class));
                    break;
            }
        } catch (JSONException e) {
            dismissProgressDialog();
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }


    private void handleApproveError(VolleyError error) {
        dismissProgressDialog();
        Toast.makeText(this, error.toString(), Toast.LENGTH_SHORT).show();
    }


    /**
     * Posts the approval payload. The current user id goes out as both USER_ID and APPROVED_BY,
     * and the JSON travels as compact text under APPROVAL_DATA.
     */
    public final void submitApproval(JSONObject quotationData) {
        showProgressDialog(getString(R.string.please_wait));
        String apiUrl = getBaseUrl() + "/app/api.php?s=sales_quota_pend_2_approve";
        RequestQueue queue = MyApplicationClass.getInstance().getRequestQueue();
        Request<String> request100 = new VolleyStringRequest(Request.Method.POST,
                apiUrl,
                this::handleApproveResponse,
                this::handleApproveError) {
            // Volley calls getParams when it builds the request body, so the values are read at
            // that point rather than when the request is queued.
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.USER_ID, getUserId());
                params.put(AppConstants.token, getLoginToken());
                params.put(AppConstants.APPROVED_BY, getUserId());
                params.put(AppConstants.APPROVAL_DATA, String.valueOf(quotationData));
                System.out.println("sales_quota_pend_2_approve ======= " + params);
                return GeneralUtility.sanitizeParams(params);
            }
        };
        // Tagging the request with logTag lets the queue cancel these requests together through
        // cancelAll.
        request100.setTag(logTag);
        // The initial timeout is 30 s with one retry. With a multiplier of 1, the retry's timeout
        // grows by 30 s × 1 to 60 s, so an unresponsive server takes about 90 s to reach the error
        // handler.
        request100.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
        queue.add(request100);
    }

    /**
     * Uses the application-wide queue, as fetchCurrentDate does through requestQueue33.
     * statusFilter is always "none" here.
     */
    public final void loadQuotations() {
        showProgressDialog("");
        String apiUrl = getBaseUrl() + "/app/api.php?s=sales_quotation_pend";
        System.out.println("sale quotation list url ========= " + apiUrl);
        RequestQueue queue = MyApplicationClass.getInstance().getRequestQueue();
        Request<String> request = new VolleyStringRequest(Request.Method.POST,
                apiUrl,
                this::handleQuotationListResponse,
                this::handleQuotationListError) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.USER_ID, getUserId());
                params.put(AppConstants.token, getLoginToken());
                // The pending list is limited to the current session site, while the search sends
                // whichever site was picked in the filter.
                params.put(AppConstants.SITE_ID, getCurrentSiteId());
                params.put(AppConstants.FILTER_TYPE, statusFilter);
                System.out.println("sale quotation list params ====================== " + params);
                return GeneralUtility.sanitizeParams(params);
            }
        };
        request.setTag(logTag);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
        queue.add(request);
    }

    /**
     * Builds a new detail dialog for one row, showing its date, number with serial, and vendor,
     * plus a comment box. The approve and reject buttons are hidden for rows whose user type is
     * "USER" and for rows created by the current user. The listeners capture this dialog, list and
     * position, so each open dialog acts on its own row.
     */
    public final void showQuotationDetails(final int listItemPosition, final List<DatumViewSaleQuotationModel> quotations) {
        final Dialog dialog = new Dialog(SaleQuotationReportActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sale_quotation_report);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        // The WRAP_CONTENT size is prepared here and applied only after show(), once the dialog's
        // window is on screen.
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        TextView approveButton = dialog.findViewById(R.id.tvApproveDialogFilter);
        TextView rejectButton = dialog.findViewById(R.id.tvRejectDialogFilter);
        ImageView cancelButton = dialog.findViewById(R.id.ivCancelDialogFilter);
        TextView detailsTextView = dialog.findViewById(R.id.tvDataSaleDetails);
        TextView quotationNumber = dialog.findViewById(R.id.tvQuotationNoDetails);
        TextView vendorName = dialog.findViewById(R.id.tvVendorNameDetails);
        ConcordEdittext commentBox = dialog.findViewById(R.id.etRemarkApprove);
        detailsTextView.setText(((DatumViewSaleQuotationModel) quotations.get(listItemPosition)).getQuotationDate());
        // For number 12 and serial 3, this shows the quotation_no string followed by " 12-3".
        quotationNumber.setText(getString(R.string.quotation_no) + " " + ((DatumViewSaleQuotationModel) quotations.get(listItemPosition)).getQuotationNo() + "-" + ((DatumViewSaleQuotationModel) quotations.get(listItemPosition)).getQuotationSno());
        vendorName.setText(((DatumViewSaleQuotationModel) quotations.get(listItemPosition)).getVendorName());
        // The match is exact and case-sensitive, so only the text USER hides the buttons here.
        if (((DatumViewSaleQuotationModel) quotations.get(listItemPosition)).getUserType().equals("USER")) {
            approveButton.setVisibility(View.GONE);
            rejectButton.setVisibility(View.GONE);
        }
        // the creator of a quotation cannot approve or reject it
        if (userId100.equals(((DatumViewSaleQuotationModel) quotations.get(listItemPosition)).getCreatedBy())) {
            approveButton.setVisibility(View.GONE);
            rejectButton.setVisibility(View.GONE);
        }
        approveButton.setOnClickListener(v -> approveQuotation(commentBox, quotations, listItemPosition, dialog, v));
        rejectButton.setOnClickListener(v -> rejectQuotation(commentBox, quotations, listItemPosition, dialog, v));
        cancelButton.setOnClickListener(v -> dismissDetailsDialog(dialog, v));
        dialog.show();
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Posts every filter value as text. Ids that were never picked go out as "0", a status that
     * was never picked as "0", and an unset date range as empty strings.
     */
    public final void searchQuotations() {
        showProgressDialog(getString(R.string.please_wait));
        String apiUrl = getBaseUrl() + "/app/api.php?s=sales_quotation_search";
        RequestQueue queue = MyApplicationClass.getInstance().getRequestQueue();
        Request<String> request500 = new VolleyStringRequest(Request.Method.POST, apiUrl, this::handleSearchResponse, this::handleSearchError) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.USER_ID, getUserId());
                params.put(AppConstants.token, getLoginToken());
                params.put(AppConstants.FROM_DATE, fromDateParam);
                params.put(AppConstants.TO_DATE, toDateParam);
                // Reads the quotation-number box of the most recent filter dialog; applyFilter,
                // its caller here, runs only from that dialog's submit button.
                params.put(AppConstants.QUOTATION_NO, Objects.requireNonNull(quotationNoFilter.getText()).toString());
                params.put(AppConstants.VENDOR_ID, String.valueOf(vendorId));
                params.put(AppConstants.ITEM_GROUP_ID, itemId);
                params.put(AppConstants.ITEM_ID, String.valueOf(selectedItemId));
                params.put(AppConstants.SITE_ID, String.valueOf(siteId));
                params.put(AppConstants.SANCTION_STATUS, String.valueOf(statusCode));
                System.out.println("sales_quotation_search ======= " + params);
                return GeneralUtility.sanitizeParams(params);
            }
        };
        request500.setTag(logTag);
        request500.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
        queue.add(request500);
    }

    /**
     * Copies item details from detailJson into the filter fields. If ITEM_GROUP_CODE is missing,
     * the group name is still shown and itemId keeps its value. Each block has its own catch, so a
     * failure in the first block does not stop the item-name read.
     */
    public final void fillFilterFields() {
        if (detailJson.has(AppConstants.ITEM_GROUP_NAME)) {
            try {
                itemGroupName.setText(detailJson.getString(AppConstants.ITEM_GROUP_NAME));
                itemId = detailJson.getString(AppConstants.ITEM_GROUP_CODE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            itemName.setText(detailJson.getString(AppConstants.ITEM_NAME));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the calendar created by the latest showFilterDialog call; the picked range or date
     * comes back through the listener methods.
     */
    private void openDatePicker(View v) {
        calendarView.show();
    }

    /**
     * Receives the range from the calendar, writes dd/MM/yyyy to the dialog's from and to texts,
     * and writes yyyy-MM-dd to fromDateParam and toDateParam, which searchQuotations sends.
     */
    @Override
    public void onDateRangeSelected(Date fromDate, Date toDate) {
        fromDateText.setText(displayDateFormat6.format(fromDate));
        toDateText.setText(displayDateFormat6.format(toDate));
        fromDateParam = apiDateFormat.format(fromDate);
        toDateParam = apiDateFormat.format(toDate);
    }

    private void onFilterButtonClick(View v) {
        showFilterDialog();
    }

    /**
     * Builds a new filter dialog on each call and rebinds every filter view field to it. The ids,
     * status code and dates already chosen stay in their fields and are still sent, but the new
     * views are not filled from them. Each field opens its own picker, and submit runs the search.
     */
    public final void showFilterDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sale_quotation_filter);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        TextView submitButton = dialog.findViewById(R.id.tvSubmitDialogFilter);
        ImageView cancelButton = dialog.findViewById(R.id.ivCancelDialogFilter);
        fromToDateLayout = dialog.findViewById(R.id.from_to_date);
        dateIn = dialog.findViewById(R.id.date_in);
        fromDateText = dialog.findViewById(R.id.fromDateText);
        toDateText = dialog.findViewById(R.id.toDateText);
        siteName = dialog.findViewById(R.id.etSiteName);
        itemName = dialog.findViewById(R.id.etItemNameSale);
        itemGroupName = dialog.findViewById(R.id.etItemGroupSale);
        sanctionStatus = dialog.findViewById(R.id.etSanctionStatusSale);
        vendorName = dialog.findViewById(R.id.etVendorName);
        quotationNoFilter = dialog.findViewById(R.id.etQuotationNoSaleFilter);

        // Each dialog gets its own calendar with range selection enabled, and this activity
        // handles both the range and single-date callbacks.
        calendarView = new ConcordCalenderview(this);
        calendarView.setEventHandler(this);
        calendarView.setRange_allowed(true);

        // dateIn and selectedDate start from the device's today, not from the server date fetched
        // in onCreate.
        Date today = Calendar.getInstance().getTime();
        String formattedDate = dayMonthYearFormat.format(today);
        dateIn.setText(formattedDate);
        selectedDate = apiDateFormat.format(today);

        // currentDate holds the device's today in yyyy-MM-dd, recomputed on every dialog open.
        Date date_=Calendar.getInstance().getTime();
        System.out.println("Current time => " + date_);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd",  Locale.getDefault());
        currentDate = df.format(date_);
        System.out.println("Current time => " + date_);
        fromToDateLayout.setOnClickListener(this::openDatePicker);
        siteName.setOnClickListener(this::openSiteSelector);
        itemGroupName.setOnClickListener(this::openItemGroupSelector);
        itemName.setOnClickListener(this::openItemSelector);
        vendorName.setOnClickListener(this::openVendorSelector);
        sanctionStatus.setOnClickListener(this::showStatusOptions);
        submitButton.setOnClickListener(v -> applyFilter(dialog, v));
        cancelButton.setOnClickListener(v -> dismissFilterDialog(dialog, v));
        dialog.show();
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * A GET with no progress dialog and no tag, sent on requestQueue33, so it must run after
     * onCreate has set that field.
     */
    public final void fetchCurrentDate() {
        Request<String> request = new VolleyStringRequest(Request.Method.GET,
                getString(R.string.current_date_url),
                this::handleCurrentDateResponse,
                SaleQuotationReportActivity::handleDateError);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
        requestQueue33.add(request);
    }

    /**
     * The picked item id goes out twice, in the URL query and as ITEM_ID in the body;
     * selectedItemId is set by the REQUEST_ITEM result just before this call.
     */
    public final void loadItemInfo() {
        showProgressDialog(getString(R.string.please_wait));
        String apiUrl = getBaseUrl() + "/app/api.php?s=app_fill_item_info&item_id=" + selectedItemId;
        RequestQueue queue = MyApplicationClass.getInstance().getRequestQueue();
        Request<String> request51 = new VolleyStringRequest(Request.Method.POST, apiUrl, this::handleItemInfoResponse, this::handleItemInfoError) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.USER_ID, getUserId());
                params.put(AppConstants.token, getLoginToken());
                params.put(AppConstants.ITEM_ID, String.valueOf(selectedItemId));
                return GeneralUtility.sanitizeParams(params);
            }
        };
        request51.setTag(logTag);
        request51.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
        queue.add(request51);
    }

    private static void handleDateError(VolleyError error) {

    }

    /**
     * Handles only successful results that carry data. Each request code fills its own id field
     * and the matching filter view, which must already be bound by showFilterDialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQUEST_SITE) {
                // A missing ID extra throws from requireNonNull, and non-numeric text throws
                // NumberFormatException.
                siteId = Integer.parseInt(Objects.requireNonNull(data.getStringExtra(AppConstants.ID)));
                siteName.setText(data.getStringExtra(AppConstants.NAME));
            }
            if (requestCode == REQUEST_VENDOR) {
                vendorId = Integer.parseInt(Objects.requireNonNull(data.getStringExtra(AppConstants.accountId)));
                vendorName.setText(data.getStringExtra(AppConstants.ACCOUNT_NAME));
            }
            // Changing the group clears the item name and resets selectedItemId to 0, so an item
            // from the earlier group is not sent with the new group.
            if (requestCode == REQUEST_ITEM_GROUP) {
                itemName.setText("");
                selectedItemId = 0;
                itemId = data.getStringExtra(AppConstants.ID);
                itemGroupName.setText(data.getStringExtra(AppConstants.NAME));
            }
            if (requestCode == REQUEST_ITEM) {
                itemName.setText(data.getStringExtra(AppConstants.NAME));
                selectedItemId = Integer.parseInt(Objects.requireNonNull(data.getStringExtra(AppConstants.ID)));
                // Picking an item starts loadItemInfo, whose response then refills the group field
                // through fillFilterFields.
                loadItemInfo();
            }
        }
    }

    /**
     * Single-date callback: shows the date in dateIn, stores it in yyyy-MM-dd in selectedDate, and
     * closes the calendar.
     */
    @Override
    public void onDateSelected(Date date) {
        dateIn.setText(displayDateFormat6.format(date));
        selectedDate = isoDateFormat.format(date);
        calendarView.dismiss();
    }

    /**
     * The back button follows the normal back-press path rather than closing the activity
     * directly.
     */
    private void onNavigationClicked(View v) {
        onBackPressed();
    }

    private static void dismissFilterDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }
}
