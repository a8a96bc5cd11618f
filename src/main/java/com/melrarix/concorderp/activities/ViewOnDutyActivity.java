/*
 * Shows the logged-in user's pending on-duty entries and lets them set a status on a single entry.
 * On each resume, loadPendingList posts to the "od_pend" endpoint, and handleListResponse turns
 * the reply into pendingList and builds a fresh adapter. Tapping a row opens showActionSheet for
 * that row. There the three status buttons set the shared approvalType field, and confirm sends
 * the entry through submitApprovalItem and approveRequest. A successful reply reloads the list.
 * The filter page returns a JSON filter that the next load sends, and a debounced search box
 * narrows the shown rows by employee name.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import com.jakewharton.rxbinding3.appcompat.RxSearchView;
import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;
import androidx.core.content.ContextCompat;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import unnamed.ActivityViewOnDutyBinding;
import unnamed.AppConstants;
import androidx.databinding.DataBindingUtil;
import unnamed.LeaveRequestAdapter;
import unnamed.OnDutyAdapter;
import androidx.activity.result.contract.ActivityResultContracts;
import unnamed.DateFormatUtils;
import unnamed.VolleyStringRequest;

public class ViewOnDutyActivity extends CommonBaseActivity implements View.OnTouchListener, SwipeRefreshLayout.OnRefreshListener,
        SearchView.OnQueryTextListener,LeaveRequestAdapter.OnLeaveClickListener {
    /**
     * Filter definition from the last list reply, passed as-is to DynamicFilterPage; while it is
     * null, touching the filter icon opens nothing.
     */
    public JSONArray teamList;
    public ActivityViewOnDutyBinding binding;
    public String roleName = "";
    public SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public OnDutyAdapter odAdapter;
    public BroadcastReceiver finishReceiver;
    /**
     * Rows of the current list, replaced by a new empty list at the start of each load, so a
     * reload never appends to old rows.
     */
    public ArrayList<JSONObject> pendingList;
    /**
     * The status sent on confirm: "0" after tapping pending, "1" after tapping approve, "2" after
     * tapping reject. It is reset to "0" each time a sheet opens.
     */
    public String approvalType = "0";
    @SuppressLint("SimpleDateFormat")
    public SimpleDateFormat inputAppend = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    @SuppressLint("SimpleDateFormat")
    public SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy");

    public RelativeLayout bottomSheetParent;
    /**
     * Filter chosen on DynamicFilterPage, sent as the filterRecord parameter of every list
     * request; it stays at AppConstants.noneValue until a filter comes back with RESULT_OK.
     */
    public String filterJson = AppConstants.noneValue;
    public ActivityResultLauncher<Intent> resultLauncher;
    public SharedPreferences sharedPreferences;
    public String loginEmpId;
    public String companyId;
    public String statusFilter = "0";
    public String loginUserId;

    public ViewOnDutyActivity() {
        super();

        // Registered in the constructor because activity-result launchers must be registered
        // before the activity is started.
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onFilterResult);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_view_on_duty);
        binding.backButton.setOnClickListener(this::onNavigationClicked);

        sharedPreferences = getSharedPreferences(getString(R.string.my_shared_prefs), MODE_PRIVATE);
        loginEmpId = getPrefs().getString(AppConstants.employeeId,"");

        // Any broadcast of the session-expired action closes this screen; the receiver is
        // unregistered in onDestroy.
        IntentFilter filter = new IntentFilter(AppConstants.actionSessionExpired);
        finishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        // From API 34 on, registering a receiver for a non-system broadcast needs an explicit
        // export flag, so the older two-argument call is kept only for earlier versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(finishReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(finishReceiver, filter);
        }

        // Touches on the filter icon go to onTouch, which also handles the search box id.
        binding.filterIcon.setOnTouchListener(this);

        // Typing is debounced by 400 ms before filterList runs on the main thread. The first
        // value, emitted on subscribe, arrives while pendingList is still null, so it changes
        // nothing.
        RxSearchView.queryTextChanges(binding.searchView)
                .debounce(400, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::filterList);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Read again on every resume, so values changed while this screen was hidden are picked
        // up; companyId holds whatever is stored under AppConstants.token.
        companyId = getPrefs().getString(AppConstants.token, "");
        roleName = getPrefs().getString(AppConstants.mainUrl, "");
        loginUserId = getPrefs().getString(AppConstants.userId,"");

        statusFilter = getIntent().getStringExtra(AppConstants.showAlert);

        // Runs on every resume, including the return from the filter page, which is how a newly
        // chosen filter takes effect.
        loadPendingList();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the slide animation applies to the finishing transition.
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    /**
     * Both dismiss helpers only close the sheet; the clicked view argument is not used.
     */
    public static void dismissSheet(BottomSheetDialog bsDialog, View view) {
        bsDialog.dismiss();
    }

    public static void dismissSheetOnCancel(BottomSheetDialog bsDialog, View view) {
        bsDialog.dismiss();

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Acts only on ACTION_DOWN. The filter page opens only for the filter view's id and only
        // after a list reply has supplied teamList.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (v.getId() == R.id.ivFilterOnDutyList && teamList != null) {
                Intent intent = new Intent(this, DynamicFilterPage.class);
                intent.putExtra(AppConstants.filterControl, teamList.toString());
                resultLauncher.launch(intent);
            }

            if (v.getId() == R.id.searchbox) {
                binding.searchView.onActionViewExpanded();
            }
        }

        // Returns true for every event, so the touched view does not get its own click handling.
        return true;
    }

    private void onNavigationClicked(View view) {
        onBackPressed();
    }

    /**
     * The adapter's position is looked up in pendingList, the full unfiltered list.
     */
    private void onItemClick(int position){
        showActionSheet(position,pendingList);
    }

    /**
     * Each of the three selectors sets approvalType and gives a colored background to its own
     * button while the other two turn grey.
     */
    private void setPendingSelected(TextView tvPending, TextView tvApprove, TextView tvReject, View view) {
        approvalType = "0";
        tvPending.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_yellow));
        tvApprove.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_grey));
        tvReject.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_grey));
    }

    private void setApproveSelected(TextView tvPending, TextView tvApprove, TextView tvReject, View view) {
        approvalType = "1";
        tvPending.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_grey));
        tvApprove.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_green));
        tvReject.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_grey));
    }

    private void setRejectSelected(TextView tvPending, TextView tvApprove, TextView tvReject, View view) {
        approvalType = "2";
        tvPending.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_grey));
        tvApprove.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_grey));
        tvReject.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_red));
    }

    /**
     * Only stores the filter; the reload happens in onResume when this activity comes back to the
     * foreground.
     */
    private void onFilterResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            filterJson = result.getData().getStringExtra(AppConstants.filter);
        }
    }

    /**
     * Matches are rebuilt from pendingList on every query, so clearing the text restores all rows.
     * An empty query matches every name, giving the same list that was first set.
     */
    private void filterList(CharSequence s) throws Exception {
        if (pendingList != null && odAdapter != null) {
            if (s.length() == 0) {
                odAdapter.setItems(pendingList);
            }

            ArrayList<JSONObject> list = new ArrayList<>();
            for (int i = 0; i < pendingList.size(); i++) {
                // case-insensitive match on the employee name
                JSONObject obj = pendingList.get(i);
                    if (obj.getString(AppConstants.employeeName).toLowerCase().contains(s.toString().toLowerCase())) {
                        list.add(pendingList.get(i));
                    }
            }

            odAdapter.setItems(list);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Cancels every in-flight request tagged with logTag, so no list or approval reply is
        // handled after the screen stops; onResume requests the list again.
        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(logTag);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registerReceiver call in onCreate.
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        ((MyApplicationClass) getApplication()).setToken(savedInstanceState.getString(AppConstants.token));
        ((MyApplicationClass) getApplication()).setClientId(savedInstanceState.getString(AppConstants.userIdLower));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves loginUserId under userIdLower and companyId under token, the keys that
        // onRestoreInstanceState reads.
        outState.putString(AppConstants.userIdLower, loginUserId);
        outState.putString(AppConstants.token, companyId);
    }
    /**
     * These refresh, query and leave-click callbacks do nothing. Search runs through the debounced
     * stream set up in onCreate.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }
    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    @Override
    public void onLeaveClick(JSONObject item) {

    }

    // NETWORK INTERACTION

    public final void loadPendingList() {
        showProgressDialog("");

        final String url = getBaseUrl() + "/app/api.php?s=od_pend";
        System.out.println("od pend url ========= " + url);
        RequestQueue rq = MyApplicationClass.getInstance().getRequestQueue();

        // Cleared before the request is queued, so it is empty, not null, while the reply is
        // pending.
        pendingList = new ArrayList<>();

        // Success and error callbacks both dismiss the progress dialog opened just above.
        Request<String> sr = new VolleyStringRequest(Request.Method.POST, url,
                this::handleListResponse,
                this::handleListError
        ) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put(AppConstants.userId, getUserId());
                params.put(AppConstants.token, getLoginToken());
                params.put(AppConstants.showAlert, "0");
                // Sends the last chosen filter, or AppConstants.noneValue when none has been
                // chosen.
                params.put(AppConstants.filterRecord, filterJson);
                params.put(AppConstants.companyId, getCurrentCompanyId());

                System.out.println("od entry pend ====================== " + params);
                return GeneralUtility.sanitizeParams(params);
            }
        };

        sr.setTag(logTag);
        // Timeout of 30000 ms with one retry and a multiplier of 1.0, so the retry waits up to
        // 30000 + 30000 × 1.0 = 60000 ms.
        sr.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));

        rq.add(sr);
    }

    private void handleListResponse(String response) {
        System.out.println("od pend response ========= " + response);
        try {
            dismissProgressDialog();

            // resCode selects the branch: "1" fills the list, "0" shows the message, and "3" shows
            // the message and opens EnterCpin; any other code only closes the dialog.
            JSONObject object = new JSONObject(response);
            String resCode = object.getString(AppConstants.resCode);
            String resMsg = object.getString(AppConstants.resMsg);
            switch (resCode) {
                case "1":
                    JSONArray data = object.getJSONArray(AppConstants.data);

                    for (int i = 0; i < data.length(); i++) {
                        JSONObject obj = data.getJSONObject(i);
                        // Marks rows whose total day count is at least 3; "3" or "4.5" gives true,
                        // while "2.5" gives false.
                        if (Double.parseDouble(obj.getString(AppConstants.totalDay)) >= 3) {
                            obj.put(AppConstants.mark, true);
                        } else {
                            obj.put(AppConstants.mark, false);
                        }

                        pendingList.add(obj);
                    }

                    // The icon is shown whenever the key is present, but teamList changes only
                    // when the value is not noneValue, so an earlier filter definition stays in
                    // use.
                    if (object.has(AppConstants.filterRecord)) {
                        binding.filterIcon.setVisibility(View.VISIBLE);

                        if (!object.getString(AppConstants.filterRecord).
                                equalsIgnoreCase(AppConstants.noneValue)) {
                            teamList = object.getJSONArray(AppConstants.filterRecord);
                        }
                    }

                    // Runs even when data is empty, so the "no records" view appears.
                    refreshList();
                    break;
                case "0":
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    break;
                case "3":
                    Toast.makeText(this,resMsg,Toast.LENGTH_SHORT).show();
                    Intent intent =new Intent(this, EnterCpin.class);
                    startActivity(intent);
                    break;
            }
        } catch (JSONException e) {
            dismissProgressDialog();
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Toggles the "no records" view, then replaces the adapter and layout manager. Any search
     * narrowing shown before is dropped until the next query.
     */
    public final void refreshList() {
        if (pendingList.size() == 0) {
            findViewById(R.id.no_records_available).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.no_records_available).setVisibility(View.GONE);
        }

        // The click callback receives a position that onItemClick resolves against pendingList.
        odAdapter = new OnDutyAdapter(this, pendingList,this::onItemClick);
        binding.recyclerView.setAdapter(odAdapter);

        LinearLayoutManager lm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        binding.recyclerView.setLayoutManager(lm);

    }
    public final void showActionSheet(int position, ArrayList<JSONObject> list) {
        // Resets the status so a choice made in an earlier sheet is not sent for this entry.
        approvalType = "0";

        final BottomSheetDialog bsDialog = new BottomSheetDialog(
                ViewOnDutyActivity.this, R.style.BottomSheetDialogTheme);
        View view = LayoutInflater.from(ViewOnDutyActivity.this).inflate(
                R.layout.bottom_sheet_layout,
                (bottomSheetParent)
        );
        bsDialog.setContentView(view);
        // Taps outside the sheet close it; the cancel icon and cancel text close it too.
        bsDialog.setCancelable(false);
        bsDialog.setCanceledOnTouchOutside(true);

        bsDialog.show();

        ImageView ivCancelDialog = view.findViewById(R.id.ivCancelDialogFilter);
        TextView tvCancel = view.findViewById(R.id.tvCancelDialog);
        TextView tvConfirm = view.findViewById(R.id.tvConfirmOdDialog);
        TextView tvDate = view.findViewById(R.id.tvDateViewOd);
        TextView tvRemark = view.findViewById(R.id.tvRemarkApprove);
        TextView tvApprove = view.findViewById(R.id.tvApproveViewOd);
        TextView tvReject = view.findViewById(R.id.tvRejectViewOd);
        TextView tvInTime = view.findViewById(R.id.tvDateInTime);
        TextView tvOutTime = view.findViewById(R.id.tvDateOutTime);
        TextView tvPending = view.findViewById(R.id.tvPendingViewOd);
        LinearLayout llStatus = view.findViewById(R.id.llStatusBtn);

        ivCancelDialog.setOnClickListener(v -> dismissSheet(bsDialog, v));
        tvCancel.setOnClickListener(v -> dismissSheetOnCancel(bsDialog, v));
        // Status buttons and confirm are shown when appr_empl_id is "0". The own-entry check runs
        // second, so it wins when both apply. If a key is missing, the layout's default visibility
        // stays.
        try {
            if (list.get(position).getString("appr_empl_id").equals("0")) {
                llStatus.setVisibility(View.VISIBLE);
                tvConfirm.setVisibility(View.VISIBLE);
            }
            // own entries cannot be approved by the logged-in employee
            if (loginEmpId.equals(list.get(position).getString(AppConstants.employeeId))){
                llStatus.setVisibility(View.GONE);
                tvConfirm.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Confirm sends whatever approvalType holds at tap time, which is "0" if no button was
        // tapped.
        tvConfirm.setOnClickListener(v -> submitApprovalItem(list, position, bsDialog, v));

        // The stored date is parsed as yyyy-MM-dd HH:mm:ss and shown as dd-MM-yyyy. A parse
        // failure skips the times and remark as well, because all four are set in one try block.
        try {
            Date date = inputAppend.parse(list.get(position).getString(AppConstants.odDate));
            tvDate.setText(inputFormat.format(date));
            tvInTime.setText(DateFormatUtils.formatTime(list.get(position).getString(AppConstants.checkInTime)));
            tvOutTime.setText(DateFormatUtils.formatTime(list.get(position).getString(AppConstants.checkOutTime)));
            tvRemark.setText(list.get(position).getString(AppConstants.remarks));

        } catch (Exception e) {
            e.printStackTrace();
        }

        tvPending.setOnClickListener(v -> setPendingSelected(tvPending, tvApprove, tvReject, v));
        tvApprove.setOnClickListener(v -> setApproveSelected(tvPending, tvApprove, tvReject, v));
        tvReject.setOnClickListener(v -> setRejectSelected(tvPending, tvApprove, tvReject, v));
    }

    private void submitApprovalItem(ArrayList<JSONObject> list, int position, BottomSheetDialog
            bsDialog, View view) {
        // Builds one approval entry from the row. A JSONException stops filling at the missing
        // key, and the entry is still sent with the fields set before it.
        JSONObject obj = new JSONObject();

        try {
            obj.put(AppConstants.odApprovalId, list.get(position).getString(AppConstants.odApprovalId));
            obj.put(AppConstants.branchId, list.get(position).getString(AppConstants.branchId));
            obj.put(AppConstants.status, approvalType);
            obj.put("od_date", list.get(position).getString("od_date"));
            obj.put("od_dt_id", list.get(position).getString("od_app_det_id"));
            obj.put("comp_id", list.get(position).getString("company_id"));
            obj.put(AppConstants.remark, list.get(position).getString(AppConstants.remarks));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The server takes a list of entries, so the single entry is wrapped as {approvalDetails:
        // [entry]}.
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(obj);

        JSONObject mainObj = new JSONObject();
        try {
            mainObj.put(AppConstants.approvalDetails, jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        approveRequest(mainObj);

        // The sheet closes as soon as the request is queued, before any reply arrives.
        bsDialog.dismiss();
    }

    /**
     * Posts the wrapped entries to the "od_pend_2_approve" endpoint, with the same tag and retry
     * policy as the list request.
     */
    public final void approveRequest(JSONObject mainObj) {
        showProgressDialog("");

        final String url = getBaseUrl() + "/app/api.php?s=od_pend_2_approve";
        System.out.println("od pend url ========= " + url);
        RequestQueue rq = MyApplicationClass.getInstance().getRequestQueue();

        Request<String> sr = new VolleyStringRequest(Request.Method.POST, url,
                this::handleApproveResponse,
                this::handleApproveError
        ) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put(AppConstants.userId, getUserId());
                params.put(AppConstants.token, getLoginToken());
                // The employee ids parameter carries the same value as the user id parameter.
                params.put(AppConstants.employeeIds, getUserId());
                // The whole {approvalDetails: [...]} object is sent as one JSON string.
                params.put(AppConstants.detailRecords, String.valueOf(mainObj));

                System.out.println("od entry pend od_pend_2_approve====================== " + params);
                return GeneralUtility.sanitizeParams(params);
            }
        };

        sr.setTag(logTag);
        sr.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));

        rq.add(sr);
    }

    private void handleApproveResponse(String response) {
        System.out.println("od pend response od_pend_2_approve ========= " + response);
        try {
            dismissProgressDialog();

            JSONObject object = new JSONObject(response);
            String resCode = object.getString(AppConstants.resCode);
            String resMsg = object.getString(AppConstants.resMsg);
            switch (resCode) {
                case "1":
                    // After a successful update the list is fetched again, so the changed entry
                    // reflects its new state.
                    loadPendingList();
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    break;
                case "0":
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    break;

                case "3":
                    Toast.makeText(this,resMsg,Toast.LENGTH_SHORT).show();
                    Intent intent =new Intent(this, EnterCpin.class);
                    startActivity(intent);
                break;
            }
        } catch (JSONException e) {
            dismissProgressDialog();
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Both network error handlers close the progress dialog and show the error text, leaving the
     * current list unchanged.
     */
    private void handleApproveError(VolleyError e) {
        dismissProgressDialog();
        Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
    }

    private void handleListError(VolleyError e) {
        dismissProgressDialog();
        Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
    }
}
