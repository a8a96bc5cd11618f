/*
 * Shows the work orders the server returns for the saved user and site, lets the user search them,
 * and lets the user swipe a pending row to approve or reject it with a remark. It can also open a
 * filter page or a sheet listing approvers. Each onResume re-attaches the swipe helper and calls
 * loadWorkOrders, whose response handler parses every record into a PurchaseOrderBean, appends it
 * to data and hands data to the adapter. The search box narrows data into the adapter, and a swipe
 * stores the row and action in selectedPosition and approvalAction, which submitRemark reads
 * before calling submitApproval. Approver lists arrive as sticky EventBus events while the
 * activity is started.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.beans.PurchaseOrderBean;
import com.melrarix.concorderp.custom_views.BottomSheetListView;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import com.jakewharton.rxbinding3.appcompat.RxSearchView;
import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;
import androidx.core.content.ContextCompat;
import unnamed.ApprovalEvent;
import unnamed.VolleyStringRequest;
import unnamed.WorkOrderAdapter;
import unnamed.DateUtils2;
import unnamed.ApproverAdapter;
import unnamed.AppConstants;

/**
 * The activity is its own touch listener for the filter icon and its own refresh listener for the
 * pull-to-refresh layout.
 */
public class WorkOrderApproval extends CommonBaseActivity implements View.OnTouchListener, SwipeRefreshLayout.OnRefreshListener, SearchView.OnQueryTextListener {

    public RecyclerView recyclerView;
    public TextView titleView;
    public MaterialRippleLayout backButton;
    public ImageView filterButton;
    public SwipeRefreshLayout swipeRefresh;
    public WorkOrderAdapter adapter;
    public AlertDialog remarkDialog;
    /**
     * Raw records from the last successful load; each is also copied into data as a bean.
     */
    public JSONArray dataArray;

    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /**
     * Full unfiltered list from the last load; search results are built from it and never replace
     * it.
     */
    public ArrayList<PurchaseOrderBean> data;
    public String companyId;
    public SharedPreferences prefs;
    public String logTag = getClass().getSimpleName();
    /**
     * Sent as the filter record on each load; the server treats "none" as no filter, and
     * onActivityResult replaces it with the value chosen on the filter page.
     */
    public String filterValue = "none";
    /**
     * Filter controls sent by the server; set only when the reply carries a non-empty filter
     * array, which is also when the filter icon becomes visible.
     */
    public JSONArray filterJson;
    /**
     * Reused for every swipe background and label, so each draw resets colour, style, alignment
     * and size before use.
     */
    public Paint p = new Paint();
    /**
     * Kept so the previous helper can be detached before a new one is attached on the next resume.
     */
    private ItemTouchHelper swipeHelper;

    /**
     * Static, so these values are shared by every instance of this activity; token is refreshed
     * each time a request builds its parameters.
     */
    public static String baseUrl, userId, token;
    public RequestQueue requestQueue;

    public SearchView searchView;
    public BroadcastReceiver broadcastReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_purchase_order);
        // Any component sending this action closes this screen, including this activity's own load
        // and approval handlers when the server reports an expired session.
        IntentFilter filter = new IntentFilter(AppConstants.actionSessionExpired);
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //close the current activity
                finish();
            }
        };
        // From Android 14 a context-registered receiver must declare whether it is exported, so
        // the flag is passed there and omitted on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(broadcastReceiver, filter, RECEIVER_EXPORTED); // Use registerReceiver with flag
        } else {
            registerReceiver(broadcastReceiver, filter); // Use registerReceiver without flag
        }
        recyclerView = findViewById(R.id.recyclerView);
        titleView = findViewById(R.id.textView);
        backButton = findViewById(R.id.backicon);
        filterButton = findViewById(R.id.filter);
        swipeRefresh = findViewById(R.id.swipeView);
        swipeRefresh.setOnRefreshListener(this);
        backButton.setOnClickListener(this::onNavigationClicked);
        filterButton.setOnTouchListener(this);
        // Missing preferences give empty strings, so the request URL and parameters are built from
        // blanks rather than failing here.
        baseUrl = getPrefs().getString(AppConstants.mainUrl, "");
        userId = getPrefs().getString(AppConstants.userId, "");
        companyId = getPrefs().getString(AppConstants.lastSiteId, "");
        titleView.setText(getString(R.string.work_contract_bill));
        adapter = new WorkOrderAdapter(this);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager( linearLayoutManager);
        prefs = getSharedPreferences(getString(R.string.my_shared_prefs), MODE_PRIVATE);
        // Data is not loaded here; onResume, which follows onCreate, starts the first load.
        setupSearchView();
    }

    @SuppressLint({"ClickableViewAccessibility", "CheckResult"})
    public final void setupSearchView() {
        searchView = findViewById(R.id.searchbox);
        EditText editext1 = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        searchView.setOnTouchListener(this::onSearchTouch);

        editext1.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.radiobuttonUnChecked));
        editext1.setHintTextColor(ContextCompat.getColor(getApplicationContext(), R.color.radiobuttonUnChecked));
        searchView.setMaxWidth(Integer.MAX_VALUE);
        // Collapsed by default; a tap on the box expands it through onSearchTouch.
        searchView.setIconifiedByDefault(true);
        // filter the list 400 ms after the query stops changing
        RxSearchView.queryTextChanges(searchView)
                .debounce(400, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::filterWorkOrders);
    }

    private void onNavigationClicked(View view) {
        onBackPressed();
    }

    /**
     * Expands the search box when the finger lifts; returning true consumes the touch so the view
     * does no other handling of it.
     */
    private boolean onSearchTouch(View view, MotionEvent event) {
        if ((event.getAction() == MotionEvent.ACTION_UP)) {
            searchView.onActionViewExpanded();
        }
        return true;
    }

    /**
     * Rows whose title or account name contains the query, ignoring case, are kept; for example
     * "cem" keeps a row titled "Cement Supply". An empty query restores the full list, and nothing
     * happens before the first load has created data.
     */
    private void filterWorkOrders(CharSequence charSequence) throws Exception {
        if (data != null) {
            if (charSequence.length() == 0) {
                adapter.setItems(data);
            } else {
                ArrayList<PurchaseOrderBean> filteredList = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    PurchaseOrderBean employee = data.get(i);
                    // The single bar is a non-short-circuit or, so both fields are read for every
                    // row and both must be non-null.
                    if ((employee.getTitle().toLowerCase().contains(charSequence.toString().toLowerCase())
                            | employee.getAccountName().toLowerCase().contains(charSequence.toString().toLowerCase()))
                    ) {
                        filteredList.add(employee);
                    }
                }
                WorkOrderAdapter adapter1 = (WorkOrderAdapter) adapter;
                adapter1.setItems(filteredList);
            }
        }
    }

    /**
     * Request code 1 matches the filter page started from onTouch; the new filter takes effect
     * when onResume runs on return and reloads the list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                filterValue = data.getStringExtra("filter");
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    /**
     * Shows the full list; a search query typed before the reload is not reapplied until the query
     * changes.
     */
    public final void refreshAdapter() {
        // refresh the adapter so visual content of the data set is updated
        adapter.setItems(data);
    }
    /**
     * Reply codes: "0" shows the server message, "1" carries the records, "3" means the session
     * has expired. Any other code does nothing beyond closing the progress dialog.
     */
    private void handleWorkOrderResponse(String response) {
        dismissProgressDialog();
        System.out.println("response print " + response);
        try {
            JSONObject json = new JSONObject(response);
            String resCode = json.getString(AppConstants.resCode);
            String resMsg = json.getString(AppConstants.resMsg);


            switch (resCode) {
                case "0":
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    break;
                case "1":
                    // A missing data array or any missing record field throws JSONException, which
                    // is caught below, and records parsed before the failure stay in data without
                    // being shown.
                    dataArray = json.getJSONArray(AppConstants.data);
                    // if array length is 0 then show "no records available" else do manipulations on array and set adapter
                    if (dataArray.length() == 0) {
                        findViewById(R.id.no_records_available).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.no_records_available).setVisibility(View.GONE);
                    }
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject jsonObject = dataArray.getJSONObject(i);
                        PurchaseOrderBean request = new PurchaseOrderBean();
                        request.setAccountName(jsonObject.getString(AppConstants.accountName));
                        request.setEmployeeName(jsonObject.getString(AppConstants.employeeName));
                        // The displayed order number joins the order number and serial number with
                        // a hyphen, for example "WO12" and "3" give "WO12-3".
                        request.setOrderNo(jsonObject.getString("c_work_order_no") + "-" + jsonObject.getString("c_work_order_sno"));
                        request.setOrderId(jsonObject.getString("c_work_order_id"));
                        request.setOrderDate(jsonObject.getString("c_work_order_date"));
                        request.setSanctionStatus(jsonObject.getString(AppConstants.sanctionStatus));
                        request.setQty(jsonObject.getString(AppConstants.qty));
                        request.setDetails(jsonObject.getString(AppConstants.details));
                        request.setAmount(jsonObject.getString(AppConstants.amount));
                        request.setSiteId(jsonObject.getString(AppConstants.siteId));
                        request.setSiteName(jsonObject.getString(AppConstants.siteNameField));
                        // Extract the date part from the order date
                        String nota_date = request.getOrderDate().split(" ")[0]; // Extracts "yyyy-MM-dd"
                        // Extract the time part from the order date
                        String nota_time = request.getOrderDate().split(" ")[1]; // Extracts "HH:mm:ss"
                        // Check if the time part is 00:00:00
                        if (nota_time.equals("00:00:00")) {
                            request.setOrderDate(DateUtils2.formatDate(nota_date)); // Set dateWithoutTime if time is 00:00:00
                        } else {
                            request.setOrderDate(jsonObject.getString("c_work_order_date")); // Otherwise, use the original order date
                        }
                        data.add(request);
                    }

                    // The string check keeps a plain "none" value from reaching getJSONArray,
                    // which would throw on a non-array.
                    if (json.has(AppConstants.filterRecord) && !json.getString(AppConstants.filterRecord).equalsIgnoreCase("none")) {
                        if(json.getJSONArray(AppConstants.filterRecord).length() != 0) {
                            filterJson = json.getJSONArray(AppConstants.filterRecord);
                            filterButton.setVisibility(View.VISIBLE);
                        }
                    }

                    refreshAdapter();
                    break;

                case "3":
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();

                    // This broadcast also reaches this activity's receiver, so the current screen
                    // finishes while the PIN screen opens.
                    sendBroadcast(new Intent(AppConstants.actionSessionExpired));
                    startActivity(new Intent(this, EnterCpin.class));

                    break;
            }
        } catch (JSONException e) {
            dismissProgressDialog();
            Toast.makeText(this, e + " " + response, Toast.LENGTH_SHORT).show();
            GeneralUtility.logInfo(e.toString());
            e.printStackTrace();
        }
    }
    /**
     * Network failures close the progress dialog and show a snackbar whose action repeats the
     * whole load.
     */
    private void handleWorkOrderError(VolleyError error) {
        dismissProgressDialog();
        showErrorSnackbar(error, v -> retryLoad(v)); // retry loading work orders
    }
    private void retryLoad(View v) {
        loadWorkOrders();
    }
    /**
     * Each call starts a fresh data list, so a reload replaces earlier rows instead of adding to
     * them; the response handler fills this list.
     */
    public void loadWorkOrders() {
        showProgressDialog(getString(R.string.wait_loading_data));

        String url = baseUrl + "/app/api.php?s=work_order";

        data = new ArrayList<>();

        requestQueue = MyApplicationClass.getInstance().getRequestQueue();

        Request<String> postRequest = new VolleyStringRequest(Request.Method.POST, url,
                this::handleWorkOrderResponse,this::handleWorkOrderError) {
            // Volley calls this when it builds the request body, so the token is read from
            // preferences at send time and also stored in the static field.
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put(AppConstants.userId, userId == null ? "" : userId);
                params.put(AppConstants.siteId, companyId);
                params.put(AppConstants.token, token = getPrefs().getString(AppConstants.token, ""));
                params.put(AppConstants.filterRecord, filterValue);
                return GeneralUtility.sanitizeParams(params);
            }
        };
        // The tag lets onStop cancel this load when the activity stops.
        postRequest.setTag(logTag);
        // 30 second first timeout and one retry; with a multiplier of 1.0 the retry timeout
        // doubles to 60 seconds.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));

        postRequest.setTag(logTag);
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));

        requestQueue.add(postRequest);
    }


    /**
     * The spinner is stopped at once because the progress dialog shown by loadWorkOrders indicates
     * the loading instead.
     */
    @Override
    public void onRefresh() {

        loadWorkOrders();

        swipeRefresh.setRefreshing(false);
    }

    /**
     * Returning false leaves query handling to the SearchView; filtering is done by the debounced
     * stream instead.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }
    public void goback(View view) {
        onBackPressed();
    }

    /**
     * Runs on first start and on every return, so the list and the swipe helper are rebuilt each
     * time the screen comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        setupSwipeActions();
        loadWorkOrders();
    }

    /**
     * Posts one approval or rejection for a single work order; status is "APPROVED" or "REJECTED"
     * from submitRemark, and employeeIds is sent as it stands in the field.
     */
    public void submitApproval(final String status, final String remark, final String workOrderId) {
        showProgressDialog("Please wait...");
        String url = baseUrl + "/app/api.php?s=work_order_pend_2_appr";

        RequestQueue requestQueue = MyApplicationClass.getInstance().getRequestQueue();

        Request<String> postRequest = new VolleyStringRequest(Request.Method.POST, url, response -> {
            handleApprovalResponse(status, response);
        }, error -> {
            handleApprovalError(status, remark, workOrderId, error);
        }) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("user_id", userId == null ? "" : userId);
                params.put("token", token = getPrefs().getString("token", ""));
                params.put("employee_ids", employeeIds);
                params.put("work_order_id", workOrderId);
                params.put("status", status);
                params.put("remark", remark);

                return GeneralUtility.sanitizeParams(params);
            }
        };
        // This request has no tag, so onStop does not cancel a submission that is still pending.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));

        requestQueue.add(postRequest);
    }
    /**
     * On success the activity restarts itself and finishes, so the reopened screen loads the
     * updated list through onResume.
     */
    private void handleApprovalResponse(String status, String response) {
        try {
            dismissProgressDialog();
            JSONObject json = new JSONObject(response);
            String resCode = json.getString("res_code");
            String resMsg = json.getString("res_msg");
            switch (resCode) {
                case "1":
                    // The status word is appended without spaces, so the message reads as the
                    // string resource followed directly by, for example, "APPROVEDsuccessfully".
                    Toast.makeText(this, getString(R.string.purchase_order) + status + "successfully", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(this, WorkOrderApproval.class));
                    finish();
                    return;
                case "0":
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    return;
                case "3":
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                    startActivity(new Intent(this, EnterCpin.class));
                    return;
                default:
                    return;
            }
        } catch (JSONException e) {
            Toast.makeText(this, e + " " + response, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
    /**
     * The retry action resends the same status, remark and order id captured from the failed call.
     */
    private void handleApprovalError(String status, String remark, String workOrderId, VolleyError error) {
        dismissProgressDialog();
        showErrorSnackbar(error, v -> retryApproval(status, remark, workOrderId, v)); // retry submitting approval
    }

    private void retryApproval(String status, String remark, String workOrderId, View v) {
        submitApproval(status, remark, workOrderId);
    }
    /**
     * Registration here means sticky approval events posted while the screen was hidden are
     * delivered as soon as it starts.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }
    /**
     * Pending tagged loads are cancelled on both the field queue and the application queue, which
     * can be the same object.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (requestQueue != null)
            requestQueue.cancelAll(logTag);
        EventBus.getDefault().unregister(this);
        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(logTag);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
    }

    public int selectedPosition;

    public String approvalAction;   // to check approve or reject
    public String remarkText;   // remark entered in the dialog
    public String employeeIds;

    public final void setupSwipeActions() {
        // Swipes are allowed both ways and dragging is disabled; onMove returns false for the same
        // reason.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

                // Rows already approved or rejected get no movement flags, so they cannot be
                // swiped; every other row falls back to left and right swipes.
                if ("approved".equalsIgnoreCase(adapter.items.get(viewHolder.getAdapterPosition()).getSanctionStatus())) {
                    return 0;
                } else if ("rejected".equalsIgnoreCase(adapter.items.get(viewHolder.getAdapterPosition()).getSanctionStatus())) {
                    return 0;
                }

                return super.getMovementFlags(recyclerView, viewHolder);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                int position = viewHolder.getAdapterPosition();
                // ItemTouchHelper.LEFT has the value 4, so a left swipe approves and a right swipe
                // rejects; the chosen row and action are stored for submitRemark.
                if (direction == 4) { // left swipe for approve
                    selectedPosition = position;
                    approvalAction = "approve";
                    showRemarkDialog("approve", position);
                } else { // right swipe for reject
                    selectedPosition = position;
                    approvalAction = "reject";
                    showRemarkDialog("reject", position);
                }
            }
            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // Only the swipe state draws a background; the colour follows the sign of dX,
                // positive when the row moves right.
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                    View itemView = viewHolder.itemView;
                    if (dX > 0) {
                        // Reject (right swipe)
                        RectF background = new RectF((float) itemView.getLeft(), (float) itemView.getTop(), dX, (float) itemView.getBottom());
                        p.setColor(Color.parseColor("#D32F2F")); // Red color
                        p.setStyle(Paint.Style.FILL);
                        c.drawRect(background, p);

                        // Set the text for the reject action
                        p.setColor(Color.WHITE); // Set text color to white
                        p.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD)); // Set the typeface to bold
                        p.setTextAlign(Paint.Align.LEFT); // Set text alignment to left
                        p.setTextSize(70); // Set text size
                        // The label baseline is at the row's vertical middle, 20 pixels in from
                        // the left edge.
                        c.drawText("Reject All", itemView.getLeft() + 20f , (float) itemView.getTop() + itemView.getHeight() / 2, p);

                    } else {
                        // Approve (left swipe)
                        RectF background = new RectF((float) itemView.getRight() + dX, (float) itemView.getTop(), (float) itemView.getRight(), (float) itemView.getBottom());
                        p.setColor(Color.parseColor("#388E3C")); // Green color
                        p.setStyle(Paint.Style.FILL);
                        c.drawRect(background, p);

                        // Set the text for the approve action
                        p.setColor(Color.WHITE); // Set text color to white
                        p.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD)); // Set the typeface to bold
                        p.setTextAlign(Paint.Align.RIGHT); // Set text alignment to right
                        p.setTextSize(70); // Set text size
                        c.drawText("Approve All", itemView.getRight() - 20f, (float) itemView.getTop() + itemView.getHeight() / 2, p);
                    }
                }
                // The default drawing still runs after the background, so the row itself moves
                // over the coloured area.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        };
        // Detaching the previous helper keeps repeated onResume calls from stacking helpers that
        // would each react to one swipe.
        if (swipeHelper != null) swipeHelper.attachToRecyclerView(null);
        swipeHelper = new ItemTouchHelper(simpleItemTouchCallback);
        swipeHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * The position argument is used only to restore the row on cancel; the submitted row comes
     * from selectedPosition.
     */
    public void showRemarkDialog(String action, int position) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.confirm_material_request_approval, null, false);

        TextView ok, message;
        View exit;
        EditText remark;

        ok = view.findViewById(R.id.okbutton);
        message = view.findViewById(R.id.message);
        exit = view.findViewById(R.id.exit);
        remark = view.findViewById(R.id.remark);

        dialogBuilder.setView(view);

        ok.setText(action);
        // The action word is inserted directly into the message, for example "approve" gives a
        // prompt to approve the item.
        message.setText(getString(R.string.do_you_want_to) + action + " item?\n" +
                getString(R.string.you_can) + action + getString(R.string.item_individually));

        remarkDialog = dialogBuilder.create();

        remarkDialog.setCancelable(true);
        if (remarkDialog != null) {
            Objects.requireNonNull(remarkDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Confirm checks the remark and submits; the exit view puts the swiped row back.
        ok.setOnClickListener(v -> submitRemark(remark, v));
        exit.setOnClickListener(v -> cancelItemAction(position, v));

        remarkDialog.show();
    }

    /**
     * An empty remark leaves the dialog open with a prompt; a remark of only spaces counts as
     * filled because isEmpty checks length only.
     */
    private void submitRemark(EditText remark, View v) {
        if (!TextUtils.isEmpty(remark.getText().toString())) {
            remarkText = remark.getText().toString();
            switch (approvalAction) {
                case "reject":
                    // The order id is taken at the remembered position from the rows the adapter
                    // shows, searched or not.
                    submitApproval("REJECTED", remarkText, adapter.items.get(selectedPosition).getOrderId());
                    break;
                case "approve":
                    submitApproval("APPROVED", remarkText, adapter.items.get(selectedPosition).getOrderId());
                    break;
            }

            remarkDialog.cancel();
        } else {
            Toast.makeText(this, getString(R.string.enter_remark_here), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * After a swipe the row stays drawn off screen; notifying the adapter that the item changed
     * redraws it in place.
     */
    private void cancelItemAction(int position, View v) {
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
        remarkDialog.cancel();
    }
    public BottomSheetDialog approverSheet;
    public BottomSheetListView approverListView;
    public ApproverAdapter approverAdapter;
    /**
     * Sticky and delivered on the main thread, so an event posted before this screen registers is
     * still handled and the UI can be touched directly.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final ApprovalEvent approvalEvent) {
        String level = approvalEvent.getLevel();
        // Levels "1" to "3" map to "lev1" to "lev3"; any other level is ignored. The fetched list
        // is shown in the approver sheet with the level number.
        switch (level) {
            case "1":
                fetchApprovalHeadNames("lev1", approvalEvent.getRecordId(), "Purchase Order Approval", result -> onLevel1Approvers(level, result));
                break;
            case "2":
                fetchApprovalHeadNames("lev2", approvalEvent.getRecordId(), "Purchase Order Approval", result -> onLevel2Approvers(level, result));
                break;
            case "3":
                fetchApprovalHeadNames("lev3", approvalEvent.getRecordId(), "Purchase Order Approval", result -> onLevel3Approvers(level, result));
                break;
        }
    }

    private void onLevel1Approvers(String level, ArrayList result) {
        showApproverSheet(result, "1");
    }

    private void onLevel2Approvers(String level, ArrayList result) {
        showApproverSheet(result, "2");
    }

    private void onLevel3Approvers(String level, ArrayList result) {
        showApproverSheet(result, "3");
    }


    /**
     * A null or empty list shows a snackbar naming the level with no approvers set, and no sheet
     * is opened.
     */
    public final void showApproverSheet(final ArrayList<JSONObject> result, final String level) {

        if (result == null || result.size() <= 0) {
            Snackbar.make(findViewById(android.R.id.content), getString(R.string.approval_names_not_set) + level + getString(R.string.go_tp_admin_module_and_set) + level, Snackbar.LENGTH_SHORT).show();
            return;
        }
        // The sheet and its adapter are created on the first call and reused afterwards, with the
        // new list passed through updateItems.
        if (approverSheet == null) {
            approverSheet = new BottomSheetDialog(this);
            approverSheet.setContentView(R.layout.bottom_sheet_view);
            // This replaces the activity's title view with the sheet's title, so later writes
            // through titleView change the sheet and not the page header.
            titleView = approverSheet.findViewById(R.id.title);
            approverListView = approverSheet.findViewById(R.id.listViewBtmSheet);

            approverAdapter = new ApproverAdapter(this, result);
            approverListView.setAdapter(approverAdapter);
            // The click handler reads the adapter's items, which later calls update, so a tap
            // dials from the list shown.
            approverListView.setOnItemClickListener((adapterView, view, position, id) -> dialContact(approverAdapter.items, adapterView, view, position, id));
            // Tapping the sheet's title closes the sheet.
            titleView.setOnClickListener(this::dismissApproverSheet);
        } else {
            approverAdapter.updateItems(result);
        }
        titleView.setText(getString(R.string.approval_authorities_at_level) + level);
        approverSheet.show();
    }

    private void dismissApproverSheet(View view) {
        approverSheet.cancel();  // cancel dialog
    }

    /**
     * Opens the phone dialer with the number filled in, without placing a call; rows whose contact
     * is absent or blank do nothing.
     */
    private void dialContact(ArrayList result, AdapterView<?> adapterView, View view, int position, long id) {
        try {
            JSONObject jsonObject = (JSONObject) result.get(position);
            if (jsonObject != null && jsonObject.has("contact") && !TextUtils.isEmpty(jsonObject.getString("contact").trim())) {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                try {
                    callIntent.setData(Uri.parse("tel:" + jsonObject.getString("contact")));
                } catch (JSONException e) {
                    reportJsonError(logTag, result.toString(), e.toString());
                    e.printStackTrace();
                }
                startActivity(callIntent);
            }
        } catch (JSONException e) {
            reportJsonError(logTag, result.toString(), e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Opens the filter page on the first touch of the filter icon, passing the server's filter
     * controls; the icon is shown only after filterJson has been set. Returning true consumes
     * every touch on the views this listener is attached to.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && view.getId() == R.id.filter) {
            Intent intent = new Intent(this, DynamicFilterPage.class);
            intent.putExtra("filter_control" , filterJson.toString());
            startActivityForResult(intent, 1);
        }
        return true;
    }
}
