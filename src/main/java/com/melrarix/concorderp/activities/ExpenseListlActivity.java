/*
 * Lists daily site expenses fetched from the daily_expense_list endpoint and lets the user narrow
 * them to one employee or one site, apply server-supplied filters, open a record, or move its
 * date. Every load goes through loadExpenseList, whose request reads selectedEmployeeId,
 * selectedSiteId and filterStatus when its body is built, so callers set those first.
 * onActivityResult does so for the employee picker (100), the site list (122) and the filter page
 * (1). A date change runs onCalendarSetup, onDateSelected, updateExpenseDate and
 * handleDateUpdateResponse, then reloads the list. Code "3" from either endpoint broadcasts
 * session expiry, which finishes this screen, and then opens EnterCpin.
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.ConcordCalenderview;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;
import unnamed.AppConstants;
import unnamed.ExpenseListAdapter;
import unnamed.VolleyStringRequest;

public class ExpenseListlActivity extends CommonBaseActivity implements  View.OnTouchListener, SwipeRefreshLayout.OnRefreshListener, ExpenseListAdapter.Listener, ConcordCalenderview.DateRangeListener {
    public RequestQueue requestQueue;
    public SwipeRefreshLayout swipeRefresh;
    public ImageView filterIcon;
    public RadioGroup filterRadioGroup;
    public SearchView searchView;
    public SharedPreferences prefs;
    public ConcordCalenderview calendarView;
    public ArrayList<JSONObject> expenseList;
    public RecyclerView recyclerView;
    public String userId;
    public BroadcastReceiver sessionReceiver;
    public String authToken;
    /**
     * Filter controls from the last list response that carried them. This stays null until then,
     * and the filter icon's click handler does nothing while it is null.
     */
    public JSONArray filterData;
    /**
     * The mode and picker handlers keep at most one of selectedSiteId and selectedEmployeeId set.
     * A null one is left out of the list request.
     */
    public String selectedSiteId;
    public ArrayList<String> selectedItems;
    public ExpenseListAdapter adapter;
    public TextView employeeNameView;
    /**
     * Set only from the myList extra. Only whether it is null matters, and that is checked in
     * onItemClick.
     */
    public String prefilledId;
    public String selectedEmployeeId;
    /**
     * Server root read from preferences in onCreate. Every endpoint URL on this screen, including
     * the picker URLs, is this value plus a path.
     */
    public String baseUrl = "";
    /**
     * Sent as the filterRecord parameter on every list load. It starts as "none" and is replaced
     * by the value DynamicFilterPage returns under request code 1.
     */
    public String filterStatus = "none";
    public String expenseDate;
    /**
     * Tag put on every request this screen queues, so that onStop can cancel them all with one
     * cancelAll call.
     */
    public String requestTag = getClass().getSimpleName();


    /**
     * The progress dialog is dismissed first so it closes on every path, including malformed JSON.
     * Code "1" shows the records, "0" clears the list and shows the server message, and "3"
     * handles an expired session. Any other code only closes the dialog.
     */
    private void handleExpenseListResponse(String response) {
        System.out.println("daily expense list ========== " + response);
        try {
            dismissProgressDialog();
                JSONObject json = new JSONObject(response);
                String resCode = json.getString(AppConstants.resCode);
                String resMsg = json.getString(AppConstants.resMsg);
                switch (resCode) {
                    case "1":
                        JSONArray records = json.getJSONArray(AppConstants.records);
                        // An empty array still reaches the adapter below. The R.id.found view is
                        // shown for it and hidden again for a list with records.
                        if (records.length() == 0) {
                            findViewById(R.id.found).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.found).setVisibility(View.GONE);
                        }
                        if (json.has(AppConstants.filterRecord)) {
                            filterIcon.setVisibility(View.VISIBLE);
                            // filterData is replaced only when the key holds something other than
                            // the none marker, so a none reply keeps the controls from an earlier
                            // load usable.
                            if (!json.getString(AppConstants.filterRecord).equalsIgnoreCase(AppConstants.noneValue))
                                filterData = json.getJSONArray(AppConstants.filterRecord);
                        }
                        adapter.setItems(records);
                        break;
                    case "0":
                        // The list is cleared even when no rows match, but the filter controls
                        // below are still refreshed, so the user can change the filter and load
                        // again.
                        adapter.setItems(null);
                        if (json.has(AppConstants.filterRecord)) {
                            filterIcon.setVisibility(View.VISIBLE);
                            if (!json.getString(AppConstants.filterRecord).equalsIgnoreCase(AppConstants.noneValue))
                                filterData = json.getJSONArray(AppConstants.filterRecord);
                        }
                        Toast.makeText(ExpenseListlActivity.this, resMsg, Toast.LENGTH_SHORT).show();
                        break;
                    case "3":
                        Toast.makeText(ExpenseListlActivity.this, resMsg, Toast.LENGTH_SHORT).show();
                        // The broadcast also reaches this activity's own sessionReceiver, which
                        // finishes it, and the PIN entry screen is started afterwards.
                        sendBroadcast(new Intent(AppConstants.actionSessionExpired));
                        Intent intent = new Intent(ExpenseListlActivity.this, EnterCpin.class);
                        startActivity(intent);
                }
        } catch (JSONException e) {
            dismissProgressDialog();
            GeneralUtility.logError(e.toString(), e, ExpenseListlActivity.this);
            // The raw response is shown next to the exception, so a body that is not JSON is
            // visible on screen.
            Toast.makeText(ExpenseListlActivity.this, e + " " + response, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Network failures and timeouts, after the single retry set in the request's policy, end here.
     * The dialog is closed before the error is shown.
     */
    private void handleExpenseListError(VolleyError error) {
        dismissProgressDialog();
        GeneralUtility.showVolleyError(error, ExpenseListlActivity.this);
    }

    /**
     * Employee mode clears the site and the list, and does not load until the picker returns with
     * request 100. Site mode takes getCurrentSiteId() as the site and loads at once. Employee and site
     * ids are never both kept.
     */
    private void onFilterTypeChanged(RadioGroup v, int checkedId) {
        switch (checkedId) {
            case R.id.employee:
                employeeNameView.setText(getString(R.string.select_employee));
                selectedSiteId = null;
                adapter.setItems(null);
                openEmployeePicker();
                break;
            case R.id.site:
                employeeNameView.setText(getCurrentSiteName());
                selectedSiteId = getCurrentSiteId();
                selectedEmployeeId = null;
                loadExpenseList();
                break;
        }
    }

    /**
     * Reopens the picker that matches the checked mode: the employee list for request 100, or a
     * single-select site list for the current company for request 122. Both results are handled in
     * onActivityResult. With neither button checked, a tap does nothing.
     */
    private void onEmpNameClicked(View v) {
        switch (filterRadioGroup.getCheckedRadioButtonId()) {
            case R.id.employee:
                openEmployeePicker();
                break;
            case R.id.site:
                Intent intent1 = new Intent(ExpenseListlActivity.this, CommonSelectedList.class);
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put(AppConstants.userId, userId);
                hashMap.put(AppConstants.token, authToken);
                hashMap.put(AppConstants.siteId, selectedSiteId);
                intent1.putExtra(AppConstants.params, hashMap);
                intent1.putExtra(AppConstants.idKey, AppConstants.id);
                intent1.putExtra(AppConstants.api, baseUrl + "/app/api.php?s=app_fill_site&company_id=" + getCurrentCompanyId());
                intent1.putExtra(AppConstants.isMulti, false);
                intent1.putExtra(AppConstants.idName, AppConstants.name);
                intent1.putExtra(AppConstants.title, "Select Employee");
                startActivityForResult(intent1, 122);
                break;
        }
    }

    /**
     * Uses the same response codes as the list handler. On success the list is reloaded so the
     * moved record shows its new date.
     */
    private void handleDateUpdateResponse(String response) {
            try {
                dismissProgressDialog();
                    JSONObject json = new JSONObject(response);
                    String resCode = json.getString(AppConstants.resCode);
                    String resMsg = json.getString(AppConstants.resMsg);
                    switch (resCode) {
                        case "1":
                            Toast.makeText(ExpenseListlActivity.this, getString(R.string.record_updated_successfully), Toast.LENGTH_SHORT).show();
                            loadExpenseList();
                            break;
                        case "0":
                            Toast.makeText(ExpenseListlActivity.this, resMsg, Toast.LENGTH_SHORT).show();
                            break;
                        case "3":
                            Toast.makeText(ExpenseListlActivity.this, resMsg, Toast.LENGTH_SHORT).show();
                            sendBroadcast(new Intent(AppConstants.actionSessionExpired));
                            Intent intent = new Intent(ExpenseListlActivity.this, EnterCpin.class);
                            startActivity(intent);
                    }

            } catch (JSONException e) {
                dismissProgressDialog();
                GeneralUtility.logError(e.toString(), e, ExpenseListlActivity.this);
                Toast.makeText(ExpenseListlActivity.this, e + " " + response, Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

    }

    private void handleDateUpdateError(VolleyError error) {
        dismissProgressDialog();
        GeneralUtility.showVolleyError(error, ExpenseListlActivity.this);
    }

    /**
     * Opens the filter page only after a list response has supplied filter controls. The chosen
     * value comes back under request code 1.
     */
    private void onNavigationClicked(View v) {
        if (filterData != null) {
            Intent intent = new Intent(ExpenseListlActivity.this, DynamicFilterPage.class);
            intent.putExtra(AppConstants.filterControl, filterData.toString());
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Called with a row's JSON. The row's seid is kept in expenseDate for updateExpenseDate, and a
     * single-date calendar is bounded by the row's creation date.
     */
    @Override
    public void onCalendarSetup(JSONObject itemSelected) {
        try {
            expenseDate = itemSelected.getString(AppConstants.seid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A new calendar view is built on every call, so limits set for an earlier row don't carry
        // over.
        calendarView = new ConcordCalenderview(ExpenseListlActivity.this);
        calendarView.setRange_allowed(false);
        calendarView.setEventHandler(ExpenseListlActivity.this);
        try {
            SimpleDateFormat dateFormat=createUiDateFormat(AppConstants.DateTimePattern);
            Date date = dateFormat.parse(itemSelected.getString(AppConstants.creationDate));
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendarView.setmaxDate(calendar.getTime());
            // Allow moving the date back by up to four days
            calendar.add(Calendar.DATE, -4);
            // Example: if creationDate parses to the 10th, the max is the 10th and the min becomes
            // the 6th, which gives five selectable days.
            calendarView.setMinDate(calendar.getTime());

        } catch (ParseException | JSONException e) {
            // If creationDate is missing or fails to parse, no limits are set, but the calendar is
            // still shown.
            e.printStackTrace();
        }
        calendarView.show();
    }

    @Override
    public void onDateSelected(Date date) {
        // The picked day is formatted with the UI date pattern, not the date-time pattern used to
        // parse the creation date.
        SimpleDateFormat dateFormat= createUiDateFormat(AppConstants.DateUiPattern);
        updateExpenseDate(dateFormat.format(date));
    }

    /**
     * Left empty; date changes are handled only through onDateSelected.
     */
    @Override
    public void onRangeSelected(Date startDate, Date endDate) {

    }

    /**
     * Opens a cancelable progress dialog, then queues a POST. Its form fields are built in
     * getParams when Volley sends it, so the field values at send time are the ones that go out.
     */
    public void loadExpenseList() {
        String loaDingMessage = getString(R.string.wait_loading_data);
        showProgressDialogCancelable(loaDingMessage, true);
        String userUrl = baseUrl + "/app/api.php?s=daily_expense_list";
        expenseList = new ArrayList<>();
        requestQueue = MyApplicationClass.getInstance().getRequestQueue();
        Request<String> jsonObjectRequest = new VolleyStringRequest(Request.Method.POST, userUrl, response -> handleExpenseListResponse(response), error -> handleExpenseListError(error)) {

            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();

                params.put(AppConstants.userId, userId == null ? "" : userId);
                // The assignment also refreshes authToken from preferences each time the body is
                // built, so a token saved after onCreate is still sent.
                params.put(AppConstants.token, authToken = getPrefs().getString(AppConstants.token, ""));
                // The employee and site ids go out only when set. With both null, the server gets
                // only the user id, token and filter.
                if (selectedEmployeeId != null) {
                    params.put(AppConstants.employeeId, selectedEmployeeId);
                }
                if (selectedSiteId != null) {
                    params.put(AppConstants.siteId, selectedSiteId);
                }
                params.put(AppConstants.filterRecord, filterStatus);

                return  GeneralUtility.sanitizeParams(params);
            }
        };
        jsonObjectRequest.setTag(requestTag);
        // 30 s first timeout, one retry, backoff multiplier 1.0. Volley grows the timeout by
        // timeout times multiplier, so the retry waits 30 000 + 30 000 = 60 000 ms.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(30 * 1000, 1, 1.0f);
        jsonObjectRequest.setRetryPolicy(retryPolicy);
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * When getLoginUserType() matches superAdminRole, the full emp_list endpoint is used. Otherwise
     * reporting_manager_emp_list is used. Both are scoped to getCurrentSiteId().
     */
    public final void openEmployeePicker() {
        Intent intent = new Intent(this, CommonSelectedListWithImage.class);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(AppConstants.userId, userId);
        hashMap.put(AppConstants.token, authToken);
        if (getLoginUserType().equalsIgnoreCase(AppConstants.superAdminRole)) {
            intent.putExtra(AppConstants.api, baseUrl + "/app/api.php?s=emp_list&site_id=" + getCurrentSiteId());
        } else {
            intent.putExtra(AppConstants.api, baseUrl + "/app/api.php?s=reporting_manager_emp_list&site_id=" + getCurrentSiteId());
        }
        intent.putExtra(AppConstants.imageBaseUrl, baseUrl + "/hrm/");
        intent.putExtra(AppConstants.imageKey, AppConstants.empImg);
        // The user id and token are passed as params for the picker's own request. The chosen
        // employee's id and name come back under request code 100.
        intent.putExtra(AppConstants.params, hashMap);
        intent.putExtra(AppConstants.idKey, AppConstants.id);
        intent.putExtra(AppConstants.isMulti, false);
        intent.putExtra(AppConstants.idName, AppConstants.name);
        intent.putExtra(AppConstants.title, "Select Employee");
        startActivityForResult(intent, 100);
    }

    /**
     * Sends the chosen day as updateDate together with the seid kept by onCalendarSetup. The seid
     * is read when the body is built, not when this method is called.
     */
    public final void updateExpenseDate(String date) {
        String loaDingMessage = getString(R.string.wait_loading_data);
        showProgressDialogCancelable(loaDingMessage, true);
        String userUrl = baseUrl + "/app/api.php?s=expense_date_update";
        expenseList = new ArrayList<>();
        requestQueue = MyApplicationClass.getInstance().getRequestQueue();
        Request<String> jsonObjectRequest = new VolleyStringRequest(Request.Method.POST, userUrl, response -> handleDateUpdateResponse(response), error -> handleDateUpdateError(error)) {

            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();

                params.put(AppConstants.userId, userId == null ? "" : userId);
                params.put(AppConstants.token, authToken = getPrefs().getString(AppConstants.token, ""));
                params.put(AppConstants.updateDate, date);
                params.put(AppConstants.seid, expenseDate);

                return GeneralUtility.sanitizeParams(params);
            }
        };
        jsonObjectRequest.setTag(requestTag);
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(30 * 1000, 1, 1.0f);
        jsonObjectRequest.setRetryPolicy(retryPolicy);
        requestQueue.add(jsonObjectRequest);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense_list);

        // The receiver is registered here and unregistered in onDestroy, so it lives for the whole
        // activity.
        IntentFilter filter = new IntentFilter(AppConstants.actionSessionExpired);
        // Closes this screen when the session-expired broadcast arrives
        sessionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context mContext, Intent mIntent) {
                finish();
            }
        };
        findViewById(R.id.filter).setOnClickListener(this::onNavigationClicked);
        // From API 34 an export flag is required when registering a receiver for a non-system
        // broadcast. Older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(sessionReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(sessionReceiver, filter);
        }

        recyclerView = findViewById(R.id.recyclerView);
        // baseUrl, userId and authToken must be read before the loadExpenseList call at the end of
        // onCreate, because its URL and params use them.
        baseUrl = getPrefs().getString(AppConstants.mainUrl, "");
        userId = getPrefs().getString(AppConstants.userId, "");
        authToken = getPrefs().getString(AppConstants.token, "");
        findViewById(R.id.backicon).setOnClickListener(this::onBackClicked);
        if (selectedItems == null) {
            selectedItems = new ArrayList<>();
        }
        employeeNameView = findViewById(R.id.emp_name);
        filterIcon = findViewById(R.id.filter);
        filterRadioGroup = findViewById(R.id.radioGroup);
        TextView headerTitleView = findViewById(R.id.title_name);
        headerTitleView.setText(getString(R.string.site_expense_list));
        adapter = new ExpenseListAdapter(this);
        filterRadioGroup.setOnCheckedChangeListener(this::onFilterTypeChanged);
        employeeNameView.setOnClickListener(this::onEmpNameClicked);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        prefs = getSharedPreferences(getString(R.string.my_shared_prefs), Context.MODE_PRIVATE);

        // Own-list mode hides the card and the mode selector, and fixes the employee to
        // getLoginEmployeeId(). Because prefilledId is non-null, opened rows are flagged as myList.
        if (getIntent().hasExtra(AppConstants.myList)) {
            prefilledId = getIntent().getStringExtra(AppConstants.myList);
            findViewById(R.id.cardView).setVisibility(View.GONE);
            filterRadioGroup.setVisibility(View.GONE);
            selectedEmployeeId = getLoginEmployeeId();
            loadExpenseList();
        } else {
            // Outside own-list mode, the first load sends neither an employee id nor a site id.
            loadExpenseList();
        }

    }


    @Override
    public void onRefresh() {
        loadExpenseList();
        // The swipe indicator is hidden at once. The progress dialog opened by loadExpenseList
        // shows the load instead.
        swipeRefresh.setRefreshing(false);
    }


    @Override
    public void onStop() {
        super.onStop();
        // Cancels queued and in-flight requests with this screen's tag. Volley delivers nothing
        // for cancelled requests, so their handlers don't run after the screen stops.
        if (MyApplicationClass.getInstance().getRequestQueue() != null)
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(requestTag);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sessionReceiver != null) {
            unregisterReceiver(sessionReceiver);
        }
    }


    private void onBackClicked(View v) {
        onBackPressed();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the press is acted on, but returning true consumes every event passed to this
        // listener.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (v.getId() == R.id.filter) {
                Intent intent = new Intent(ExpenseListlActivity.this, DynamicFilterPage.class);
                intent.putExtra(AppConstants.filterControl, filterData.toString());
                startActivityForResult(intent, 1);
            }
            if (v.getId() == R.id.searchbox) {
                searchView.onActionViewExpanded();
            }
        }
        return true;
    }

    /**
     * Passes the row's fields to the details screen. If a key is missing, getString throws, the
     * extras after it are skipped, and the screen still opens with the extras already set.
     */
    @Override
    public void onItemClick(JSONObject jsonObject) {
        Intent intent = new Intent(ExpenseListlActivity.this, ExpenseDetailslActivity.class);
        try {
            if (prefilledId != null) {
                intent.putExtra(AppConstants.myList, true);
            }
            intent.putExtra(AppConstants.seid, jsonObject.getString(AppConstants.seid));
            intent.putExtra(AppConstants.expenseTitle, jsonObject.getString(AppConstants.siteExpenseName));
            intent.putExtra(AppConstants.expenseDate, jsonObject.getString(AppConstants.creationDate));
            intent.putExtra(AppConstants.expenseTotal, jsonObject.getString(AppConstants.totalExp));
            intent.putExtra(AppConstants.createdBy, jsonObject.getString(AppConstants.employeeName));
            intent.putExtra(AppConstants.siteNameField, jsonObject.getString(AppConstants.siteNameField));
            intent.putExtra(AppConstants.entryDate, jsonObject.getString(AppConstants.entryDate));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        startActivity(intent);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // Results are used only when they are OK and carry data. A cancelled picker or filter page
        // leaves the current selection and list unchanged.
        if (resultCode == RESULT_OK && data != null) {
            // An employee choice clears the site, and a site choice clears the employee, so at
            // most one of them reaches the next request.
            if (requestCode == 100) {
                selectedEmployeeId = data.getStringExtra(AppConstants.id);
                employeeNameView.setText(data.getStringExtra(AppConstants.name));
                selectedSiteId = null;
                loadExpenseList();
            } else if (requestCode == 122) {
                selectedEmployeeId = null;
                employeeNameView.setText(data.getStringExtra(AppConstants.name));
                selectedSiteId = data.getStringExtra(AppConstants.id);
                loadExpenseList();
            }
            // The filter result is checked on its own. It keeps the current employee or site and
            // only replaces filterStatus.
            if (requestCode == 1) {
                filterStatus = data.getStringExtra(AppConstants.filter);
                loadExpenseList();
            }
        }
    }
}
