/*
 * Drives the review of one pending indent request, from loading it to sending the approval.
 * onCreate reads the request id from the launching intent and connection values from preferences,
 * then calls fetchIndentItems, whose header response leads to fetchIndentDetail and the item rows.
 * The adapter callbacks write each row's status, approved quantity and remark straight into the
 * shared indentItems JSON objects. Accept checks that at least one row was approved or rejected,
 * opens an employee picker, shows a confirm sheet, and ApproveTask posts every row that has a
 * status. A sticky EventBus ApprovalEvent opens a sheet listing the approval authorities for one
 * level.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.balysv.materialripple.MaterialRippleLayout;
import com.cunoraz.tagview.TagView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.beans.OneDayActivityLogItem;
import com.melrarix.concorderp.custom_views.BottomSheetListView;
import com.melrarix.concorderp.custom_views.ConcordEdittext;
import com.melrarix.concorderp.custom_views.CounterViewWithoutSpinner;
import com.melrarix.concorderp.database.OfflineEntries;
import com.melrarix.concorderp.enums.ListHolder;
import com.melrarix.concorderp.utility_classes.CustomLinearLayoutManagerForScrollFix;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApprovalEvent;
import unnamed.VolleyStringRequest;
import androidx.core.content.ContextCompat;
import com.cunoraz.tagview.Tag;
import com.android.volley.DefaultRetryPolicy;
import unnamed.MaterialRequestAdapter;
import unnamed.ApproverAdapter;
import unnamed.ConfirmListAdapter;
import unnamed.IndentItemAdapter;
import unnamed.AppConstants;

/**
 * Serves as the callback target for both item adapters, so the row status, quantity and remark
 * events all land in the methods below.
 */
public class IndentRequestDetail extends CommonBaseActivity implements View.OnTouchListener, MaterialRequestAdapter.OnItemActionListener, IndentItemAdapter.OnItemActionListener {

    /**
     * Tags every Volley request sent from here, so onDestroy can cancel all of them in one
     * cancelAll call.
     */
    public String logTag = getClass().getSimpleName();
    public RecyclerView indentRecycler;
    public LinearLayout buttonsLayout;
    public TextView siteNameView;
    public View documentsView;
    public TextView employeeNameView;
    public TextView indentNoView;
    public MaterialRippleLayout acceptButton;
    public MaterialRippleLayout rejectButton;

    public IndentItemAdapter indentAdapter;
    public View listDemoView;
    public BottomSheetDialog bottomSheet,authoritySheet;
    public TextView titleView,doneView,cancelView,authorityTitleView;
    public BottomSheetListView bottomSheetList;
    public String selectedNames;
    public String siteName,employeeName;
    public ConfirmListAdapter confirmAdapter;
    public TagView employeeTagView;

    public ApproverAdapter authorityAdapter;
    /**
     * Must match the check in onActivityResult, or the picked employees are never read back.
     */
    public final int selectEmployeeRequestCode = 600;
    public String selectedIds;
    /**
     * Static, so it holds the last value read from the "finaldate" extra across instances of this
     * screen.
     */
    public static String finalDate;

    /**
     * Static, and replaced with a new empty array each time the item rows are reloaded.
     */
    public static JSONArray lastItemsArray;

    /**
     * Holds one JSON object per indent row, and the adapters, ListHolder and ApproveTask all use
     * these same objects. It stays null until the first load and is replaced by a new list on each
     * reload.
     */
    public ArrayList<JSONObject> indentItems;
    /**
     * Filled from preferences in onCreate: token holds the stored user id, authToken the stored
     * login token and companyId the last chosen site id.
     */
    public String baseUrl,token,indentId,companyId,authToken;
    public String requestNo;
    /**
     * Finishes this screen when the session-expired broadcast arrives, including the one this
     * class sends itself on result code "3".
     */
    public BroadcastReceiver sessionExpireReceiver;

    /**
     * Returning true consumes every touch event on any view this listener is attached to.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }


    /**
     * Only the first record's file is offered for download, even when the response carries several
     * rows.
     */
    private void openFirstDocument(JSONArray records, View view) {
        try {
            downloadDocument(records.getJSONObject(0).getString("filename"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Success callback of fetchIndentDetail: it turns the item records into rows and closes the
     * progress dialog left open since fetchIndentItems.
     */
    private void handleIndentItems(String response) {
        try {

            // Dismissed before parsing, so a JSON failure below cannot leave the dialog on screen.
            dismissProgressDialog();

            JSONObject responseObject = new JSONObject(response);

            String resCode = responseObject.getString(AppConstants.resCode);
            String resMsg = responseObject.getString(AppConstants.resMsg);

            switch (resCode) {
                case "1":
                    JSONArray records = responseObject.getJSONArray(AppConstants.data);

                    // The documents view is only changed when the first record has a "filename"
                    // key; without the key it keeps its current visibility.
                    if (records.length() > 0 && records.getJSONObject(0).has("filename")) {
                        if (!TextUtils.isEmpty(records.getJSONObject(0).getString("filename").trim())) {
                            documentsView.setVisibility(View.VISIBLE);
                            documentsView.setOnClickListener(view -> openFirstDocument(records, view));
                        } else {
                            documentsView.setVisibility(View.GONE);
                        }
                    }

                    for (int i = 0; i < records.length(); i++) {
                        JSONObject jsonObject = records.getJSONObject(i);

                        if (jsonObject.has("company_stock") && jsonObject.has("stock_site")) {
                            // Builds an HTML line pairing company stock and site stock, which is
                            // only done when both keys are present. For example, 12 and 4 become
                            // the labelled values "12," and "4".
                            jsonObject.put("company_site_string", "<font color=#EC0047>" + getString(R.string.company_stock) + ": </font> <font color=#767676>" + jsonObject.getString("company_stock") + ",</font><font color=#4cae50>" + getString(R.string.site_stock) + ": </font> <font color=#767676>" + jsonObject.getString("stock_site") + "</font>");
                        }
                        // For example, indent_qty "5" gives the label request_qty followed by 5 in
                        // black.
                        jsonObject.put("qtytext", "<font color=#888888>" + getString(R.string.request_qty) + ": </font> <font color=#000000>" + jsonObject.getString("indent_qty"));
                        // Seeds the approved quantity with the requested quantity, so the counter
                        // starts at the full request.
                        jsonObject.put("approve_qty", jsonObject.getString("indent_qty"));

                        indentItems.add(jsonObject);
                    }

                    // Called once after all records are added, so the adapter sees the complete
                    // list.
                    refreshList();

                    break;

                case "0":
                    Toast.makeText(IndentRequestDetail.this, resMsg, Toast.LENGTH_SHORT).show();
                    break;

                // Code "3" means the session expired. The broadcast closes this screen through
                // sessionExpireReceiver, and the PIN screen is opened in its place. Codes other
                // than 1, 0 and 3 are ignored.
                case "3":
                    Toast.makeText(IndentRequestDetail.this, resMsg, Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent(AppConstants.actionSessionExpired));
                    startActivity(new Intent(IndentRequestDetail.this, EnterCpin.class));
                    break;
            }
        } catch (JSONException e) {
            // The toast shows both the exception and the raw response body.
            GeneralUtility.logInfo(e.toString());
            Toast.makeText(this, e+" "+response, Toast.LENGTH_SHORT).show();

            e.printStackTrace();
        }
    }

    /**
     * The snackbar's retry repeats only the items request, since the header has already loaded by
     * the time this request is sent.
     */
    private void onItemsError(VolleyError error) {
        showErrorSnackbar(error, this::retryFetchDetail);
        onServerError(logTag, error.toString());
        dismissProgressDialog();
    }

    /**
     * Success callback of fetchIndentItems. It fills the header from the first record and then
     * chains to fetchIndentDetail for the rows.
     */
    private void handleIndentDetails(String response) {
        try {
            JSONObject responseObject = new JSONObject(response);

            String resCode = responseObject.getString(AppConstants.resCode);
            String resMsg = responseObject.getString(AppConstants.resMsg);

            switch (resCode) {
                case "1":
                    JSONArray records = responseObject.getJSONArray(AppConstants.data);
                    // Only the first record is read; an empty array throws here and ends in the
                    // catch, which closes the dialog.
                    JSONObject record = records.getJSONObject(0);

                    // For example, indent_no "IND12" and indent_sno "3" give "IND12-3", which is
                    // shown in the toolbar and later logged and passed to the success screen.
                    requestNo = record.getString("indent_no") + "-" + record.getString("indent_sno");
                    indentNoView.setText(requestNo);

                    if (record.has(AppConstants.siteNameField)) {
                        siteName = record.getString(AppConstants.siteNameField);
                    } else {
                        // Falls back to the indent number when the record has no site name field.
                        siteName = record.getString("indent_no");
                    }

                    siteNameView.setText(siteName);

                    employeeNameView.setText(Html.fromHtml("<font color=#888888>" + getString(R.string.request_by) + ": </font> <font color=#444444>" + record.getString("employee_name") + "</font>"));

                    // The non-short-circuit | evaluates both checks. For example, status "On Hold"
                    // with user_allow "1" shows the buttons, and so does an admin user_type
                    // whatever user_allow says. The buttons are only ever made visible here, never
                    // hidden.
                    if (record.getString(AppConstants.sanctionStatus).toLowerCase().contains("pending") | record.getString(AppConstants.sanctionStatus).toLowerCase().contains("hold")) {
                        boolean userAllow = !record.getString("user_allow").equalsIgnoreCase("0");

                        if (getPrefs().getString("user_type", "").toLowerCase().contains("admin") | userAllow) {
                            buttonsLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    // The progress dialog stays open on success, because the second request shows
                    // it again and handleIndentItems closes it.
                    fetchIndentDetail();

                    break;
                case "0":
                    dismissProgressDialog();
                    Toast.makeText(IndentRequestDetail.this, resMsg, Toast.LENGTH_SHORT).show();
                    break;
                case "3":
                    dismissProgressDialog();
                    Toast.makeText(IndentRequestDetail.this, resMsg, Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent(AppConstants.actionSessionExpired));
                    startActivity(new Intent(IndentRequestDetail.this, EnterCpin.class));
                    break;
            }
        } catch (JSONException e) {
            dismissProgressDialog();
            e.printStackTrace();
        }
    }

    /**
     * The retry repeats the header request, which in turn reloads the rows.
     */
    private void onDetailsError(VolleyError error) {
        dismissProgressDialog();

        showErrorSnackbar(error, this::retryFetchItems);
    }

    /**
     * Item click handler for the authorities sheet. It opens the dialer with the row's "contact"
     * number, or shows a snackbar when the row has no usable number.
     */
    private void dialContact(ArrayList records, AdapterView<?> parent, View view, int position, long id) {

        try {
            if (records.get(position) != null && ((JSONObject) records.get(position)).has("contact") && !TextUtils.isEmpty(((JSONObject) records.get(position)).getString("contact").trim())) {
                Intent intent = new Intent(Intent.ACTION_DIAL);

                try {
                    intent.setData(Uri.parse("tel:" + ((JSONObject) records.get(position)).getString("contact")));
                } catch (JSONException e) {
                    reportJsonError(logTag, records.toString(), e.toString());
                    e.printStackTrace();
                }
                startActivity(intent);
            } else {
                Snackbar.make(findViewById(android.R.id.content), getString(R.string.invalid_mobile_number), Snackbar.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            reportJsonError(logTag, records.toString(), e.toString());
            e.printStackTrace();
        }
    }


    /**
     * Handler of the accept button. It goes to the employee picker only when hasChangedStatus
     * finds a row marked approved or rejected.
     */
    public void selectEmployees() {
        if (hasChangedStatus()) {
            // "0" marks the case where no employee has been chosen yet. showConfirmSheet skips
            // rebuilding the tags while the names still hold it.
            selectedIds = "0";
            selectedNames = "0";

            HashMap<String, Object> params = new HashMap<>();
            params.put("user_id", getUserId());
            params.put("token", getLoginToken());


            Intent intent = new Intent(IndentRequestDetail.this, CommonSelectedList.class);
            // The picker loads its list from this endpoint, using the params below, and allows
            // several choices. It returns employee_id and employee_name values.
            intent.putExtra("api", baseUrl + "/app/api.php?s=spt_get_advice_by");
            intent.putExtra("params", params);
            intent.putExtra("id_key", "employee_id");
            intent.putExtra("ismulti", true);
            intent.putExtra("id_name", "employee_name");
            intent.putExtra("title", "Select Employee");
            startActivityForResult(intent, selectEmployeeRequestCode);
        } else {
            Toast.makeText(this, "Change Atleast One Item Status", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true at the first row whose status is "1" (approved) or "2" (rejected). A null list,
     * an empty list or rows that are all "0" give false.
     */
    public final boolean hasChangedStatus() {

        if (indentItems == null)
            return false;

        for (int i = 0; i < indentItems.size(); i++) {
            JSONObject record = indentItems.get(i);

            if (record.has("status")) {
                try {
                    if (record.getString("status").equalsIgnoreCase("1") | record.getString("status").equalsIgnoreCase("2")) {
                        return true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }

    /**
     * Second step of the load: it resets both lists and requests the item rows for indentId.
     * handleIndentItems fills indentItems from the reply.
     */
    public void fetchIndentDetail() {
        lastItemsArray = new JSONArray();
        indentItems = new ArrayList<>();

        String url = baseUrl + "/app/api.php?s=indent_pend_det";
        showProgressDialog("");

        // Volley calls getParams when it builds the body, so the field values are read at send
        // time rather than when the request is created.
        VolleyStringRequest stringRequest = new VolleyStringRequest(Request.Method.POST, url, this::handleIndentItems, this::onItemsError)  {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put(AppConstants.token, authToken);
                params.put(AppConstants.userId, token == null ? "" : token);
                params.put("indent_id", indentId);
                params.put(AppConstants.siteId, companyId);

                return GeneralUtility.sanitizeParams(params);
            }
        };

        stringRequest.setTag(logTag);
        // 30-second timeout with one retry. Volley grows the timeout by the multiplier, so the
        // retry waits up to 60 seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        MyApplicationClass.getInstance().getRequestQueue().add(stringRequest);
    }
    /**
     * First step of the load: it requests the indent header. handleIndentDetails shows the header
     * and then calls fetchIndentDetail.
     */
    public void fetchIndentItems() {
        showProgressDialog("");

        indentItems = new ArrayList<>();

        String url = getBaseUrl() + "/app/api.php?s=indent_pend";

        VolleyStringRequest stringRequest = new VolleyStringRequest(Request.Method.POST, url, this::handleIndentDetails, this::onDetailsError) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put(AppConstants.token, authToken);
                params.put(AppConstants.userId, token == null ? "" : token);
                params.put("indent_id", indentId);
                params.put(AppConstants.siteId, companyId);

                return GeneralUtility.sanitizeParams(params);
            }
        };

        stringRequest.setTag(logTag);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        MyApplicationClass.getInstance().getRequestQueue().add(stringRequest);
    }


    /**
     * Row radio callback. It records the status code ("1" approve, "2" reject, "0" pending) in the
     * row's JSON, clears the remark, and adjusts that row's remark field and quantity counter.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onStatusChanged(int position, int checkedId) {

        // Only rows that are currently laid out are handled, since the remark and counter views
        // are looked up through the view holder.
        if (indentRecycler.findViewHolderForAdapterPosition(position) == null) {
            return;
        }

        if (indentItems == null || (indentItems != null && indentItems.size() < position))
            return;
        JSONObject record = indentItems.get(position);

        switch (checkedId) {
            case R.id.approve:
                try {
                    record.put("status", "1");

                    View currentFocusView = Objects.requireNonNull(indentRecycler.findViewHolderForAdapterPosition(position)).itemView;

                    ConcordEdittext remarkIn = currentFocusView.findViewById(R.id.remark_in);
                    TextInputLayout remarkOut = currentFocusView.findViewById(R.id.remark_out);

                    // Switching status always discards any remark typed earlier, both in the JSON
                    // and in the visible field.
                    record.put("remark", "");
                    remarkIn.setText("");

                    ((CounterViewWithoutSpinner) currentFocusView.findViewById(R.id.approve_quantity)).setEnabled(true);

                    if (remarkOut != null && remarkOut.getVisibility() == View.GONE) {
                        remarkOut.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.reject:
                try {
                    record.put("status", "2");
                    View currentFocusView = Objects.requireNonNull(indentRecycler.findViewHolderForAdapterPosition(position)).itemView;
                    ConcordEdittext remarkIn = currentFocusView.findViewById(R.id.remark_in);
                    TextInputLayout remarkOut = currentFocusView.findViewById(R.id.remark_out);

                    record.put("remark", "");
                    remarkIn.setText("");


                    if (remarkOut != null && remarkOut.getVisibility() == View.GONE) {
                        remarkOut.setVisibility(View.VISIBLE);
                    }

                    ((CounterViewWithoutSpinner) currentFocusView.findViewById(R.id.approve_quantity)).setEnabled(true);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.pending:
                try {
                    // Back to pending: the remark box is hidden and the quantity counter disabled.
                    // The row still has a "status" key, so ApproveTask will send it with status
                    // "0".
                    record.put("status", "0");

                    View currentFocusView = Objects.requireNonNull(indentRecycler.findViewHolderForAdapterPosition(position)).itemView;
                    ConcordEdittext remarkIn = currentFocusView.findViewById(R.id.remark_in);
                    TextInputLayout remarkOut = currentFocusView.findViewById(R.id.remark_out);

                    record.put("remark", "");
                    
                    if (remarkOut != null && remarkOut.getVisibility() == View.VISIBLE) {
                        remarkOut.setVisibility(View.GONE);
                    }

                    CounterViewWithoutSpinner quantityView = currentFocusView.findViewById(R.id.approve_quantity);
                    // Focus moves to the counter before it is disabled, which takes it off the
                    // remark box that is about to be hidden.
                    quantityView.requestFocus();
                    quantityView.setEnabled(false);
                } catch (JSONException e) {
                    GeneralUtility.logInfo(e.toString());
                    e.printStackTrace();
                }

                break;
        }
    }

    /**
     * Stores the edited quantity under sanction_qty_changed. ApproveTask copies it to sanction_qty
     * when it sends the rows.
     */
    @Override
    public void onQuantityChanged(int position, String quantity) {
        if (indentItems != null && indentItems.size() >= position) {
            JSONObject itemObject = indentItems.get(position);
            try {
                itemObject.put("sanction_qty_changed", quantity);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps the row's remark in step with the text field, so the JSON sent on approval carries it.
     */
    @Override
    public void onRemarkChanged(int position, String remark) {
        if (indentItems != null && indentItems.size() >= position) {
            JSONObject itemObject = indentItems.get(position);

            try {
                itemObject.put("remark", remark);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the picker result. It stores the chosen ids and names and opens the confirm sheet; a
     * cancelled picker leaves the "0" values set by selectEmployees.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == selectEmployeeRequestCode && data != null) {
                selectedIds = data.getStringExtra(AppConstants.employeeId);
                selectedNames = data.getStringExtra(AppConstants.employeeName);
                showConfirmSheet();
            }
        }
    }

    /**
     * Sets up the views, the preferences and the adapter, then starts the two-step load with
     * fetchIndentItems.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indent_request_detail);

        // The receiver is only registered inside this check, and onDestroy unregisters it only
        // when it is non-null, which keeps the two calls paired.
        if (getIntent() != null) {
            indentId = getIntent().getStringExtra(AppConstants.id);
            finalDate = getIntent().getStringExtra("finaldate");

            IntentFilter intentFilter = new IntentFilter(AppConstants.actionSessionExpired);
            sessionExpireReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    finish();
                }
            };

            // From Android 14, apps targeting it must pass an export flag when registering a
            // receiver at runtime for non-system broadcasts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                registerReceiver(sessionExpireReceiver, intentFilter, Context.RECEIVER_EXPORTED);
            } else {
                registerReceiver(sessionExpireReceiver, intentFilter);
            }
        }

        buttonsLayout = findViewById(R.id.buttons);
        documentsView = findViewById(R.id.documents);
        siteNameView = findViewById(R.id.siteName);
        employeeNameView = findViewById(R.id.empName);
        indentNoView = findViewById(R.id.toolbarText);

        findViewById(R.id.backicon).setOnClickListener(this::onNavigationClicked);

        indentRecycler = findViewById(R.id.recyclerview_indent);
        acceptButton = findViewById(R.id.acceptButton);
        rejectButton = findViewById(R.id.rejectButton);
        acceptButton.setOnClickListener(this::onAcceptClick);
        rejectButton.setOnClickListener(this::onRejectClick);

        // A first rendering of the "requested by" line. handleIndentDetails replaces it with the
        // employee name from the server.
        String text = "<font color=#888888>" + getString(R.string.request_by) + ": </font> <font color=#444444>" + employeeName + "</font>";
        employeeNameView.setText(Html.fromHtml(text));

        listDemoView = LayoutInflater.from(this).inflate(R.layout.listviewdemo, null, false);
        // These values must be read before fetchIndentItems, because the request params use them.
        baseUrl = getPrefs().getString(AppConstants.mainUrl, "");
        token = getPrefs().getString(AppConstants.userId, "");
        companyId = getPrefs().getString(AppConstants.lastSiteId, "");
        authToken = getPrefs().getString(AppConstants.token, "");

        // indentItems is still null at this point. Rows appear only once refreshList passes the
        // loaded list to updateItems.
        indentAdapter = new IndentItemAdapter(this,indentItems, baseUrl, this);
        CustomLinearLayoutManagerForScrollFix llm = new CustomLinearLayoutManagerForScrollFix(this, indentRecycler);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        indentRecycler.setLayoutManager(llm);
        indentRecycler.setFocusable(false);
        indentRecycler.setAdapter(indentAdapter);

        // Called last, so the views and fields it uses are already set up.
        fetchIndentItems();
    }

    /**
     * As a sticky subscriber it receives the latest ApprovalEvent when it registers, including one
     * posted earlier. It runs again each time onStart re-registers, and always on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ApprovalEvent event) {

        String i = event.getLevel();

        // Levels "1" to "3" map to the keys "lev1" to "lev3"; any other level is ignored. Each
        // callback passes the level on, so the sheet title can show it.
        switch (i) {
            case "1":
                fetchApprovalHeadNames("lev1", event.getPayload(), getString(R.string.material_request_approval),  authoritiesList -> showLevel1Authorities(i, authoritiesList));
                break;
            case "2":
                fetchApprovalHeadNames("lev2", event.getPayload(),getString(R.string.material_request_approval),  authoritiesList -> showLevel2Authorities(i, authoritiesList));
                break;
            case "3":
                fetchApprovalHeadNames("lev3", event.getPayload(),getString(R.string.material_request_approval),  authoritiesList -> showLevel3Authorities(i, authoritiesList));
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The check avoids registering twice, since EventBus throws on a second register of the
        // same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with onStart. Once stopped, the screen gets no events, and sticky ones come again
        // on the next start.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sessionExpireReceiver != null) {
            // Stops the receiver leaking past the activity, and lets no session broadcast call
            // finish on a destroyed screen.
            unregisterReceiver(sessionExpireReceiver);
        }

        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            // Drops any pending response for this screen, so no callback touches views that are
            // gone.
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(logTag);
        }
    }

    /**
     * Publishes the current list to ListHolder and to the adapter, so both see the same JSON
     * objects.
     */
    public final void refreshList() {
        ListHolder.setData(indentItems);
        indentAdapter.updateItems(indentItems);
    }

    /**
     * Shows the authorities of one approval level in a bottom sheet. For an empty or null list it
     * shows a snackbar naming the level, telling the user to set the names in the admin module.
     */
    public final void showAuthorities(ArrayList<JSONObject> records, String level) {

        if (records != null && records.size() > 0) {
            // The authorities sheet has a dialog of its own, apart from the confirm sheet's. The
            // first call builds it, and later calls only refresh its contents.
            if (authoritySheet == null) {
                authoritySheet = new BottomSheetDialog(this);
                authoritySheet.setContentView(R.layout.bottom_sheet_view);

                authorityTitleView = authoritySheet.findViewById(R.id.title);
                bottomSheetList = authoritySheet.findViewById(R.id.listViewBtmSheet);
                authorityAdapter = new ApproverAdapter(this, records);
                bottomSheetList.setAdapter(authorityAdapter);
                // bottomSheetList is shared with the confirm sheet, so it points at whichever
                // sheet was built last. The click handler reads authorityAdapter.items so that it
                // dials from the current list.
                bottomSheetList.setOnItemClickListener((parent, view, position, id) -> dialContact(authorityAdapter.items, parent, view, position, id));
                authorityTitleView.setOnClickListener(this::onAuthorityCloseClick);
            } else {
                authorityAdapter.updateItems(records);
            }

            // For example, level "2" appends "2" to the approval_authorities_at_level text.
            authorityTitleView.setText(getString(R.string.approval_authorities_at_level) + level);
            authoritySheet.show();
        } else {
            Snackbar.make(findViewById(android.R.id.content), getString(R.string.approval_names_not_set) + level + getString(R.string.go_tp_admin_module_and_set) + level, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows every loaded row, not only the changed ones, with the chosen employees as tags above.
     * Done starts ApproveTask. With no rows it does nothing.
     */
    public final void showConfirmSheet() {

        if (indentItems != null && indentItems.size() > 0) {
            // Built once and reused. Later calls only refresh the tags and the list.
            if (bottomSheet == null) {
                bottomSheet = new BottomSheetDialog(this);

                bottomSheet.setContentView(R.layout.mr_confirm_bottomlist_layout);

                titleView = bottomSheet.findViewById(R.id.title);
                doneView = bottomSheet.findViewById(R.id.done);
                employeeTagView = bottomSheet.findViewById(R.id.emp_tag_view);
                cancelView = bottomSheet.findViewById(R.id.cancel);

                titleView.setText(getString(R.string.confirm));
                bottomSheetList = bottomSheet.findViewById(R.id.listViewBtmSheet);
                confirmAdapter = new ConfirmListAdapter(this, indentItems);
                bottomSheetList.setAdapter(confirmAdapter);
                cancelView.setOnClickListener(this::onConfirmCancelClick);
                doneView.setOnClickListener(this::onConfirmDoneClick);

                if (selectedNames != null && employeeTagView != null) {

                    if (!selectedNames.equalsIgnoreCase("0")) {
                        employeeTagView.removeAll();

                        // selectedNames is split on commas, one tag per name, so "Asha,Ravi" gives
                        // two grey tags that cannot be deleted.
                        for (int i = 0; i < selectedNames.split(",").length; i++) {
                            Tag span = new Tag(selectedNames.split(",")[i]);
                            span.layoutColor = ContextCompat.getColor(this, R.color.colorGrey);
                            span.tagTextSize = 10f;
                            span.tagTextColor = ContextCompat.getColor(this, R.color.tagtextcolor);
                            span.isDeletable = false;

                            employeeTagView.addTag(span);
                        }
                    }
                }
            } else {
                if (selectedNames != null && employeeTagView != null) {
                    if (!selectedNames.equalsIgnoreCase("0")) {
                        employeeTagView.removeAll();

                        for (int i = 0; i < selectedNames.split(",").length; i++) {
                            Tag span = new Tag(selectedNames.split(",")[i]);
                            span.layoutColor = ContextCompat.getColor(this, R.color.colorGrey);
                            span.tagTextSize = 10f;
                            span.tagTextColor = ContextCompat.getColor(this, R.color.tagtextcolor);
                            span.isDeletable = false;

                            employeeTagView.addTag(span);
                        }
                    }
                }
                // Passes the current list, which may be a new ArrayList after a reload, to the
                // adapter built earlier.
                confirmAdapter.updateItems(indentItems);
            }

            bottomSheet.show();
        }
    }

    /**
     * Queues the file under upload_vchrdoc on the server with the system DownloadManager. Its
     * notification stays after completion, and its title is the file name, the last path segment.
     */
    @Override
    public void downloadDocument(String filename) {
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(baseUrl + "/upload_vchrdoc/" + filename);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(uri.getLastPathSegment());
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        downloadManager.enqueue(request);
    }

    /**
     * Sends the approval. onPreExecute gathers the rows on the UI thread, and doInBackground only
     * queues a Volley request whose callbacks run later on the main thread. The dialog shown in
     * onPreExecute is closed by those callbacks, not by onPostExecute.
     */
    public class ApproveTask extends AsyncTask<String, Void, Void> {
        public JSONArray selectedRecords;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showProgressDialog("Please wait...Processing");
            // Rebuilt for each run, so every execute sends the rows as they are at that moment.
            selectedRecords = new JSONArray();

            if (indentItems != null) {
                for (JSONObject jsonObject : indentItems) {
                    // A row has a "status" key once its radio has been touched, even if it was
                    // later set back to "0", so it is sent. Rows never touched are left out.
                    if (jsonObject.has("status")) {
                        try {
                            // If no sanction_qty_changed was stored for the row, this throws, the
                            // exception is printed, and the row is still added without
                            // sanction_qty.
                            jsonObject.put("sanction_qty", jsonObject.getString("sanction_qty_changed"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        selectedRecords.put(jsonObject);
                    }
                }
            }
        }

        /**
         * Wraps the rows as {"record": [...]} and sends it as the detail_records string, along
         * with the login token, the user id and the chosen employee ids.
         */
        @Override
        public Void doInBackground(String... strings) {
            JSONObject postData = new JSONObject();

            try {
                postData.put("record", selectedRecords);
            } catch (JSONException e) {
                reportJsonError(logTag, postData.toString(), e.toString());
                e.printStackTrace();
            }

            String url = baseUrl + "/app/api.php?s=indent_req_pend_2_approve";

            VolleyStringRequest stringRequest = new VolleyStringRequest(Request.Method.POST, url, this::handleApprovalResponse, this::handleApprovalError){
                @Override
                public Map<String, String> getParams() {
                    HashMap<String, String> params = new HashMap<>();

                    params.put("token", getLoginToken());
                    params.put("user_id", getUserId());
                    // Read through the static accessor when Volley builds the body, so the ids
                    // come from the latest picker result.
                    params.put("employee_ids", IndentRequestDetail.getSelectedIds(IndentRequestDetail.this));
                    params.put("detail_records", String.valueOf(postData));

                    return GeneralUtility.sanitizeParams(params);
                }
            };

            stringRequest.setTag(logTag);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
            MyApplicationClass.getInstance().getRequestQueue().add(stringRequest);
            return null;
        }

        /**
         * Handles the approval reply. On success it logs the action offline, opens the success
         * screen with the indent number, rows and site name, and finishes this one.
         */
        private void handleApprovalResponse(String response) {
            System.out.println("conform response ============== " + response);
            try {
                dismissProgressDialog();
                // A mail server failure text in the body is treated as a success. It logs the
                // action offline, opens the success screen and finishes. Parsing then continues,
                // and a body that is not JSON only reaches the catch.
                if (response.contains("Failed to connect to mailserver ")) {

                    OfflineEntries offlineEntries = OfflineEntries.getInstance(getApplicationContext());
                    OneDayActivityLogItem dayActivityLogItem = new OneDayActivityLogItem("Approved Indent Request number " + requestNo, createUiDateFormat("hh:mm:ss a").format(new Date()));

                    // The log entry is skipped when the local database is missing or not open; the
                    // success screen still opens.
                    if (offlineEntries != null && offlineEntries.isOpen()) {
                        offlineEntries.getInvoiceDao().insert(dayActivityLogItem);
                    }

                    Toast.makeText(getApplicationContext(), "Record updated successfully", Toast.LENGTH_SHORT).show();

                    Intent intent = new Intent(getApplicationContext(), IndentApprovalSuccessfull.class);
                    intent.putExtra("mr_no", String.valueOf(indentNoView.getText()));
                    intent.putExtra("mr_items", String.valueOf(selectedRecords));
                    intent.putExtra("site_name", siteName);

                    startActivity(intent);
                    finish();
                }

                JSONObject responseObject = new JSONObject(response);
                String resMsg = responseObject.getString("res_msg");
                String resCode = responseObject.getString("res_code");
                switch (resCode) {
                    case "1":

                        OfflineEntries offlineEntries = OfflineEntries.getInstance(getApplicationContext());
                        OneDayActivityLogItem dayActivityLogItem = new OneDayActivityLogItem("Approved Indent Resuest number " + requestNo, createUiDateFormat("hh:mm:ss a").format(new Date()));

                        if (offlineEntries != null && offlineEntries.isOpen()) {
                            offlineEntries.getInvoiceDao().insert(dayActivityLogItem);
                        }

                        Toast.makeText(getApplicationContext(), "Record updated successfully", Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent(getApplicationContext(), IndentApprovalSuccessfull.class);
                        intent.putExtra("mr_no", String.valueOf(indentNoView.getText()));
                        intent.putExtra("mr_items", String.valueOf(selectedRecords));
                        intent.putExtra("site_name", siteName);

                        startActivity(intent);
                        finish();
                        break;
                    case "0":
                        Toast.makeText(getApplicationContext(), resMsg, Toast.LENGTH_SHORT).show();
                        break;
                    // Session expired: the broadcast closes this screen through
                    // sessionExpireReceiver, and the PIN screen is opened.
                    case "3":
                        Toast.makeText(getApplicationContext(), resMsg, Toast.LENGTH_SHORT).show();
                        Intent intent1 = new Intent(AppConstants.actionSessionExpired);
                        sendBroadcast(intent1);
                        Intent intent2 = new Intent(getApplicationContext(), EnterCpin.class);
                        startActivity(intent2);
                        break;
                }

            } catch (JSONException e) {
                dismissProgressDialog();
                GeneralUtility.logInfo(e.toString());
                e.printStackTrace();
            }
        }

        /**
         * Closes the progress dialog and reports the error; the user stays on the confirm sheet
         * and can press done again.
         */
        private void handleApprovalError(VolleyError error) {
            dismissProgressDialog();
            onServerError(logTag, error.toString());
        }
    }

    /**
     * Retry action of the snackbar shown for a failed items request.
     */
    private void retryFetchDetail(View view) {
        fetchIndentDetail();
    }

    private void onNavigationClicked(View view) {
        this.onBackPressed();
    }

    /**
     * Retry action of the snackbar shown for a failed header request.
     */
    private void retryFetchItems(View view) {
        fetchIndentItems();
    }

    /**
     * Accept leads to the picker, and only when a row has a status set.
     */
    private void onAcceptClick(View v) {
        selectEmployees();
    }

    /**
     * Reject only leaves the screen; no request is sent.
     */
    private void onRejectClick(View v) {
        onBackPressed();
    }

    /**
     * The three level handlers do the same thing and differ only in the level passed through from
     * onMessageEvent.
     */
    private void showLevel1Authorities(String level, ArrayList<JSONObject> authoritiesList) {
        showAuthorities(authoritiesList, level);
    }

    private void showLevel2Authorities(String level, ArrayList<JSONObject> authoritiesList) {
        showAuthorities(authoritiesList, level);
    }

    private void showLevel3Authorities(String level, ArrayList<JSONObject> authoritiesList) {
        showAuthorities(authoritiesList, level);
    }

    private void onAuthorityCloseClick(View v) {
        authoritySheet.cancel();
    }

    /**
     * Starts the send with the current selectedIds; the task reads them again through
     * getSelectedIds.
     */
    private void onConfirmDoneClick(View v) {
        new ApproveTask().execute(selectedIds);
    }

    private void onConfirmCancelClick(View v) {
        bottomSheet.cancel();
    }

    /**
     * Static accessor used by ApproveTask's request to read the chosen employee ids.
     */
    public static String getSelectedIds(IndentRequestDetail indentRequestDetail) {
        return indentRequestDetail.selectedIds;
    }
}
