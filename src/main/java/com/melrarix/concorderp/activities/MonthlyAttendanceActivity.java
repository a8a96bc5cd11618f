/*
 * Shows one employee's attendance for a chosen month. Creating the screen reads the saved server
 * address, user id and token, labels the current month and immediately opens an employee picker;
 * picking an employee or a month stores the choice in fields and calls loadAttendance. That method
 * posts a Volley request whose parameters are read from those fields when it is sent. The response
 * handler passes the records to AttendanceFormatTask, which rewrites their display fields in the
 * background and then hands the array to the adapter. A session-expired broadcast, which this
 * screen also sends on response code "3", closes the activity.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;
import unnamed.MonthYearPicker;

/**
 * Holds the current query state (employee, date range, filter) in fields that the listeners set
 * and that loadAttendance reads at send time.
 */
public class MonthlyAttendanceActivity extends CommonBaseActivity implements View.OnTouchListener, SwipeRefreshLayout.OnRefreshListener, JsonListAdapter.ItemListener, MonthYearPicker.OnMonthSelectedListener, AttendanceAdapter.ImageClickListener {
    public String baseUrl = "";
    public ArrayList<JSONObject> records;
    /**
     * Filter controls from the last response. This stays null until a response carries a
     * filter_record that is not "none", and onTouch opens the filter page only when it is set.
     */
    public JSONArray filterRecords;
    public ImageView filterIcon;
    public String userId;
    public String token;
    /**
     * Set only from a successful picker result (request code 100) and sent as employee_id.
     */
    public String selectedEmployeeId;
    public TextView employeeNameView;
    public TextView monthView;
    public RequestQueue requestQueue;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;

    /**
     * Formats the fromdate/todate range bounds that onMonthSelected computes.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());


    public SharedPreferences prefs;
    /**
     * Both are null until a month is picked. They are empty strings for the current month and the
     * first and last day of the month otherwise.
     */
    public String fromDate;
    public String toDate;

    public SearchView searchView;
    /**
     * Sent as filter_record on every load. Nothing in this class changes it from "none".
     */
    public String filterRecord = "none";
    public MonthYearPicker monthYearPicker;
    public ArrayList<String> monthNames;
    /**
     * Tags every attendance request so that onStop can cancel the pending ones by this tag.
     */
    public String requestTag = getClass().getSimpleName();
    public AttendanceAdapter adapter;
    public BroadcastReceiver sessionReceiver;

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthly_attendance);

        // register session receiver
        IntentFilter filter = new IntentFilter("ACTION_SESSION_EXPIRED");
        // Any ACTION_SESSION_EXPIRED broadcast, including the one this screen sends on response
        // code "3", closes the activity.
        sessionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };

        // On API 34 and above, registering a receiver requires an explicit export flag; older
        // versions use the two-argument overload.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) { // Android 14+
            registerReceiver(sessionReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(sessionReceiver, filter);
        }
        recyclerView = findViewById(R.id.recyclerView);
        filterIcon = findViewById(R.id.filter);
        filterIcon.setOnTouchListener(this);
        // These values fall back to empty strings when nothing is saved, so the URLs built below
        // then start with the bare path.
        baseUrl = getPrefs().getString("main_url", "");
        userId = getPrefs().getString("user_id", "");
        token = getPrefs().getString("token", "");
        findViewById(R.id.backicon).setOnClickListener((view)->{
            onNavigationClicked(view);
        });
        // Index 0–11 lines up with Calendar.MONTH, so monthNames.get(mont) gives the label. For
        // example, MONTH 2 gives "MARCH".
        if(monthNames==null)
        monthNames=new ArrayList<>();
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
        Calendar cal=Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int mont = cal.get(Calendar.MONTH);
        monthView.setText(String.format("%s, %d",monthNames.get(mont), year));
        // The picker starts on the current month name and year string and reports the choice back
        // to onMonthSelected.
        monthYearPicker=new MonthYearPicker(this,monthNames.get(mont),String.valueOf(year),this);
        employeeNameView.setOnClickListener((view)->openEmployeePicker(view));
        monthView.setOnClickListener((view)->onMonthViewClicked(view));
        adapter=new AttendanceAdapter(this,baseUrl,this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        prefs = this.getSharedPreferences(getString(R.string.my_shared_prefs), Context.MODE_PRIVATE);

        // Opens the employee picker right away with the same extras as openEmployeePicker. No
        // attendance is loaded until a pick returns with request code 100.
        Intent intent=new Intent(MonthlyAttendanceActivity.this, CommonSelectedListWithImage.class);
        Map<String,String> params=new HashMap<>();
        params.put("user_id",userId);
        params.put("token",token);
        intent.putExtra("api",baseUrl+"/app/api.php?s=emp_list&site_id="+getPrefs().getString("lastsiteid",""));
        intent.putExtra("params",(HashMap<String, String>)params);
        intent.putExtra("id_key","id");
        intent.putExtra("ismulti",false);
        intent.putExtra("image_base_url",baseUrl+"/hrm/");
        intent.putExtra("image_key","emp_img");
        intent.putExtra("id_name","name");
        intent.putExtra("title","Select Employee");
        startActivityForResult(intent,100);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling by tag drops pending loadAttendance requests, so their handlers do not run
        // after the screen stops.
        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(requestTag);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is created in onCreate, so this check only matters if onCreate did not get
        // that far.
        if (sessionReceiver != null) {
            unregisterReceiver(sessionReceiver);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN acts. The method returns true for every event, so the touched view
        // consumes the whole gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (v.getId() == R.id.filter && filterRecords != null) {

                Intent intent = new Intent(MonthlyAttendanceActivity.this, DynamicFilterPage.class);
                intent.putExtra("filter_control", filterRecords.toString());
                startActivityForResult(intent, 1);

            }
            if (v.getId() == R.id.searchbox) {
                searchView.onActionViewExpanded();
            }
        }
        return true;
    }

    @Override
    public void onRefresh() {
        // The pull spinner is cleared at once because loadAttendance shows its own progress
        // dialog.
        loadAttendance();
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onItemSelected(JSONObject item) {

    }

    @Override
    public void onImageClick(String image_title, String url, CircleImageView imageView) {
        Intent sharedTransition = new Intent(MonthlyAttendanceActivity.this, PopupFullImageSharedElementTransition.class);
        sharedTransition.putExtra("shared_transition_name", ViewCompat.getTransitionName(imageView));
        sharedTransition.putExtra("image_url", url);
        startActivity(sharedTransition,
                ActivityOptionsCompat
                        .makeSceneTransitionAnimation(this,new Pair<View, String>(imageView, ViewCompat.getTransitionName(imageView)),new Pair<View, String>(imageView, ViewCompat.getTransitionName(imageView)))
                        .toBundle());
    }

    @Override
    public void onMonthSelected(String monthName, int monthNumber, int year) {
        Calendar cal=Calendar.getInstance();
        // For the current month, the range is sent empty. For any other month, the last day comes
        // from the first day plus one month minus one day. For example, monthNumber 1 in a
        // non-leap year goes 02-01 → 03-01 → 02-28.
        if(cal.get(Calendar.MONTH)==monthNumber&&cal.get(Calendar.YEAR)==year){
            fromDate="";
            toDate="";
            monthView.setText(String.format("%s ,%d",monthName, year));
            loadAttendance();
        }else{
            monthView.setText(String.format("%s ,%d",monthName, year));
            Calendar calendar = new GregorianCalendar(year, monthNumber, 1);
            Date fdate = new Date(calendar.getTime().getTime());
            cal.setTime(fdate);
            cal.add(Calendar.MONTH, 1);
            cal.add(Calendar.DAY_OF_MONTH, -1);
            Date ldate = new Date(cal.getTime().getTime());
            fromDate=dateFormat.format(fdate);
            toDate=dateFormat.format(ldate);
            loadAttendance();
        }
    }

    /**
     * Turns raw attendance rows into display strings off the main thread, then updates the adapter
     * on the main thread.
     */
    public class AttendanceFormatTask extends AsyncTask<JSONArray, Void, JSONArray> {

        @Override
        public JSONArray doInBackground(JSONArray... params) {
            // Each record is changed in place. A record whose date or time fails to parse is
            // logged and left partly updated, and the loop moves on to the next one.
            for (int i = 0; i < params[0].length(); i++) {
                try {
                    JSONObject record = params[0].getJSONObject(i);
                    // the attendance date is shown in the name field
                    DateFormat atDateTimeFormat = createUiDateFormat("EEEE dd MMM yyyy");
                    DateFormat dateTimeFormat = createUiDateFormat("yyyy-MM-dd HH:mm:ss");
                    // Timestamps must match "yyyy-MM-dd HH:mm:ss". The date is shown with the
                    // weekday and month name in employee_name, and in/out times are shown as, for
                    // example, "09:05 AM".
                    Date yourAtDate = dateTimeFormat.parse(record.getString("emp_att_date"));
                    String finalNameWithDate = atDateTimeFormat.format(Objects.requireNonNull(yourAtDate));
                    record.put("employee_name", finalNameWithDate);

                    // intime and outtime hold HTML colour markup. A null time shows "N.A." in the
                    // same styling.
                    if (!record.isNull("in_time")) {
                        DateFormat indateFormat = createUiDateFormat("hh:mm a");
                        Date youinrDate = dateTimeFormat.parse(record.getString("in_time"));

                        String outdate = indateFormat.format(Objects.requireNonNull(youinrDate));
                        String intime = "<font color=#444444>In Time: </font>"
                                + " <font color=#4cae50><strong>" + outdate + "</strong></font>";
                        record.put("intime", intime);
                    } else {
                        record.put("intime", "<font color=#444444>In Time: </font>"
                                + " <font color=#4cae50><strong>" + "N.A." + "</strong></font>");
                    }
                    if (!record.isNull("out_time")) {
                        DateFormat outDateTimeFormat = createUiDateFormat("hh:mm a");
                        Date yououtDate = dateTimeFormat.parse(record.getString("out_time"));
                        String outdate = outDateTimeFormat.format(Objects.requireNonNull(yououtDate));
                        String outtime = "<font color=#444444>Out Time: </font>"
                                + " <font color=#EC0047><strong>" + outdate + "</strong></font>";
                        record.put("outtime", outtime);
                    } else {
                        record.put("outtime", "<font color=#444444>Out Time: </font>"
                                + " <font color=#EC0047><strong>" + "N.A." + "</strong></font>");
                    }

                    // Clears thumbnailout when there is no out time.
                    if (record.isNull("out_time")) {
                        record.put("thumbnailout", "");
                    }

                } catch (JSONException | ParseException e) {
                    e.printStackTrace();
                }

            }
            // Returns the same array it was given, now carrying the added fields.
            return params[0];
        }

        @Override
        public void onPostExecute(JSONArray o) {
            super.onPostExecute(o);
            // Guards against the adapter field being null before the data is handed over.
            if (adapter != null) {
                adapter.setData(o);
            }
        }
    }

    private void onMonthViewClicked(View view) {
        monthYearPicker.show();
    }

    private void onNavigationClicked(View view) {
        onBackPressed();
    }


    /**
     * Uses the same request code 100 as the picker opened from onCreate, so onActivityResult
     * handles both the same way.
     */
    private void openEmployeePicker(View view) {
        Intent intent = new Intent(MonthlyAttendanceActivity.this, CommonSelectedListWithImage.class);
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("token", token);
        intent.putExtra("api", baseUrl + "/app/api.php?s=emp_list&site_id=" + getPrefs().getString("lastsiteid", ""));
        intent.putExtra("params", (HashMap<String, String>) params);
        intent.putExtra("id_key", "id");
        intent.putExtra("image_base_url", baseUrl + "/hrm/");
        intent.putExtra("image_key", "emp_img");
        intent.putExtra("ismulti", false);
        intent.putExtra("id_name", "name");
        intent.putExtra("title", "Select Employee");
        startActivityForResult(intent, 100);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves the previous employee and list unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 100) {
                selectedEmployeeId = data.getStringExtra("id");
                employeeNameView.setText(data.getStringExtra("name"));
                loadAttendance();
            }
        }
    }

    /**
     * Each call shows a cancelable dialog and queues a fresh POST on the application-wide queue.
     * Parameters are built only when Volley sends the request.
     */
    public void loadAttendance() {
        showProgressDialogCancelable("Please wait...Loading data", true);
        String url = baseUrl + "/app/api.php?s=total_monthly_attend_emp" + "&emp_list=" + "present";
        System.out.println("api url print ============= " + url);

        records = new ArrayList<>();
        requestQueue = MyApplicationClass.getInstance().getRequestQueue();
        Request<String> request = new StringRequest(Request.Method.POST, url, response -> {
            handleMonthlyResponse(response);
        }, error -> {
            handleRequestError(error);
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // A null userId is sent as empty. The token is re-read from preferences on every
                // send, so a token saved after onCreate is used.
                params.put("user_id", userId == null ? "" : userId);
                token = getPrefs().getString("token", "");
                params.put("token", token);
                params.put("filter_record", filterRecord);
                params.put("fromdate", fromDate);
                params.put("employee_id", selectedEmployeeId);
                params.put("todate", toDate);
                new StringBuilder().append("employee list monthly params ======== ").append(params);
                // The map is returned only after passing through GeneralUtility.sanitizeParams.
                return GeneralUtility.sanitizeParams(params);
            }
        };
        request.setTag(requestTag);
        // Uses a 30-second timeout with one retry and a backoff multiplier of 1.0, so the retry
        // also waits 30 seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
        requestQueue.add(request);
    }

    private void handleMonthlyResponse(String response) {
        new StringBuilder().append("employee list monthly response ======== ").append(response);
        try {
            // The dialog is closed before parsing, so it goes away on every result code and on
            // parse errors.
            dismissProgressDialog();
            JSONObject jsonObj = new JSONObject(response);
            String res_code = jsonObj.getString("res_code");
            String res_msg = jsonObj.getString("res_msg");
            switch (res_code) {
                case "1":
                    JSONArray record = jsonObj.getJSONArray("records");
                    // Shows the "found" view only when the list comes back empty.
                    findViewById(R.id.found).setVisibility(record.length() == 0 ? View.VISIBLE : View.GONE);

                    // The filter icon appears whenever the key exists. If the value is not "none"
                    // and is not an array, getJSONArray throws and the catch below runs.
                    if (jsonObj.has("filter_record")) {
                        filterIcon.setVisibility(View.VISIBLE);
                        if (!jsonObj.getString("filter_record").equalsIgnoreCase("none")) {
                            filterRecords = jsonObj.getJSONArray("filter_record");
                        }
                    }
                    // Formatting runs in the background, and the adapter is updated when the task
                    // finishes.
                    new AttendanceFormatTask().execute(record);
                    break;
                case "0":
                    Toast.makeText(MonthlyAttendanceActivity.this, res_msg, Toast.LENGTH_SHORT).show();
                    break;
                // The broadcast also finishes this activity through its own receiver before the
                // PIN screen opens. Result codes other than "0", "1" and "3" do nothing beyond
                // closing the dialog.
                case "3":
                    Toast.makeText(this, res_msg, Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                    startActivity(new Intent(this, EnterCpin.class));
                    break;
            }
        } catch (JSONException e) {
            dismissProgressDialog();
            GeneralUtility.logInfo(e.toString());
            // Shows the parse error together with the raw response text.
            Toast.makeText(MonthlyAttendanceActivity.this, e + " " + response, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private void handleRequestError(VolleyError error) {
        // Network or server errors close the dialog and are reported through
        // GeneralUtility.showVolleyError.
        dismissProgressDialog();
        GeneralUtility.showVolleyError(error, MonthlyAttendanceActivity.this);

    }
}
