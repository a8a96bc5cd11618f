/*
 * Drives the salary slip screen: onCreate loads the base URL, user id and token from preferences
 * and sets both dates to today. It then either opens the employee picker or requests at once. The
 * calendar's range callback keeps fromDate and toDate in server format and the two labels in UI
 * format, and the picker result sets selectedEmployeeId and the shown name. requestSalarySlip
 * sends the current employee and range, and handleSlipResponse turns a success reply into a file
 * URL. A broadcast of actionSessionExpired finishes the activity.
 */
package com.melrarix.concorderp.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.ConcordCalenderview;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HeadersStringRequest;
import unnamed.AppConstants;

/**
 * Requests a salary slip for one employee over a date range and opens the returned file in
 * DocViewer. When getLoginUserType() equals superAdminRole, the employee comes from a picker. Otherwise
 * getLoginEmployeeId() is used as the employee id and the slip is requested at once.
 */
public class GenerateSalarySlipActivity extends CommonBaseActivity implements View.OnTouchListener, SwipeRefreshLayout.OnRefreshListener, ConcordCalenderview.DateRangeListener {
    /**
     * Read from the mainUrl preference; used for the picker's list URL, its image base and the
     * returned file path, while the slip request itself goes to getBaseUrl().
     */
    public String baseUrl = "";
    public LinearLayout dateRangeLayout;
    public ConcordCalenderview calendarView;
    public TextView employeeNameView;
    public JSONArray filterControls;
    /**
     * fromDate and toDate hold the range in server date format for the request; fromDateView and
     * toDateView show the same dates in UI format.
     */
    public String fromDate;
    public TextView fromDateView;
    /**
     * Null until the picker returns for an admin; for other users it is set from
     * getLoginEmployeeId() in onCreate.
     */
    public String selectedEmployeeId;
    public String sessionToken;
    public SearchView searchView;
    public String toDate;
    public TextView toDateView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public String userId;
    /**
     * Tag for this screen's requests; onDestroy cancels every request carrying it.
     */
    public String requestTag = getClass().getSimpleName();
    public BroadcastReceiver receiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_salary_slip);
        // The receiver closes this screen whenever actionSessionExpired is broadcast while it is
        // registered.
        IntentFilter myIntentFilter = new IntentFilter(AppConstants.actionSessionExpired);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                GenerateSalarySlipActivity.this.finish();
            }
        };

        // The generate button goes through onNavigationClicked, which checks the selected employee
        // before requesting.
        findViewById(R.id.generate_slip).setOnClickListener(this::onNavigationClicked);
        // API level 34 needs the export flag here too.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(receiver, myIntentFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, myIntentFilter);
        }
        this.baseUrl = getPrefs().getString(AppConstants.mainUrl, "");
        this.userId = getPrefs().getString(AppConstants.userId, "");
        this.sessionToken = getPrefs().getString(AppConstants.token, "");
        findViewById(R.id.backicon).setOnClickListener(this::onBackClicked);
        this.employeeNameView = findViewById(R.id.emp_name);
        this.fromDateView = findViewById(R.id.fromDateText);
        this.toDateView = findViewById(R.id.toDateText);
        this.dateRangeLayout = findViewById(R.id.linear_date);
        // Both ends default to today, so a first request made without touching the calendar covers
        // a single day.
        this.fromDate = getServerDateFormat().format(new Date());
        this.toDate = getServerDateFormat().format(new Date());
        this.fromDateView.setText(getUiDateFormat().format(new Date()));
        this.toDateView.setText(getUiDateFormat().format(new Date()));
        this.employeeNameView.setOnClickListener(this::openEmployeePicker);
        ConcordCalenderview concordCalenderview = new ConcordCalenderview(this);
        this.calendarView = concordCalenderview;
        // Range mode makes the calendar report through onDateRangeSelected; onDateSelected is left
        // empty.
        concordCalenderview.setRange_allowed(true);
        this.calendarView.setEventHandler(this);
        this.dateRangeLayout.setOnClickListener(this::onDateRangeClicked);
        // Admins pick an employee first; everyone else gets their own slip right away
        if (getLoginUserType().equalsIgnoreCase(AppConstants.superAdminRole)) {
            this.employeeNameView.setVisibility(View.VISIBLE);
            // Same picker setup as openEmployeePicker; request code 100 routes the choice to
            // onActivityResult. The early return skips the automatic request, since no employee is
            // chosen yet.
            Intent intent = new Intent(this, CommonSelectedListWithImage.class);
            HashMap<String, String> params = new HashMap<>();
            params.put(AppConstants.userId, this.userId);
            params.put(AppConstants.token, this.sessionToken);
            intent.putExtra(AppConstants.api, this.baseUrl + "/app/api.php?s=emp_list&site_id=" + getPrefs().getString(AppConstants.lastSiteId, ""));
            intent.putExtra(AppConstants.params, params);
            intent.putExtra(AppConstants.idKey, AppConstants.id);
            intent.putExtra(AppConstants.isMulti, false);
            intent.putExtra(AppConstants.imageBaseUrl, this.baseUrl + "/hrm/");
            intent.putExtra(AppConstants.imageKey, AppConstants.empImg);
            intent.putExtra(AppConstants.idName, AppConstants.name);
            intent.putExtra(AppConstants.title, "Select Employee");
            startActivityForResult(intent, 100);
            return;
        }
        this.selectedEmployeeId = getLoginEmployeeId();
        requestSalarySlip();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 100, from either picker launch, is used; the
        // picker returns the employee under "id" and "name". A cancelled picker leaves
        // selectedEmployeeId as it was.
        if (resultCode == RESULT_OK && data != null && requestCode == 100) {
            this.selectedEmployeeId = data.getStringExtra("id");
            this.employeeNameView.setText(data.getStringExtra("name"));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling this screen's pending requests before unregistering the receiver means a late
        // reply cannot start DocViewer after the screen is gone.
        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(this.requestTag);
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * Called from the generate button, from onCreate for non-admins and from onRefresh; only the
     * button path checks the employee id. The progress dialog opened here is closed by
     * handleSlipResponse or handleSlipError.
     */
    public void requestSalarySlip() {
        showProgressDialog("");
        HashMap<String, String> params = new HashMap<>();
        params.put(AppConstants.employeeId, this.selectedEmployeeId);
        params.put(AppConstants.fromDateLower, this.fromDate);
        params.put(AppConstants.toDateLower, this.toDate);
        params.put(AppConstants.userId, this.userId);
        params.put(AppConstants.token, getLoginToken());
        try {
            String str = " print_logcat generate_salary_slip.php url = " + getBaseUrl() + "/app/generate_salary_slip.php";
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The params travel as request headers through setHeaders, not as a body. The token entry
        // comes from getLoginToken().
        HeadersStringRequest myReq = new HeadersStringRequest(Request.Method.POST, getBaseUrl() + "/app/generate_salary_slip.php", this::handleSlipResponse, this::handleSlipError);
        try {
            String str2 = " print_logcat generate_salary_slip.php params = " + params;
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        myReq.setHeaders(params);
        myReq.setTag(this.requestTag);
        MyApplicationClass.getInstance().getRequestQueue().add(myReq);
    }

    /**
     * Treats a null id and "0" as no selection; any other id requests the slip.
     */
    private void onNavigationClicked(View v) {
        String employeeId = this.selectedEmployeeId;
        if (employeeId != null && !employeeId.equalsIgnoreCase("0")) {
            requestSalarySlip();
        } else {
            Toast.makeText(this, getString(R.string.no_employee_selected), Toast.LENGTH_SHORT).show();
        }
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    private void onDateRangeClicked(View v) {
        this.calendarView.show();
    }

    // Response codes: 1 = success, 0 = failure, 3 = session expired
    private void handleSlipResponse(String response) {
        // The dialog is dismissed before parsing, so every return path below, the JSON error
        // included, leaves it closed.
        dismissProgressDialog();
        if (response != null) {
            try {
                String str = " print_logcat generate_salary_slip.php response = " + response;
                JSONObject json = new JSONObject(response);
                String resCode = json.getString(AppConstants.resCode);
                String resMsg = json.getString(AppConstants.resMsg);
                int caseIndex = -1;
                // 48, 49 and 51 are the hash codes of "0", "1" and "3", and the equals checks
                // confirm the match. Only "1" (caseIndex 0) falls through to open the file.
                int hashCode = resCode.hashCode();
                if (hashCode != 48) {
                    if (hashCode != 49) {
                        if (hashCode == 51 && resCode.equals("3")) {
                            caseIndex = 2;
                        }
                    } else if (resCode.equals("1")) {
                        caseIndex = 0;
                    }
                } else if (resCode.equals("0")) {
                    caseIndex = 1;
                }
                if (caseIndex != 0) {
                    if (caseIndex == 1) {
                        Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                        return;
                    } else if (caseIndex == 2) {
                        Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                        // This broadcasts the literal action string and then opens EnterCpin.
                        sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                        startActivity(new Intent(this, EnterCpin.class));
                        return;
                    } else {
                        return;
                    }
                }
                // The data field is a path: every "../" becomes "/" before baseUrl is prefixed, so
                // "../files/a" becomes baseUrl + "/files/a".
                String fileName = this.baseUrl + json.getString(AppConstants.data).replace("../", "/");
                Intent intent = new Intent(this, DocViewer.class);
                intent.putExtra(AppConstants.fileUrl, fileName);

                startActivity(intent);
                return;
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
        }
        // A null body is reported with the upload failure message.
        Toast.makeText(this, "Data uploading failed", Toast.LENGTH_SHORT).show();
    }

    private void handleSlipError(VolleyError error) {
        // Errors only close the dialog; no message or retry is offered.
        dismissProgressDialog();
    }

    @Override

    public void onRefresh() {
        // Re-requests with the current employee and range and stops the swipe spinner at once; the
        // progress dialog covers the wait.
        requestSalarySlip();
        this.swipeRefreshLayout.setRefreshing(false);
    }

    @Override

    public boolean onTouch(View v, MotionEvent event) {
        // Action 0 is MotionEvent.ACTION_DOWN. Both branches return true, so this listener
        // consumes every touch on the views it is attached to, down or not.
        if (event.getAction() == 0) {
            if (v.getId() == R.id.filter) {
                Intent intent = new Intent(this, DynamicFilterPage.class);
                intent.putExtra("filter_control", this.filterControls.toString());

                // Request code 1 differs from the picker's 100, and onActivityResult here acts
                // only on 100.
                startActivityForResult(intent, 1);
            }
            if (v.getId() == R.id.searchbox) {
                this.searchView.onActionViewExpanded();
            }
            return true;
        }
        return true;
    }

    /**
     * Lets the user change the employee later, using the same extras as the onCreate launch; the
     * result is again handled under request code 100.
     */
    private void openEmployeePicker(View v) {
        Intent intent = new Intent(this, CommonSelectedListWithImage.class);
        HashMap<String, String> params = new HashMap<>();
        params.put(AppConstants.userId, this.userId);
        params.put(AppConstants.token, this.sessionToken);
        intent.putExtra(AppConstants.api, this.baseUrl + "/app/api.php?s=emp_list&site_id=" + getPrefs().getString(AppConstants.lastSiteId, ""));
        intent.putExtra(AppConstants.params, params);
        intent.putExtra(AppConstants.idKey, AppConstants.id);
        intent.putExtra(AppConstants.imageBaseUrl, this.baseUrl + "/hrm/");
        intent.putExtra(AppConstants.imageKey, AppConstants.empImg);
        intent.putExtra(AppConstants.isMulti, false);
        intent.putExtra(AppConstants.idName, AppConstants.name);
        intent.putExtra(AppConstants.title, "Select Employee");

        startActivityForResult(intent, 100);
    }

    @Override
    public void onDateRangeSelected(Date startDate, Date endDate) {
        // Each date is formatted twice: server format for the request fields and UI format for the
        // labels. A new range takes effect on the next request, not here.
        this.fromDate = getServerDateFormat().format(startDate);
        this.toDate = getServerDateFormat().format(endDate);
        this.fromDateView.setText(getUiDateFormat().format(startDate));
        this.toDateView.setText(getUiDateFormat().format(endDate));
    }

    @Override
    public void onDateSelected(Date selectedDate) {
    }
}
