/*
 * Shows alerts grouped by day, newest day first, for a date range picked with a radio group:
 * today, yesterday, last week or last month. Choosing a range fills requestParams and calls
 * loadNotificationsForRange. That method fetches through the Retrofit AttendanceApi with RxJava,
 * turns the result into header and item rows in buildNotificationItems, and hands that list to the
 * adapter. A swipe refresh goes through fetchNotifications instead, a Volley POST that reuses
 * requestParams and so repeats the last chosen range. Its reply is parsed by
 * handleNotificationsResponse and grouped the same way by populateAlerts. The Rx subscription
 * lives in disposables until destroy, and Volley requests carry logTag so onStop can cancel them.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.beans.AlertsListItem;
import com.melrarix.concorderp.beans.DateItem;
import com.melrarix.concorderp.beans.GeneralItem;
import com.melrarix.concorderp.beans.NotificationBean;
import com.melrarix.concorderp.beans.NotificationResponse;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AlertsAdapter;
import unnamed.AppConstants;
import unnamed.AttendanceApi;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import unnamed.DateUtils2;
import com.android.volley.DefaultRetryPolicy;
import io.reactivex.Observer;
import com.android.volley.RequestQueue;
import unnamed.RetrofitProvider;
import io.reactivex.schedulers.Schedulers;
import unnamed.VolleyStringRequest;

public class AlertsActivity extends CommonBaseActivity {

    /**
     * Tag set on the Volley request sent here, so onStop can cancel them all with one cancelAll
     * call.
     */
    public String logTag = getClass().getSimpleName();
    /**
     * Rows built by populateAlerts: a DateItem header followed by that day's GeneralItem rows. The
     * Rx load clears this list but gives the adapter a separate list, so after such a load this
     * field is not what is shown.
     */
    public ArrayList<AlertsListItem> alertItems = new ArrayList<>();
    public RecyclerView recyclerView;
    public AlertsAdapter adapter;
    /**
     * POST body for the Volley refresh. User id and login token are put once in onCreate, and the
     * from and to dates are overwritten on every filter change.
     */
    public HashMap<String, String> requestParams;
    public SharedPreferences prefs;
    public String baseUrl, sessionToken;

    public ProgressBar progressBar;
    /**
     * today is read once in onCreate. fromDate and toDate are replaced by fresh clones of it on
     * every filter change, so earlier date arithmetic never carries over.
     */
    public Calendar fromDate, toDate, today;

    public RadioGroup radioGroup;
    /**
     * Retrofit service for range loads. It is built in onCreate before the first onFilterChanged
     * call.
     */
    public AttendanceApi repository;
    /**
     * Holds the subscription of the Rx load in flight. It is cleared before each new range and
     * disposed in onDestroy.
     */
    public CompositeDisposable disposables;

    /**
     * The first load (Today) runs at the end. It must stay after requestParams, repository and the
     * adapter are set up, because onFilterChanged uses all three.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alerts);
        recyclerView = findViewById(R.id.recyclerView);
        progressBar = findViewById(R.id.progressBar);
        radioGroup = findViewById(R.id.radioGroup);
        fromDate = Calendar.getInstance();
        // Clones keep the three calendars independent, so an add on one does not move the others.
        toDate = (Calendar) fromDate.clone();
        today = (Calendar) fromDate.clone();

        findViewById(R.id.backicon).setOnClickListener(this::onNavigationClicked);
        disposables = new CompositeDisposable();

        adapter = new AlertsAdapter();
        adapter.setAlerts(alertItems);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        requestParams = new HashMap<>();
        prefs = getSharedPreferences(getString(R.string.my_shared_prefs), Context.MODE_PRIVATE);
        baseUrl = getBaseUrl();
        sessionToken = getUserId();

        // These two entries stay for the activity's life; onFilterChanged only adds or replaces
        // the two date keys.
        requestParams.put(AppConstants.userId, getUserId());
        requestParams.put(AppConstants.token, getLoginToken());

        ((SwipeRefreshLayout) findViewById(R.id.swipeView)).setOnRefreshListener(this::refreshAlerts);

        repository = RetrofitProvider.getRetrofit(getApplicationContext()).create(AttendanceApi.class);

        // RadioGroup.check reports the change twice, so Today is checked before the listener is set and loaded once.
        radioGroup.check(R.id.todaystr);
        radioGroup.setOnCheckedChangeListener(this::onFilterChanged);
        onFilterChanged(radioGroup, R.id.todaystr);
    }

    //RESPONSE OF REQUEST ON SUCCESSFUL EXECUTION BY USER
    private void handleNotificationsResponse(String response) {
        // Handles the Volley reply. resCode 1 shows or hides the empty-records view by the size of
        // the data array and regroups the rows. resCode 0 only shows the server message. resCode 3
        // shows the message, broadcasts session expiry and opens EnterCpin. Any other code only
        // hides the progress views.
        try {
            dismissProgressDialog();
            progressBar.setVisibility(View.GONE);

            // getString throws if resCode or resMsg is missing, which lands in the catch below and
            // shows the raw reply in a toast.
            JSONObject jsonObject = new JSONObject(response);
            String resCode = jsonObject.getString(AppConstants.resCode);
            String message = jsonObject.getString(AppConstants.resMsg);
            switch (resCode) {
                case "1":
                    JSONArray data = jsonObject.getJSONArray(AppConstants.data);
                    if (data.length() == 0) {
                        findViewById(R.id.no_records_available).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.no_records_available).setVisibility(View.GONE);
                    }
                    populateAlerts(data);
                    break;
                case "0":
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    break;
                case "3":
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent(AppConstants.actionSessionExpired));
                    startActivity(new Intent(this, EnterCpin.class));
                    break;
            }
        } catch (JSONException e) {
            progressBar.setVisibility(View.GONE);
            dismissProgressDialog();
            Toast.makeText(this, e + " " + response, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    //ERROR IF SOME ERROR OCCURS ON EXECUTING THE REQUEST BY USER
    private void handleNotificationsError(VolleyError error) {
        // Hides both the dialog and the inline bar, then lets GeneralUtility report the error; the
        // list is left as it was.
        dismissProgressDialog();
        progressBar.setVisibility(View.GONE);
        GeneralUtility.showVolleyError(error, this);
    }

    //TO CHECK FOR AVAILABLE ALERTS ON SWIPING
    private void refreshAlerts() {
        // Refresh goes through Volley with requestParams, so it asks again for the range last set
        // by onFilterChanged. The pull indicator is stopped as soon as the request is queued, not
        // when it returns.
        fetchNotifications();
        ((SwipeRefreshLayout) findViewById(R.id.swipeView)).setRefreshing(false);
    }

    /**
     * Both ends of the range are rebuilt from today. With today on 15 March: Today gives 15–15,
     * Yesterday gives 14–14, Weekly gives 8–15 (seven days back), and Monthly gives 15 Feb–15 Mar.
     * On 31 March, Monthly starts on the last day of February. An id not listed keeps the previous
     * range.
     */
    private void onFilterChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.todaystr:
                fromDate = (Calendar) today.clone();
                toDate = (Calendar) today.clone();
                break;
            case R.id.yesterday:
                fromDate = (Calendar) today.clone();
                toDate = (Calendar) today.clone();

                fromDate.add(Calendar.DAY_OF_MONTH, -1);
                toDate.add(Calendar.DAY_OF_MONTH, -1);
                break;
            case R.id.weekly:
                toDate = (Calendar) today.clone();
                fromDate = (Calendar) today.clone();
                fromDate.add(Calendar.WEEK_OF_MONTH, -1);
                break;
            case R.id.monthly:
                toDate = (Calendar) today.clone();
                fromDate = (Calendar) today.clone();
                fromDate.add(Calendar.MONTH, -1);
                break;
        }

        // Dates are sent in AppConstants.isoDatePattern, the same pattern used to parse the group
        // keys back into dates in populateAlerts and buildNotificationItems.
        requestParams.put(AppConstants.fromDateLower, createUiDateFormat(AppConstants.isoDatePattern).format(fromDate.getTime()));
        requestParams.put(AppConstants.toDateLower, createUiDateFormat(AppConstants.isoDatePattern).format(toDate.getTime()));

        // Only this Rx path reloads the list on a filter change. requestParams is kept in step
        // with it so that a later swipe refresh asks for the same range.
        loadNotificationsForRange(createUiDateFormat(AppConstants.isoDatePattern).format(fromDate.getTime()), createUiDateFormat(AppConstants.isoDatePattern).format(toDate.getTime()));
    }

    /**
     * Groups rows by the day part of sendDate (the text before the first space) in a TreeMap with
     * reverse order. Day keys therefore sort as descending strings, which is newest first only if
     * the date pattern sorts as text. Within one day, rows keep the reply's order. A row that
     * fails to parse is logged and skipped.
     */
    public void populateAlerts(JSONArray dataJsonArray) {
        alertItems = new ArrayList<>();
        Map<String, ArrayList<JSONObject>> map = new TreeMap<>(Collections.reverseOrder());
        for (int i = 0; i < dataJsonArray.length(); i++) {
            try {
                JSONObject object = dataJsonArray.getJSONObject(i);
                String sDate = object.getString(AppConstants.sendDateLower).split(" ")[0];
                if (map.containsKey(sDate)) {
                    ArrayList<JSONObject> objects = map.get(sDate);
                    Objects.requireNonNull(objects);
                    objects.add(object);
                } else {
                    ArrayList<JSONObject> objects = new ArrayList<>();
                    objects.add(object);
                    map.put(sDate, objects);
                }
            } catch (JSONException e) {
                GeneralUtility.sendErrorLog("", e, getApplicationContext());
                e.printStackTrace();
            }
        }

        // Each day yields one DateItem header, labelled todayLabel when that date is today, then
        // one GeneralItem per alert of that day.
        for (String key : map.keySet()) {
            DateItem dateObject = new DateItem();

            Date parsedDate = null;
            try {
                parsedDate = new SimpleDateFormat(AppConstants.isoDatePattern, Locale.getDefault()).parse(key);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            dateObject.setDate(DateUtils.isToday(parsedDate.getTime()) ? AppConstants.todayLabel : DateUtils2.formatDisplayDate(key));

            alertItems.add(dateObject);

            ArrayList<JSONObject> objects = map.get(key);
            Objects.requireNonNull(objects);
            for (JSONObject object : objects) {
                GeneralItem item = new GeneralItem();

                try {
                    // The label is the display date, three spaces, then the time part of sendDate
                    // in 12-hour form. sendDate must hold a time after a space for index 1 of the
                    // split to exist.
                    item.setLabel(DateUtils2.formatDisplayDate(object.getString(AppConstants.sendDateLower).split(" ")[0]) + "   " + GeneralUtility.formatTime12Hour(object.getString(AppConstants.sendDateLower).split(" ")[1]));
                    item.setId(object.getString(AppConstants.title));
                    item.setSubtitle(object.getString(AppConstants.message));
                    item.setValue(object.getString(AppConstants.color));
                } catch (JSONException e) {
                    GeneralUtility.sendErrorLog("", e, getApplicationContext());
                    e.printStackTrace();
                }

                // Added even if a field above threw, so such a row can be only partly filled.
                alertItems.add(item);
            }
        }
        adapter.setAlerts(alertItems);
    }

    /**
     * Volley POST to the notifications endpoint. Its params are read from requestParams when
     * Volley sends the request and pass through GeneralUtility.sanitizeParams. The reply goes to
     * handleNotificationsResponse or handleNotificationsError.
     */
    public final void fetchNotifications() {
        String url = getBaseUrl() + "/app/api.php?s=notifications";
        RequestQueue requestQueue = MyApplicationClass.getInstance().getRequestQueue();
        VolleyStringRequest stringRequest = new VolleyStringRequest(Request.Method.POST, url,
                this::handleNotificationsResponse, this::handleNotificationsError) {
            @Override
            public Map<String, String> getParams() {
                return GeneralUtility.sanitizeParams(requestParams);
            }
        };
        stringRequest.setTag(logTag);
        // 30-second timeout, one retry and backoff multiplier 1, so a failing request can take
        // about 60 seconds before the error handler runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
        requestQueue.add(stringRequest);
    }

    /**
     * Loads alerts for startDate to endDate. Both the network call and the two map steps run on
     * the io scheduler, because observeOn comes after them; only the Observer callbacks run on the
     * main thread.
     */
    public final void loadNotificationsForRange(String startDate, String endDate) {
        alertItems.clear();
        disposables.clear(); // an earlier range's load still on its way is dropped
        // Both indicators turn on here. onError hides both, onComplete hides only the bar, and
        // buildNotificationItems stops the pull indicator from its worker thread through
        // runOnUiThread.
        progressBar.setVisibility(View.VISIBLE);
        ((SwipeRefreshLayout) findViewById(R.id.swipeView)).setRefreshing(true);
        repository.fetchNotifications(getUserId(), getLoginToken(), startDate, endDate)
                .map(NotificationResponse::getData)
                .map(this::buildNotificationItems)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<AlertsListItem>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ArrayList<AlertsListItem> alertsListItems) {
                        // The adapter receives the list built for this load; the alertItems field
                        // is not updated.
                        adapter.setAlerts(alertsListItems);
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressBar.setVisibility(View.GONE);
                        ((SwipeRefreshLayout) findViewById(R.id.swipeView)).setRefreshing(false);
                        Toast.makeText(AlertsActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Same grouping, ordering and label format as populateAlerts, but built from NotificationBean
     * fields, into a list of its own (two loads never share one).
     */
    private ArrayList<AlertsListItem> buildNotificationItems(List<NotificationBean> data) throws Exception {
        // Runs on the io thread, so the only view it touches is the pull indicator, through
        // runOnUiThread below.
        ArrayList<AlertsListItem> alertItems = new ArrayList<>();
        Map<String, ArrayList<NotificationBean>> map = new TreeMap<>(Collections.reverseOrder());
        for (int i = 0; i < data.size(); i++) {
            NotificationBean object = data.get(i);
            String sDate = object.getSendDate().split(" ")[0];
            if (map.containsKey(sDate)) {
                ArrayList<NotificationBean> objects = map.get(sDate);
                Objects.requireNonNull(objects);
                objects.add(object);
            } else {
                ArrayList<NotificationBean> objects = new ArrayList<>();
                objects.add(object);
                map.put(sDate, objects);
            }
        }

        for (String key : map.keySet()) {
            DateItem dateObject = new DateItem();

            Date parsedDate = null;
            try {
                parsedDate = new SimpleDateFormat(AppConstants.isoDatePattern, Locale.getDefault()).parse(key);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            dateObject.setDate(DateUtils.isToday(parsedDate.getTime()) ? AppConstants.todayLabel : DateUtils2.formatDisplayDate(key));

            alertItems.add(dateObject);

            ArrayList<NotificationBean> objects = map.get(key);
            Objects.requireNonNull(objects);
            for (NotificationBean object : objects) {
                GeneralItem item = new GeneralItem();

                item.setLabel(DateUtils2.formatDisplayDate(object.getSendDate().split(" ")[0]) + "   " + GeneralUtility.formatTime12Hour(object.getSendDate().split(" ")[1]));
                item.setId(object.getTitle());
                item.setSubtitle(object.getMessage());
                item.setValue(object.getColor());
                alertItems.add(item);
            }
        }
        // Stops the pull indicator once the rows are built, before onNext delivers them; a failed
        // load stops it in onError instead.
        runOnUiThread(() -> ((SwipeRefreshLayout) findViewById(R.id.swipeView)).setRefreshing(false));
        return alertItems;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing drops any Rx load still running, so its callbacks do not reach the views of a
        // destroyed activity.
        disposables.dispose();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels only the Volley requests tagged with logTag; an Rx load keeps running until
        // onDestroy.
        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(logTag);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    /// METHODS FOR UI/UX //////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private void onNavigationClicked(View v) {
        onBackPressed();
    }
}
