/*
 * Shows the signed-in employee's attendance punch history for the current or previous month and
 * lets the user filter it. loadHistory posts the user id, token, chosen filter and optional month
 * flag to the server, and handleHistoryResponse fills the shared records list before
 * setupRecyclerView rebuilds the list adapter from it. onResume reloads the current month each
 * time the screen returns, including after the filter page hands back a new filterValue through
 * onActivityResult. A session-expired broadcast, which this screen also sends itself on result
 * code 3, closes the activity.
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
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.balysv.materialripple.MaterialRippleLayout;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.custom_views.CircularTextView;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.amulyakhare.textdrawable.util.ColorGenerator;
import unnamed.VolleyStringRequest;
import com.android.volley.RequestQueue;
import unnamed.ViewHolder;
import com.android.volley.DefaultRetryPolicy;
import unnamed.SimpleListAdapter;
import unnamed.AppConstants;

public class AttendanceHistory extends CommonBaseActivity implements View.OnTouchListener, SwipeRefreshLayout.OnRefreshListener {

    public RecyclerView recyclerView;
    /**
     * Rows bound by the adapter; loadHistory swaps in a fresh list before each request and
     * handleHistoryResponse appends to it.
     */
    public ArrayList<JSONObject> records;
    public MaterialRippleLayout backIcon;
    public LinearLayout pendingRecordsLayout;
    public SwipeRefreshLayout swipeRefreshLayout;
    public ImageView filterIcon;
    public TextView noRecordsView;
    public TextView recordTypeView;
    public String baseUrl = "";
    /**
     * Class simple name set on every request so onStop can cancel all of this screen's pending
     * requests together.
     */
    public String tag = getClass().getSimpleName();
    public RequestQueue requestQueue;
    public String userId;
    public SharedPreferences prefs;
    public String authToken;
    /**
     * Sent as the filterRecord parameter on each load; starts as "none" and is replaced only by a
     * successful return from the filter page.
     */
    public String filterValue = "none";
    /**
     * Filter definition from the last response that carried one; onTouch opens the filter page
     * only once this is set.
     */
    public JSONArray filters;
    public BroadcastReceiver broadcastReceiver;

    @SuppressLint({"ClickableViewAccessibility", "UnspecifiedRegisterReceiverFlag"})
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_history);

        // Any activity registered for this action finishes on it, so one session-expired broadcast
        // closes every such screen at once.
        IntentFilter filter = new IntentFilter(AppConstants.actionSessionExpired);
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };

        // From this platform level a receiver registered at runtime must state whether it is
        // exported, so the flag form of registerReceiver is used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            this.registerReceiver(broadcastReceiver, filter, Context.RECEIVER_EXPORTED);
        }
        else{
            this.registerReceiver(broadcastReceiver, filter);
        }
        recyclerView = findViewById(R.id.recyclerView);
        // Read here and again in onResume; the first load in onResume runs before that re-read, so
        // it uses these values.
        baseUrl = getPrefs().getString(AppConstants.mainUrl, "");
        userId = getPrefs().getString(AppConstants.userId, "");

        backIcon = findViewById(R.id.backicon);
        pendingRecordsLayout = findViewById(R.id.current_day_pending_records);
        filterIcon = findViewById(R.id.filter);
        noRecordsView = findViewById(R.id.no_records);
        recordTypeView = findViewById(R.id.record_type);
        // A touch listener is used instead of a click listener; onTouch acts only on ACTION_DOWN
        // and consumes every event.
        filterIcon.setOnTouchListener(this);
        swipeRefreshLayout = findViewById(R.id.swipeView);
        swipeRefreshLayout.setOnRefreshListener(this);
        backIcon.setOnClickListener(this::onNavigationClicked);
        findViewById(R.id.bottombar).setOnClickListener(this::onBottomBarClick);
    }

    private void onNavigationClicked(View v) {
        onBackPressed();
    }

    /**
     * Toggles between months by the button's own label: if it shows the previous-month text, the
     * previous month is loaded and the label flips to current month, and the reverse; any other
     * label does nothing.
     */
    private void onBottomBarClick(View buttonView) {

        TextView buttonText = buttonView.findViewById(R.id.tv_bottom);
        // The first branch compares against a constant and the second against a string resource,
        // so the two labels must match those values for the toggle to work.
        if (buttonText.getText().toString().equalsIgnoreCase(AppConstants.previousMonth)) {
            loadHistory(AppConstants.pre);
            buttonText.setText(getString(R.string.current_month));
            recordTypeView.setText(getString(R.string.previous_month));
        } else if (buttonText.getText().toString().equalsIgnoreCase(getString(R.string.current_month))) {
            loadHistory("");
            buttonText.setText(getString(R.string.previous_month));
            recordTypeView.setText(getString(R.string.current_month));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one onTouch uses to open the filter page. The result arrives
        // before onResume, so the reload there already sends the new filterValue.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                filterValue = data.getStringExtra(AppConstants.filter);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen reloads the current month, so a previous-month view shown
        // before leaving is not kept.
        loadHistory("");
        prefs = getSharedPreferences(getString(R.string.my_shared_prefs), Context.MODE_PRIVATE);
        baseUrl = getPrefs().getString(AppConstants.mainUrl, "");
        userId = getPrefs().getString(AppConstants.userId, "");
    }

    /**
     * Passing AppConstants.pre asks for the previous month; any other value, such as "", asks for
     * the current month. The progress dialog shown here is closed by the response or error
     * handler.
     */
    public void loadHistory(final String type) {

        showProgressDialog(getString(R.string.wait_loading_data));

        if (records != null)
            records.clear();

        // A new list is assigned so the adapter built later works on the rows of this request
        // only.
        records = new ArrayList<>();

        String requestUrl = baseUrl + "/app/api.php?s=hrm_attend_punch_history";
        requestQueue = MyApplicationClass.getInstance().getRequestQueue();

        Request<String> stringRequest = new VolleyStringRequest(Request.Method.POST, requestUrl, this::handleHistoryResponse, this::handleHistoryError) {
            @Override
            public Map<String, String> getParams() {

                Map<String, String> temp = new HashMap<>();
                // A null userId is sent as an empty string rather than being left out of the map.
                temp.put(AppConstants.userId, userId == null ? "" : userId);
                // The token is read from preferences when the parameters are built and also kept
                // in authToken.
                temp.put(AppConstants.token, authToken = getPrefs().getString(AppConstants.token, ""));
                temp.put(AppConstants.filterRecord, filterValue);
                // forMonth is added only for the previous month; without it the server is asked
                // for the current month.
                if (type.equalsIgnoreCase(AppConstants.pre)) {
                    temp.put(AppConstants.forMonth, type);
                }
                return GeneralUtility.sanitizeParams(temp);
            }
        };
        stringRequest.setTag(tag);
        // 30000 ms timeout, one retry, backoff multiplier 1.0, so the second try also waits 30000
        // ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
        requestQueue.add(stringRequest);
    }

    /**
     * Result code "1" fills the list and the filter state, "3" ends the session and opens the PIN
     * screen, and "0" or any other code changes nothing on screen. The dialog is closed before
     * parsing, so it also goes away when parsing fails.
     */
    private void handleHistoryResponse(String historyResponse) {
        try {
            JSONObject jsonObject;
            String resCode, resMsg;

            dismissProgressDialog();


                jsonObject = new JSONObject(historyResponse);
                resCode = jsonObject.getString(AppConstants.resCode);
                resMsg = jsonObject.getString(AppConstants.resMsg);
                switch (resCode) {
                    case "1":
                        JSONArray responseArray = jsonObject.getJSONArray(AppConstants.data);
                        // An empty array shows the no-records message; the adapter is still
                        // rebuilt so earlier rows are cleared.
                        if (responseArray.length() == 0) {
                            noRecordsView.setVisibility(View.VISIBLE);
                        } else {
                            noRecordsView.setVisibility(View.GONE);
                        }
                        for (int i = 0; i < responseArray.length(); i++) {
                            JSONObject record = responseArray.getJSONObject(i);
                            records.add(record);
                        }
                        // The filter icon shows whenever the key is present. The filter array is
                        // kept only when the value is not the none marker, so a "none" reply keeps
                        // any earlier filters.
                        if (jsonObject.has(AppConstants.filterRecord)) {
                            filterIcon.setVisibility(View.VISIBLE);
                            // This local shadows the field, so the filter chosen by the user and
                            // sent with requests is not changed by the reply.
                            String filterValue = jsonObject.getString(AppConstants.filterRecord);
                            if (!filterValue.equalsIgnoreCase(AppConstants.noneValue)) {
                                filters = jsonObject.getJSONArray(AppConstants.filterRecord);
                            }
                        }
                        // A new adapter is built on every successful load, not just notified of
                        // changes.
                        setupRecyclerView();
                        break;
                    case "0":
                        break;
                    case "3":
                        Toast.makeText(AttendanceHistory.this, resMsg, Toast.LENGTH_SHORT).show();
                        // The broadcast finishes this activity through its own receiver, and the
                        // PIN screen is then started for a new login.
                        sendBroadcast(new Intent(AppConstants.actionSessionExpired));
                        startActivity(new Intent(AttendanceHistory.this, EnterCpin.class));
                        break;
                    default:
                        break;
                }

        }
        catch (JSONException e) {
            // The exception text and the raw response are both shown in the toast, and the error
            // is also reported under this screen's tag.
            reportJsonError(tag, historyResponse, e.toString());
            dismissProgressDialog();
            Toast.makeText(this, e + " " + historyResponse, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }

    /**
     * Network or server errors only close the dialog and show the shared error message; the list
     * is left as it was.
     */
    private void handleHistoryError(VolleyError volError) {
        dismissProgressDialog();
        GeneralUtility.showVolleyError(volError, this);
    }

    /**
     * Each row gets the weekday, in and out times, holiday status, status badge and short date
     * from one record. A record that fails to parse stops binding at that point and leaves that
     * row partly filled.
     */
    public final void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        SimpleListAdapter<JSONObject> recyclerViewAdapter = new SimpleListAdapter<JSONObject>(this, records, R.layout.recyclerview_attendancehistory_row_layout) {
            @Override
            public void bind(ViewHolder holder, JSONObject item) {
                try {
                    // The adapter position is stored as a string tag on the row view.
                    holder.itemView.setTag("" + holder.getAdapterPosition());
                    Calendar calendar = Calendar.getInstance();

                    // punchDate must match dateTimePattern; if parsing fails, the ParseException
                    // handler leaves the row without day or date.
                    SimpleDateFormat dateFormat = new SimpleDateFormat(AppConstants.dateTimePattern, Locale.getDefault());
                    Date date = dateFormat.parse(item.getString(AppConstants.punchDate));
                    calendar.setTime(date);

                    // "EEEE" gives the full weekday name in the device locale, such as Monday.
                    SimpleDateFormat dateFormat1 = new SimpleDateFormat("EEEE", Locale.getDefault());
                    holder.setText(R.id.day, dateFormat1.format(calendar.getTime()));

                        // handle No punch out || No Punch In case
                        if (("null".equalsIgnoreCase(item.getString(AppConstants.inTime))) ||
                                (TextUtils.isEmpty(item.getString(AppConstants.inTime)) ||
                                        (AppConstants.midnightTime.equalsIgnoreCase(item.getString(AppConstants.inTime).split(" ")[1])) ||
                                        (AppConstants.midnightTimeFull.equalsIgnoreCase(item.getString(AppConstants.inTime).split(" ")[1])))
                        ) {
                            holder.setText(R.id.intime, getString(R.string.not_punched));
                        } else {
                            // For a value such as "<date> 09:30:00" the part after the space,
                            // "09:30:00", is passed to formatTime12Hour.
                            holder.setText(R.id.intime, GeneralUtility.formatTime12Hour(item.getString(AppConstants.inTime).split(" ")[1]));
                        }

                        // The midnight constants are compared with the time part of outTime, as for
                        // inTime.
                        if (("null".equalsIgnoreCase(item.getString(AppConstants.outTime))) ||
                                (TextUtils.isEmpty(item.getString(AppConstants.outTime)) ||
                                        (AppConstants.midnightTime.equalsIgnoreCase(item.getString(AppConstants.outTime).split(" ")[1])) ||
                                        (AppConstants.midnightTimeFull.equalsIgnoreCase(item.getString(AppConstants.outTime).split(" ")[1]))
                                )
                        ) {

                            holder.setText(R.id.out_time, getString(R.string.not_punched));

                        } else {
                            holder.setText(R.id.out_time, GeneralUtility.formatTime12Hour(item.getString(AppConstants.outTime).split(" ")[1]));
                        }




                        // A new random colour is picked each time a row is bound, so a row's badge
                        // colour can change when it scrolls back into view.
                        int fillColor = ColorGenerator.DEFAULT.getRandomColor();
                        // The holiday status is optional in the record; without it the field is
                        // cleared, so a reused row shows no old text.
                        holder.setText(R.id.holyday_status, item.has(AppConstants.holydayStatus) ? item.getString(AppConstants.holydayStatus) : "");


                    CircularTextView leftIcon = (CircularTextView) holder.getView(R.id.left_icon);
                    leftIcon.setStrokeWidth(0);
                    leftIcon.setSolidColor(fillColor);

                    // The status code text from the record is drawn inside the round badge.
                    leftIcon.setText(item.getString(AppConstants.status));

                    holder.setText(R.id.date, new SimpleDateFormat(AppConstants.shortDatePattern, Locale.getDefault()).format(date));

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        };
        // The click handler does nothing, so tapping a row has no effect.
        recyclerViewAdapter.setOnItemClickListener(AttendanceHistory::onItemClicked);
        recyclerView.setAdapter(recyclerViewAdapter);
    }

    public static void onItemClicked(View view, int position) {
    }

    /**
     * Cancelling by tag drops responses for a stopped screen; onResume starts a fresh load when it
     * comes back.
     */
    @Override
    public void onStop() {
        super.onStop();
        if(MyApplicationClass.getInstance().getRequestQueue() != null) {
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(tag);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate so the receiver does not outlive the activity.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Events other than ACTION_DOWN are consumed without action, so a single press opens the
        // filter page only once.
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return true;
        }
        // The filter definitions are passed as JSON text, and the page is started with request
        // code 1, which onActivityResult checks.
        if (view.getId() == R.id.filter && filters != null) {
            Intent intent = new Intent(AttendanceHistory.this, DynamicFilterPage.class);
            intent.putExtra(AppConstants.filterControl, filters.toString());
            startActivityForResult(intent, 1);
        }
        return true;
    }

    @Override
    public void onRefresh() {
        // Pulling to refresh only hides the spinner at once; no new data is requested.
        swipeRefreshLayout.setRefreshing(false);
    }
}
