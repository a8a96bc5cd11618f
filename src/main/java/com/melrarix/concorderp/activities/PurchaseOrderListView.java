/*
 * Shows the signed-in user's pending purchase orders from the server, lets them search the list,
 * open an order's PDF and see the approvers for an approval level in a bottom sheet. Each onResume
 * calls loadPurchaseOrders, which posts the user, site, token and filter to the list endpoint.
 * parsePurchaseOrders turns the JSON reply into PurchaseOrderBean objects in purchaseOrders and
 * hands them to the adapter, and the debounced search filters that same list. Tapping an order
 * calls fetchPdfLink, whose reply opens PDFViewer. A sticky ApprovalEvent from the event bus leads
 * through fetchApprovalHeadNames to showApprovers, and an ACTION_SESSION_EXPIRED broadcast closes
 * the screen.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jakewharton.rxbinding3.appcompat.RxSearchView;
import com.google.android.material.snackbar.Snackbar;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.beans.PurchaseOrderBean;
import com.melrarix.concorderp.custom_views.BottomSheetListView;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApprovalEvent;
import unnamed.VolleyStringRequest;
import unnamed.DateUtils2;
import unnamed.ApproverAdapter;
import unnamed.HeadersStringRequest;
import unnamed.PurchaseOrderListAdapter;

/**
 * The activity is its own listener for pull-to-refresh, filter touches, search and order taps, so
 * those callbacks all land in the methods below.
 */
public class PurchaseOrderListView extends CommonBaseActivity implements View.OnTouchListener, SwipeRefreshLayout.OnRefreshListener, SearchView.OnQueryTextListener, PurchaseOrderListAdapter.OnOrderClickListener {
    public String tag = getClass().getSimpleName();
    public RecyclerView recyclerView;
    /**
     * These fields are static, so every instance shares them: they are read from preferences in
     * onCreate, and token is rewritten from preferences each time a request is built.
     */
    public static String mainUrl, currentUserId, token;
    public MaterialRippleLayout backButton;
    public RequestQueue appRequestQueue;
    public PurchaseOrderListAdapter orderAdapter;
    public ArrayList<PurchaseOrderBean> purchaseOrders;
    public ImageView filterButton;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Uses the yyyy-MM-dd pattern both to format today and to parse the date part of po_date, so
     * daysBetween always compares two strings of the same shape.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Filter choices sent by the server; they are set only when a list reply carries a non-empty
     * filter_record and are passed as text to DynamicFilterPage.
     */
    public JSONArray filterRecords;
    public JSONArray dataArray;
    /**
     * filterValue is sent as filter_record with every list request; it stays "none" until the
     * filter screen returns a choice.
     */
    public String filterValue = "none", siteId;
    public SharedPreferences sharedPrefs;
    public SearchView searchView;
    public Paint paint = new Paint();
    public BroadcastReceiver sessionExpiredReceiver;


    public void goback(View v) {
        onBackPressed();
    }

    @Override
    @SuppressLint({"UnspecifiedRegisterReceiverFlag", "ClickableViewAccessibility"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_order);

        // The receiver finishes this screen whenever ACTION_SESSION_EXPIRED is broadcast,
        // including the broadcast this class sends itself when the server answers res_code "3".
        IntentFilter filter = new IntentFilter("ACTION_SESSION_EXPIRED");
        sessionExpiredReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                finish();
            }
        };
        // From API 34 a receiver registered at runtime must declare whether it is exported, so the
        // flag overload is used only on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(sessionExpiredReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(sessionExpiredReceiver, filter);
        }

        recyclerView = findViewById(R.id.recyclerView);
        backButton = findViewById(R.id.backicon);
        filterButton = findViewById(R.id.filter);
        refreshLayout = findViewById(R.id.swipeView);

        refreshLayout.setOnRefreshListener(this);

        // The back icon goes through onBackPressed so that it gets the same slide animation as the
        // system back key.
        backButton.setOnClickListener(this::onNavigationClicked);

        // The filter icon uses a touch listener rather than a click listener; onTouch reacts on
        // ACTION_DOWN.
        filterButton.setOnTouchListener(this);

        // Missing preference values become empty strings, which are then sent to the server as
        // they are.
        mainUrl = getPrefs().getString("main_url", "");
        currentUserId = getPrefs().getString("user_id", "");
        siteId = getPrefs().getString("lastsiteid", "");

        // The adapter starts empty and is filled only when parsePurchaseOrders or the search
        // filter calls setOrders.
        orderAdapter = new PurchaseOrderListAdapter(this, this);
        recyclerView.setAdapter(orderAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        sharedPrefs = getSharedPreferences(getString(R.string.my_shared_prefs), MODE_PRIVATE);

        setupSearchView();
    }


    @Override
    public void onRefresh() {
        // The request runs asynchronously, so the swipe spinner is hidden at once and the progress
        // dialog shown by loadPurchaseOrders covers the wait.
        loadPurchaseOrders();
        refreshLayout.setRefreshing(false);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 matches the startActivityForResult call in onTouch. No reload happens
        // here, because onResume runs after this callback and reloads with the new filterValue.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {

                filterValue = data.getStringExtra("filter");

            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition is overridden after super.onBackPressed so that it applies to the
        // finishing activity.
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    /**
     * Replaces purchaseOrders with a new empty list before sending, so a search typed during
     * loading matches nothing until the reply arrives.
     */
    public void loadPurchaseOrders() {
        showProgressDialog(getString(R.string.wait_loading_data));
        String url = mainUrl + "/app/api.php?s=po_pend_list";
        purchaseOrders = new ArrayList<>();
        appRequestQueue = MyApplicationClass.getInstance().getRequestQueue();

        // Volley calls getParams when it builds the POST body, so the token and filter values are
        // read when the request is sent, not when it is created.
        Request<String> stringRequest2 = new VolleyStringRequest(Request.Method.POST, url, this::parsePurchaseOrders, this::showListError) {
            @Override
            public Map<String, String> getParams() { //Hash Map is used for sending values to server in key and value pair format
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", currentUserId == null ? "" : currentUserId);
                params.put("site_id", siteId);
                // The assignment inside put also refreshes the static token field.
                params.put("token", token = getPrefs().getString("token", ""));
                params.put("filter_record", filterValue);
                return GeneralUtility.sanitizeParams(params);
            }
        };
        stringRequest2.setTag(tag);
        // A 30-second timeout, one retry and a backoff multiplier of 1, so the retry also waits 30
        // seconds.
        stringRequest2.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
        stringRequest2.setTag(tag);
        stringRequest2.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
        appRequestQueue.add(stringRequest2);
    }

    /**
     * Handles the list reply. A missing res_code or res_msg throws JSONException and ends in the
     * catch, and a res_code other than "0", "1" or "3" matches no case and changes nothing on
     * screen.
     */
    private void parsePurchaseOrders(String response) {
        dismissProgressDialog();
        System.out.println("response print "+response);
        try {
            JSONObject jsonObject = new JSONObject(response);

            String responseCode = jsonObject.getString("res_code");
            String message = jsonObject.getString("res_msg");

            switch (responseCode) {
                case "1":
                    //success
                    JSONArray data = jsonObject.getJSONArray("data");
                    dataArray = data;
                    // Shows the empty-list message only when the data array has no entries.
                    if (data.length() == 0) {
                        findViewById(R.id.no_records_available).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.no_records_available).setVisibility(View.GONE);
                    }
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject innerData = data.getJSONObject(i);
                        PurchaseOrderBean purchaseOrderBean = new PurchaseOrderBean();
                        purchaseOrderBean.setAccountName(innerData.getString("account_name"));
                        purchaseOrderBean.setVendorId(innerData.getString("vendor_id"));
                        purchaseOrderBean.setSiteId(innerData.getString("site_id"));
                        purchaseOrderBean.setSiteName(innerData.getString("site_name"));
                        purchaseOrderBean.setAddEmpName(innerData.getString("add_emp_name"));
                        purchaseOrderBean.setPoQty(innerData.getString("po_qty"));
                        purchaseOrderBean.setPoNo(innerData.getString("po_no"
                        ));
                        purchaseOrderBean.setPurOrderId(innerData.getString("pur_order_id"));
                        purchaseOrderBean.setGstAmount(innerData.getString("gst_amount"));
                        purchaseOrderBean.setFreightAmount(innerData.getString("freight_amount"));

                        purchaseOrderBean.setPoDate(innerData.getString("po_date"));

                        // po_date is split on a space into a date and a time of day; the date part
                        // is also used below for the elapsed-day count.
                        String[] dateSplit = purchaseOrderBean.getPoDate().split(" ");
                        String date = dateSplit[0];
                        String time = dateSplit[1];

                        // A midnight time is shown as the formatted date alone, and any other time
                        // keeps the full raw po_date string.
                        if (time.equals("00:00:00")) {
                            purchaseOrderBean.setPoDate(DateUtils2.formatDate(date));
                        } else {
                            purchaseOrderBean.setPoDate(innerData.getString("po_date"));
                        }

                        // Optional fields fall back to an empty string, so these bean values are
                        // never null after parsing.
                        if (innerData.has("pend_lvl")) {
                            purchaseOrderBean.setPendLvl(innerData.getString("pend_lvl"));
                        } else {
                            purchaseOrderBean.setPendLvl("");
                        }
                        if (innerData.has("user_allow")) {
                            purchaseOrderBean.setUserAllow(innerData.getString("user_allow"));
                        } else {
                            purchaseOrderBean.setUserAllow("");
                        }
                        if (innerData.has("status")) {
                            purchaseOrderBean.setStatus(innerData.getString("status"));
                        } else {
                            purchaseOrderBean.setStatus("");
                        }

                        Date date4 = new Date();
                        // Both dates are yyyy-MM-dd strings, so time of day drops out. For an
                        // order dated three calendar days before today, daysBetween returns 3 and
                        // the bean stores "3".
                        purchaseOrderBean.setDaysElapsed(daysBetween(date, dateFormat.format(date4)) + "");

                        purchaseOrderBean.setOrderAmount(innerData.getString("order_amount"));

                        purchaseOrderBean.setPoSno(innerData.getString("po_sno"));

                        purchaseOrders.add(purchaseOrderBean);
                    }

                    // filter_record may be the text "none" or an array. When it is "none" the &&
                    // stops before getJSONArray is called on a string, and an empty array leaves
                    // the filter button as it was.
                    boolean hasGenMeetingFR = jsonObject.has("filter_record");
                    if (hasGenMeetingFR) {
                        if (!jsonObject.getString("filter_record").equalsIgnoreCase("none") && jsonObject.getJSONArray("filter_record").length() != 0) {
                            filterRecords = jsonObject.getJSONArray("filter_record");
                            filterButton.setVisibility(View.VISIBLE);
                        }
                    }

                    // Pushes the full list to the adapter; text already typed in the search box is
                    // applied again only when the query changes.
                    refreshAdapter();
                    break;

                case "0":
                    //failed
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    break;

                // Session expired: the broadcast also reaches this activity's own receiver and
                // finishes it, and the PIN entry screen is opened.
                case "3":
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                    startActivity(new Intent(this, EnterCpin.class));
                    break;
            }

        } catch (JSONException e) {
            // The toast shows the exception together with the raw reply, which helps when the
            // server returns something other than JSON.
            dismissProgressDialog();
            Toast.makeText(this, e + " " + response, Toast.LENGTH_SHORT).show();
            GeneralUtility.logInfo(e.toString());
            e.printStackTrace();
        }
    }

    public final void refreshAdapter() {
        orderAdapter.setOrders(purchaseOrders);
    }

    /**
     * The snackbar's retry action goes through retryLoad, which sends the whole list request
     * again.
     */
    private void showListError(VolleyError volleyError) {
        dismissProgressDialog();
        showErrorSnackbar(volleyError, this::retryLoad);
    }

    private void retryLoad(View v) {
        loadPurchaseOrders();
    }

    /**
     * Opens the filter screen on finger-down and returns true, which consumes every touch event on
     * the icon.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN && v.getId() == R.id.filter) {
            Intent next = new Intent(this, DynamicFilterPage.class);
            next.putExtra("filter_control", filterRecords.toString());
            startActivityForResult(next, 1);
        }
        return true;
    }

    /**
     * Parses both strings with dateFormat and converts the millisecond difference to whole days,
     * dropping any remainder; the result is negative if lowerDate is the later date.
     */
    public long daysBetween(String lowerDate, String greaterDate) {
        Date date1 = null;
        Date date2 = null;

        try {
            date1 = dateFormat.parse(lowerDate);
            date2 = dateFormat.parse(greaterDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long diff = date2.getTime() - date1.getTime();

        return TimeUnit.MILLISECONDS.toDays(diff);
    }

    private void onNavigationClicked(View v) {
        onBackPressed();
    }

    @Override
    public void onOrderSelected(PurchaseOrderBean purchaseOrder) {

    }

    @Override
    public void onOrderClicked(PurchaseOrderBean purchaseOrder) {
        // Tapping an order fetches its PDF location instead of opening a detail screen.
        fetchPdfLink(purchaseOrder.getPurOrderId());
    }

    /**
     * Unlike the list request, these values go out as HTTP headers through setHeaders. No retry
     * policy is set, so Volley's default applies.
     */
    public final void fetchPdfLink(String purchaseOrderId) {
        showProgressDialog("");
        String url = mainUrl + "/app/api.php?s=po_pend_d";

        HashMap<String, String> params = new HashMap<>();
        params.put("pur_order_id", purchaseOrderId);
        params.put("token", token = getPrefs().getString("token", ""));
        params.put("site_id", siteId);
        params.put("user_id", currentUserId != null ? currentUserId : "");

        HeadersStringRequest request = new HeadersStringRequest(
                Request.Method.POST,
                url,
                this::handlePdfResponse,
                this::handlePdfError
        );

        request.setHeaders(params);
        request.setTag(tag);

        MyApplicationClass.getInstance().getRequestQueue().add(request);
    }

    private void handlePdfResponse(String response) {
        dismissProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject(response);

            String responseCode = jsonObject.getString("res_code");
            String message = jsonObject.getString("res_msg");

            switch (responseCode) {
                case "1":
                    // pdf_link is a relative path joined to mainUrl with a slash before it is
                    // handed to PDFViewer.
                    String pdfLink = mainUrl + "/" + jsonObject.getString("pdf_link");
                    Intent intent = new Intent(PurchaseOrderListView.this, PDFViewer.class);
                    intent.putExtra("pdf_link", pdfLink);
                    startActivity(intent);
                    break;

                case "0":
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    break;

                // Same session handling as the list reply, but this branch also calls finish
                // explicitly.
                case "3":
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                    startActivity(new Intent(this, EnterCpin.class));
                    finish();
                    break;
            }


        } catch (JSONException e) {
            // Only parse failures land here; the progress dialog was already dismissed at the top.
            e.printStackTrace();
        }
    }

    private void handlePdfError(VolleyError volleyError) {
        // noOp is passed as the snackbar action, so tapping it only closes the snackbar and does
        // not retry. The error is also reported through onServerError.
        showErrorSnackbar(volleyError, PurchaseOrderListView::noOp);
        onServerError("common", volleyError.toString());
        dismissProgressDialog();
    }

    public static void noOp(View v) {
    }

    /**
     * Items are JSONObjects that may have a "contact" field. A missing or blank contact does
     * nothing, and ACTION_DIAL only fills in the number in the dialer without placing the call.
     */
    private void dialContact(ArrayList data, AdapterView<?> parent, View view, int position, long id) {
        try {
            if (data.get(position) != null && ((JSONObject) data.get(position)).has("contact")) {
                if (!TextUtils.isEmpty(((JSONObject) data.get(position)).getString("contact").trim())) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    try {
                        intent.setData(Uri.parse("tel:" + ((JSONObject) data.get(position)).getString("contact")));
                    } catch (JSONException e) {
                        reportJsonError(tag, data.toString(), e.toString());
                        e.printStackTrace();
                    }
                    startActivity(intent);
                }
            }
        } catch (JSONException e) {
            reportJsonError(tag, data.toString(), e.toString());
            e.printStackTrace();
        }
    }

    ///////////////////////////////bottom sheet////////////////////////////////

    public BottomSheetDialog approvalSheet;
    public TextView sheetTitle;


    /**
     * Styles the search box and wires its text changes to filterPurchaseOrders.
     */
    @SuppressLint({"CheckResult", "ClickableViewAccessibility"})
    public final void setupSearchView() {
        searchView = findViewById(R.id.searchbox);
        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.radiobuttonUnChecked));
        searchEditText.setHintTextColor(ContextCompat.getColor(getApplicationContext(), R.color.radiobuttonUnChecked));
        // A finger-up anywhere on the collapsed search view expands it, so the user does not have
        // to hit the search icon itself.
        searchView.setOnTouchListener((v, event) -> onSearchTouch(v, event));
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setIconifiedByDefault(true);


        // Each change to the query text is held for 400 ms before filtering, so fast typing
        // produces one filter pass. Results are moved to the main thread because the adapter must
        // be updated there.
        RxSearchView.queryTextChanges(searchView)
                .debounce(400L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::filterPurchaseOrders);
    }

    /**
     * Both OnQueryTextListener methods return false; the filtering is driven by the Rx stream
     * above.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    public BottomSheetListView approverList;
    public ApproverAdapter approverAdapter;

    private boolean onSearchTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            searchView.onActionViewExpanded();
        }
        return true;
    }

    /**
     * Does a case-insensitive substring match on po_sno or add_emp_name; the single | evaluates
     * both sides. For example, the query "ab" keeps an order whose po_sno is "AB12". An empty
     * query restores the full list, and nothing happens before the first load creates
     * purchaseOrders.
     */
    private void filterPurchaseOrders(CharSequence charSequence) throws Exception {
        if (purchaseOrders != null) {
            if (charSequence.length() == 0) {
                orderAdapter.setOrders(purchaseOrders);
            } else {
                ArrayList<PurchaseOrderBean> filteredList = new ArrayList<>();

                for (int i = 0; i < purchaseOrders.size(); i++) {
                    PurchaseOrderBean clientInfoObject = purchaseOrders.get(i);
                    if (clientInfoObject.getPoSno().toLowerCase().contains(charSequence.toString().toLowerCase()) |
                            clientInfoObject.getAddEmpName().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                        // check if the entered query matches
                        filteredList.add(clientInfoObject);
                    }
                }

                orderAdapter.setOrders(filteredList);
            }
        }
    }

    /**
     * Builds the bottom sheet once and reuses it, swapping its data through updateList. Null or
     * empty data shows a snackbar that names the level instead.
     */
    public final void showApprovers(ArrayList<JSONObject> data, String type) {

        if (data != null && data.size() > 0) {

            if (approvalSheet == null) {
                approvalSheet = new BottomSheetDialog(this);

                approvalSheet.setContentView(R.layout.bottom_sheet_view);
                sheetTitle = approvalSheet.findViewById(R.id.title);
                approverList = approvalSheet.findViewById(R.id.listViewBtmSheet);

                approverAdapter = new ApproverAdapter(this, data);
                approverList.setAdapter(approverAdapter);

                // Reads approverAdapter.items when a row is tapped, so it uses the list currently
                // shown rather than the one the sheet was first built with.
                approverList.setOnItemClickListener((parent, view, position, id) -> dialContact(approverAdapter.items, parent, view, position, id));

                sheetTitle.setOnClickListener(this::cancelBottomSheet);
            } else {
                approverAdapter.updateList(data);
            }

            // The title is the localized label with the level value added, for example the label
            // followed by "2".
            sheetTitle.setText(getString(R.string.approval_authorities_at_level) + type);
            approvalSheet.show();
        } else {
            Snackbar.make(findViewById(android.R.id.content), getString(R.string.approval_names_not_set)
                    + type + getString(R.string.go_tp_admin_module_and_set) + type, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Each of the three level handlers forwards to showApprovers with the level string as the
     * type.
     */
    private void showLevelOneApprovers(String type, ArrayList data) {
        showApprovers(data, type);
    }

    private void showLevelTwoApprovers(String type, ArrayList data) {
        showApprovers(data, type);
    }

    private void showLevelThreeApprovers(String type, ArrayList data) {
        showApprovers(data, type);
    }

    /**
     * The sheet title doubles as a close control.
     */
    private void cancelBottomSheet(View v) {
        approvalSheet.cancel();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering on start delivers any sticky ApprovalEvent at once, so a request posted
        // before this screen was visible is still handled. The isRegistered check prevents
        // registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including the return from the filter or PDF screens.
        loadPurchaseOrders();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling by tag keeps replies from reaching the activity after it stops. The
        // application queue is also cleared, because fetchPdfLink adds its request there directly
        // and appRequestQueue may still be unset.
        if (appRequestQueue != null) {
            appRequestQueue.cancelAll(tag);
        }
        EventBus.getDefault().unregister(this);

        if (MyApplicationClass.getInstance( ).getRequestQueue() != null) {
            MyApplicationClass.getInstance( ).getRequestQueue( ).cancelAll(tag);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate, so the receiver stays active while the activity
        // is stopped and can still close it.
        super.onDestroy();
        if (sessionExpiredReceiver != null) {
            unregisterReceiver(sessionExpiredReceiver);
        }
    }

    /**
     * The event is sticky and delivered on the main thread. Levels "1" to "3" map to the lev1 to
     * lev3 keys, any other level is ignored, and the callback passes the fetched list to the
     * matching level handler.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ApprovalEvent event) {
        String level = event.getLevel( );
        switch (level) {
            case "1":
                fetchApprovalHeadNames("lev1", event.getReferenceId( ), "Purchase Order Approval", data -> showLevelOneApprovers(level, data));

                break;

            case "2":
                fetchApprovalHeadNames("lev2", event.getReferenceId( ), "Purchase Order Approval", data -> showLevelTwoApprovers(level, data));
                break;

            case "3":
                fetchApprovalHeadNames("lev3", event.getReferenceId( ), "Purchase Order Approval", data -> showLevelThreeApprovers(level, data));

                break;
        }
    }
}
