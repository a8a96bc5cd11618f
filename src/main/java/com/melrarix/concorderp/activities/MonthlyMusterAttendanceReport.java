/*
 * Shows one employee's muster attendance for a month. On creation it opens an employee picker
 * straight away. Three things each store a value in fields and then call loadMusterReport: the
 * picked employee (request 100), a month chosen in MonthYearPicker, or a filter returned from
 * DynamicFilterPage (request 1). loadMusterReport posts these values with the user id and token.
 * The reply is checked by res_code and may turn on the filter icon with filter definitions. Its
 * records are reworded on a background AsyncTask into day labels and HTML time strings before
 * AttendanceAdapter shows them. A session-expired broadcast, which this screen also sends on
 * res_code 3, finishes it, and onStop cancels its pending requests by tag.
 */
package com.melrarix.concorderp.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.koonat.easyfont.TextView;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.toolbox.StringRequest;
import unnamed.AttendanceAdapter;
import com.android.volley.RequestQueue;
import unnamed.JsonListAdapter;
import androidx.core.app.ActivityOptionsCompat;
import com.android.volley.DefaultRetryPolicy;
import unnamed.MonthYearPicker;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;

/**
 * The activity is its own listener for the picker, adapter, touch and refresh callbacks.
 * employeeId, fromDate, toDate and filterRecord together make up the query that the next
 * loadMusterReport call sends.
 */
public class MonthlyMusterAttendanceReport extends CommonBaseActivity implements View.OnTouchListener, SwipeRefreshLayout.OnRefreshListener, JsonListAdapter.RecordSelectListener, MonthYearPicker.OnMonthSelectedListener, AttendanceAdapter.ImageClickListener{

    public String baseUrl = "";
    public String userId, token;
    public SharedPreferences prefs;
    /**
     * Only used to turn the chosen month's first and last days into the fromdate and todate
     * strings sent to the server.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public ArrayList<JSONObject> records;
    public AttendanceAdapter adapter;
    public TextView employeeNameView, monthView;
    public ArrayList<String> monthNames;
    public MonthYearPicker monthPicker;
    public String employeeId;
    public RecyclerView attendanceList;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Sent as filter_record on every load; it stays "none" until DynamicFilterPage returns a
     * filter under request code 1.
     */
    public String filterRecord = "none";
    /**
     * Filter definitions from the last reply whose filter_record was not "none". While null, a tap
     * on the filter icon does nothing.
     */
    public JSONArray filterRecords;
    public ImageView filterIcon;
    public SearchView searchView;
    /**
     * Both are null until a month is picked. Picking the current month sets both to empty strings,
     * and any other month sets yyyy-MM-dd bounds.
     */
    public String fromDate, toDate;
    /**
     * Every report request carries this tag so that onStop can cancel them all with one cancelAll
     * call.
     */
    public String requestTag = getClass().getSimpleName();
    public RequestQueue requestQueue;
    public BroadcastReceiver sessionReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthly_attendance);
        // Any component that broadcasts ACTION_SESSION_EXPIRED closes this screen, including
        // handleAttendanceResponse here on res_code 3.
        final IntentFilter sessionFilter = new IntentFilter("ACTION_SESSION_EXPIRED");
        sessionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        // From API 34 a context-registered receiver must state whether it is exported, so the flag
        // form is used there and the two-argument form on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(sessionReceiver, sessionFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(sessionReceiver, sessionFilter);
        }
        attendanceList = findViewById(R.id.recyclerView);
        filterIcon = findViewById(R.id.filter);
        filterIcon.setOnTouchListener(this);
        baseUrl = getPrefs().getString("main_url","");
        userId = getPrefs().getString("user_id","");
        token = getPrefs().getString("token", "");
        findViewById(R.id.backicon).setOnClickListener(this::onNavigationClicked);
        // The order must match Calendar.MONTH, which counts from 0. Index 2 gives MARCH, so
        // monthNames.get(currentMonth) is the label for the current month.
        if (monthNames == null) {
            monthNames = new ArrayList<>();
        }
        monthNames.add("JANUARY");
        monthNames.add("FEBRURY");
        monthNames.add("MARCH");
        monthNames.add("APRIL");
        monthNames.add("MAY");
        monthNames.add("JUNE");
        monthNames.add("JULY");
        monthNames.add("AUGUST");
        monthNames.add("SEPTEMBER");
        monthNames.add("OCTOBER");
        monthNames.add("NOVEMBER");
        monthNames.add("DECEMBER");

        employeeNameView = findViewById(R.id.emp_name);
        monthView = findViewById(R.id.month);
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        monthView.setText(String.format("%s, %d", monthNames.get(currentMonth), currentYear));
        // The picker starts on the current month's label and year and reports back through
        // onMonthSelected.
        monthPicker = new MonthYearPicker(MonthlyMusterAttendanceReport.this, monthNames.get(currentMonth),String.valueOf(currentYear),this);

        employeeNameView.setOnClickListener(this::openEmployeePicker);
        monthView.setOnClickListener(this::onMonthClicked);

        adapter = new AttendanceAdapter(this, baseUrl, this);
        attendanceList.setAdapter(adapter);
        attendanceList.setLayoutManager(new LinearLayoutManager(this));
        prefs = getSharedPreferences(getString(R.string.my_shared_prefs), Context.MODE_PRIVATE);
        // The picker opens as soon as the screen is created. No report is requested until it
        // returns RESULT_OK under code 100, so cancelling it leaves the list empty.
        openEmployeePicker(null);
    }

    private void onNavigationClicked(View view) {
        onBackPressed();
    }

    private void openEmployeePicker(View view) {
        Intent intent = new Intent(this, CommonSelectedList.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("token", token);
        params.put("emp_cat_id", "-1");
        // The site id is read from the lastsiteid preference into the query string. id_key and
        // id_name tell the picker which extras to return, and onActivityResult reads those extras.
        intent.putExtra("api",baseUrl + "/app/api.php?s=muster_emp_list&site_id="+getPrefs().getString("lastsiteid",""));
        intent.putExtra("params", params);
        intent.putExtra("id_key", "employee_id");
        intent.putExtra("ismulti", false);
        intent.putExtra("id_name", "employee_name");
        intent.putExtra("title", "Select Employee");
        startActivityForResult(intent, 100);
    }

    private void onMonthClicked(View view) {
        monthPicker.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and null data are ignored, and request codes other than 100 and 1 fall
        // through without a reload.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 100:
                    employeeId = data.getStringExtra("employee_id");
                    employeeNameView.setText(data.getStringExtra("employee_name"));
                    loadMusterReport();
                    break;
                case 1:
                    // A new filter replaces only filterRecord. The selected employee and the date
                    // range stay as they were for the reload.
                    filterRecord = data.getStringExtra("filter");
                    loadMusterReport();
                    break;
            }
        }
    }

    /**
     * Shows a cancelable progress dialog and queues a POST on the shared Volley queue. The reply
     * goes to handleAttendanceResponse, and a network failure goes to handleRequestError.
     */
    public void loadMusterReport() {
        showProgressDialogCancelable("Please wait...Loading data", true);
        String url = baseUrl + "/app/api.php?s=total_muster_attend_monthly_emp&emp_list=present";
        records = new ArrayList<>();
        requestQueue = MyApplicationClass.getInstance().getRequestQueue();
        Request<String> jsObjRequest = new StringRequest(Request.Method.POST, url,
                this::handleAttendanceResponse,
                this::handleRequestError) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                String userId = MonthlyMusterAttendanceReport.this.userId;
                params.put("user_id", userId == null ? "" : userId);
                // getParams runs when Volley builds the request body, so the token is read from
                // preferences again at send time rather than taken from the value cached in
                // onCreate.
                MonthlyMusterAttendanceReport.this.token = MonthlyMusterAttendanceReport.this.getPrefs().getString("token", "");
                params.put("token", MonthlyMusterAttendanceReport.this.token);
                params.put("filter_record", MonthlyMusterAttendanceReport.this.filterRecord);

                params.put("fromdate", MonthlyMusterAttendanceReport.this.fromDate);
                params.put("employee_id", MonthlyMusterAttendanceReport.this.employeeId);
                params.put("todate", MonthlyMusterAttendanceReport.this.toDate);
                return GeneralUtility.sanitizeParams(params);
            }
        };
        jsObjRequest.setTag(requestTag);
        // Allows a 30 000 ms first attempt and one retry. With multiplier 1.0, DefaultRetryPolicy
        // adds 30 000 × 1.0 to the timeout, so the retry waits up to 60 000 ms.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0F
        ));
        requestQueue.add(jsObjRequest);
    }

    /**
     * Parses the reply and branches on res_code: "1" shows records, "0" shows the server message,
     * and "3" ends the session. Any other code only dismisses the dialog.
     */
    private void handleAttendanceResponse(String response) {
        try {
            // The dialog is dismissed before parsing. A getString on a missing res_code or res_msg
            // throws into the catch, which dismisses it again and shows the raw response.
            dismissProgressDialog();
            JSONObject jsonObject = new JSONObject(response);
            String errorCode = jsonObject.getString("res_code");
            String resMsg = jsonObject.getString("res_msg");
            switch (errorCode) {
                case "1":
                    JSONArray jsonArray = jsonObject.getJSONArray("records");
                    // An empty records array shows the "found" view, one with rows hides it. The array is
                    // still handed to the formatter, so the adapter is updated with no rows.
                    findViewById(R.id.found).setVisibility(jsonArray.length() == 0 ? View.VISIBLE : View.GONE);
                     if (jsonObject.has("filter_record")) {
                        filterIcon.setVisibility(View.VISIBLE);
                        // A value other than "none" must be an array, otherwise getJSONArray
                        // throws and the catch path runs. A "none" value leaves filterRecords as
                        // the last reply set it.
                        if (!jsonObject.getString("filter_record").equalsIgnoreCase("none")) {
                            filterRecords = jsonObject.getJSONArray("filter_record");
                        }
                    }
                    // Each reply starts a new formatter task, which reworks the records off the
                    // main thread before the adapter sees them.
                    new AttendanceRecordFormatter().execute(jsonArray);
                    break;
                case "0":
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    break;
                case "3":
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    // This broadcast also reaches this screen's own receiver, so the screen
                    // finishes after EnterCpin has been started.
                    sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                    Intent intent = new Intent(this, EnterCpin.class);
                    startActivity(intent);
                    break;
            }
        } catch (JSONException e) {
            dismissProgressDialog();
            GeneralUtility.logInfo(e.toString());
            Toast.makeText(this, e + " " + response, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * For the current month the bounds are cleared to empty strings. For any other month they
     * become its first and last day. Both paths then reload.
     */
    @Override
    public void onMonthSelected(String month, int monthCode, int year) {
        Calendar today = Calendar.getInstance();
        if ((today.get(Calendar.MONTH) == monthCode) && (today.get(Calendar.YEAR) == year)) {
            fromDate = "";
            toDate = "";
            monthView.setText(String.format("%s ,%d",month,year));
            loadMusterReport();
        } else {
            monthView.setText(String.format("%s ,%d",month,year));
            // monthCode counts from 0, so monthCode 1 builds the 1st of February. Adding one month
            // gives the 1st of March, and subtracting one day gives the last day of February, 28
            // or 29 depending on the year.
            Calendar calendar = new GregorianCalendar(year, monthCode, 1);
            Date selectedMonthStartDate = new Date(calendar.getTime().getTime());
            today.setTime(selectedMonthStartDate);
            today.add(Calendar.MONTH,1);
            today.add(Calendar.DATE,-1);
            Date selectedMonthLastDate = new Date(today.getTime().getTime());
            fromDate = dateFormat.format(selectedMonthStartDate);
            toDate = dateFormat.format(selectedMonthLastDate);
            loadMusterReport();
        }
    }

    @Override
    public void onRecordSelected(JSONObject jsonObject) {

    }

    /**
     * The refresh spinner is stopped as soon as the request is queued, not when the reply arrives.
     * The progress dialog shows the load instead.
     */
    @Override
    public void onRefresh() {
        loadMusterReport();
        swipeRefresh.setRefreshing(false);
    }

    /**
     * The image's transition name goes both into the intent and into the scene-transition pair, so
     * the full-image screen can tag its own view with the same name for the shared-element
     * animation.
     */
    @Override
    public void onImageClick(String type, String imageUrl, CircleImageView userImg) {
        Intent intent = new Intent(this, PopupFullImageSharedElementTransition.class);
        intent.putExtra("shared_transition_name", ViewCompat.getTransitionName(userImg));
        intent.putExtra("image_url", imageUrl);

        startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(MonthlyMusterAttendanceReport.this, new Pair<>(userImg, ViewCompat.getTransitionName(userImg)),new Pair<View, String>(userImg, ViewCompat.getTransitionName(userImg))).toBundle());
    }

    private void handleRequestError(VolleyError error) {
        dismissProgressDialog();
        GeneralUtility.showVolleyError(error, this);
    }

    /**
     * Rewrites each record in the array in place on a background thread. onPostExecute then hands
     * the same array to the adapter on the main thread.
     */
    public class AttendanceRecordFormatter extends AsyncTask<JSONArray, Void, JSONArray> {
        @Override
        public JSONArray doInBackground(JSONArray... jsonArrays) {
            for (int i = 0; i < jsonArrays[0].length(); i++) {
                try {
                    JSONObject record = jsonArrays[0].getJSONObject(i);
                    DateFormat dayFormat = createUiDateFormat("EEEE dd MMM yyyy");
                    DateFormat inputFormat = createUiDateFormat("yyyy-MM-dd HH:mm:ss");
                    // emp_att_date is read as yyyy-MM-dd HH:mm:ss and written back under
                    // employee_name as a heading such as "Monday 05 Jun" followed by the year.
                    Date attendanceDate = inputFormat.parse(record.getString("emp_att_date"));
                    Objects.requireNonNull(attendanceDate);
                    String attendanceDay = dayFormat.format(attendanceDate);
                    record.put("employee_name", attendanceDay);
                    // isNull is true for both a missing key and a JSON null, and either case shows
                    // N.A. for the in time.
                    if (!record.isNull("in_time")) {
                        // Times come out in 12-hour form, so an in_time of 13:05:00 becomes 01:05
                        // with the locale's PM marker.
                        DateFormat inTimeFormat = createUiDateFormat("hh:mm a");
                        Date inTime = inputFormat.parse(record.getString("in_time"));
                        Objects.requireNonNull(inTime);
                        String inTimeText = inTimeFormat.format(inTime);
                        record.put("intime", "<font color=#444444>In Time: </font> <font color=#4cae50><strong>" + inTimeText + "</strong></font>");
                    }else{
                        record.put("intime", "<font color=#444444>In Time: </font> <font color=#4cae50><strong>" + "N.A." + "</strong></font>");
                    }
                    // The fixed placeholder timestamp is treated the same as a null out_time and
                    // shows N.A.
                    if (!record.isNull("out_time") && !record.getString("out_time").equalsIgnoreCase("1900-01-01 00:00:00")) {
                        DateFormat outTimeFormat = createUiDateFormat("hh:mm a");
                        Date outTime = inputFormat.parse(record.getString("out_time"));
                        Objects.requireNonNull(outTime);
                        String outTimeText = outTimeFormat.format(outTime);
                        record.put("outtime", "<font color=#444444>Out Time: </font> <font color=#EC0047><strong>" + outTimeText + "</strong></font>");
                    }else{
                        record.put("outtime", "<font color=#444444>Out Time: </font> <font color=#EC0047><strong>" + "N.A." +
                                "</strong></font>");
                    }
                    if (record.isNull("out_time")){
                        record.put("thumbnailout", "");
                    }
                    // When the in and out photos are the same file, the out photo fields are
                    // blanked. Putting null into a JSONObject removes mach_out_time_location
                    // entirely.
                    if (record.getString("file_in").equalsIgnoreCase(record.getString("file_out"))) {
                        record.put("thumbnailout", "");
                        record.put("file_out", "");
                        record.put("mach_out_time_location", null);
                    }
                } catch (JSONException | ParseException e) {
                    e.printStackTrace();
                }
            }
            return jsonArrays[0];
        }

        @Override
        public void onPostExecute(JSONArray jsonArray) {
            super.onPostExecute(jsonArray);
            if (adapter != null) {
                adapter.updateRecords(jsonArray);
            }
        }
    }

    /**
     * Reacts only on ACTION_DOWN. The filter page opens under request code 1 only once
     * filterRecords exists. Returning true consumes every touch on the attached views.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (view.getId() == R.id.filter && filterRecords != null) {
                Intent intent = new Intent(this, DynamicFilterPage.class);
                intent.putExtra("filter_control", filterRecords.toString());
                startActivityForResult(intent, 1);
            }
            if (view.getId() == R.id.searchbox) {
                searchView.onActionViewExpanded();
            }
        }
        return true;
    }

    /**
     * Cancelling by tag drops the pending report request when the screen stops, so its response
     * handlers do not run.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(requestTag);
        }
    }

    /**
     * Pairs with the registration in onCreate, so the session receiver does not outlive the
     * activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sessionReceiver != null) {
            unregisterReceiver(sessionReceiver);
        }
    }
}
