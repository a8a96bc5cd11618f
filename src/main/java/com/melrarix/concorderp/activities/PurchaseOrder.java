/*
 * Shows purchase orders waiting for approval, lets the user approve or reject one by swiping its
 * row, and opens an order's detail screen or PDF. loadOrders posts the user, site, token and
 * current filter to the server; handleListResponse turns each returned row into a bean and gives
 * the list to the adapter, which filterList narrows as the user types. A swipe sets
 * selectedPosition and pendingAction, the dialog collects a remark, and the employee picker
 * returns an employee id through onActivityResult; only then does submitApproval send the
 * decision. A session-expired broadcast finishes the screen, and this activity sends that
 * broadcast itself on response code 3.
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
import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;
import androidx.core.content.ContextCompat;
import unnamed.ApprovalEvent;
import unnamed.VolleyStringRequest;
import unnamed.DateUtils2;
import unnamed.ApproverAdapter;
import unnamed.HeadersStringRequest;
import unnamed.AppConstants;
import unnamed.PurchaseOrderListAdapter;

/**
 * Acts as the touch listener for the filter icon, the refresh listener for the pull-down layout,
 * and the listener the adapter calls for row and PDF taps. The query-text callbacks return false,
 * and the search box is driven by an Rx stream instead.
 */
public class PurchaseOrder extends CommonBaseActivity implements View.OnTouchListener, SwipeRefreshLayout.OnRefreshListener, SearchView.OnQueryTextListener, PurchaseOrderListAdapter.Listener {
    public RecyclerView recyclerView;
    public ImageView filterIcon;
    public MaterialRippleLayout backIcon;
    /**
     * Shared by every onChildDraw call; each branch resets colour, style, typeface, alignment and
     * size before drawing, so no setting carries over from one frame to the next.
     */
    public Paint paint = new Paint();
    private ItemTouchHelper swipeHelper;
    /**
     * Static, so every instance shares them. onCreate rereads the URL and user id from
     * preferences, and token is refreshed from preferences each time a request builds its
     * parameters.
     */
    public static String mainUrl, currentUserId, token;
    public SwipeRefreshLayout swipeRefreshLayout;
    public SharedPreferences sharedPrefs ;
    /**
     * Filter controls from the last list response. Set only when the server sends a non-empty
     * array, and passed to the filter page as text.
     */
    public JSONArray filterJson;
    /**
     * remarkText, selectedEmployeeId and pendingAction are filled in across the dialog, the
     * employee picker and onActivityResult, and together make up the decision that submitApproval
     * sends.
     */
    public String siteId, selectedEmployeeId, remarkText, pendingAction;
    /**
     * Adapter position of the row last swiped; onActivityResult uses this index to find the order
     * to submit.
     */
    public int selectedPosition;
   /**
    * Raw rows from the last list response, in server order. onActivityResult reads the order id
    * not from here but from the rows the adapter shows (searched or not), by selectedPosition.
    */
   public JSONArray resultArray;
    /**
     * Full, unfiltered list built from the last list response. loadOrders replaces it with an
     * empty list before sending, so a search typed while a load is pending matches nothing until
     * the response arrives.
     */
    public ArrayList<PurchaseOrderBean> purchaseOrders;
    public PurchaseOrderListAdapter adapter;
    public String tag = getClass().getSimpleName();
    public SearchView searchView;
    public RequestQueue appRequestQueue;
    /**
     * Reads the date part of po_date and also formats today, so the pending-days count compares
     * two values in the same yyyy-MM-dd form.
     */
    public SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public AlertDialog dialog;
    public BottomSheetDialog bottomSheet;
    public TextView sheetTitle;
    public BottomSheetListView sheetListView;

    public ApproverAdapter approverAdapter;
    /**
     * Filter selection from the filter page, sent with every list request. Holds the none value
     * until onActivityResult stores a result for request code 1.
     */
    public String filterParams = AppConstants.noneValue;
    /**
     * Finishes the activity when the session-expired action arrives; registered in onCreate and
     * unregistered in onDestroy.
     */
    public BroadcastReceiver receiver;

    private void onNavigationClicked(View view) {
        onBackPressed();
    }

    /**
     * Plays the slide animation after the back press closes the screen; the navigation icon also
     * reaches here through onNavigationClicked.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left );
    }

    /**
     * Registers the session receiver first, so a session-expired broadcast can finish this screen.
     * Then binds the views, reads the saved URL, user and last site, and wires up the adapter and
     * search. Loading is left to onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_order);
        IntentFilter filter = new IntentFilter(AppConstants.actionSessionExpired);
        receiver = new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };

        // From API level 34, a receiver registered at runtime needs an explicit exported flag;
        // older levels use the two-argument form.
        if (Build.VERSION.SDK_INT >= 34) {
            registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        // The views must be bound before the listeners below are set on them.
        initComponents();

        swipeRefreshLayout.setOnRefreshListener(this);

        backIcon.setOnClickListener(this::onNavigationClicked);
        filterIcon.setOnTouchListener(this);
        mainUrl = getPrefs().getString(AppConstants.mainUrl, "");
        currentUserId = getPrefs().getString(AppConstants.userId, "");
        siteId = getPrefs().getString(AppConstants.lastSiteId, "");

        // The activity is passed as the listener, so row taps reach onItemClicked and PDF taps
        // reach onPdfClicked.
        adapter = new PurchaseOrderListAdapter(this, this);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        sharedPrefs= getSharedPreferences(getString(R.string.my_shared_prefs), MODE_PRIVATE);
        // Subscribes to the search box here, before any load has run; filterList ignores queries
        // until purchaseOrders exists.
        setupSearch();


    }


    /**
     * Android calls onActivityResult before onResume, so when the user comes back from the filter
     * page, the new filterParams is already in place for this load.
     */
    @Override
    public void onResume() {
        super.onResume();
        setupSwipeActions();
        loadOrders();
    }

    /**
     * Sticky, so an approval event posted before this activity registered in onStart is still
     * delivered once it registers. Levels 1 to 3 each fetch the approvers for that level and show
     * them in the sheet; any other level is ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ApprovalEvent event) {
        String approverPendLevel = event.getLevel();
        switch (approverPendLevel) {
            case "1": {
                fetchApprovalHeadNames("lev1",event.getReferenceId(),"Purchase Order Approval", approvers -> onLevel1Approvers(approverPendLevel, approvers));
            }
            break;
            case "2": {
                fetchApprovalHeadNames("lev2",event.getReferenceId(),"Purchase Order Approval", approvers -> onLevel2Approvers(approverPendLevel, approvers));
            }
            break;
            case "3": {
                fetchApprovalHeadNames("lev3",event.getReferenceId(),"Purchase Order Approval", approvers -> onLevel3Approvers(approverPendLevel, approvers));
            }
            break;
        }
    }

    /**
     * The three level handlers pass the level through unchanged, so the sheet title and the
     * empty-list message name the level that was requested.
     */
    private void onLevel1Approvers(String approverPendLevel, ArrayList<JSONObject> approvers) {
        showApproverSheet(approvers, approverPendLevel);
    }

    private void onLevel2Approvers(String approverPendLevel, ArrayList<JSONObject> approvers) {
        showApproverSheet(approvers, approverPendLevel);
    }

    private void onLevel3Approvers(String approverPendLevel, ArrayList<JSONObject> approvers) {
        showApproverSheet(approvers, approverPendLevel);
    }

    /**
     * Request code 1 comes from the filter page and only stores the new filter. Request code 100
     * comes from the employee picker and submits the pending swipe, with status 2 for reject or 1
     * for approve.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                filterParams = data.getStringExtra(AppConstants.filter);
            }
        }

        if (resultCode == RESULT_OK && requestCode == 100) {
            // The picked employee id is read from data. A cancelled pick leaves pendingAction set
            // but submits nothing.
            if (data != null) {
                selectedEmployeeId = data.getStringExtra(AppConstants.employeeId);
                switch (pendingAction) {
                    case "reject":
                        submitApproval("2", remarkText, adapter.items.get(selectedPosition).getPurOrderId());
                        break;
                    case "approve":
                        submitApproval("1", remarkText, adapter.items.get(selectedPosition).getPurOrderId());
                        break;
                }
            }
        }
    }

    /**
     * Registers with the bus only if it is not already registered, so repeated starts do not
     * register twice.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus eventBus = EventBus.getDefault();
        if (!eventBus.isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Cancels the list and PDF requests tagged with this class name and stops event delivery while
     * the screen is hidden. Approval requests carry no tag, so they are not cancelled here.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (appRequestQueue!=null)appRequestQueue.cancelAll(tag);
        EventBus.getDefault().unregister(this);
        if (MyApplicationClass.getInstance().getRequestQueue() != null) MyApplicationClass.getInstance().getRequestQueue().cancelAll(tag);
    }

    /**
     * Undoes the registration made in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * Stops the pull-to-refresh spinner at once; the progress dialog shown by loadOrders covers
     * the wait instead.
     */
    @Override
    public void onRefresh() {
        loadOrders();
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Filtering comes from the Rx stream in setupSearch, not from these callbacks.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    /**
     * Builds the swipe behaviour for the list. A swipe in either direction opens the approval
     * dialog, rows already approved or rejected cannot be swiped, and a coloured label is drawn
     * under the row while it moves.
     */
    public final void setupSwipeActions() {
        // No drag directions are allowed, and both horizontal swipe directions are.
        ItemTouchHelper.SimpleCallback itemTouchHelperCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            // Reordering rows is not allowed.
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            // A left swipe approves the order, any other swipe rejects it
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // The position is read when the swipe ends and kept in selectedPosition for
                // onActivityResult.
                int position = viewHolder.getAdapterPosition();
                if (direction == ItemTouchHelper.LEFT) {
                    selectedPosition = position;
                    pendingAction = "approve";
                    showApprovalDialog("Approve", position);
                } else {
                    selectedPosition = position;
                    pendingAction = "reject";
                    showApprovalDialog("Reject", position);
                }
            }

            // Returning 0 turns off swiping for any row whose status is approved or rejected, in
            // any letter case; other rows get the directions given to the callback.
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                if ("approved".equalsIgnoreCase(adapter.items.get(viewHolder.getAdapterPosition()).getStatus())
                        | "rejected".equalsIgnoreCase(adapter.items.get(viewHolder.getAdapterPosition()).getStatus())) {
                    return 0;
                } else {
                    return super.getMovementFlags(recyclerView, viewHolder);
                }
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // Draws only during a swipe, not in the idle or drag states.
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                    View itemView = viewHolder.itemView;
                    // A dX above 0 means a right swipe, the reject direction: a red strip grows
                    // from the row's left edge to dX. Otherwise a green strip runs from the right
                    // edge, less the swipe distance, to the right edge.
                    if (dX > 0) {
                        RectF background = new RectF(itemView.getLeft(), itemView.getTop(), dX, itemView.getBottom());
                        paint.setColor(Color.parseColor("#D32F2F"));
                        paint.setStyle(Paint.Style.FILL);
                        c.drawRect(background, paint);
                        paint.setColor(Color.WHITE);
                        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                        paint.setTextAlign(Paint.Align.LEFT);
                        paint.setTextSize(70);
                        // The text sits 20 px inside the row with its baseline at the row's
                        // vertical middle; for a row with top 200 and height 100, the baseline is
                        // at 250.
                        c.drawText("Reject All", (float) itemView.getLeft() + 20, (float) itemView.getTop() + itemView.getHeight() / 2, paint);
                    } else {
                        // dX is negative here, so right plus dX lies left of the right edge; a
                        // swipe of -150 on a row ending at 1080 fills from 930 to 1080.
                        RectF background = new RectF((float) itemView.getRight() + dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
                        paint.setColor(Color.parseColor("#388E3C"));
                        paint.setStyle(Paint.Style.FILL);
                        c.drawRect(background, paint);
                        paint.setColor(Color.WHITE);
                        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                        paint.setTextAlign(Paint.Align.RIGHT);
                        paint.setTextSize(70);
                        c.drawText("Approve All", (float) itemView.getRight() - 20, (float) itemView.getTop() + itemView.getHeight() / 2, paint);
                    }
                }
                // The superclass call moves the row itself by dX, on top of the strip drawn above.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        };
        // Detaching the previous helper first stops repeated onResume calls from stacking several
        // helpers on one list.
        if (swipeHelper != null) swipeHelper.attachToRecyclerView(null);
        swipeHelper = new ItemTouchHelper(itemTouchHelperCallback);
        swipeHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Sends the pending-order request and returns at once; handleListResponse or onListError runs
     * when the request completes and closes the progress dialog.
     */
    public void loadOrders() {
        showProgressDialog(getString(R.string.wait_loading_data));
        String url = mainUrl + "/app/api.php?s=po_pend";
        // handleListResponse appends to this list, so a new list is needed here to keep rows from
        // the previous load from appearing twice.
        purchaseOrders=new ArrayList<>();
        appRequestQueue= MyApplicationClass.getInstance().getRequestQueue();
        Request<String> sr = new VolleyStringRequest(Request.Method.POST, url, this::handleListResponse, this::onListError) {

            // Volley builds these parameters when it sends the request, so the token comes from
            // preferences at send time; a missing user id is sent as an empty string.
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put(AppConstants.userId, currentUserId == null ? "" : currentUserId);
                params.put(AppConstants.siteId, siteId);
                token = getPrefs().getString(AppConstants.token, "");
                params.put(AppConstants.token, token);
                params.put(AppConstants.filterRecord,filterParams);
                System.out.println("params print po_pand  ======  "+params.keySet());
                return GeneralUtility.sanitizeParams(params);
            }
        };
        // The tag lets onStop cancel this request; the retry policy allows one retry after a 30
        // second timeout.
        sr.setTag(tag);
        sr.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        sr.setTag(tag);
        sr.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        appRequestQueue.add(sr);

    }

    /**
     * Retry action for the list error snackbar; it repeats the whole load.
     */
    private void retryLoadOrders(View view) {
        loadOrders();
    }

    /**
     * Styles the search text, expands the box on tap, and filters the list 400 ms after the user
     * stops typing. Results are delivered on the main thread because filterList updates the
     * adapter.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void setupSearch(){
        searchView = findViewById(R.id.searchbox);
        EditText searchText = searchView.findViewById(R.id.search_src_text);
        searchText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.radiobuttonUnChecked));
        searchText.setHintTextColor(ContextCompat.getColor(getApplicationContext(), R.color.radiobuttonUnChecked));
        searchView.setOnTouchListener(this::onSearchTouch);
        // Lets the expanded box take the full width of its parent instead of the default limit.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setIconifiedByDefault(true);

        RxSearchView.queryTextChanges(searchView).debounce(400L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::filterList);
    }


    /**
     * Binds the views that onCreate wires up; it depends on setContentView having run first.
     */
    private void initComponents() {
        recyclerView = findViewById(R.id.recyclerView);
        backIcon = findViewById(R.id.backicon);
        filterIcon = findViewById(R.id.filter);
        swipeRefreshLayout = findViewById(R.id.swipeView);
    }

    /**
     * Retry action for the approval snackbar; it resends the same status, remark and order id.
     */
    private void retrySubmitApproval(String status, String remark, String purOrderId, View view) {
        submitApproval(status, remark, purOrderId);

    }

    /**
     * Expands the search box when a tap is released, and returns true so the view does not handle
     * the touch any further.
     */
    private boolean onSearchTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP)
            searchView.onActionViewExpanded();
        return true;
    }

    /**
     * Lower-cases the query and keeps a row if its order number or account name contains it; a
     * query of "ab" keeps a row numbered "PO-AB7". An empty query shows the full list again.
     */
    private void filterList(CharSequence s) throws Exception {
        // purchaseOrders is null only until loadOrders first runs, so earlier emissions from the
        // search box are ignored.
        if (purchaseOrders != null) {
            if (s.length() == 0) {
                adapter.setItems(purchaseOrders);
            } else {
                String query = s.toString().toLowerCase();
                ArrayList<PurchaseOrderBean> filteredData = new ArrayList<>();
                for (int i = 0; i < purchaseOrders.size(); i++) {
                    PurchaseOrderBean purchaseOrder = purchaseOrders.get(i);
                    if ((purchaseOrder.getPoNo().toLowerCase().contains(query)) | (purchaseOrder.getAccountName().toLowerCase().contains(query))) {
                        filteredData.add(purchaseOrder);
                    }
                }
                adapter.setItems(filteredData);
            }
        }
    }

    /**
     * Opens the filter page on the first touch of the filter icon and passes the controls from the
     * last response; handleListResponse sets filterJson before it shows the icon. Returns true, so
     * every touch on the icon is consumed.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && v.getId() == R.id.filter) {
            Intent  DynamicFilterPage=new Intent(this, com.melrarix.concorderp.activities.DynamicFilterPage.class);
            DynamicFilterPage.putExtra(AppConstants.filterControl,filterJson.toString());
            startActivityForResult(DynamicFilterPage,1);
        }

        return true;
    }

    /**
     * Shows the remark dialog for a swiped row; the button text and the message both use
     * textToShow, which is either Approve or Reject.
     */
    public void showApprovalDialog(String textToShow, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final LayoutInflater inflater = LayoutInflater.from(this);
        final View dialogView = inflater.inflate(R.layout.confirm_material_request_approval, null, false);
        TextView okbutton = dialogView.findViewById(R.id.okbutton);
        TextView message = dialogView.findViewById(R.id.message);
        TextView exit = dialogView.findViewById(R.id.exit);
        final EditText remark = dialogView.findViewById(R.id.remark);

        builder.setView(dialogView);

        okbutton.setText(textToShow);
        message.setText(getString(R.string.do_you_want_to) + textToShow + " item?\n" + getString(R.string.you_can) + textToShow + getString(R.string.item_individually));

        dialog = builder.create();
        // Cancelable, so a tap outside the dialog or the back key closes it without going on to
        // the remark step.
        dialog.setCancelable(true);
        if (dialog != null) {
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
        // Confirm goes on to the employee picker; exit rebinds the row so it slides back into the
        // list.
        okbutton.setOnClickListener(view -> onRemarkConfirm(remark, view));

        exit.setOnClickListener(view -> onRejectCancel(position, view));

        dialog.show();
    }

    /**
     * Requires a non-empty remark and keeps it in remarkText for onActivityResult. Then opens the
     * employee picker with the list API, the user and token, a multi-select flag and the keys for
     * reading ids and names; the result comes back under request code 100.
     */
    private void onRemarkConfirm(EditText remark, View view) {
        if (!TextUtils.isEmpty(remark.getText().toString())) {
            remarkText = remark.getText().toString();
            HashMap<String, String> params = new HashMap<>();
            params.put(AppConstants.userId, currentUserId == null ? "" : currentUserId);
            token = getPrefs().getString(AppConstants.token, "");
            params.put(AppConstants.token, token);
            Intent intent = new Intent(this, CommonSelectedList.class);
            intent.putExtra(AppConstants.api, mainUrl + "/app/api.php?s=spt_get_advice_by");
            intent.putExtra(AppConstants.params, params);
            intent.putExtra(AppConstants.idKey, AppConstants.employeeId);
            intent.putExtra(AppConstants.isMulti, true);
            intent.putExtra(AppConstants.idName, AppConstants.employeeName);
            intent.putExtra(AppConstants.title, "Select Employee");
            startActivityForResult(intent, 100);
            // The dialog closes only after the picker starts; an empty remark keeps it open and
            // shows a prompt instead.
            dialog.cancel();
        } else {
            Toast.makeText(PurchaseOrder.this, getString(R.string.enter_remark_here), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * ItemTouchHelper leaves a swiped row off screen; notifying a change rebinds the row in place.
     */
    private void onRejectCancel(int position, View view) {
        if (adapter != null) adapter.notifyItemChanged(position);
        dialog.cancel();
    }

    /**
     * Parses both values as yyyy-MM-dd and converts the millisecond difference to whole days,
     * dropping any part of a day. A value three days after the first gives 3, and a from value
     * later than the to value gives a negative count.
     */
    public long daysBetween(String fromDateTime, String toDateTime) {
        Date fromDate = null;
        Date toDate = null;

        try {
            fromDate = dateFormat.parse(fromDateTime);
            toDate = dateFormat.parse(toDateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long diff = toDate.getTime() - fromDate.getTime();
        return TimeUnit.MILLISECONDS.toDays(diff);
    }


    /**
     * Asks the server for the order's PDF link, passing the order id, token, site and user through
     * setHeaders on the request; handlePdfResponse then opens the viewer.
     */
    public final void openPdf(PurchaseOrderBean bean) {
        showProgressDialog("");

        String url = mainUrl + "/app/api.php?s=po_pend_d";
        HashMap<String, String> params = new HashMap<>();
        params.put("pur_order_id", bean.getPurOrderId());
        params.put("token", getLoginToken());
        params.put("site_id", siteId);
        params.put("user_id", getUserId());
        Request<String> sr = new HeadersStringRequest(Request.Method.POST, url, response -> handlePdfResponse(bean, response), this::onPdfError);
        ((HeadersStringRequest) sr).setHeaders(params);
        // Tagged so onStop can cancel it; no retry policy is set, so Volley's default applies.
        sr.setTag(tag);
        MyApplicationClass.getInstance().getRequestQueue().add(sr);
    }

    /**
     * Opens the detail screen with the order's fields as extras. The reference shown is the serial
     * and the number joined by a slash, and the token is read from the preferences file opened in
     * onCreate.
     */
    @Override
    public void onItemClicked(PurchaseOrderBean bean) {
        Intent intent = new Intent(this, PurchaseOrderDetail.class);
        intent.putExtra("reqno", bean.getPoSno() + "/" + bean.getPoNo());
        intent.putExtra("empname", getString(R.string.for_f) + ": " + bean.getEmpName());
        intent.putExtra("accountname", bean.getAccountName());
        intent.putExtra("acc_id", bean.getAccountId());
        intent.putExtra("site_id", bean.getSiteId());
        intent.putExtra("site_name", bean.getSiteName());
        intent.putExtra("create_by", bean.getCreateBy());
        intent.putExtra("id", bean.getPurOrderId());
        token = sharedPrefs.getString("token", "");
        intent.putExtra("token", token);
        intent.putExtra("user_allow", bean.getUserAllow());
        intent.putExtra("pend_at_level", bean.getPendLevel());
        intent.putExtra("status", bean.getStatus());
        intent.putExtra("gst_amount", bean.getGstAmount());
        intent.putExtra("freight_amount", bean.getFreightAmount());
        intent.putExtra("Quotid", bean.getQuotId());

        startActivity(intent);
    }

    @Override
    public void onPdfClicked(PurchaseOrderBean bean) {
        openPdf(bean);
    }

    /**
     * Builds the bottom sheet on first use and reuses it after that, only swapping the adapter's
     * items. A null or empty list shows a snackbar naming the level instead.
     */
    @SuppressLint("SetTextI18n")
    public final void showApproverSheet(final ArrayList<JSONObject> approverNames, String level) {
        if (approverNames != null && approverNames.size() > 0) {
            if (bottomSheet == null) {
                bottomSheet = new BottomSheetDialog(this);
                bottomSheet.setContentView(R.layout.bottom_sheet_view);
                sheetTitle = bottomSheet.findViewById(R.id.title);
                sheetListView = bottomSheet.findViewById(R.id.listViewBtmSheet);
                approverAdapter = new ApproverAdapter(this, approverNames);
                sheetListView.setAdapter(approverAdapter);
                // Reads approverAdapter.items at click time, so clicks made after updateItems use
                // the current list.
                sheetListView.setOnItemClickListener(((parent, view, position, id) -> onApproverItemClick(approverAdapter.items, parent, view, position, id)));

                // Tapping the title closes the sheet.
                sheetTitle.setOnClickListener(this::dismissSheet);
            } else approverAdapter.updateItems(approverNames);

            sheetTitle.setText(getString(R.string.approval_authorities_at_level) + level);
            bottomSheet.show();
        } else
            Snackbar.make(findViewById(android.R.id.content), getString(R.string.approval_names_not_set) + level + getString(R.string.go_tp_admin_module_and_set) + level, Snackbar.LENGTH_SHORT).show();
    }

    private void dismissSheet(View view) {
        bottomSheet.cancel();
    }

    /**
     * Opens the dialler with the approver's contact number when that field is present and not
     * blank; otherwise a tap does nothing. JSON read errors are reported along with the whole
     * list.
     */
    private void onApproverItemClick(ArrayList<JSONObject> approverNames, AdapterView<?> parent, View view, int position, long id) {
        try {
            if (approverNames.get(position) != null) {
                if ((approverNames.get(position)).has("contact") && !TextUtils.isEmpty((approverNames.get(position)).getString("contact").trim())) {
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                    try {
                        dialIntent.setData(Uri.parse("tel:" + (approverNames.get(position)).getString("contact")));
                    } catch (JSONException e) {
                        reportJsonError(tag, approverNames.toString(), e.toString());
                        e.printStackTrace();
                    }
                    startActivity(dialIntent);
                }
            }
        } catch (JSONException e) {
            reportJsonError(tag, approverNames.toString(), e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Posts the decision for one order: status 1 for approve or 2 for reject, the remark, and the
     * employees picked. handleApproveResponse reloads the screen on success, and onApproveError
     * offers a retry with the same values.
     */
    public void submitApproval(String approvalStatus, String remark, String purOrderId) {
        showProgressDialog("Please wait...");
        String url = mainUrl + "/app/api.php?s=po_pend_2_approve";
        RequestQueue queue = MyApplicationClass.getInstance().getRequestQueue();
        Request<String> stringRequest = new VolleyStringRequest(Request.Method.POST, url, response -> handleApproveResponse(approvalStatus, response), error -> onApproveError(approvalStatus, remark, purOrderId, error)) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put(AppConstants.userId, currentUserId == null ? "" : currentUserId);
                token = getPrefs().getString(AppConstants.token, "");
                params.put(AppConstants.token, token);
                // selectedEmployeeId comes from the picker result and is read at the moment the
                // body is built.
                params.put(AppConstants.employeeIds, selectedEmployeeId);
                params.put("pur_order_id", purOrderId);
                params.put(AppConstants.status, approvalStatus);
                params.put(AppConstants.remark, remark);
                return GeneralUtility.sanitizeParams(params);
            }
        };
        // No tag is set, so onStop does not cancel this request.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue.add(stringRequest);
    }

    /**
     * Code 1 fills purchaseOrders from the data array and shows it, code 0 shows the server
     * message, and code 3 broadcasts session expiry and opens the PIN screen; that broadcast
     * finishes this activity through its own receiver.
     */
    private void handleListResponse(String response) {
        dismissProgressDialog();
        System.out.println("response print "+response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            String resCode = jsonObject.getString(AppConstants.resCode);
            String resMsg = jsonObject.getString(AppConstants.resMsg);
            switch (resCode) {
                case "1":
                    resultArray = jsonObject.getJSONArray(AppConstants.data);
                    // The empty-state view is shown only for an empty array and hidden otherwise,
                    // so it clears once a later load returns rows.
                    if(resultArray.length()==0){
                        findViewById(R.id.no_records_available).setVisibility(View.VISIBLE);
                    }else{
                        findViewById(R.id.no_records_available).setVisibility(View.GONE);
                    }
                    for (int i = 0; i < resultArray.length(); i++) {
                        JSONObject jsonObject1 = resultArray.getJSONObject(i);
                        PurchaseOrderBean bean = new PurchaseOrderBean();

                        // Required keys are read with getString, so a single missing key throws
                        // and ends the whole parse in the catch below. Keys checked with has
                        // default to empty strings.
                        bean.setAccountName(jsonObject1.getString(AppConstants.accountName));
                        bean.setVendorId(jsonObject1.getString(AppConstants.vendorId));
                        bean.setUserName(jsonObject1.getString(AppConstants.userName));
                        bean.setSiteId(jsonObject1.getString(AppConstants.siteId));
                        bean.setEditDate(jsonObject1.getString("editdate"));
                        bean.setSiteName(jsonObject1.getString(AppConstants.siteNameField));
                        bean.setAddEmpName(jsonObject1.getString("add_emp_name"));
                        bean.setPoQty(jsonObject1.getString("po_qty"));
                        bean.setPoNo(jsonObject1.getString("po_no"));
                        bean.setPurOrderId(jsonObject1.getString("pur_order_id"));
                        bean.setGstAmount(jsonObject1.getString("gst_amount"));
                        bean.setFreightAmount(jsonObject1.getString("freight_amount"));
                        bean.setPoDate(jsonObject1.getString("po_date"));
                        bean.setQuotId(jsonObject1.getString("Quotid"));

                        // po_date is split at spaces into a date part and a time part. When the
                        // time is midnight, the date part alone is formatted and kept; any other
                        // time keeps the full value.
                        String reportDate = bean.getPoDate();
                        String dateHalf = reportDate.split(" ")[0];
                        String[] timeHalf = reportDate.split(" ");

                        if ((timeHalf[1]).equals("00:00:00")) {
                            bean.setPoDate(DateUtils2.formatDate(dateHalf));
                        } else
                            bean.setPoDate(jsonObject1.getString("po_date"));


                        if (jsonObject1.has("pend_lvl"))
                            bean.setPendLevel(jsonObject1.getString("pend_lvl"));
                        else
                            bean.setPendLevel("");

                        if (jsonObject1.has("user_allow"))
                            bean.setUserAllow(jsonObject1.getString("user_allow"));
                        else
                            bean.setUserAllow("");

                        if (jsonObject1.has(AppConstants.status))
                            bean.setStatus(jsonObject1.getString(AppConstants.status));
                        else
                            bean.setStatus("");

                        // Pending days run from the order's date part to today in the same format;
                        // an order dated today gives 0.
                        Date d = new Date();
                        String today = dateFormat.format(d);
                        long pendinDays = daysBetween(dateHalf, today);
                        String s = pendinDays + "";
                        bean.setPendingDays(s);
                        bean.setOrderAmount(jsonObject1.getString("order_amount"));
                        bean.setPoSno(jsonObject1.getString("po_sno"));
                        purchaseOrders.add(bean);
                    }
                    // The filter field is compared as text against the none value before it is
                    // read as an array. Only a non-empty array replaces filterJson and shows the
                    // icon, so an earlier filterJson and a visible icon stay as they are when a
                    // later response leaves the field out.
                    if(jsonObject.has(AppConstants.filterRecord)&& ! jsonObject.getString(AppConstants.filterRecord).equalsIgnoreCase(AppConstants.noneValue)){
                      if(jsonObject.getJSONArray(AppConstants.filterRecord).length()!=0){
                          filterJson=jsonObject.getJSONArray(AppConstants.filterRecord);
                          filterIcon.setVisibility(View.VISIBLE);
                      }

                    }
                    // Sets the adapter to the full list even when a query is in the search box.
                    updateList();
                    break;
                case "0":
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    break;
                case "3":
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent(AppConstants.actionSessionExpired));
                    startActivity(new Intent(this, EnterCpin.class));
                    break;     }
        } catch (JSONException e) {
            dismissProgressDialog();
            Toast.makeText(this, e + " " + response, Toast.LENGTH_SHORT).show();
            GeneralUtility.logInfo(e.toString());
            e.printStackTrace();
        }
    }

    public final void updateList() {
        adapter.setItems(purchaseOrders);
    }

    /**
     * Closes the progress dialog and shows a snackbar whose action reloads the list.
     */
    private void onListError(VolleyError error) {
        dismissProgressDialog();
        showErrorSnackbar(error, this::retryLoadOrders);
    }

    /**
     * On code 1, shows a toast with the status value that was sent, then finishes and starts a new
     * instance of this screen so the list loads afresh. Codes 0 and 3 are handled as in
     * handleListResponse.
     */
    private void handleApproveResponse(String approvalStatus, String response) {
        try {
            dismissProgressDialog();
            JSONObject jsonObject = new JSONObject(response);
            String resCode = jsonObject.getString(AppConstants.resCode);
            String resMsg = jsonObject.getString(AppConstants.resMsg);
            switch (resCode) {
                case "1":
                    Toast.makeText(this, getString(R.string.purchase_order) + approvalStatus + "successfully", Toast.LENGTH_SHORT).show();

                    finish();
                    startActivity(new Intent(this, PurchaseOrder.class));
                    break;
                case "0":
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    break;
                case "3":
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent(AppConstants.actionSessionExpired));
                    startActivity(new Intent(this, EnterCpin.class));
                    break;
            }
        } catch (JSONException e) {
            Toast.makeText(this, e + " " + response, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * The retry action keeps the original status, remark and order id; selectedEmployeeId is read
     * again from the field when the retry builds its body.
     */
    private void onApproveError(String approvalStatus, String remark, String purOrderId, VolleyError error) {
        dismissProgressDialog();
        showErrorSnackbar(error, view -> retrySubmitApproval(approvalStatus, remark, purOrderId, view));
    }

    /**
     * Reads res_code, res_msg and pdf_link by their literal keys. On success the viewer gets the
     * full URL, and code 3 also finishes this screen; a parse error is only printed.
     */
    private void handlePdfResponse(PurchaseOrderBean bean, String response) {
        dismissProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject(response);
            String resCode = jsonObject.getString("res_code");
            String resMsg = jsonObject.getString("res_msg");
            switch (resCode) {
                case "1":
                    String pdfLink = jsonObject.getString("pdf_link");
                    // Turns a path relative to the server folder into one under mainUrl.
                    // "../upload_vchrdoc/a.pdf" becomes mainUrl + "/upload_vchrdoc/a.pdf".
                    pdfLink = pdfLink.replace("../upload_vchrdoc", "upload_vchrdoc");
                    String url = mainUrl + "/" + pdfLink;
                    Intent moveToPdfViewer = new Intent(PurchaseOrder.this, com.melrarix.concorderp.activities.DocViewer.class);
                    moveToPdfViewer.putExtra("file_url", url);
                    // For serial 12 and number 34, the file name is PO.:12_34.pdf.
                    moveToPdfViewer.putExtra("file_name", "PO.:" + bean.getPoSno() + "_" + bean.getPoNo() + ".pdf");
                    PurchaseOrder.this.startActivity(moveToPdfViewer);
                    break;
                case "0":
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    break;
                case "3":
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                    startActivity(new Intent(this, EnterCpin.class));
                    finish();
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes an action that does nothing, so the snackbar offers no retry for a failed PDF
     * request.
     */
    private void onPdfError(VolleyError error) {
        showErrorSnackbar(error, PurchaseOrder::doNothing3);
        dismissProgressDialog();
    }

    /**
     * Empty action for the PDF error snackbar.
     */
    public static void doNothing3(View view) {
    }
}
