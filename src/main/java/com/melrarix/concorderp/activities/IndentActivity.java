/*
 * Lists pending purchase indents fetched from the server, and lets the user approve a row by
 * swiping it left or reject it by swiping right after entering a remark. onResume reads
 * preferences and calls loadIndents, whose response fills indentList and pushes it into
 * IndentAdapter, while a debounced search narrows the shown rows by indent_sno. After a remark is
 * submitted, loadIndentDetails fetches that indent's line items, stamps each with the remark, a
 * sanction quantity and a status code, and opens IndentConfirmActivity with them. Sticky
 * ApprovalEvent posts on EventBus fetch the approver names for a level and show them in a bottom
 * sheet where tapping a name opens the dialer. A session-expired broadcast finishes the activity.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import androidx.annotation.NonNull;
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
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.ArrayList;
import java.util.HashMap;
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
import unnamed.AppConstants;
import unnamed.ApproverAdapter;
import unnamed.IndentAdapter;
import unnamed.VolleyStringRequest;

public class IndentActivity extends CommonBaseActivity implements View.OnTouchListener, SwipeRefreshLayout.OnRefreshListener, SearchView.OnQueryTextListener {
    /**
     * Full result of the last list load; the search filters this list and never changes it. A new
     * empty list replaces it at the start of each load and in loadIndentDetails.
     */
    public ArrayList<JSONObject> indentList;
    /**
     * Filter definitions from the server's filterRecord array, serialized for DynamicFilterPage;
     * stays null until a response carries a non-empty array.
     */
    public JSONArray filterArray;
    public SearchView searchView;
    public SharedPreferences sharedPrefs;
    public AlertDialog remarkDialog;
    public TextView sheetTitle;
    public BottomSheetListView approvalListView;
    /**
     * Tag for the list request only, so the cancelAll in onStop can drop it when the screen stops.
     */
    public String requestTag = this.getClass().getSimpleName();
    public RecyclerView recyclerView;
    public IndentAdapter indentAdapter;
    public String mainUrl = "", currentUserId, siteId, token;
    public RequestQueue appRequestQueue;
    /**
     * Sent as the filterRecord parameter of every list load; starts as "none" and takes whatever
     * value the filter page returns.
     */
    public String filterValue = "none";
    public ImageView filterIcon;
    public MaterialRippleLayout backIcon;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Adapter position of the last swiped row, kept so the detail callbacks can redraw that row
     * when its request fails.
     */
    public int selectedPosition;

    /**
     * One Paint reused for every swipe frame; each draw branch sets color, style, typeface,
     * alignment and size again before drawing, so no setting leaks from the other direction.
     */
    public Paint paint = new Paint();
    public BottomSheetDialog approvalSheet;
    public ApproverAdapter approvalAdapter;
    public BroadcastReceiver logout;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one onTouch uses for the filter page. Only the value is stored
        // here; onResume runs after the return and its loadIndents sends the new filter.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            filterValue = data.getStringExtra(AppConstants.filter);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Swaps in custom slide animations for the closing transition.
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    @SuppressLint({"ClickableViewAccessibility", "UnspecifiedRegisterReceiverFlag"})
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intent);
        recyclerView = findViewById(R.id.recyclerView);

        mainUrl = getPrefs().getString(AppConstants.mainUrl, "");

        currentUserId = getPrefs().getString(AppConstants.userId, "");

        backIcon = findViewById(R.id.backicon);
        filterIcon = findViewById(R.id.filter);
        swipeRefresh = findViewById(R.id.swipeView);
        swipeRefresh.setOnRefreshListener(this);


        backIcon.setOnClickListener(this::onNavigationClicked);
        filterIcon.setOnTouchListener(this);

        // This class itself sends this broadcast when the server answers with resCode "3", so the
        // receiver closes the screen on session expiry.
        IntentFilter intentFilter = new IntentFilter(AppConstants.actionSessionExpired);
        logout = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        // From API 34 a runtime-registered receiver must say whether it is exported; older
        // versions take the two-argument form.
        if (Build.VERSION.SDK_INT >= 34) {
            registerReceiver(logout, intentFilter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(logout, intentFilter);
        }


        mainUrl = getPrefs().getString(AppConstants.mainUrl, "");

        currentUserId = getPrefs().getString(AppConstants.userId, "");
        // siteId is read only here, while token is read again from prefs each time a request
        // builds its params.
        siteId = getPrefs().getString(AppConstants.lastSiteId, "");
        token = getPrefs().getString(AppConstants.token, "");

        // The adapter must exist before setupSearch, because the debounced filter calls updateList
        // on it.
        indentAdapter = new IndentAdapter(this);
        recyclerView.setAdapter(indentAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        setupSearch();
        setupSwipeActions();
    }

    private void onNavigationClicked(View v) {
        onBackPressed();
    }

    @SuppressLint("CheckResult")
    private boolean onSearchTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            searchView.onActionViewExpanded();
        }
        return true;
    }

    @SuppressLint("SetTextI18n")
    public void showRemarkDialog(String dialogBtName, int position) {

        LayoutInflater inflater = LayoutInflater.from(this);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        View dialogView = inflater.inflate(R.layout.confirm_material_request_approval, null, false);
        TextView okbutton = dialogView.findViewById(R.id.okbutton);
        TextView message = dialogView.findViewById(R.id.message);
        TextView exit = dialogView.findViewById(R.id.exit);
        EditText remarkEdt = dialogView.findViewById(R.id.remark);
        remarkEdt.setText(getString(R.string.done));

        alertDialogBuilder.setView(dialogView);
        okbutton.setText(dialogBtName);
        message.setText(getString(R.string.do_you_want_to) + " " + dialogBtName + " " + getString(R.string.multiple_item) + getString(R.string.you_can) + " " + dialogBtName + " " + getString(R.string.multiple_item_individually));

        // Kept in a field so submitRemark and cancelRemark can close it.
        remarkDialog = alertDialogBuilder.create();
        remarkDialog.setCancelable(true);
        if (remarkDialog != null) {
            // A transparent window background leaves only the inflated layout's own background
            // visible.
            Objects.requireNonNull(remarkDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        okbutton.setOnClickListener(view -> submitRemark(remarkEdt, position, dialogBtName, view));
        exit.setOnClickListener(v -> cancelRemark(position, v));
        remarkDialog.show();
    }

    /**
     * An empty remark shows a toast and leaves the dialog open for another try.
     */
    private void submitRemark(EditText remarkEdtr, int position, String dialogBtName, View view) {
        if (!TextUtils.isEmpty(remarkEdtr.getText().toString())) {

            try {
                // Joins the indent number and serial, for example indent_no "IND12" and indent_sno
                // "3" give "IND12-3", which is passed on as the indent_no extra.
                String indentItemNo = indentAdapter.items.get(position).getString("indent_no") + "-" + indentAdapter.items.get(position).getString("indent_sno");

                // Every argument is read from the shown (possibly searched) rows before
                // loadIndentDetails runs, which replaces indentList. The site name falls back to
                // indent_no when absent. On a JSONException the dialog stays open.
                loadIndentDetails(indentAdapter.items.get(position).has(AppConstants.siteNameField) ? indentAdapter.items.get(position).getString(AppConstants.siteNameField) : indentAdapter.items.get(position).getString("indent_no"), indentItemNo, indentAdapter.items.get(position).getString("indent_id"), dialogBtName, remarkEdtr.getText().toString());
                remarkDialog.cancel();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "Please enter remark", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rebinding the row makes ItemTouchHelper draw it back in place, since a swiped-out view stays
     * off-screen until the adapter notifies.
     */
    private void cancelRemark(int position, View v) {
        if (indentAdapter != null)
            indentAdapter.notifyItemChanged(position);
        remarkDialog.cancel();
    }

    /**
     * Opens the dialer with the approver's contact filled in; ACTION_DIAL only prefills the number
     * and the user still presses call. A missing or blank contact shows a snackbar instead.
     */
    private void dialApprover(ArrayList approvers, AdapterView<?> adapterView, View view, int i, long l) {
        try {
            if (approvers.get(i) != null && ((JSONObject) approvers.get(i)).has("contact") && !TextUtils.isEmpty(((JSONObject) approvers.get(i)).getString("contact").trim())) {
                Intent I = new Intent(Intent.ACTION_DIAL);

                try {
                    I.setData(Uri.parse("tel:" + ((JSONObject) approvers.get(i)).getString("contact")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                startActivity(I);
            } else {
                Snackbar.make(findViewById(android.R.id.content), getString(R.string.invalid_mobile_number), Snackbar.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the full indentList even while the search box has text; the narrowing applies again
     * only when the query changes.
     */
    public final void refreshAdapter() {
        indentAdapter.updateList(indentList);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (view.getId() == R.id.filter) {

                Intent i = new Intent(IndentActivity.this, DynamicFilterPage.class);
                i.putExtra(AppConstants.filterControl, filterArray.toString());
                startActivityForResult(i, 1);


            }
        }
        return true;
    }

    @SuppressLint({"ClickableViewAccessibility", "CheckResult"})
    public final void setupSearch() {
        EditText searchEdt;
        searchView = findViewById(R.id.searchbox);
        searchEdt = searchView.findViewById(R.id.search_src_text);
        searchEdt.setTextColor(ContextCompat.getColor(this, R.color.radiobuttonUnChecked));
        searchEdt.setHintTextColor(ContextCompat.getColor(this, R.color.radiobuttonUnChecked));
        searchView.setOnTouchListener(this::onSearchTouch);

        // Lets the expanded search view take the full toolbar width instead of the default
        // maximum.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setIconifiedByDefault(true);

        // queryTextChanges emits the current text on subscribe and then every change. The 400 ms
        // debounce passes only text that has stayed unchanged that long, and observeOn is needed
        // because debounce delivers on a background scheduler while updateList touches views. The
        // first empty emission meets a null indentList and is ignored.
        RxSearchView.queryTextChanges(searchView)
                .debounce(400, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::filterIndents);
    }


    /**
     * Attaches swipe-only gestures to the list: a drag-direction mask of 0 and onMove returning
     * false turn off reordering.
     */
    public final void setupSwipeActions(){


        ItemTouchHelper.SimpleCallback swipeHelper = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT) {
            @Override
            public boolean onMove(@NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder vh, @NonNull RecyclerView.ViewHolder t1) {
                return false;
            }

            // swiping left approves, swiping right rejects
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

                // The adapter position indexes indentAdapter.items, the currently shown (possibly
                // searched) rows, which is the list submitRemark reads.
                int position = viewHolder.getAdapterPosition();

                if (direction == ItemTouchHelper.LEFT) {
                    selectedPosition = position;
                    showRemarkDialog("Approve", position);
                } else {
                    selectedPosition = position;
                    showRemarkDialog("Reject", position);
                }
            }

            @Override
            public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // Paints a colored band with a label under the row while it is being swiped; dX is
                // the horizontal offset, positive when moving right.
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                    View itemView = viewHolder.itemView;
                    if (dX > 0) {
                        // The band spans from the row's left edge to dX, the part the moving row
                        // has uncovered.
                        RectF background = new RectF((float) itemView.getLeft(), (float) itemView.getTop(), dX, (float) itemView.getBottom());
                        paint.setColor(Color.parseColor("#D32F2F"));
                        paint.setStyle(Paint.Style.FILL);
                        c.drawRect(background, paint);
                        paint.setColor(Color.WHITE);
                        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                        paint.setTextAlign(Paint.Align.LEFT);
                        paint.setTextSize(70);
                        // The text baseline sits at the row's vertical middle; getHeight() / 2 is
                        // integer division, so a row at top 200 with height 151 draws at y 275.
                        c.drawText("Reject All", itemView.getLeft() + 20, (float) itemView.getTop() + itemView.getHeight() / 2, paint);
                    } else {
                        RectF background;
                        // For a left swipe dX is negative, so with right edge 1080 and dX -300 the
                        // band runs from 780 to 1080.
                        background = new RectF((float) itemView.getRight() + dX, (float) itemView.getTop(), (float) itemView.getRight(), (float) itemView.getBottom());
                        paint.setColor(Color.parseColor("#388E3C"));
                        paint.setStyle(Paint.Style.FILL);
                        c.drawRect(background, paint);
                        paint.setColor(Color.WHITE);
                        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                        paint.setTextAlign(Paint.Align.RIGHT);
                        paint.setTextSize(70);
                        c.drawText("Approve All", itemView.getRight() - 20, (float) itemView.getTop() + itemView.getHeight() / 2, paint);

                    }
                }
                // The superclass applies the translation that moves the row with the finger; the
                // band is drawn first so the row ends up drawn over it.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        };

        ItemTouchHelper swipeTouchHelper = new ItemTouchHelper(swipeHelper);
        swipeTouchHelper.attachToRecyclerView(recyclerView);
    }


    /**
     * Fetches pending indents for the stored user, site and filter. The progress dialog shown here
     * is dismissed in both the response and the error handler.
     */
    public void loadIndents() {
        showProgressDialog("Please wait...Loading data");


        String loadIndentsUrl = mainUrl + "/app/api.php?s=indent_pend";
        indentList = new ArrayList<>();
        appRequestQueue = MyApplicationClass.getInstance().getRequestQueue();

        // Volley calls getParams when it builds the request body, so the token is read from prefs
        // at send time rather than when the request is created.
        Request<String> loadIndents = new VolleyStringRequest(Request.Method.POST, loadIndentsUrl, this::onIndentListResponse, this::onIndentListError) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.userId, currentUserId == null ? "" : currentUserId);
                params.put(AppConstants.siteId, siteId);
                params.put(AppConstants.filterRecord, filterValue);
                params.put(AppConstants.token, token = getPrefs().getString(AppConstants.token, ""));

                // Prints only the parameter names, not their values.
                System.out.println("params indents ==========" + params.keySet());
                return GeneralUtility.sanitizeParams(params);
            }
        };
        loadIndents.setTag(requestTag);
        // 60-second timeout, one retry, and a backoff multiplier of 1.0, so the retry waits just
        // as long.
        loadIndents.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        appRequestQueue.add(loadIndents);

    }

    /**
     * Handles the list response by resCode: "0" shows the server message, "1" builds the rows, "3"
     * ends the session and opens EnterCpin. Any other code is ignored without notice.
     */
    private void onIndentListResponse(String response) {
        dismissProgressDialog();

        System.out.println("response print payment req" + response);
        try {
            JSONObject object = new JSONObject(response);
            String resCode = object.getString(AppConstants.resCode);
            String resMsg = object.getString(AppConstants.resMsg);

            switch (resCode) {

                case "0":

                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    break;

                case "1":

                    JSONArray data = object.getJSONArray(AppConstants.data);

                    if (data.length() == 0)
                        findViewById(R.id.no_records_available).setVisibility(View.VISIBLE);


                    for (int i = 0; i < data.length(); i++) {
                        JSONObject jsonObject = data.getJSONObject(i);
                        String statusText = "";

                        // Status text is set only when both sanction status and pend_lvl are
                        // present. Pending or hold rows show the level, or "Done" above level 3;
                        // for example pend_lvl "2" shows 2 and "4" shows Done. Approved and
                        // rejected rows show that word, and any other status stores an empty
                        // string.
                        if (jsonObject.has(AppConstants.sanctionStatus) && jsonObject.has("pend_lvl")) {
                            String sanctionStatus = jsonObject.getString(AppConstants.sanctionStatus);
                            if (sanctionStatus.toLowerCase().contains("pending") | sanctionStatus.toLowerCase().contains("hold")) {
                                if (Integer.parseInt(jsonObject.getString("pend_lvl")) > 3)
                                    statusText = "<font color=#FFFFFF>Pending At Level: </font> <font color=#FFFFFF>Done</font>";
                                else
                                    statusText = "<font color=#FFFFFF>Pending At Level: </font> <font color=#FFFFFF>" + jsonObject.getString("pend_lvl") + "</font>";
                            } else if (sanctionStatus.toLowerCase().contains("approve")) {
                                statusText = "<font color=#FFFFFF>Status: </font> <font color=# FFFFFF>Approved</font>";
                            } else if (sanctionStatus.toLowerCase().contains("reject")) {
                                statusText = "<font color=#FFFFFF>Status: </font> <font color=#FFFFFF>Rejected</font>";
                            }

                            jsonObject.put("status_text", statusText);
                        }

                        // status_color holds a packed ARGB int as a string: green when user_allow
                        // is anything but "0". A row without user_allow throws, and the rows after
                        // it are skipped.
                        if (!jsonObject.getString("user_allow").equalsIgnoreCase("0"))
                            jsonObject.put("status_color", String.valueOf(ContextCompat.getColor(this, R.color.green)));
                        else
                            jsonObject.put("status_color", String.valueOf(ContextCompat.getColor(this, R.color.colorPrimaryDark)));
                        indentList.add(jsonObject);
                    }

                    // A present filterRecord that is the none value or an empty array leaves the
                    // icon's visibility unchanged; only a missing key hides it.
                    if (object.has(AppConstants.filterRecord)) {
                        if (!object.getString(AppConstants.filterRecord).equalsIgnoreCase(AppConstants.noneValue) && object.getJSONArray(AppConstants.filterRecord).length() != 0) {
                            filterArray = object.getJSONArray(AppConstants.filterRecord);
                            filterIcon.setVisibility(View.VISIBLE);
                        }
                    } else {
                        filterIcon.setVisibility(View.INVISIBLE);
                    }


                    refreshAdapter();
                    break;
                case "3":
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent(AppConstants.actionSessionExpired));
                    Intent i = new Intent(this, EnterCpin.class);
                    startActivity(i);
                    break;

            }


        } catch (JSONException e) {
            // A malformed response is reported along with its raw text and shown in a toast.
            GeneralUtility.sendErrorLog(response, e, this);
            dismissProgressDialog();
            Toast.makeText(this, e + " " + response, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private void onIndentListError(VolleyError error) {
        dismissProgressDialog();
        GeneralUtility.showVolleyError(error, this);
    }

    /**
     * Fetches the line items of one indent. jsonArray is created here and captured by the response
     * lambda, which fills it.
     */
    public void loadIndentDetails(String indentNo, String indentNumberToPass, String indentId, String action, String remarkString) {
        JSONArray jsonArray = new JSONArray();

        // Clearing indentList here means the search filter sees an empty list until onResume
        // reloads it after returning from IndentConfirmActivity. The shown rows stay as they are.
        indentList = new ArrayList<>();


        showProgressDialog(getString(R.string.wait_loading_data));

        String loadIndentsUrl = mainUrl + "/app/api.php?s=indent_pend_det";

        RequestQueue requestQueue = MyApplicationClass.getInstance().getRequestQueue();

        // This request has no tag, so the cancelAll in onStop leaves it running.
        VolleyStringRequest loadIndents = new VolleyStringRequest(Request.Method.POST, loadIndentsUrl, response -> onIndentDetailResponse(remarkString, action, jsonArray, indentNo, indentNumberToPass, response), error -> onIndentDetailError(error)) {

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // sharedPrefs is assigned in onResume, which always runs before a swipe can reach
                // here.
                params.put(AppConstants.token, token = sharedPrefs.getString("token", ""));
                params.put(AppConstants.userId, currentUserId != null ? currentUserId : "");
                params.put("indent_id", indentId);
                params.put(AppConstants.siteId, siteId);
                return GeneralUtility.sanitizeParams(params);
            }
        };
        // 30-second timeout, one retry, no backoff growth.
        loadIndents.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(loadIndents);
    }

    /**
     * For resCode "1", each item gets the remark, a sanction_qty copied from indent_qty so the
     * confirm screen starts with the full quantity sanctioned, and status "1" for approve or "2"
     * for reject, matched without regard to case. The confirm screen opens only when at least one
     * item came back.
     */
    private void onIndentDetailResponse(String remarkString, String action, JSONArray jsonArray, String indentNo, String indentNumberToPass, String response) {
        try {
            dismissProgressDialog();
            GeneralUtility.logInfo("Response  " + response);
            JSONObject jsonObject = new JSONObject(response);
            String resCode = jsonObject.getString(AppConstants.resCode);
            String resMsg = jsonObject.getString(AppConstants.resMsg);

            switch (resCode) {

                case "0":

                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    break;

                case "1":

                    JSONArray data = jsonObject.getJSONArray(AppConstants.data);

                    for (int i = 0; i < data.length(); i++) {
                        JSONObject indentObject = data.getJSONObject(i);
                        indentObject.put(AppConstants.remark, remarkString);
                        indentObject.put("sanction_qty", indentObject.getString("indent_qty"));
                        if (action.equalsIgnoreCase("approve")) {
                            indentObject.put(AppConstants.status, "1");
                        } else if (action.equalsIgnoreCase("reject")) {
                            indentObject.put(AppConstants.status, "2");
                        }
                        jsonArray.put(indentObject);
                    }


                    if (data.length() != 0) {
                        Intent intent = new Intent(IndentActivity.this, IndentConfirmActivity.class);
                        intent.putExtra("jsonArray", jsonArray.toString());
                        // This extra carries the first argument of loadIndentDetails, the site
                        // name or the indent_no fallback.
                        intent.putExtra(AppConstants.siteNameField, indentNo);
                        intent.putExtra("indent_no", indentNumberToPass);
                        startActivity(intent);
                    }


                    break;
                case "3":

                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent(AppConstants.actionSessionExpired));
                    Intent in = new Intent(this, EnterCpin.class);
                    startActivity(in);
                    break;

            }


        } catch (JSONException e) {

            // Redraws the swiped row so it slides back when the response cannot be parsed.
            if (indentAdapter != null)
                indentAdapter.notifyItemChanged(selectedPosition);

            GeneralUtility.sendErrorLog("", e, this);
            GeneralUtility.logInfo(e.toString());
            Toast.makeText(this, e + " " + response, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * On a network error the swiped row is rebound so it returns to place before the error is
     * shown.
     */
    private void onIndentDetailError(VolleyError error) {
        if (indentAdapter != null)
            indentAdapter.notifyItemChanged(selectedPosition);

        GeneralUtility.showVolleyError(error, this);
    }

    /**
     * A null list, before the first load, is ignored. An empty query restores the full list.
     * Otherwise rows match when their lowercased indent_sno contains the lowercased query text.
     */
    private void filterIndents(CharSequence search) throws Exception {
        if (indentList != null) {
            if (search.length() == 0) {
                indentAdapter.updateList(indentList);
            } else {
                ArrayList<JSONObject> filteredList = new ArrayList<>();
                for (int index = 0; index < indentList.size(); index++) {
                    JSONObject item = indentList.get(index);
                    // Matching is substring and case-insensitive: the query "12" matches serials
                    // "12" and "112". A row without indent_sno makes getString throw out of the
                    // filter.
                    if (item.getString("indent_sno").toLowerCase().contains(search.toString().toLowerCase())) {
                        filteredList.add(item);
                    }
                }
                indentAdapter.updateList(filteredList);
            }
        }
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }

    @Override
    public void onRefresh() {
        // The pull spinner stops at once; the progress dialog from loadIndents shows the loading
        // instead.
        loadIndents();
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the screen, including coming back from the filter page and
        // from IndentConfirmActivity, so the list and filter match the server.
        sharedPrefs = this.getSharedPreferences(getString(R.string.my_shared_prefs), MODE_PRIVATE);
        loadIndents();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run many times, so registration is guarded; being sticky, an ApprovalEvent
        // posted before registration is delivered when this registers.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering on stop keeps events from arriving while the screen is hidden; only the
        // tagged list request is cancelled.
        EventBus.getDefault().unregister(this);
        if (MyApplicationClass.getInstance().getRequestQueue() != null)
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(requestTag);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (logout != null) {
            // Pairs with the registration in onCreate.
            unregisterReceiver(logout);
        }
    }

    //level1,level2,level3 approve request
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ApprovalEvent event) {

        // Levels "1" to "3" map to the keys lev1 to lev3; any other level is ignored. The callback
        // gets the approver list and shows it with the level as the title suffix.
        switch (event.getLevel()) {
            case "1":
                fetchApprovalHeadNames("lev1", event.getData(), "Purchase Indent Approval", response -> showLevel1Approvers(event.getLevel(), response));
                break;

            case "2":
                fetchApprovalHeadNames("lev2", event.getData(), "Purchase Indent Approval", response -> showLevel2Approvers(event.getLevel(), response));
                break;

            case "3":
                fetchApprovalHeadNames("lev3", event.getData(), "Purchase Indent Approval", response -> showLevel3Approvers(event.getLevel(), response));
                break;

        }

    }

    /**
     * All three level handlers forward the same way to showApprovalSheet.
     */
    private void showLevel1Approvers(String level, ArrayList response) {
        showApprovalSheet(response, level);
    }

    private void showLevel2Approvers(String level, ArrayList response) {
        showApprovalSheet(response, level);
    }

    private void showLevel3Approvers(String level, ArrayList response) {
        showApprovalSheet(response, level);
    }

    /**
     * The sheet, its views and its adapter are built once on first use; later calls only swap the
     * adapter's data. The click listener reads approvalAdapter.items at click time, so it follows
     * those swaps. A null or empty list shows a snackbar naming the level instead.
     */
    public final void showApprovalSheet(ArrayList<JSONObject> approvals, String title) {
        if (approvals != null && approvals.size() > 0) {
            if (approvalSheet == null) {
                approvalSheet = new BottomSheetDialog(this);
                approvalSheet.setContentView(R.layout.bottom_sheet_view);
                sheetTitle = approvalSheet.findViewById(R.id.title);
                approvalListView = approvalSheet.findViewById(R.id.listViewBtmSheet);
                approvalAdapter = new ApproverAdapter(this, approvals);
                approvalListView.setAdapter(approvalAdapter);

                approvalListView.setOnItemClickListener((AdapterView<?> adapterView, View view, int i, long l) -> dialApprover(approvalAdapter.items, adapterView, view, i, l));
                // Tapping the title closes the sheet.
                sheetTitle.setOnClickListener(this::dismissApprovalSheet);
            } else {
                approvalAdapter.updateList(approvals);
            }
            sheetTitle.setText(getString(R.string.approval_authorities_at_level) + title);
            approvalSheet.show();
        } else {
            Snackbar.make(findViewById(android.R.id.content), getString(R.string.approval_names_not_set) + title + getString(R.string.go_tp_admin_module_and_set) + title, Snackbar.LENGTH_SHORT).show();
        }
    }

    private void dismissApprovalSheet(View v) {
        // Cancel only hides the sheet; the same instance is shown again on the next event.
        approvalSheet.cancel();
    }
}
