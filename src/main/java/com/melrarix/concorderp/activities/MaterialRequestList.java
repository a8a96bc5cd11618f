/*
 * Shows the user's pending material requests for a site and lets them search, filter, approve or
 * reject by swiping, and opens detail, confirmation and dialer screens. Each onResume re-attaches
 * the swipe handler and posts to the mat_req_pend endpoint. onPendingResponse then adds status
 * text and colour to each row, fills requests and hands it to the adapter through refreshList. A
 * swipe records pendingPosition and opens a remark dialog whose confirm posts to mat_req_pend_det;
 * handleSanctionResponse stamps the returned items and passes them to the confirmation screen
 * through ListHolder, while failures rebind the swiped row. Swipe and dialog code index
 * shownRequests with adapter positions, so shownRequests and the adapter's items are always
 * changed together; ApprovalEvents received between onStart and onStop open a bottom sheet of
 * approvers for levels 1 to 3.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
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
import com.melrarix.concorderp.custom_views.BottomSheetListView;
import com.melrarix.concorderp.enums.ListHolder;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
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
import unnamed.ActionHelper;
import unnamed.ApprovalEvent;
import unnamed.ApproverAdapter;
import unnamed.AppConstants;
import unnamed.AppLogger;
import unnamed.DateUtils2;
import unnamed.MaterialAdapter;
import unnamed.VolleyStringRequest;

/**
 * Implements the refresh, touch and query listeners itself, and receives row taps from
 * MaterialAdapter through onItemClicked.
 */
public class MaterialRequestList extends CommonBaseActivity  implements SwipeRefreshLayout.OnRefreshListener, View.OnTouchListener, SearchView.OnQueryTextListener, MaterialAdapter.ItemClickListener{
    /**
     * Finishes the activity when the session-expired broadcast arrives. It is registered in
     * onCreate and unregistered in onDestroy, so it stays active for the whole lifetime, not only
     * while the screen is visible.
     */
    public BroadcastReceiver receiver;
    public SharedPreferences sharedPrefs;
    public String baseUrl="";
    public String userId;
    public String token;
    public String siteId;
    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView recyclerView;
    /**
     * Full result of the last mat_req_pend load. It is replaced with an empty list at the start of
     * each load, so a search typed while loading matches nothing until the response arrives.
     */
    public ArrayList<JSONObject> requests;
    public AlertDialog confirmDialog;
    public ImageView filterButton;
    public MaterialAdapter adapter;
    /**
     * Class simple name, used as the Volley request tag so onStop can cancel this screen's
     * requests, and as the source tag for JSON error reports.
     */
    public String tag=getClass().getSimpleName();
    public MaterialRippleLayout backButton;
    /**
     * Sent as filter_record with each load. It starts as "none" and is replaced by the result of
     * DynamicFilterPage in onActivityResult.
     */
    public String filter="none";
    /**
     * Filter definitions from the last response, passed as JSON text to DynamicFilterPage. It is
     * only set when the response carries a non-empty filter_record array.
     */
    public JSONArray filterArray;

    public SearchView searchView;

    /**
     * Adapter position of the row whose swipe is waiting on the sanction request. Error paths
     * rebind this row so the swiped-away view comes back.
     */
    public int pendingPosition;

    /**
     * Kept so the previous helper can be detached before a new one is attached on each onResume.
     */
    private ItemTouchHelper swipeHelper;
    /**
     * The list the adapter is showing: either requests itself or a search subset. Swipe checks and
     * the approval dialog look rows up here by adapter position.
     */
    private ArrayList<JSONObject> shownRequests;

    /**
     * Shared by every onChildDraw call; each swipe branch sets colour, style, typeface, alignment
     * and size again before drawing.
     */
    public Paint paint=new Paint();
    public ApproverAdapter approverAdapter;
    /**
     * Created on the first non-empty approver list and reused afterwards, together with
     * sheetTitle, approverList and approverAdapter.
     */
    public BottomSheetDialog approverSheet ;
    public TextView sheetTitle ;
    public BottomSheetListView approverList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_request_list);
        recyclerView=findViewById(R.id.recyclerView);
        // Connection values come from the base class preferences. The token is read again from
        // sharedPrefs whenever a request's parameters are built.
        baseUrl =getPrefs().getString(AppConstants.mainUrl,"");
        userId =getPrefs().getString(AppConstants.userId,"");
        token =getPrefs().getString(AppConstants.token,"");
        backButton=findViewById(R.id.backicon);
        filterButton=findViewById(R.id.filter);
        swipeRefresh=findViewById(R.id.swipeView);
        swipeRefresh.setOnRefreshListener(this);
        backButton.setOnClickListener(this::onNavigationClicked);
        filterButton.setOnTouchListener(this);
        IntentFilter filter = new IntentFilter(AppConstants.actionSessionExpired);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        // On Android 14 and later, runtime-registered receivers must declare an export flag; older
        // versions use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(receiver,filter,Context.RECEIVER_EXPORTED);
        }else {
            registerReceiver(receiver,filter);
        }
        sharedPrefs=getSharedPreferences(getString(R.string.my_shared_prefs), Context.MODE_PRIVATE);
        baseUrl =getPrefs().getString(AppConstants.mainUrl,"");
        userId =getPrefs().getString(AppConstants.userId,"");
        siteId =getPrefs().getString(AppConstants.lastSiteId,"");
        // Passing this activity as the click listener routes row taps to onItemClicked.
        adapter = new MaterialAdapter(this,new ActionHelper(this),this);

        recyclerView.setAdapter(adapter);
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(llm);

        // The list is not loaded here; onResume, which always follows onCreate, sets up swipes and
        // starts the load.
        setupSearch();
    }

    @SuppressLint({"ClickableViewAccessibility", "CheckResult"})
    public final void setupSearch() {
        searchView = findViewById(R.id.searchbox);
        // Reaches the SearchView's inner text field by its framework id to recolour both the typed
        // text and the hint.
        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.radiobuttonUnChecked));
        searchEditText.setHintTextColor(ContextCompat.getColor(getApplicationContext(),R.color.radiobuttonUnChecked));

        // onSearchTouch expands the field on finger-up and consumes every touch on the view.
        searchView.setOnTouchListener(this::onSearchTouch);
        // Removes the default width cap so the expanded field can take the full width of its
        // parent.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setIconifiedByDefault(true);
        // Query changes are debounced by 400 ms, so filtering runs only once typing pauses.
        // Results are observed on the main thread because filterRequests updates the adapter.
        RxSearchView.queryTextChanges(searchView)
                .debounce(400, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(query -> {

                    filterRequests(query);

                });
    }



    public final void setupSwipeActions() {

        // No drag directions and both horizontal swipe directions are allowed; getMovementFlags
        // below narrows this for each row.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                // Rows cannot be reordered.
                return false;
            }


            // Called when a user swipes left or right on a ViewHolder
            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int swipeDir) {

                // Get the index corresponding to the selected position

                int position = viewHolder.getAdapterPosition();

                // A left swipe asks to approve and a right swipe to reject, matching the labels
                // drawn in onChildDraw. The position is stored in pendingPosition so a failed
                // request can restore the row.
                if (swipeDir == ItemTouchHelper.LEFT)

                {

                    pendingPosition = position;

                    try {
                        // If reading the row's status throws, the exception is printed and no
                        // dialog opens.
                        showApprovalDialog("Approve",position);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }else {
                    pendingPosition = position;
                    try {
                        showApprovalDialog("Reject",position);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


            }



            @Override

            public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView,

                                    @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY,

                                    int actionState, boolean isCurrentlyActive) {

                // end position of the displaced view

                float displacement;

                // backgrounds and labels are drawn only while the item is being swiped

                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {

                    View itemView = viewHolder.itemView;

                    // A positive dX means the finger moves right, so a red band is drawn from the
                    // item's left edge to dX. For example, with the item's left edge at 0 and dX
                    // at 300, the band covers 0 to 300.
                    if (dX > 0) {

                        displacement = dX;


                        RectF background = new RectF(itemView.getLeft(), itemView.getTop(), displacement, itemView.getBottom());

                        // bg red

                        paint.setColor(Color.parseColor("#D32F2F"));

                        paint.setStyle(Paint.Style.FILL);

                        c.drawRect(background, paint);

                        // draw text on red bg

                        paint.setColor(Color.WHITE);

                        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

                        paint.setTextAlign(Paint.Align.LEFT);

                        paint.setTextSize(70);

                        // The text starts 20 px inside the left edge, with its baseline at the
                        // item's vertical middle. For example, top 200 and height 150 give a
                        // baseline of 275.
                        c.drawText("Reject All",itemView.getLeft() + 20,itemView.getTop() + itemView.getHeight()/2, paint);

                    } else {

                        // A left swipe gives a negative dX, so the green band runs from right + dX
                        // to right. With right at 1080 and dX at -300, it covers 780 to 1080.
                        RectF background = new RectF(itemView.getRight() + dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());

                        // bg green

                        paint.setColor(Color.parseColor("#388E3C"));

                        paint.setStyle(Paint.Style.FILL);

                        c.drawRect(background, paint);



                    // draw text on green bg

                        paint.setColor(Color.WHITE);

                        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

                        paint.setTextAlign(Paint.Align.RIGHT);

                        paint.setTextSize(70) ;

                        // The text is right-aligned, so the label ends 20 px inside the right
                        // edge.
                        c.drawText("Approve All", itemView.getRight() - 20,itemView.getTop() + itemView.getHeight()/2, paint);

                    }

                }

                // Perform the translation calculated and finally draw

                super.onChildDraw(c, recyclerView, viewHolder, dX, dY,

                        actionState, isCurrentlyActive);

            }


            // Already approved or rejected requests and requests without items cannot be swiped

            @Override

            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {

                // This runs when a touch on a row begins, so returning 0 stops the swipe before it
                // starts. Approved and rejected rows are blocked silently, and rows whose item
                // count is 0 are blocked with a toast.
                try {
                    boolean isApproved= "approved".equalsIgnoreCase( shownRequests.get(viewHolder.getAdapterPosition()).getString("sanction_status"));
                    boolean isRejected= "rejected".equalsIgnoreCase( shownRequests.get(viewHolder.getAdapterPosition()).getString("sanction_status"));

                    if (isApproved|isRejected) {

                        return 0;

                    }

                                    if (shownRequests.get(viewHolder.getAdapterPosition()).getInt("item")!=0) {

                                        // super returns the directions given to the constructor,
                                        // left and right.
                                        return super.getMovementFlags(recyclerView, viewHolder);

                                    } else {

                                        Toast.makeText(getApplicationContext(), R.string.no_item_for_approval, Toast.LENGTH_SHORT).show();

                                        return 0;
                                    }

                } catch (JSONException e) {
                    // On a JSON error the whole list is reported and the row stays locked.
                    reportJsonError(tag,requests.toString(),e.toString());
                    e.printStackTrace();
                }

                return 0;
            }

        };

        // Attach ItemTouchHelper to RecyclerView

        if (swipeHelper != null) swipeHelper.attachToRecyclerView(null);
        // Detaching the old helper first keeps repeated onResume calls from stacking several
        // helpers, each of which would call onSwiped.
        swipeHelper = new ItemTouchHelper(simpleItemTouchCallback);

        swipeHelper.attachToRecyclerView(recyclerView);

    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on first show and on every return, so the list reloads after the detail,
        // confirmation, filter or PIN screens close. onActivityResult runs before onResume, so a
        // newly chosen filter is already stored in filter.
        setupSwipeActions();
        loadPendingRequests();

    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check avoids the exception EventBus throws on double registration.
        // Registering also delivers any sticky ApprovalEvent that is still held.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            // Cancels every queued or running request tagged with this class name, so load and
            // sanction callbacks do not run after the screen stops.
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(tag);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver!=null){
            unregisterReceiver(receiver);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the slide animations after the default back handling finishes the activity.
        overridePendingTransition(
                R.anim.slide_from_right,
                R.anim.slide_to_left
        );
    }


    @Override
    public boolean onQueryTextSubmit(String s) {
        // Filtering is driven by the debounced stream from setupSearch; returning false leaves
        // submission to the SearchView's default handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one onTouch uses for DynamicFilterPage. The chosen filter is sent
        // with the load that onResume starts next.
        if (requestCode == 1){
            if (resultCode == Activity.RESULT_OK){
                filter=data.getStringExtra("filter");

            }
        }
    }

    @Override
    public void onItemClicked(JSONObject item) {
        try {
            // The date is split on its first space. When the time part is exactly midnight, only
            // the date part is formatted with DateUtils2; otherwise the full stored string is
            // passed unchanged. A value with no space throws ArrayIndexOutOfBounds, which the
            // catch below logs, and no screen opens.
            String finaldate = item.getString("mat_req_date").split(" ")[0];
            if (item.getString("mat_req_date").split(" ")[1].equals("00:00:00")){
                finaldate = DateUtils2.formatDate(finaldate);
            }else finaldate=item.getString("mat_req_date");
            Intent intent = new Intent(this, MaterialRequestDetail.class);
            intent.putExtra("request_type", item.getString("request_type"));
            intent.putExtra(AppConstants.siteName, item.getString(AppConstants.siteNameField));
            intent.putExtra("user_allow",item.optString("user_allow"));
            intent.putExtra("finaldate", finaldate);
            if (item.has(AppConstants.employeeName))
                intent.putExtra("empname", item.getString(AppConstants.employeeName));
            intent.putExtra(AppConstants.date,finaldate);
            intent.putExtra(AppConstants.id, item.getString("mat_req_id"));
            if (item.has(AppConstants.sanctionStatus))
                intent.putExtra(AppConstants.sanctionStatus, item.getString(AppConstants.sanctionStatus));
            // Replaces the user_allow extra set above; a row without user_allow is sent as "0".
            if (item.has("user_allow")) {
                intent.putExtra("user_allow", item.getString("user_allow"));
            } else {
                intent.putExtra("user_allow", "0");
            }
            // The request number and serial are joined with a dash, so "MR12" and "3" give
            // "MR12-3".
            intent.putExtra("reqno", item.getString("mat_req_no") + "-" + item.getString("mat_req_sno"));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.logError(e);
        }
    }

    @Override
    public void onRefresh() {
        loadPendingRequests();
        // The pull spinner stops at once; loading progress is shown by the dialog from
        // loadPendingRequests instead.
        swipeRefresh.setRefreshing(false);
    }

    public void loadPendingRequests(){
        showProgressDialog("");
        // The list is cleared before the request is sent, and onPendingResponse appends to this
        // new list.
        requests=new ArrayList<>();
        String endLine = "/app/api.php?s=mat_req_pend";
        String url = baseUrl +endLine;
        System.out.println("mat_req_pend url ===========" + url);
        Request<String> request = new VolleyStringRequest(Request.Method.POST, url, this::onPendingResponse, this::onPendingError){
            @Override
            public Map<String, String> getParams() {
                HashMap<String,String> params=new HashMap<>();
                // A null userId is sent as an empty string.
                params.put("user_id",userId==null?"":userId);
                params.put("site_id", siteId);
                // Parameters are built when Volley sends the request, so the token is read fresh
                // at that moment.
                token =sharedPrefs.getString("token","");
                params.put("token", token);
                params.put("filter_record",filter);
                System.out.println("mat_req_pend = params ===========" + params);
                return GeneralUtility.sanitizeParams(params);
            }
        };
        request.setTag(tag);
        // Uses a 30-second timeout with one retry. With a backoff multiplier of 1.0, the retry's
        // timeout grows to 60 seconds (30000 + 30000 × 1.0).
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        MyApplicationClass.getInstance().getRequestQueue().add(request);
    }


    public void showApprovalDialog(String action, int position) throws JSONException {
        EditText remark;
        // The status is read from the row now and captured for the confirm click; it is not read
        // again later.
        String status=shownRequests.get(position).getString("sanction_status");
        AlertDialog.Builder builder=new AlertDialog.Builder(MaterialRequestList.this);
        View view = LayoutInflater.from(MaterialRequestList.this).inflate(R.layout.confirm_material_request_approval,null,false);
        TextView okButton=view.findViewById(R.id.okbutton);
        TextView message=view.findViewById(R.id.message);
        TextView cancel=view.findViewById(R.id.exit);
        remark=view.findViewById(R.id.remark);
        // The remark is prefilled, so confirming without typing still passes the non-empty check
        // in onConfirmClicked.
        remark.setText(getString(R.string.done));
        builder.setView(view);
        okButton.setText(action);
        // The message is built by joining resource strings around the action word, so the spacing
        // comes from those resources.
        message.setText(getString(R.string.do_you_want_to)+action+getString(R.string.multiple_item)+getString(R.string.you_can)+action+getString(R.string.multiple_item_individually));
        confirmDialog=builder.create();
        confirmDialog.setCancelable(true);
        // Removes the default dialog window background so only the inflated layout is drawn.
        if (confirmDialog!=null && confirmDialog.getWindow()!=null)
            confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Both buttons capture position, the index into shownRequests at the time of the swipe.
        okButton.setOnClickListener(v-> onConfirmClicked(remark,position,action,status,v));
        cancel.setOnClickListener(v-> onCancelClicked(position,v));
        confirmDialog.show();
    }

    private void onCancelClicked(int position, View v) {
        if (adapter!=null){
            // Rebinding the row brings the swiped-away view back into place.
            adapter.notifyItemChanged(position);
        }
        confirmDialog.cancel();
    }

    private void onConfirmClicked(EditText remark, int position, String action, String status, View v) {
        // An empty remark keeps the dialog open and shows a toast. Otherwise the request is sent
        // and the dialog closes without waiting for the reply.
        if (!TextUtils.isEmpty(remark.getText().toString())){
            try {
                submitSanction(shownRequests.get(position).getString("mat_req_id"),action,remark.getText().toString(),status,shownRequests.get(position).getString("site_name"));
                confirmDialog.cancel();
            } catch (JSONException e) {
                reportJsonError(tag,requests.toString(),e.toString());
                e.printStackTrace();
            }

        }else{
            Toast.makeText(MaterialRequestList.this,getString(R.string.enter_remark_here),Toast.LENGTH_SHORT).show();
        }
    }

    private boolean onSearchTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Expands the search field on finger-up anywhere in the view; returning true consumes
            // all touches.
            searchView.onActionViewExpanded();
        }
        return true;
    }

    public void submitSanction(String mat_req_id,String action,String remark, String sanctions_status,String siteName){
        // A fresh list is made for each call; it reaches the response handler through the lambda,
        // which fills it with this response's items.
        ArrayList<JSONObject> list = new ArrayList<>();
        String endLine = "/app/api.php?s=mat_req_pend_det";
        String url = baseUrl +endLine;
        RequestQueue requestQueue= MyApplicationClass.getInstance().getRequestQueue();
        // remark, action and siteName are not sent to the server; they are captured for
        // handleSanctionResponse.
        Request<String> request = new VolleyStringRequest(Request.Method.POST, url,
               response -> handleSanctionResponse(remark,action,list,siteName,response),
                error -> handleSanctionError(error)){
            @Override
            public Map<String, String> getParams() {
                HashMap<String,String> params=new HashMap<>();
                token =sharedPrefs.getString(AppConstants.token,"");
                params.put(AppConstants.token, token);
                params.put(AppConstants.userId, userId != null ? userId : "");
                params.put(AppConstants.matReqId, mat_req_id);
                params.put(AppConstants.siteId,siteId);
                // sanctions_status is the row's status read when the dialog opened, not the chosen
                // action.
                params.put(AppConstants.sanctionStatus, sanctions_status);
                return GeneralUtility.sanitizeParams(params);
            }
        };
        request.setTag(tag);
        // Uses the same policy as loadPendingRequests: 30 seconds, one retry, and a 60-second
        // timeout on the retry.
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1
        ));
        requestQueue.add(request);
    }

    private void onRetryClicked(View v) {
        // Retry action for the load-error snackbar.
        loadPendingRequests();
    }

    private void onNavigationClicked(View v) {
        onBackPressed();
    }

    public final void refreshList() {
        // Both fields point to the same list instance, so the adapter shows the whole load and any
        // search subset is dropped until the query changes again.
        shownRequests = requests;
        adapter.setItems(requests);
    }

    private void filterRequests(CharSequence sequence) throws Exception {
        // Before the first load, requests is null and queries are ignored.
        if (requests!=null) {
            // An empty query restores the full list.
            if (sequence.length()==0){
                shownRequests = requests;
                adapter.setItems(requests);
            }else {
                ArrayList<JSONObject>list=new ArrayList<>();
                for (int i = 0; i <requests.size() ; i++) {
                    JSONObject object=requests.get(i);
                    // Case-insensitive substring match on either the request number or its serial.
                    // For example, the query "12" matches number "MR120" or serial "12". The
                    // non-short-circuit | always reads both fields.
                    if (object.getString("mat_req_no").toLowerCase().contains(sequence.toString().toLowerCase())
                            |object.getString("mat_req_sno").toLowerCase().contains(sequence.toString().toLowerCase())
                    ){
                        list.add(object);
                    }
                }

                shownRequests = list;
                adapter.setItems(list);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Opens the filter page on the first touch of the filter button, passing the filter
        // definitions; request code 1 is then matched in onActivityResult. Returning true consumes
        // the touch.
        if (event.getAction()==MotionEvent.ACTION_DOWN && v.getId()==R.id.filter){
            Intent intent=new Intent(this,DynamicFilterPage.class);
            intent.putExtra("filter_control", filterArray.toString());
            startActivityForResult(intent,1);
        }
        return true;
    }

    /**
     * Because the subscription is sticky, an event posted before onStart registered this activity
     * is still delivered when it registers. It runs on the main thread because it shows UI.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ApprovalEvent event) {

        // Levels "1" to "3" map to the keys lev1 to lev3, and the fetched approver list is shown
        // in the bottom sheet. Any other level is ignored.
        switch (event.getLevel()){
            case "1":
                fetchApprovalHeadNames("lev1",
                        event.getApprovers(),
                        getString(R.string.material_request_approval),
                        list -> showLevel1Approvers(event.getLevel(),list)
                );
                break;

            case "2":
                fetchApprovalHeadNames("lev2",
                        event.getApprovers(),
                        getString(R.string.material_request_approval),
                        list -> showLevel2Approvers(event.getLevel(),list)
                );
                break;

            case "3":
                fetchApprovalHeadNames("lev3",
                        event.getApprovers(),
                        getString(R.string.material_request_approval),
                        list -> showLevel3Approvers(event.getLevel(),list)
                );
                break;
        }

    }

    /**
     * Each of the three level methods passes its list straight to showApproverSheet with the level
     * text.
     */
    private void showLevel3Approvers(String level,ArrayList<JSONObject> level3Approvers) {
        showApproverSheet(level3Approvers,level);
    }

    private void showLevel2Approvers(String level,ArrayList<JSONObject> level2Approvers) {
        showApproverSheet(level2Approvers,level);
    }

    private void showLevel1Approvers(String level,ArrayList<JSONObject> level1Approvers) {
        showApproverSheet(level1Approvers,level);
    }

    public final void showApproverSheet(ArrayList<JSONObject>approvers,String level){
        // A null or empty list shows a snackbar naming the level instead of the sheet.
        if ((approvers != null) && (approvers.size() > 0)) {
            // The sheet, its list and adapter are built once and reused; later events pass the
            // new list to the adapter and its click handler and reset the title.
            if (approverSheet == null) {

                approverSheet = new BottomSheetDialog(this);

                approverSheet.setContentView(R.layout.bottom_sheet_view);

                sheetTitle = approverSheet.findViewById(R.id.title);

                approverList = approverSheet.findViewById(R.id.listViewBtmSheet);

                approverAdapter = new ApproverAdapter(this, approvers);

                approverList.setAdapter(approverAdapter);

                approverList.setOnItemClickListener((parent, view, position, id)-> onApproverClicked(approvers,parent,view,position,id));

                sheetTitle.setOnClickListener(this::onSheetTitleClicked);

            } else {

                approverAdapter.updateList(approvers);

                // The listener is replaced so clicks index into the new list rather than the one
                // captured when the sheet was built.
                approverList.setOnItemClickListener((parent, view, position, id)-> onApproverClicked(approvers,parent,view,position,id));

            }

            // The level text is appended to the title, so level "2" ends the title with "2".
            sheetTitle.setText(getString(R.string.approval_authorities_at_level) + level);

            (approverSheet).show();

        } else {

            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content),

                    (getString(R.string.approval_names_not_set) + level + getString(R.string.go_tp_admin_module_and_set) + level), Snackbar.LENGTH_SHORT);

            snackbar.show();

        }

    }

    private void onSheetTitleClicked(View view) {
        // Tapping the sheet title closes the sheet.
        approverSheet.cancel();
    }

    private void onApproverClicked(ArrayList<JSONObject> approvers, AdapterView<?> parent, View view, int position, long id) {
        try {

            // Only a present, non-blank contact opens the dialer. ACTION_DIAL fills in the number
            // but does not place the call.
            if ((approvers.get(position) != null) && approvers.get(position).has("contact") && !TextUtils.isEmpty(approvers.get(position).getString("contact").trim())) {

                Intent callIntent = new Intent(Intent.ACTION_DIAL);

                try {

                    callIntent.setData(Uri.parse("tel:" + approvers.get(position).getString("contact")));

                } catch (JSONException e) {

                    reportJsonError(tag,approvers.toString(),e.toString());
                    e.printStackTrace();

                }

                startActivity(callIntent);

            } else {

                Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content),

                        getString(R.string.invalid_mobile_number), Snackbar.LENGTH_SHORT);

                snackbar.show();

            }

        } catch (JSONException e) {

            reportJsonError(tag,approvers.toString(),e.toString());
            e.printStackTrace();

        }
    }

    private void handleSanctionResponse(String remark, String action, ArrayList list, String siteName,String response) {

        try {
            // Closes the progress dialog before parsing the response.
            dismissProgressDialog();
            JSONObject object =new JSONObject(response);
            String resCode=object.getString("res_code");
            String resMsg=object.getString("res_msg");
            // res_code "1" carries the items, "0" a message, and "3" an expired session; other
            // codes do nothing.
            switch (resCode){
                case "1":
                    JSONArray array=object.getJSONArray("data");
                    for (int i = 0; i <array.length() ; i++) {
                        JSONObject obj=array.getJSONObject(i);
                        obj.put("remark",remark);
                        // Each item is prepared for the confirmation screen: both sanctioned
                        // quantities start at the requested quantity, and the dialog remark is
                        // attached.
                        obj.put("sanction_qty_changed",obj.getString("mat_req_qty"));
                        obj.put("sanction_qty",obj.getString("mat_req_qty"));
                        // status "1" marks approval and "2" rejection; action is the dialog button
                        // text, "Approve" or "Reject".
                        if (action.equalsIgnoreCase("approve")){
                            obj.put("status","1");
                        }else if (action.equalsIgnoreCase("reject")){
                            obj.put("status","2");
                        }
                        list.add(obj);
                    }
                    if (list.size()>0){
                        // The list is passed through the static ListHolder rather than the intent.
                        // The title joins number and serial with a space, for example "MR12 3".
                        Intent i = new Intent(this, MaterialRequestConfirActivityNew.class);
                        i.putExtra("title", ((JSONObject) list.get(0)).getString("mat_req_no")+" "+((JSONObject) list.get(0)).getString("mat_req_sno"));
                        i.putExtra("site_name", siteName);
                        ListHolder.setData(list);
                        startActivity(i);
                    }
                    break;
                case "0":
                    Toast.makeText(this,resMsg,Toast.LENGTH_SHORT).show();
                    break;
                case "3":
                    Toast.makeText(this,resMsg,Toast.LENGTH_SHORT).show();
                    // This activity's own receiver also gets the session-expired broadcast and
                    // finishes it, while the PIN screen is opened.
                    sendBroadcast(new Intent(AppConstants.actionSessionExpired));
                    startActivity(new Intent(this, EnterCpin.class));
                    break;
            }
        } catch (JSONException e) {
            // On unparsable JSON, the swiped row is rebound and the raw response is shown in a
            // toast.
            if (adapter!=null){
                adapter.notifyItemChanged(pendingPosition);
            }

            GeneralUtility.logInfo(e.toString());
            Toast.makeText(MaterialRequestList.this,e+" "+response,Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private void handleSanctionError(VolleyError error) {
        // Restores the swiped row before reporting the network error.
        if (adapter!=null){
            adapter.notifyItemChanged(pendingPosition);
        }

        GeneralUtility.showVolleyError(error,this);
    }

    private void onPendingResponse(String response) {
        System.out.println("mat_req_pend = response ===========" + response);
        dismissProgressDialog();
        JSONObject object = null;
        try {
            object = new JSONObject(response);
            String resCode = object.getString(AppConstants.resCode);
            String resMsg = object.getString(AppConstants.resMsg);
            switch (resCode) {
                case "1":
                    JSONArray array = object.getJSONArray(AppConstants.data);
                    // The empty-state view is shown or hidden by the size of the returned array.
                    if (array.length() == 0) {
                        findViewById(R.id.no_records_available).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.no_records_available).setVisibility(View.GONE);
                    }
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        String statusText = "";
                        // Status text is built only when both sanction_status and pend_lvl are
                        // present. The checks are case-insensitive substring matches, and pending
                        // or hold is tested before approve and reject.
                        if (item.has(AppConstants.sanctionStatus)&&item.has("pend_lvl")){
                            String type = item.getString(AppConstants.sanctionStatus);
                            if (type.toLowerCase().contains("pending")|type.toLowerCase().contains("hold")){
                                // A pend_lvl above 3 shows Done instead of the number. For
                                // example, "2" gives the pending label followed by 2, while "4"
                                // gives Done.
                                statusText = Integer.parseInt(item.getString("pend_lvl")) > 3 ?
                                        "<font color=#FFFFFF>" + getString(R.string.pending_at_level)
                                                + " </font> <font color=#FFFFFF>Done</font>"
                                        : "<font color=#FFFFFF>" + getString(R.string.pending_at_level)
                                        + " </font> <font color=#FFFFFF>" + item.getString("pend_lvl") + "</font>";
                            }
                            else if (type.toLowerCase().contains("approve")){
                                statusText ="<font color=#FFFFFF>" + getString(R.string.status) + ": </font> <font color=#FFFFFF>" +
                                        getString(R.string.approved) + "</font>";
                            }
                            else if (type.toLowerCase().contains("reject")){
                                statusText =
                                        "<font color=#FFFFFF>" +
                                                getString(R.string.status) + ": </font> <font color=#FFFFFF>" + getString(R.string.rejected) + "</font>";
                            }
                            // A status that matches none of the cases stores an empty text.
                            item.put("status_text",statusText);
                        }
                        // status_color is stored as the decimal string of the colour int: green
                        // unless user_allow is "0". Rows without user_allow get no colour.
                        if (item.has("user_allow")){
                            if (!item.getString("user_allow").equalsIgnoreCase("0")){
                                item.put("status_color",String.valueOf(ContextCompat.getColor(getApplicationContext(),R.color.green)));
                            }else {
                                item.put("status_color",String.valueOf(ContextCompat.getColor(getApplicationContext(),R.color.colorPrimaryDark)));
                            }
                        }
                        requests.add(item);
                    }
                    // The filter button appears only for a non-empty filter_record array. A "none"
                    // or empty value leaves its visibility unchanged, and a missing key hides it.
                    if (object.has(AppConstants.filterRecord)) {
                        if (!object.getString(AppConstants.filterRecord).equalsIgnoreCase(AppConstants.noneValue)) {
                            if (object.getJSONArray(AppConstants.filterRecord).length() != 0) {
                                filterArray = object.getJSONArray(AppConstants.filterRecord);
                                filterButton.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    else {
                        filterButton.setVisibility(View.INVISIBLE);
                    }

                    // Shows the full list even if the search box still holds text.
                    refreshList();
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
            // Parse failures close the dialog and skip refreshList, so the adapter keeps its
            // previous items.
            dismissProgressDialog();
            e.printStackTrace();
        }
    }
    private void onPendingError(VolleyError error) {
        dismissProgressDialog();
        // The snackbar's retry action reloads the list through onRetryClicked.
        showErrorSnackbar(error,this::onRetryClicked);
    }

}
