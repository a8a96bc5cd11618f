/*
 * Shows the requisitions the server returns for the stored user in a searchable list and starts
 * approve or reject decisions on them by swipe. onResume posts the stored user, token, site and
 * filter values; handlePendingResponse and parseRequisitionItems turn the reply into
 * PaymentRequisitionBean rows held in requisitions, which the adapter shows and the debounced
 * search narrows. A swipe opens a remark dialog, and submitDecision then fetches the request's
 * data, writes the decision onto it and hands it to PaymentRequisitionConfirmActivity. Sticky
 * ApprovalEvent posts load approver names for a level into a bottom sheet whose rows open the
 * dialer. A session-expired broadcast, which this screen also sends on reply code 3, closes it.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DefaultItemAnimator;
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
import com.melrarix.concorderp.beans.PaymentRequisitionBean;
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
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApprovalEvent;
import unnamed.VolleyStringRequest;
import androidx.core.content.ContextCompat;
import unnamed.RequisitionAdapter;
import unnamed.DateUtils2;
import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;
import com.jakewharton.rxbinding3.appcompat.RxSearchView;
import unnamed.ApproverAdapter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ItemClickListener;

/**
 * Acts as its own touch listener for the filter icon, item click listener for the adapter and
 * refresh listener for the pull-down gesture; the fields below are shared between the network
 * callbacks, the swipe helper and the dialogs.
 */
public class MyPaymentRequisitionActivity extends CommonBaseActivity implements View.OnTouchListener, ItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Read from shared preferences in onCreate and sent with the server requests; userId is
     * replaced by an empty string in the parameters when null.
     */
    public String userId, token, siteId;
    public BroadcastReceiver receiver;
    public BottomSheetDialog bottomSheet;
    public TextView bottomSheetTitle;
    public BottomSheetListView bottomSheetList;
    public ApproverAdapter bottomSheetAdapter;

    public RecyclerView recyclerView;
    /**
     * filterParam starts as "none", is replaced by the value DynamicFilterPage returns, and is
     * sent as filter_record on the next load.
     */
    public String baseUrl = "", filterParam = "none";
    /**
     * Parses and formats plain yyyy-MM-dd text, so daysBetween works on date parts only, with no
     * time of day.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Null until the first loadRequisitions call, which replaces it with a fresh list that
     * parseRequisitionItems fills; the search filters this list, not what the adapter currently
     * shows.
     */
    public ArrayList<PaymentRequisitionBean> requisitions;
    /**
     * One Paint is reused for every swipe frame; each branch of onChildDraw sets color, style,
     * typeface, alignment and size again before drawing.
     */
    public Paint paint = new Paint();
    /**
     * Kept so a later setupSwipeActions call can detach the previous helper before attaching a new
     * one.
     */
    private ItemTouchHelper swipeHelper;
    public MaterialRippleLayout backIcon;
    public SwipeRefreshLayout swipeRefresh;
    public RequisitionAdapter requisitionAdapter;
    public SearchView searchView;
    public AlertDialog dialog;
    public LinearLayout searchLayout;
    public ImageView filterIcon;
    /**
     * Tags every Volley request this screen queues, so onStop can cancel them all with one call.
     */
    public String tag = getClass().getSimpleName();
    /**
     * Adapter position of the last left-swiped row, or -1 before any has been recorded.
     */
    public int selectedPosition = -1;
    /**
     * Filter definitions from the last response that carried a non-empty filter_record array;
     * passed as JSON text to DynamicFilterPage.
     */
    public JSONArray filterRecord;


    @SuppressLint({"ClickableViewAccessibility", "UnspecifiedRegisterReceiverFlag"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_requisition);
        // The receiver finishes this screen whenever the session-expired action is broadcast,
        // including the broadcasts handlePendingResponse and submitDecision send themselves on
        // reply code 3.
        IntentFilter intentFilter = new IntentFilter("ACTION_SESSION_EXPIRED");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        // From UPSIDE_DOWN_CAKE on, the overload with a flag is used and marks the receiver
        // exported; older levels take the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else registerReceiver(receiver, intentFilter);

        recyclerView = findViewById(R.id.recyclerView);
        backIcon = findViewById(R.id.backicon);
        filterIcon = findViewById(R.id.filter);
        filterIcon.setOnTouchListener(this);
        swipeRefresh = findViewById(R.id.swipeView);
        swipeRefresh.setColorSchemeResources(R.color.one, R.color.two, R.color.three, R.color.four, R.color.five, R.color.six, R.color.seven, R.color.eight, R.color.nine, R.color.ten);
        swipeRefresh.setOnRefreshListener(this);
        backIcon.setOnClickListener(this::onNavigationClicked);
        TextView textView = findViewById(R.id.textView);
        textView.setText(getString(R.string.my_payment_requisition));
        // Each preference key defaults to an empty string when it is missing.
        baseUrl = getPrefs().getString("main_url", "");
        userId = getPrefs().getString("user_id", "");
        token = getPrefs().getString("token", "");
        siteId = getPrefs().getString("lastsiteid", "");
        searchLayout = findViewById(R.id.search);
        // requisitions is still null here; the adapter receives real lists later through
        // updateList in refreshAdapter and filterList.
        requisitionAdapter = new RequisitionAdapter(this, requisitions, this);
        recyclerView.setAdapter(requisitionAdapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Search is wired once here, while the list itself is first loaded from onResume.
        setupSearch();
    }

    /**
     * The back arrow behaves like the system back button, including its slide transition.
     */
    private void onNavigationClicked(View view) {
        onBackPressed();
    }

    /**
     * Sticky delivery means an event posted before onStart registers this screen still arrives on
     * registration, and the last posted one arrives again on each later registration unless it has
     * been removed from the bus. Levels "1" to "3" map to the lev1 to lev3 keys; any other level
     * is ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ApprovalEvent appLevel) {
        String level = appLevel.getLevel();
        switch (level) {
            case "1":
                fetchApprovalHeadNames("lev1", appLevel.getValue(), "Payment Requisition Approval", approvers -> onLevel1Loaded(level, approvers));
                break;

            case "2":
                fetchApprovalHeadNames("lev2", appLevel.getValue(), "Payment Requisition Approval", approvers -> onLevel2Loaded(level, approvers));

                break;

            case "3":
                fetchApprovalHeadNames("lev3", appLevel.getValue(), "Payment Requisition Approval", approvers -> onLevel3Loaded(level, approvers));
                break;
        }
    }

    /**
     * All three level callbacks forward the loaded list to showApprovers with the same level
     * string the event carried.
     */
    private void onLevel3Loaded(String level, ArrayList approvers) {
        showApprovers(approvers, level);
    }

    private void onLevel2Loaded(String level, ArrayList approvers) {
        showApprovers(approvers, level);
    }

    private void onLevel1Loaded(String level, ArrayList approvers) {
        showApprovers(approvers, level);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Request code 1 matches the filter page started from onTouch; the result is delivered before
     * onResume, so the loadRequisitions call there already sends the new filterParam.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            filterParam = data.getStringExtra("filter");

        }
    }

    /**
     * The slide animation is set after the back handling, replacing the default exit transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    /**
     * Builds the search box once; each query change waits for 400 ms without typing before
     * filterList runs on the main thread, so fast typing filters only on the final text.
     */
    @SuppressLint({"ClickableViewAccessibility", "CheckResult"})
    public final void setupSearch() {
        searchView = findViewById(R.id.searchbox);
        // Reaches the SearchView's inner text field to recolor both the typed text and the hint.
        TextView searchTxt = searchView.findViewById(R.id.search_src_text);
        searchTxt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.radiobuttonUnChecked));
        searchTxt.setHintTextColor(ContextCompat.getColor(getApplicationContext(), R.color.radiobuttonUnChecked));
        searchView.setOnTouchListener(this::onSearchTouch);
        // Integer.MAX_VALUE lets the expanded box take all the width its parent gives it.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setIconifiedByDefault(true);
        RxSearchView.queryTextChanges(searchView).debounce(400, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(this::filterList);
    }

    /**
     * Returns true for every event so the box handles no touches itself; lifting the finger
     * anywhere on it expands the view.
     */
    private boolean onSearchTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            searchView.onActionViewExpanded();
        }
        return true;
    }

    /**
     * Does nothing until the first load has set requisitions. An empty query restores the full
     * list; otherwise an item is kept when its request number, employee name or site name contains
     * the query. Each field is lowercased before the test while the query is used as typed, and
     * the single-bar or evaluates all three tests for every item.
     */
    private void filterList(CharSequence chars) throws Exception {
        if (requisitions != null) {
            if (chars.length() == 0) {
                requisitionAdapter.updateList(requisitions);

            } else {
                ArrayList<PaymentRequisitionBean> filteredList = new ArrayList<>();
                for (int i = 0; i < requisitions.size(); i++) {
                    PaymentRequisitionBean item = requisitions.get(i);
                    if ((item.getReqNo().toLowerCase()).contains(chars.toString()) | (item.getEmpName().toLowerCase()).contains(chars.toString()) |
                            (item.getSiteName().toLowerCase()).contains(chars.toString())) {
                        filteredList.add(item);
                    }

                }
                requisitionAdapter.updateList(filteredList);
            }

        }
    }

    /**
     * The spinner that loadRequisitions turns on is cleared right after the request is queued, so
     * the pull gesture does not wait for the reply.
     */
    @Override
    public void onRefresh() {
        loadRequisitions();
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Runs on first show and on each return, including back from the filter and confirm screens,
     * so the list is reloaded and the swipe helper re-created every time.
     */
    @Override
    public void onResume() {
        super.onResume();
        setupSwipeActions();
        loadRequisitions();
    }

    /**
     * Subtracts the two parsed instants and truncates to whole days; for example a gap of
     * 129,600,000 ms, a day and a half, gives 1, and an end before the start gives a negative
     * count.
     */
    public long daysBetween(String startdate, String enddate) {
        Date date1 = null, date2 = null;
        try {
            date1 = dateFormat.parse(startdate);
            date2 = dateFormat.parse(enddate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long difference = date2.getTime() - date1.getTime();
        return TimeUnit.MILLISECONDS.toDays(difference);
    }

    /**
     * Guarded because EventBus throws when a subscriber that is already registered is registered
     * again.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Unregistering here pairs with onStart; cancelling by tag stops both list loads and decision
     * submissions still in flight, so their callbacks are not delivered to a stopped screen.
     */
    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(tag);
        }

    }

    /**
     * Releases the session receiver registered in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * Packs the tapped row's fields into extras and starts another MyPaymentRequisitionActivity
     * with them; objects of any other type are ignored.
     */
    @Override
    public void onItemClick(Object object) {
        if (object instanceof PaymentRequisitionBean) {
            PaymentRequisitionBean requisitionBean = (PaymentRequisitionBean) object;
            Intent intent = new Intent(this, MyPaymentRequisitionActivity.class);
            Bundle extras = new Bundle();
            extras.putString("sitename", requisitionBean.getSiteName());
            extras.putString("empname", requisitionBean.getEmpName());
            extras.putString("reqamt", requisitionBean.getReqAmt());
            extras.putString("date", requisitionBean.getPayReqDate());
            extras.putString("apprAmount", requisitionBean.getApprAmount());
            extras.putString("paidamt", requisitionBean.getPaidAmt());
            extras.putString("paymode", requisitionBean.getPaymode());
            extras.putString("priority", requisitionBean.getPriority());

            extras.putString("patReqId", requisitionBean.getPayReqId());
            extras.putString("reqno", requisitionBean.getReqNo());
            extras.putString("user_allow", requisitionBean.getUserAllow());
            extras.putString("pend_at_level", requisitionBean.getPendAtLevel());
            extras.putString("status", requisitionBean.getStatus());

            intent.putExtras(extras);
            startActivity(intent);
        }

    }

    /**
     * Replaces requisitions with an empty list before posting, so until the reply arrives the
     * search sees no items. The POST carries user, token, site and the current filterParam, passed
     * through GeneralUtility.sanitizeParams.
     */
    public void loadRequisitions() {
        swipeRefresh.setRefreshing(true);

        String url = baseUrl + "/app/api.php?s=my_pending_req";
        requisitions = new ArrayList<>();
        Request<String> request = new VolleyStringRequest(Request.Method.POST, url, this::handlePendingResponse,
                this::onLoadError) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", userId == null ? "" : userId);
                params.put("token", token);
                params.put("site_id", siteId);
                params.put("filter_record", filterParam);
                return GeneralUtility.sanitizeParams(params);
            }
        };
        request.setTag(tag);
        // A 30 s timeout with one retry; with a backoff multiplier of 1, Volley doubles the
        // timeout, so the retry waits up to 60 s.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(30000, 1, 1f);
        request.setRetryPolicy(policy);
        MyApplicationClass.getInstance().getRequestQueue().add(request);
    }

    /**
     * The snackbar's action reruns loadRequisitions, and the error text goes to onServerError
     * under this screen's tag.
     */
    private void onLoadError(VolleyError error) {
        showErrorSnackbar(error, this::retryLoad);
        onServerError(tag, error.toString());
        swipeRefresh.setRefreshing(false);
    }

    private void retryLoad(View view) {
        loadRequisitions();
    }

    /**
     * Reply codes: "1" fills the list, "0" only toasts res_msg, "3" toasts, broadcasts session
     * expiry, which also finishes this screen, and opens EnterCpin; any other code does nothing. A
     * missing res_code, res_msg or data key lands in the catch, which reports the raw response.
     */
    private void handlePendingResponse(String response) {
        try {
            JSONObject mainObject = new JSONObject(response);
            JSONArray jsonArray = null;
            swipeRefresh.setRefreshing(false);
            String resCode = mainObject.getString("res_code");
            String resMsg = mainObject.getString("res_msg");
            switch (resCode) {
                case "1":
                    jsonArray = mainObject.getJSONArray("data");
                    // The empty-state view is toggled only for code "1", so it keeps its previous
                    // state after other codes.
                    if (jsonArray.length() == 0) {
                        findViewById(R.id.no_records_available).setVisibility(View.VISIBLE);
                    } else findViewById(R.id.no_records_available).setVisibility(View.GONE);
                    // getString on an array returns its JSON text, which never equals "none", so a
                    // real array goes on to the length check; the literal "none" stops the chain
                    // before getJSONArray, and any other non-array value makes it throw into the
                    // catch before rows are parsed. The icon is shown here and never hidden again,
                    // and filterRecord keeps its earlier value when a reply omits the filter.
                    if (mainObject.has("filter_record") && !mainObject.getString("filter_record").equalsIgnoreCase("none") && mainObject.getJSONArray("filter_record").length() != 0) {
                        filterRecord = mainObject.getJSONArray("filter_record");
                        filterIcon.setVisibility(View.VISIBLE);
                    }
                    // Parsing appends to the list loadRequisitions emptied, then the adapter gets
                    // the whole list, replacing any search-filtered view until the query changes
                    // again.
                    parseRequisitionItems(mainObject, jsonArray);
                    refreshAdapter();
                    break;

                case "0":
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    break;

                case "3":
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                    startActivity(new Intent(this, EnterCpin.class));
                    break;
            }

        } catch (JSONException e) {
            reportJsonError(tag, response, e.toString());
            dismissProgressDialog();
            e.printStackTrace();
        }
    }

    public final void refreshAdapter() {
        requisitionAdapter.updateList(requisitions);
    }

    /**
     * Appends one bean per element of jsonArray to requisitions; mainObject is not read. Every key
     * read here except level_name must be present, or getString throws, the loop stops and
     * refreshAdapter is not reached.
     */
    public final void parseRequisitionItems(JSONObject mainObject, JSONArray jsonArray) throws JSONException {
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            PaymentRequisitionBean requisitionBean = new PaymentRequisitionBean();
            requisitionBean.setReqNo(jsonObject.getString("pay_req_no"));
            requisitionBean.setSiteId(jsonObject.getString("site_id"));
            requisitionBean.setEmployeeName1(jsonObject.getString("employee_name1"));
            requisitionBean.setPayReqId(jsonObject.getString("pay_req_id"));
            requisitionBean.setPayReqDate(jsonObject.getString("pay_req_date"));
            requisitionBean.setReqAmt(jsonObject.getString("req_amt"));
            // pay_req_date must hold a date, a space and a time, with the date part in yyyy-MM-dd
            // for daysBetween. A midnight time is replaced by the DateUtils2 format of the date
            // alone; any other time keeps the raw value.
            String reqDate = requisitionBean.getPayReqDate().split(" ")[0];
            if (requisitionBean.getPayReqDate().split(" ")[1].equals("00:00:00")) {
                String formattedDate = DateUtils2.formatDate(reqDate);
                requisitionBean.setPayReqDate(formattedDate);
            } else
                requisitionBean.setPayReqDate(jsonObject.getString("pay_req_date"));
            // Age runs from the request date to today's date, both without time, so a request
            // dated two days ago shows "2".
            Date date = new Date();
            String nowDateTime = dateFormat.format(date);
            long noOfDays = daysBetween(reqDate, nowDateTime);
            requisitionBean.setNoOfDays(noOfDays + "");
            requisitionBean.setSiteName(jsonObject.getString("site_name"));
            requisitionBean.setPendLevel(jsonObject.getString("pend_lvl"));
            String status = jsonObject.getString("status");
            // Status words are matched case-insensitively by substring: pending or hold gives a
            // pending-level line, with the level shown as Done once pend_lvl exceeds 3; approve
            // and reject give fixed status lines; for any other status no status text is set.
            // pend_lvl must parse as an integer here.
            if (status.toLowerCase().contains("pending") | status.toLowerCase().contains("hold")) {
                if (Integer.parseInt(jsonObject.getString("pend_lvl")) > 3) {
                    requisitionBean.setStatusText("<font color=#FFFFFF>" + getString(R.string.pending_at_level) + " </font> <font color=#FFFFFF>" + "Done" + "</font>");
                    requisitionBean.setPendLevel("Done");
                } else {
                    requisitionBean.setStatusText("<font color=#FFFFFF>" + getString(R.string.pending_at_level) + " </font> <font color=#FFFFFF>" + jsonObject.getString("pend_lvl") + "</font>");
                }
                if (jsonObject.has("level_name")) {
                    requisitionBean.setLevelName(jsonObject.getString("level_name"));
                }
                requisitionBean.setPending(true);

            } else if (status.toLowerCase().contains("approve")) {
                requisitionBean.setStatusText("<font color=#FFFFFF>" + getString(R.string.status) + ": </font> <font color=# FFFFFF>" + getString(R.string.approved) + "</font>");

            } else if (status.toLowerCase().contains("reject")) {
                requisitionBean.setStatusText("<font color=#FFFFFF>" + getString(R.string.status) + ": </font> <font color=#FFFFFF>" + getString(R.string.rejected) + "</font>");

            }
            // Any user_allow other than "0", compared ignoring case, takes the green primary and
            // blackdull secondary pair; "0" takes colorPrimaryDark with green. Colors are stored
            // as the decimal text of the resolved ARGB int.
            if (!jsonObject.getString("user_allow").equalsIgnoreCase("0")) {
                requisitionBean.setPrimaryColor(String.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.green)));
                requisitionBean.setSecondaryColor(String.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.blackdull)));

            } else {
                requisitionBean.setPrimaryColor(String.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark)));
                requisitionBean.setSecondaryColor(String.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.green)));
            }
            requisitionBean.setEmployeeName(jsonObject.getString("employee_name"));
            requisitionBean.setStatus(jsonObject.getString("status"));
            requisitionBean.setUserAllow(jsonObject.getString("user_allow"));
            requisitionBean.setAppAmt(jsonObject.getString("app_amt"));
            requisitionBean.setPaidAmt(jsonObject.getString("act_paid_paid"));
            requisitionBean.setPaymode(jsonObject.getString("paymode"));
            requisitionBean.setIsUrgent(jsonObject.getString("is_urgent"));
            requisitions.add(requisitionBean);

        }
    }

    /**
     * Swiping is enabled in both directions with no drag flags; rows whose status is exactly
     * approved or rejected cannot be swiped.
     */
    public final void setupSwipeActions() {
        // Swiping left approves, swiping right rejects
        ItemTouchHelper.SimpleCallback itemTouchHelperCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Returning false turns down every drag move, and no drag direction is enabled
                // anyway.
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
                // Both directions open confirmAction with the adapter position; the row stays
                // drawn as swiped away until something calls notifyItemChanged on it.
                int position = viewHolder.getAdapterPosition();
                if (i == ItemTouchHelper.LEFT) {
                    // Only the left direction stores selectedPosition. The refusal and error
                    // paths of submitDecision read that field.
                    setSelectedPosition(MyPaymentRequisitionActivity.this, position);
                    try {
                        confirmAction("Approve", position);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        confirmAction("Reject", position);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Only an exact, case-insensitive match on approved or rejected locks the row, so
                // a status that merely contains those words stays swipeable. Returning 0 disables
                // both swipe directions for that row.
                if ("approved".equalsIgnoreCase(((RequisitionAdapter) Objects.requireNonNull(recyclerView.getAdapter())).getItems().get(viewHolder.getAdapterPosition()).getStatus()) | "rejected".equalsIgnoreCase(((RequisitionAdapter) recyclerView.getAdapter()).getItems().get(viewHolder.getAdapterPosition()).getStatus()))
                    return 0;
                return super.getMovementFlags(recyclerView, viewHolder);
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // Only swipe frames get a background: a positive dX, moving right, fills in red
                // from the item's left edge with Reject; otherwise a green band runs from the
                // right edge plus dX to the right edge with Approve. Text has its baseline at the
                // vertical middle, 20 px in from the edge.
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                    View itemView = viewHolder.itemView;
                    if (dX > 0) {
                        RectF background = new RectF((float) itemView.getLeft(), (float) itemView.getTop(), dX, (float) itemView.getBottom());
                        paint.setColor(Color.parseColor("#D32F2F"));
                        paint.setStyle(Paint.Style.FILL);
                        c.drawRect(background, paint);
                        paint.setColor(Color.WHITE);
                        Typeface bold_typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
                        paint.setTypeface(bold_typeface);
                        paint.setTextAlign(Paint.Align.LEFT);
                        paint.setTextSize(70);
                        c.drawText("Reject", itemView.getLeft() + 20, itemView.getTop() + (itemView.getHeight() / 2), paint);
                    } else {
                        RectF background = new RectF((float) itemView.getRight() + dX, (float) itemView.getTop(), (float) itemView.getRight(), (float) itemView.getBottom());
                        paint.setColor(Color.parseColor("#388E3C"));
                        paint.setStyle(Paint.Style.FILL);
                        c.drawRect(background, paint);
                        paint.setColor(Color.WHITE);
                        Typeface bold_typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
                        paint.setTypeface(bold_typeface);
                        paint.setTextAlign(Paint.Align.RIGHT);
                        paint.setTextSize(70);
                        c.drawText("Approve", itemView.getRight() - 20, itemView.getTop() + (itemView.getHeight() / 2), paint);
                    }

                }
                // The superclass call moves the item view, so the row slides over the background
                // drawn just before it.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        };
        // onResume calls this each time, so the previous helper is detached first; otherwise two
        // helpers would both handle the same swipe.
        if (swipeHelper != null) swipeHelper.attachToRecyclerView(null);
        swipeHelper = new ItemTouchHelper(itemTouchHelperCallback);
        swipeHelper.attachToRecyclerView(recyclerView);

    }


    /**
     * Static setter used from the swipe callback; it only stores the index.
     */
    public static void setSelectedPosition(MyPaymentRequisitionActivity activity, int pos) {
        activity.selectedPosition = pos;
    }

    /**
     * Reads the row's status before showing the dialog, then builds a dialog whose main button
     * carries the action word. The dialog field is overwritten on each call. Dismissing the dialog
     * with back or an outside tap runs neither button handler.
     */
    public void confirmAction(final String act, final int position) throws JSONException {
        final String appStatus = requisitionAdapter.getItems().get(position).getStatus();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.confirm_material_request_approval, null, false);
        TextView okBtn = dialogView.findViewById(R.id.okbutton);
        TextView msgTv = dialogView.findViewById(R.id.message);
        TextView exitBtn = dialogView.findViewById(R.id.exit);
        EditText remark = dialogView.findViewById(R.id.remark);

        builder.setView(dialogView);
        okBtn.setText(act);
        // The prompt is built from string resources around the action word, which appears twice.
        msgTv.setText(getString(R.string.do_you_want_to) + act + getString(R.string.multiple_item) + getString(R.string.you_can) + act + getString(R.string.multiple_item_individually));

        dialog = builder.create();
        dialog.setCancelable(true);
        if (dialog != null && dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        okBtn.setOnClickListener(view -> submitRemark(remark, position, act, appStatus, view));
        exitBtn.setOnClickListener(view -> cancelDecision(position, view));

        dialog.show();

    }

    /**
     * Any non-empty remark, spaces included, is accepted; the request id is looked up by position
     * in the adapter's current items when the button is pressed. With an empty remark the dialog
     * stays open.
     */
    private void submitRemark(EditText remark, int position, String act, String appStatus, View view) {
        if (!TextUtils.isEmpty(remark.getText().toString())) {
            String reqId = requisitionAdapter.getItems().get(position).getPayReqId();
            submitDecision(reqId, act, remark.getText().toString(), appStatus);
            dialog.cancel();
        } else {
            Toast.makeText(MyPaymentRequisitionActivity.this, "Please enter remark", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * notifyItemChanged redraws the swiped row back in place before the dialog closes.
     */
    private void cancelDecision(int position, View view) {
        if (requisitionAdapter != null) {
            requisitionAdapter.notifyItemChanged(position);

        }
        dialog.cancel();
    }

    /**
     * Fetches the request's data, writes the chosen decision onto each returned object and passes
     * them to PaymentRequisitionConfirmActivity; the POST itself sends only token, user and
     * request id.
     */
    public final void submitDecision(final String reqId, final String act, final String remark, final String appStatus) {
        // Filled inside the success callback, which is why it is created before the request is
        // built.
        final JSONArray jsonArray = new JSONArray();
        // The list the search filters is kept: a refused or failed decision leaves it shown, and
        // loadRequisitions rebuilds it when onResume runs on the return from the confirm screen.
        String url = baseUrl + "/app/api.php?s=pay_req_d";
        RequestQueue queue = MyApplicationClass.getInstance().getRequestQueue();
        Request<String> submitRemarkRequest = new VolleyStringRequest(Request.Method.POST, url, response -> {
            try {
                dismissProgressDialog();
                JSONObject mainObject = new JSONObject(response);
                String resCode = mainObject.getString("res_code");
                String resMsg = mainObject.getString("res_msg");
                switch (resCode) {
                    case "1":
                        JSONArray requisitionArray = mainObject.getJSONArray("data");
                        for (int i = 0; i < requisitionArray.length(); i++) {
                            final JSONObject requisitionObj = requisitionArray.getJSONObject(i);
                            // Each object gets the remark, app_amt set from req_amt, acc_name set
                            // from account_name and status "1" for approve or "2" for reject,
                            // compared ignoring case; a missing req_amt or account_name throws
                            // into the catch below.
                            requisitionObj.put("remark", remark);
                            requisitionObj.put("app_amt", requisitionObj.getString("req_amt"));
                            requisitionObj.put("acc_name", requisitionObj.getString("account_name"));
                            if (act.equalsIgnoreCase("approve")) {
                                requisitionObj.put("status", "1");
                            } else if (act.equalsIgnoreCase("reject")) {
                                requisitionObj.put("status", "2");
                            }
                            jsonArray.put(requisitionObj);
                        }
                        // An empty data array starts no screen.
                        if (requisitionArray.length() != 0) {
                            Intent intent = new Intent(MyPaymentRequisitionActivity.this, PaymentRequisitionConfirmActivity.class);
                            intent.putExtra("jsonArray", jsonArray.toString());
                            intent.putExtra("approval_status", act);
                            startActivity(intent);
                        }

                        break;

                    case "0":
                        requisitionAdapter.notifyItemChanged(selectedPosition);
                        Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                        break;

                    // Same session-expiry handling as handlePendingResponse.
                    case "3":
                        Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                        sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                        startActivity(new Intent(this, EnterCpin.class));
                        break;
                }

            } catch (JSONException e) {
                if (requisitionAdapter != null) {
                    requisitionAdapter.notifyItemChanged(selectedPosition);

                }
                reportJsonError(tag, response, e.toString());
                GeneralUtility.logInfo(e.toString());
                Toast.makeText(this, e + " " + response, Toast.LENGTH_SHORT).show();

                e.printStackTrace();
            }

        }, error -> {
            if (requisitionAdapter != null) {
                requisitionAdapter.notifyItemChanged(selectedPosition);
            }
            // Showing the Volley error is left to GeneralUtility.showVolleyError.
            GeneralUtility.showVolleyError(error, MyPaymentRequisitionActivity.this);
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("token", token);
                params.put("user_id", userId == null ? "" : userId);
                params.put("pay_req_id", reqId);

                return GeneralUtility.sanitizeParams(params);
            }
        };
        submitRemarkRequest.setTag(tag);
        // Same 30 s, one-retry policy as the list load.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(30000, 1, 1f);
        submitRemarkRequest.setRetryPolicy(policy);
        queue.add(submitRemarkRequest);
    }

    /**
     * Acts only on ACTION_DOWN and only for the filter icon; returning true consumes every event
     * it receives. The result comes back in onActivityResult under request code 1.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (v.getId() == R.id.filter) {
                Intent intent = new Intent(this, DynamicFilterPage.class);
                intent.putExtra("filter_control", filterRecord.toString());
                startActivityForResult(intent, 1);
            }
        }
        return true;
    }

    /**
     * Each approver entry is treated as a JSONObject; a tap dials only when its contact field
     * exists and is not blank after trimming, and ACTION_DIAL opens the dialer with the untrimmed
     * number filled in without placing the call.
     */
    private void dialApprover(ArrayList approvers, AdapterView parent, View view, int position, long id) {
        try {
            if (approvers.get(position) != null && ((JSONObject) (approvers.get(position))).has("contact") && !TextUtils.isEmpty(((JSONObject) (approvers.get(position))).getString("contact").trim())) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                try {

                    intent.setData(Uri.parse("tel:" + ((JSONObject) (approvers.get(position))).getString("contact")));

                } catch (JSONException e) {
                    reportJsonError(tag, approvers.toString(), e.toString());
                    e.printStackTrace();

                }
                startActivity(intent);
            }
        } catch (JSONException e) {
            reportJsonError(tag, approvers.toString(), e.toString());

            e.printStackTrace();
        }
    }

    /**
     * The sheet and its adapter are built on the first non-empty list and reused afterwards
     * through updateList; the item handler reads bottomSheetAdapter.items at tap time, so it
     * follows the latest list. A null or empty list shows a snackbar naming the level instead.
     */
    public final void showApprovers(ArrayList<JSONObject> approvers, String approvalLevel) {
        if (approvers != null && approvers.size() > 0) {

            if (bottomSheet == null) {
                bottomSheet = new BottomSheetDialog(this);
                bottomSheet.setContentView(R.layout.bottom_sheet_view);
                bottomSheetTitle = bottomSheet.findViewById(R.id.title);
                bottomSheetList = bottomSheet.findViewById(R.id.listViewBtmSheet);
                bottomSheetAdapter = new ApproverAdapter(this, approvers);
                bottomSheetList.setAdapter(bottomSheetAdapter);
                bottomSheetList.setOnItemClickListener((parent, view, position, id) -> dialApprover(bottomSheetAdapter.items, parent, view, position, id));
                // Tapping the title closes the sheet.
                bottomSheetTitle.setOnClickListener(this::dismissBottomSheet);
            } else {
                bottomSheetAdapter.updateList(approvers);
            }
            bottomSheetTitle.setText(getString(R.string.approval_authorities_at_level) + approvalLevel);
            bottomSheet.show();
        } else
            Snackbar.make(findViewById(android.R.id.content), getString(R.string.approval_names_not_set) + approvalLevel + getString(R.string.go_tp_admin_module_and_set) + approvalLevel, Snackbar.LENGTH_SHORT).show();

    }

    /**
     * Cancels the sheet, which stays built for the next showApprovers call.
     */
    private void dismissBottomSheet(View view) {
        bottomSheet.cancel();
    }
}
