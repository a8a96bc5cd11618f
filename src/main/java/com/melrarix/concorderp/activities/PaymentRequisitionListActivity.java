/*
 * Lists payment requisitions from the pending_req endpoint in a searchable, swipeable list and
 * drives approve, reject and approver lookups for them. onResume re-attaches swipe handling and
 * reloads. The reply is parsed into PaymentRequisitionBean rows held in requisitionList, and the
 * search box filters those rows into the adapter. A swipe records the row in pendingPosition and
 * opens a remark dialog. Confirming fetches the requisition's detail and passes it to
 * PaymentRequisitionConfirmActivity, while refusals and failures rebind the row. ApprovalEvent
 * messages from EventBus load a level's approvers into a bottom sheet, and an
 * ACTION_SESSION_EXPIRED broadcast finishes the activity.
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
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

import io.reactivex.android.schedulers.AndroidSchedulers;
import com.jakewharton.rxbinding3.appcompat.RxSearchView;
import unnamed.ApprovalEvent;
import unnamed.ApproverAdapter;
import unnamed.DateUtils2;
import unnamed.ItemClickListener;
import unnamed.RequisitionAdapter;
import unnamed.VolleyStringRequest;

/**
 * Registers itself as the filter icon's touch listener, the adapter's row-click listener and the
 * pull-to-refresh listener, so onTouch, onItemClick and onRefresh below are reached through this
 * instance.
 */
public class PaymentRequisitionListActivity extends CommonBaseActivity implements View.OnTouchListener, ItemClickListener,
        SwipeRefreshLayout.OnRefreshListener
{
    /**
     * Server base URL read from preferences in onCreate; each request path is appended to it, e.g.
     * base + "/app/api.php?s=pending_req".
     */
    public String mainUrl = "";
    /**
     * Unfiltered rows of the latest load. Each loadPendingRequests replaces it with a new empty
     * list and parseRequisitions fills it, so a search run while a load is in flight sees no rows.
     */
    public ArrayList<PaymentRequisitionBean> requisitionList;
    public RequisitionAdapter requisitionadapter;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Session values read once from preferences in onCreate and sent with the requests; missing
     * keys give empty strings.
     */
    public String token, siteId, userId;
    public ImageView filter;
    public MaterialRippleLayout backButton;
    /**
     * Sent as filter_record with each list load. Starts as none and is replaced by the string
     * DynamicFilterPage returns.
     */
    public String filterValue = "none";
    /**
     * Filter definitions from the latest list reply, handed to DynamicFilterPage as a string when
     * the filter icon is touched.
     */
    public JSONArray filterRecords;

    public SearchView searchView;
    public LinearLayout searchLayout;

    public String logTag = getClass().getSimpleName();
    /*-Paint class holds the style and color information about how to draw -*/
    public Paint paint = new Paint();
    /**
     * The helper attached to recyclerView by the latest setupSwipeActions call, kept so the next
     * call can detach it first.
     */
    private ItemTouchHelper swipeHelper;
    /**
     * Adapter position of the row last swiped, -1 until the first swipe.
     */
    public int pendingPosition = -1;
    /**
     * Finishes this activity when ACTION_SESSION_EXPIRED arrives; registered in onCreate and
     * unregistered in onDestroy.
     */
    public BroadcastReceiver sessionExpireReciever;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_requisition);

        // The response handlers send this same action on res_code 3, so this activity also
        // finishes when it detects an expired session itself.
        String sessionReciverAction="ACTION_SESSION_EXPIRED";
        IntentFilter intentFilter=new IntentFilter(sessionReciverAction);

        sessionExpireReciever=new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                finish();
            }
        };

        // Apps targeting API 34 or higher must pass RECEIVER_EXPORTED or RECEIVER_NOT_EXPORTED
        // when registering a receiver at runtime, or registration throws; older levels use the
        // two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
        {
            registerReceiver(sessionExpireReciever, intentFilter, Context.RECEIVER_EXPORTED);
        }
        else
        {
            registerReceiver(sessionExpireReciever, intentFilter);
        }

        recyclerView = findViewById(R.id.recyclerView);
        backButton = findViewById(R.id.backicon);
        filter = findViewById(R.id.filter);
        // Touches on the filter icon go to onTouch below, which opens DynamicFilterPage.
        filter.setOnTouchListener(this);
        swipeRefreshLayout = findViewById(R.id.swipeView);
        swipeRefreshLayout.setColorSchemeResources(R.color.one, R.color.two, R.color.three, R.color.four, R.color.five,
                R.color.six, R.color.seven, R.color.eight, R.color.nine, R.color.ten);
        swipeRefreshLayout.setOnRefreshListener(this);

        backButton.setOnClickListener(this::onNavigationClicked);

        mainUrl = getPrefs().getString("main_url", "");
        userId = getPrefs().getString("user_id", "");
        token = getPrefs().getString("token", "");
        siteId = getPrefs().getString("lastsiteid", "");

        searchLayout = findViewById(R.id.search);

        // requisitionList is still null here; rows arrive later through setItems, after the load
        // that onResume starts.
        requisitionadapter = new RequisitionAdapter(this, requisitionList, this);
        recyclerView.setAdapter(requisitionadapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        setupSearchView();
    }

    /**
     * Styles the search field and wires typing to filterList. RxBinding's queryTextChanges emits
     * the current query on subscription and then each change. debounce waits until 400 ms pass
     * with no change, so typing "abc" quickly gives one filterList call for "abc". debounce emits
     * on RxJava's computation scheduler, so observeOn moves delivery to the main thread before the
     * adapter is touched.
     */
    @SuppressLint({"ClickableViewAccessibility", "CheckResult"})
    public final void setupSearchView()
    {
        searchView = findViewById(R.id.searchbox);
        EditText searchEditTex = searchView.findViewById(R.id.search_src_text);
        searchEditTex.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.radiobuttonUnChecked));
        searchEditTex.setHintTextColor(ContextCompat.getColor(getApplicationContext(), R.color.radiobuttonUnChecked));

        // Touching anywhere on the search view expands it through onSearchTouch.
        searchView.setOnTouchListener((view, action) -> onSearchTouch(view, action));

        // Lifts the default width cap so the expanded field can fill its parent.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setIconifiedByDefault(true);

        // Filter the list as the query changes, debounced
        RxSearchView.queryTextChanges(searchView)
                .debounce(400, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(req -> filterList(req));
    }

    /**
     * Expands the search view when the finger lifts. Returning true consumes every touch, so the
     * view's own touch handling does not run.
     */
    private boolean onSearchTouch(View v, MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            searchView.onActionViewExpanded();
        }
        return true;
    }

    /**
     * Rebuilds the shown rows from requisitionList for the query. Does nothing while
     * requisitionList is null, before the first load.
     */
    private void filterList(CharSequence req) throws Exception
    {
        if (requisitionList != null)
        {
            // An empty query restores the full list. Otherwise a row matches when its request
            // number, employee name or site name, lower-cased, contains the lower-cased query.
            if (req.length() == 0)
            {
                requisitionadapter.setItems(requisitionList);
            }
            else
            {
                // Example: the query "Ab" is lower-cased to "ab" and keeps a row whose site name
                // is "Main Lab".
                ArrayList<PaymentRequisitionBean> requisitionsFilteredList = new ArrayList<>();

                for (int i = 0; i < requisitionList.size(); i++)
                {
                    PaymentRequisitionBean payReqRecord = requisitionList.get(i);

                    // The single | evaluates all three contains calls for each row; a match on any
                    // one keeps the row.
                    if ((payReqRecord.getPayReqNo().toLowerCase().contains(req.toString().toLowerCase())) |
                            (payReqRecord.getEmployeeName().toLowerCase().contains(req.toString().toLowerCase())) |
                            (payReqRecord.getSiteName().toLowerCase().contains(req.toString().toLowerCase())))
                    {
                        requisitionsFilteredList.add(payReqRecord);
                    }
                }

                // Only the adapter's list changes. requisitionList stays whole, so a shorter query
                // can widen the result again.
                requisitionadapter.setItems(requisitionsFilteredList);
            }
        }
    }

    /**
     * Opens DynamicFilterPage on finger down, passing the filter definitions from the latest
     * reply; request code 1 is matched in onActivityResult. handlePendingListResponse assigns
     * filterRecords at the same point it makes the icon visible. Returning true consumes every
     * touch on the icon.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent)
    {
        if (motionEvent.getAction() == android.view.MotionEvent.ACTION_DOWN && view.getId() == R.id.filter)
        {
            Intent intent = new Intent(this, DynamicFilterPage.class);
            intent.putExtra("filter_control", filterRecords.toString());
            startActivityForResult(intent, 1);
        }

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The new filterValue is not applied here. onResume runs after this callback and reloads
        // the list, sending it as filter_record.
        if (requestCode == 1)
        {
            // A cancelled filter page keeps the previous filterValue.
            if (resultCode == RESULT_OK)
            {
                filterValue = data.getStringExtra("filter");
            }
        }
    }

    /**
     * loadPendingRequests turns the spinner on, and the next line turns it off before the reply
     * arrives; the reply handlers clear it again.
     */
    @Override
    public void onRefresh()
    {
        loadPendingRequests();
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Runs on first show and on each return, e.g. from DynamicFilterPage, PaymentDetailsActivity
     * or the confirm page, so the list reloads with the current filterValue every time.
     * setupSwipeActions replaces any earlier swipe helper first.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        setupSwipeActions();

        loadPendingRequests();
    }

    /**
     * Delivered on the main thread. Levels "1" to "3" each ask fetchApprovalHeadNames for that
     * level's approvers under the "Payment Requisition Approval" name, and the callback shows them
     * in the bottom sheet; any other level is ignored. Because the subscription is sticky, the
     * latest ApprovalEvent posted with postSticky is also delivered when onStart registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ApprovalEvent event)
    {

        switch (event.getLevel())
        {

            case "1":
            {
                fetchApprovalHeadNames("lev1", event.getRecordId(), "Payment Requisition Approval", data -> showLevelOneApprovers(event.getLevel(), data));
                break;
            }

            case "2":
            {
                fetchApprovalHeadNames("lev2", event.getRecordId(), "Payment Requisition Approval", data -> showLevelTwoApprovers(event.getLevel(), data));
                break;
            }

            case "3":
            {
                fetchApprovalHeadNames("lev3", event.getRecordId(), "Payment Requisition Approval", data -> showLevelThreeApprovers(event.getLevel(), data));
                break;
            }
        }
    }


    /**
     * POSTs the session values and filterValue to the pending_req endpoint. The reply goes to
     * handlePendingListResponse and a network failure goes to onPendingListError.
     */
    public void loadPendingRequests()
    {
        swipeRefreshLayout.setRefreshing(true);

        String url;
        url = mainUrl + "/app/api.php?s=pending_req";

        try
        {
            new StringBuilder().append(" print_logcat pending_req url= ").append(url);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Reset before sending, so the rows parsed from the reply replace those of the previous
        // load instead of adding to them.
        requisitionList = new ArrayList<>();

        Request<String> request = new VolleyStringRequest(Request.Method.POST, url,
                response -> handlePendingListResponse(response),
                error -> onPendingListError(error))
        {
            @Override
            public Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<>();
                // A null userId is sent as an empty string; token and siteId are sent as they
                // stand.
                params.put("user_id", userId == null ? "" : userId);
                params.put("token", token);
                params.put("site_id", siteId);
                params.put("filter_record", filterValue);

                try
                {
                    new StringBuilder().append(" print_logcat pending_req params = ").append(params);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                // GeneralUtility.prepareParams receives the finished map, and its result is what
                // Volley sends as the body.
                return GeneralUtility.prepareParams(params);
            }

        };

        // Tagged with logTag so that cancelAll in onStop drops it when the activity stops.
        request.setTag(logTag);
        // 30 000 ms timeout, one retry and backoff multiplier 1.0: the retry's timeout is 30 000 +
        // 30 000 × 1.0 = 60 000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
        MyApplicationClass.getInstance().getRequestQueue().add(request);
    }

    /**
     * Reads res_code and res_msg. Code 1 loads rows, 0 shows the message, and 3 handles an expired
     * session. Any other code changes nothing but the spinner.
     */
    private void handlePendingListResponse(String response)
    {
        try
        {
            new StringBuilder().append(" print_logcat pending_req response= ").append(response);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray dataJsonArray;
            swipeRefreshLayout.setRefreshing(false);
            final String res_message;
            final String res_code;
            res_code = jsonObject.getString("res_code");
            res_message = jsonObject.getString("res_msg");
            switch (res_code)
            {
                case "1":

                    dataJsonArray = jsonObject.getJSONArray("data");

                    // The empty-state view follows the size of data in this reply, e.g. zero
                    // entries shows it.
                    if (dataJsonArray.length() == 0)
                    {
                        findViewById(R.id.no_records_available).setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        findViewById(R.id.no_records_available).setVisibility(View.GONE);
                    }
                    // The icon is shown only when filter_record is present, is not the text none,
                    // and is a non-empty array. Otherwise filterRecords and the icon keep their
                    // earlier state.
                    if (jsonObject.has("filter_record"))
                    {
                        if (!jsonObject.getString("filter_record").equalsIgnoreCase("none"))
                        {
                            if (jsonObject.getJSONArray("filter_record").length() != 0)
                            {
                                filterRecords = jsonObject.getJSONArray("filter_record");
                                filter.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    // Rows are appended to the fresh requisitionList. A JSONException partway
                    // through skips refreshAdapter, so the adapter keeps the rows it had.
                    parseRequisitions(jsonObject, dataJsonArray);

                    // Shows every parsed row; the search box filters again only when its text
                    // changes.
                    refreshAdapter();
                    break;

                case "0":
                    Toast.makeText(PaymentRequisitionListActivity.this, res_message, Toast.LENGTH_SHORT).show();
                    break;

                case "3":
                    Toast.makeText(PaymentRequisitionListActivity.this, res_message, Toast.LENGTH_SHORT).show();
                    // The broadcast also reaches this activity's own receiver, which finishes it,
                    // and then EnterCpin starts.
                    sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                    startActivity(new Intent(PaymentRequisitionListActivity.this, EnterCpin.class));
                    break;
            }
        }
        catch (JSONException e)
        {
            // The raw reply is reported with the exception text; rows parsed before the failure
            // stay in requisitionList.
            reportJsonError(logTag, response, e.toString());
            dismissProgressDialog();
            e.printStackTrace();
        }
    }

    public final void refreshAdapter()
    {
        requisitionadapter.setItems(requisitionList);
    }

    /**
     * Shows a snackbar whose retry action reloads through onRetryClick, reports the error and
     * stops the spinner. requisitionList stays empty from the reset in loadPendingRequests, while
     * the adapter keeps its rows.
     */
    private void onPendingListError(VolleyError error)
    {
        showErrorSnackbar(error, this::onRetryClick);
        onServerError(logTag, error.toString());
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Builds one PaymentRequisitionBean per data entry and appends it to requisitionList. Each key
     * read with getString must be present, or a JSONException ends the loop; level_name is the
     * only key checked with has first.
     */
    public final void parseRequisitions(@NonNull JSONObject payload, @NonNull JSONArray dataJsonArray) throws JSONException
    {
        for (int index = 0; index < dataJsonArray.length(); ++index)
        {
            String fullString;
            JSONObject jsonData = dataJsonArray.getJSONObject(index);

            PaymentRequisitionBean requisitionItem = new PaymentRequisitionBean();

            requisitionItem.setPayReqNo(jsonData.getString("pay_req_no"));
            requisitionItem.setSiteId(jsonData.getString("site_id"));
            requisitionItem.setEmployeeName(jsonData.getString("employee_name1"));
            requisitionItem.setPayReqId(jsonData.getString("pay_req_id"));
            requisitionItem.setPayReqDate(jsonData.getString("pay_req_date"));
            requisitionItem.setRequestAmount(jsonData.getString("req_amt"));
            requisitionItem.setAccountId(jsonData.getString("account_id"));
            // pay_req_date is expected as a date, a space and a time, and fullString is the date
            // part, e.g. "yyyy-MM-dd 00:00:00" gives "yyyy-MM-dd". A value with no space makes the
            // [1] index below throw ArrayIndexOutOfBoundsException.
            fullString = requisitionItem.getPayReqDate().split(" ")[0];

            // A midnight time stores only the date part, passed through DateUtils2.formatDate; any
            // other time keeps the full server string.
            if (requisitionItem.getPayReqDate().split(" ")[1].equals("00:00:00"))

            {
                requisitionItem.setPayReqDate(DateUtils2.formatDate(fullString));
            }
            else
            {
                requisitionItem.setPayReqDate(jsonData.getString("pay_req_date"));
            }

            Date todayDate = new Date();

            // Today is formatted through the same yyyy-MM-dd pattern, so both ends are date-only
            // and daysBetween counts whole days; a request dated two days ago gives "2".
            requisitionItem.setDaysPending(daysBetween(fullString, dateFormat.format(todayDate)) + "");
            requisitionItem.setSiteName(jsonData.getString("site_name"));
            requisitionItem.setPendingLevel(jsonData.getString("pend_lvl"));

            final String status;
            status = jsonData.getString("status");

            // Checks run in order on the lower-cased status: pending or hold, then approve, then
            // reject. A status matching none of them gets no status text, and only the first
            // branch marks the row pending.
            if ((status.toLowerCase().contains("pending")) | (status.toLowerCase().contains("hold")))
            {
                // Levels above 3 read as Done: pend_lvl "4" gives status text ending in Done and
                // pendingLevel Done, while "2" keeps "2". pend_lvl must be an integer string, or
                // parseInt throws NumberFormatException.
                if (Integer.parseInt(jsonData.getString("pend_lvl")) > 3)
                {
                    requisitionItem.setStatusText("<font color=#FFFFFF>" + getString(R.string.pending_at_level) + " </font> <font color=#FFFFFF>Done</font>");

                    requisitionItem.setPendingLevel("Done");
                }
                else
                {
                    requisitionItem.setStatusText("<font color=#FFFFFF>" + getString(R.string.pending_at_level) + " </font> <font color=#FFFFFF>" + jsonData.getString("pend_lvl") + "</font>");
                }
                if (jsonData.has("level_name"))
                {
                    requisitionItem.setLevelName(jsonData.getString("level_name"));
                }

                requisitionItem.setPending(true);
            }

            else if ((status.toLowerCase().contains("approve")))
            {
                requisitionItem.setStatusText("<font color=#FFFFFF>" + getString(R.string.status) + ": </font> <font color=# FFFFFF>" + getString(R.string.approved) + "</font>");
            }

            else if ((status.toLowerCase().contains("reject")))
            {
                requisitionItem.setStatusText("<font color=#FFFFFF>" + getString(R.string.status) + ": </font> <font color=#FFFFFF>" + getString(R.string.rejected) + "</font>");
            }

            // Any user_allow other than "0" (compared ignoring case) gets green over blackdull,
            // and "0" gets colorPrimaryDark over green. Colors are stored as the decimal text of
            // the ARGB int from ContextCompat.getColor.
            if (!jsonData.getString("user_allow").equalsIgnoreCase("0"))
            {
                requisitionItem.setPrimaryColor(String.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.green)));
                requisitionItem.setSecondaryColor(String.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.blackdull)));
            }
            else
            {
                requisitionItem.setPrimaryColor(String.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark)));
                requisitionItem.setSecondaryColor(String.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.green)));
            }

            // employee_name becomes createdBy, separate from employee_name1 used for employeeName
            // above; onItemClick builds the created-by line from it.
            requisitionItem.setCreatedBy(jsonData.getString("employee_name"));
            requisitionItem.setStatus(jsonData.getString("status"));
            requisitionItem.setUserAllow(jsonData.getString("user_allow"));
            requisitionItem.setApprovedAmount(jsonData.getString("app_amt"));
            requisitionItem.setPaidAmount(jsonData.getString("act_paid_paid"));
            requisitionItem.setPayMode(jsonData.getString("paymode"));
            requisitionItem.setUrgent(jsonData.getString("is_urgent"));

            requisitionList.add(requisitionItem);
        }
    }

    /**
     * Parses both yyyy-MM-dd strings with dateFormat and converts the millisecond gap to days,
     * truncating toward zero. Dates three days apart give 259 200 000 ms, which is 3; a start
     * after the end gives a negative count. On a ParseException the stack trace is printed and
     * that Date stays null when the subtraction runs.
     */
    public long daysBetween(final String startDate, final String endDate)
    {
        Date sDate = null, eDate = null;

        try
        {
            sDate = dateFormat.parse(startDate);
            eDate = dateFormat.parse(endDate);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        final long duration = eDate.getTime() - sDate.getTime();

        return TimeUnit.MILLISECONDS.toDays(duration);
    }

    /**
     * Initialized at construction with the other fields, so it is ready before any method that
     * uses it runs. parseRequisitions and daysBetween share it, and both run on the main thread,
     * where Volley delivers responses.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /**
     * Builds a swipe-only callback: no drag directions, swipe left or right.
     */
    public final void setupSwipeActions()
    {
        ItemTouchHelper.SimpleCallback itemTouchHelperCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT)
        {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView,
                                  @NonNull RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target)
            {
                // With no drag flags and false here, rows are never reordered.
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction)
            {
                // ItemTouchHelper leaves a swiped row drawn off-screen until the adapter rebinds
                // it. That is why cancel, a refusal, request failure and unparseable replies all
                // call notifyItemChanged on the row.
                int position = viewHolder.getAdapterPosition();

                // Swiping left approves, swiping right rejects
                if (direction == ItemTouchHelper.LEFT)
                {
                    // The row is recorded before the dialog opens so that onApprovalError and the
                    // refusal and JSON catch in handleApprovalResponse can rebind it later. Those
                    // callbacks have no position of their own.
                    setPendingPosition(PaymentRequisitionListActivity.this, position);
                    try
                    {
                        showApprovalDialog("Approve", position);
                    }
                    catch (JSONException ex)
                    {
                        ex.printStackTrace();
                    }

                }
                else
                {
                    setPendingPosition(PaymentRequisitionListActivity.this, position);
                    try
                    {
                        showApprovalDialog("Reject", position);
                    }
                    catch (JSONException ex)
                    {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive)
            {
                // While swiping, paints the strip the row uncovers, and then super moves the row
                // by dX. A positive dX (swipe right) gives a red strip from the left edge to dX
                // labelled Reject. Otherwise a green strip runs from right + dX to the right edge,
                // labelled Approve, matching onSwiped. E.g. dX = -200 on a row ending at 1080
                // fills 880 to 1080. The shared paint field is fully reset on each draw.
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE)
                {
                    View itemView = viewHolder.itemView;

                    if (dX > 0)
                    {
                        RectF background = new RectF((float) itemView.getLeft(), (float) itemView.getTop(), dX, (float) itemView.getBottom());
                        paint.setColor(Color.parseColor("#D32F2F"));
                        paint.setStyle(Paint.Style.FILL);
                        c.drawRect(background, paint);

                        paint.setColor(Color.WHITE);
                        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                        paint.setTextAlign(Paint.Align.LEFT);
                        paint.setTextSize(70);
                        // 70 px bold text, 20 px in from the edge, with its baseline at the row's
                        // vertical middle.
                        c.drawText("Reject", itemView.getLeft() + 20, itemView.getTop() + itemView.getHeight() / 2, paint);
                    }
                    else
                    {

                        RectF background = new RectF(itemView.getRight() + dX, itemView.getTop(),
                                itemView.getRight(), itemView.getBottom());
                        paint.setColor(Color.parseColor("#388E3C"));
                        paint.setStyle(Paint.Style.FILL);
                        c.drawRect(background, paint);

                        paint.setColor(Color.WHITE);
                        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                        paint.setTextAlign(Paint.Align.RIGHT);
                        paint.setTextSize(70);
                        c.drawText("Approve", itemView.getRight() - 20, itemView.getTop() + itemView.getHeight() / 2, paint);
                    }
                }
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }

            // Returning 0 disables swiping for a row whose status equals approved or rejected,
            // ignoring case; other rows get the constructor's flags. This is an exact match,
            // unlike the contains tests in parseRequisitions.
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder)
            {
                // Already approved or rejected items cannot be swiped
                if ("approved".equalsIgnoreCase(((PaymentRequisitionBean) ((RequisitionAdapter) Objects.requireNonNull(recyclerView.getAdapter())).getItems().get(viewHolder.getAdapterPosition())).getStatus()) | "rejected".equalsIgnoreCase(((PaymentRequisitionBean) ((RequisitionAdapter) recyclerView.getAdapter()).getItems().get(viewHolder.getAdapterPosition())).getStatus()))
                {
                    return 0;
                }
                return super.getMovementFlags(recyclerView, viewHolder);
            }
        };

        // onResume calls this on every resume. Detaching the previous helper first keeps one
        // helper on the list instead of attaching another each time.
        if (swipeHelper != null) swipeHelper.attachToRecyclerView(null);
        swipeHelper = new ItemTouchHelper(itemTouchHelperCallback);
        swipeHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * The dialog most recently opened by showApprovalDialog; onRemarkConfirm and onRemarkCancel
     * close whichever dialog it holds.
     */
    public AlertDialog approvalDialog;

    /**
     * Opens a remark dialog whose button and message use approval_status, "Approve" or "Reject"
     * from onSwiped. OK needs a remark, and Cancel rebinds the row.
     */
    public void showApprovalDialog(final String approval_status, int position) throws JSONException
    {
        // position indexes the rows the adapter shows, filtered or not. The status is captured now,
        // when the dialog opens.
        String status = requisitionadapter.getItems().get(position).getStatus();
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(PaymentRequisitionListActivity.this);
        View view = LayoutInflater.from(PaymentRequisitionListActivity.this).inflate(R.layout.confirm_material_request_approval, null, false);
        TextView okButton = view.findViewById(R.id.okbutton);
        TextView message = view.findViewById(R.id.message);
        TextView cancel = view.findViewById(R.id.exit);
        EditText remark = view.findViewById(R.id.remark);
        builder.setView(view);
        okButton.setText(approval_status);
        message.setText(getString(R.string.do_you_want_to) + approval_status + getString(R.string.multiple_item) + getString(R.string.you_can) + approval_status + getString(R.string.multiple_item_individually));
        approvalDialog = builder.create();
        approvalDialog.setCancelable(true);

        // A transparent window background means only the inflated layout is drawn.
        if (approvalDialog != null && approvalDialog.getWindow() != null)
        {
            approvalDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }

        okButton.setOnClickListener(view1 -> onRemarkConfirm(remark, position, approval_status, status, view1));

        cancel.setOnClickListener(view12 -> onRemarkCancel(position, view12));
        approvalDialog.show();
    }

    /**
     * A blank remark keeps the dialog open and shows a toast. Otherwise the request is sent for
     * the row at position in the adapter's current list, and the dialog closes. The request does
     * not carry remark or approval_status; they reach handleApprovalResponse through the callback.
     */
    private void onRemarkConfirm(@NonNull EditText remark, int position, String approval_status, String status, View view)
    {
        if (!TextUtils.isEmpty(remark.getText().toString()))
        {
            submitApprovalRequest(requisitionadapter.getItems().get(position).getPayReqId(), approval_status, remark.getText().toString(), status);
            approvalDialog.cancel();
        }
        else
        {
            Toast.makeText(PaymentRequisitionListActivity.this, "Please enter remark", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rebinding the row at position draws the swiped row back in place before the dialog closes.
     */
    private void onRemarkCancel(int position, View view)
    {
        if (requisitionadapter != null)
        {
            requisitionadapter.notifyItemChanged(position);
        }

        approvalDialog.cancel();
    }

    /**
     * POSTs only token, user_id and pay_req_id to pay_req_d. handleApprovalResponse adds the
     * remark and decision to the returned rows and passes them to
     * PaymentRequisitionConfirmActivity.
     */
    public final void submitApprovalRequest(final String patRequestId, String approval_status, String remark, final String status)
    {
        JSONArray jsonArray;
        // A new array for each request, filled by the response handler and passed on as a string.
        jsonArray = new JSONArray();
        String url = mainUrl + "/app/api.php?s=pay_req_d";

        RequestQueue queue = MyApplicationClass.getInstance().getRequestQueue();
        VolleyStringRequest stringRequest;
        stringRequest = new VolleyStringRequest(Request.Method.POST, url,
                response -> handleApprovalResponse(remark, approval_status, jsonArray, response),
                error -> onApprovalError(error))
        {
            @Override
            public Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<>();
                params.put("token", token);
                params.put("user_id", userId == null ? "" : userId);
                params.put("pay_req_id", patRequestId);

                return GeneralUtility.prepareParams(params);
            }
        };
        // Same tag and retry policy as the list load, so onStop cancels this request too.
        stringRequest.setTag(logTag);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
        queue.add(stringRequest);
    }

    /**
     * On res_code 1 each data object gets the remark, app_amt copied from req_amt, acc_name copied
     * from account_name, and status 1 for approve or 2 for reject, matched against the dialog
     * label ignoring case. E.g. the label "Reject" with req_amt "500" gives status "2" and app_amt
     * "500". A label matching neither leaves status as the server sent it.
     */
    private void handleApprovalResponse(String remark, String approval_status, JSONArray jsonArray, String response)
    {
        try
        {
            dismissProgressDialog();
            JSONObject jsonObject = new JSONObject(response);

            String res_code = jsonObject.getString("res_code");

            String res_msg;
            res_msg = jsonObject.getString("res_msg");

            switch (res_code)
            {
                case "1":
                    JSONArray dataJsonArray = jsonObject.getJSONArray("data");

                    for (int index = 0; index < dataJsonArray.length(); index++)
                    {
                        JSONObject jsonData = dataJsonArray.getJSONObject(index);
                        jsonData.put("remark", remark);
                        jsonData.put("app_amt", jsonData.getString("req_amt"));
                        jsonData.put("acc_name", jsonData.getString("account_name"));
                        if (approval_status.equalsIgnoreCase("approve"))
                        {
                            jsonData.put("status", "1");
                        }
                        else if (approval_status.equalsIgnoreCase("reject"))
                        {
                            jsonData.put("status", "2");
                        }
                        jsonArray.put(jsonData);
                    }

                    // Only a non-empty data array opens the confirm page; onResume reloads the
                    // list when the user comes back.
                    if (dataJsonArray.length() != 0)
                    {
                        Intent intent = new Intent(PaymentRequisitionListActivity.this, PaymentRequisitionConfirmActivity.class);
                        intent.putExtra("jsonArray", jsonArray.toString());
                        intent.putExtra("approval_status", approval_status);
                        startActivity(intent);
                    }
                    break;

                case "0":
                    // A refusal rebinds the row stored in pendingPosition and shows the server's
                    // message.
                    requisitionadapter.notifyItemChanged(pendingPosition);
                    Toast.makeText(PaymentRequisitionListActivity.this, res_msg, Toast.LENGTH_SHORT).show();
                    break;

                case "3":
                    Toast.makeText(PaymentRequisitionListActivity.this, res_msg, Toast.LENGTH_SHORT).show();
                    // As in handlePendingListResponse, this also finishes this activity through
                    // its own receiver.
                    sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                    startActivity(new Intent(PaymentRequisitionListActivity.this, EnterCpin.class));
                    break;
            }

        }
        catch (JSONException e)
        {
            // A malformed reply also rebinds the swiped row. The exception and raw reply are then
            // reported, logged and shown in a toast.
            if (requisitionadapter != null)
            {
                requisitionadapter.notifyItemChanged(pendingPosition);
            }

            reportJsonError(logTag, response, e.toString());

            GeneralUtility.logInfo(e.toString());
            Toast.makeText(PaymentRequisitionListActivity.this, (e + " " + response), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Network failure: rebinds the swiped row, then GeneralUtility.handleVolleyError handles the
     * error.
     */
    private void onApprovalError(VolleyError error)
    {
        if (requisitionadapter != null)
        {
            requisitionadapter.notifyItemChanged(pendingPosition);
        }

        GeneralUtility.handleVolleyError(PaymentRequisitionListActivity.this, error);
    }

    /**
     * Opens PaymentDetailsActivity for a tapped row and ignores any other object type. The bean's
     * fields go in as bundle extras, and the requisition id is also sent under id. created_by
     * holds HTML font markup around the creator's name.
     */
    @Override
    public void onItemClick(Object object)
    {
        if (object instanceof PaymentRequisitionBean)
        {
            PaymentRequisitionBean paymentRequisitionBean;
            paymentRequisitionBean = (PaymentRequisitionBean) object;
            Intent intent = new Intent(this, PaymentDetailsActivity.class);
            Bundle bundle = new Bundle();

            String textForIssuedBy;
            textForIssuedBy = ("<font color=#888888>" + getString(R.string.created_by) + " </font> <font color=#444444>" + paymentRequisitionBean.getCreatedBy() + "</font>");

            bundle.putString("sitename", paymentRequisitionBean.getSiteName());
            bundle.putString("empname", paymentRequisitionBean.getEmployeeName());
            bundle.putString("reqamt", paymentRequisitionBean.getRequestAmount());
            bundle.putString("date", paymentRequisitionBean.getPayReqDate());
            bundle.putString("apprAmount", paymentRequisitionBean.getApprovedAmount());
            bundle.putString("paidamt", paymentRequisitionBean.getPaidAmount());
            bundle.putString("paymode", paymentRequisitionBean.getPayMode());
            bundle.putString("priority", paymentRequisitionBean.getUrgent());
            bundle.putString("patReqId", paymentRequisitionBean.getPayReqId());
            bundle.putString("reqno", paymentRequisitionBean.getPayReqNo());
            bundle.putString("user_allow", paymentRequisitionBean.getUserAllow());
            bundle.putString("pend_at_level", paymentRequisitionBean.getPendingLevel());
            bundle.putString("status", paymentRequisitionBean.getStatus());
            bundle.putString("site_id", paymentRequisitionBean.getSiteId());
            bundle.putString("created_by", textForIssuedBy);
            bundle.putString("acc_id", paymentRequisitionBean.getAccountId());
            intent.putExtra("id", paymentRequisitionBean.getPayReqId());
            intent.putExtras(bundle);
            PaymentRequisitionListActivity.this.startActivity(intent);
        }
    }

    /**
     * isRegistered is checked first because EventBus throws when the same subscriber registers
     * twice.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Unregistering here pairs with onStart. cancelAll(logTag) drops the list and approval
     * requests still in flight, and Volley then delivers no callback for them.
     */
    @Override
    public void onStop()
    {
        super.onStop();
        EventBus.getDefault().unregister(this);
        if (MyApplicationClass.getInstance().getRequestQueue() != null)
        {
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(logTag);
        }
    }

    /**
     * Pairs with registerReceiver in onCreate.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (sessionExpireReciever != null)
        {
            unregisterReceiver(sessionExpireReciever);
        }
    }

    /**
     * Created by the first showApprovers call that has data and reused afterward; the list view,
     * adapter and title below belong to it.
     */
    public BottomSheetDialog approversSheet;
    public BottomSheetListView approversListView;
    public ApproverAdapter approversAdapter;
    public TextView approversTitle;

    /**
     * Each of the three level callbacks forwards to showApprovers with the level string from the
     * event, e.g. "2".
     */
    private void showLevelOneApprovers(String event, ArrayList data)
    {
        showApprovers(data, event);
    }

    private void showLevelTwoApprovers(String event, ArrayList data)
    {
        showApprovers(data, event);
    }

    private void showLevelThreeApprovers(String event, ArrayList data)
    {
        showApprovers(data, event);
    }

    /**
     * With a non-empty list, builds the sheet once and later only calls updateList. It then sets
     * the title to the level label followed by the level, e.g. ending in "2", and shows the sheet.
     * A null or empty list shows a snackbar naming the level instead. Item clicks read
     * approversAdapter.items when they happen, so they see whatever list the adapter holds then.
     */
    public final void showApprovers(ArrayList<JSONObject> data, String level)
    {
        if (data != null && data.size() > 0)
        {
            if (approversSheet == null)
            {
                approversSheet = new BottomSheetDialog(PaymentRequisitionListActivity.this);
                approversSheet.setContentView(R.layout.bottom_sheet_view);

                approversTitle = approversSheet.findViewById(R.id.title);
                approversListView = approversSheet.findViewById(R.id.listViewBtmSheet);

                approversAdapter = new ApproverAdapter(PaymentRequisitionListActivity.this, data);
                approversListView.setAdapter(approversAdapter);
                approversListView.setOnItemClickListener((parent, view, position, id) -> onApproverItemClick(approversAdapter.items, parent, view, position, id));
                approversTitle.setOnClickListener(view1 -> onApproversTitleClick(view1));
            }

            else
            {
                approversAdapter.updateList(data);
            }

            approversTitle.setText(getString(R.string.approval_authorities_at_level) + level);
            approversSheet.show();
        }
        else
        {
            Snackbar.make(findViewById(android.R.id.content), getString(R.string.approval_names_not_set) + level + getString(R.string.go_tp_admin_module_and_set) + level, Snackbar.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Static setter called from the swipe callback; writes pendingPosition on the given instance.
     */
    public static void setPendingPosition(PaymentRequisitionListActivity paymentRequisitionListActivity, int position)
    {
        paymentRequisitionListActivity.pendingPosition = position;
    }

    /**
     * Opens the dialer with a tel: URI when the tapped approver has a non-blank contact;
     * ACTION_DIAL fills in the number but does not place the call. Entries without a contact do
     * nothing.
     */
    private void onApproverItemClick(ArrayList data, AdapterView parent, View view, int position, long id)
    {
        try
        {
            if (data.get(position) != null)
            {
                if ((((JSONObject) data.get(position)).has("contact")) && !TextUtils.isEmpty(((JSONObject) data.get(position)).getString("contact").trim()))
                {

                    Intent intent = new Intent(Intent.ACTION_DIAL);

                    try
                    {

                        intent.setData(Uri.parse("tel:" + ((JSONObject) data.get(position)).getString("contact")));
                    }
                    catch (JSONException e)
                    {
                        reportJsonError(logTag, data.toString(), e.toString());
                        e.printStackTrace();
                    }
                    startActivity(intent);
                }
            }
        }
        catch (JSONException e)
        {
            reportJsonError(logTag, data.toString(), e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Retry action of the snackbar from onPendingListError; reloads the list.
     */
    private void onRetryClick(View view)
    {
        loadPendingRequests();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * The back icon acts like the system back button.
     */
    private void onNavigationClicked(View view)
    {
        onBackPressed();
    }

    /**
     * Tapping the sheet title closes the sheet.
     */
    private void onApproversTitleClick(View view)
    {
        approversSheet.cancel();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture)
    {

    }
}
