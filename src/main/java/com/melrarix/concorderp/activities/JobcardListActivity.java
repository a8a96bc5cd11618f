/*
 * Shows the job cards for the user's last selected site as a scrolling list, reloading them from
 * the server each time the screen resumes or is pulled to refresh. fetchJobcardList posts the
 * user, site, token and current filter choice. handleResponse rewrites each record's display
 * fields into HTML font snippets and hands the array to the adapter, or its response code shows a
 * toast or ends the session. The filter icon opens a filter screen seeded with the server's filter
 * definitions; the value it returns is kept in filterRecord and sent on the next fetch. Tapping a
 * row opens the detail screen with that row's fields.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.balysv.materialripple.MaterialRippleLayout;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.content.ContextCompat;
import unnamed.ItemClickListener;
import unnamed.JobCardAdapter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.android.volley.DefaultRetryPolicy;
import com.jakewharton.rxbinding3.appcompat.RxSearchView;
import unnamed.VolleyStringRequest;

public class JobcardListActivity extends CommonBaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnTouchListener, SearchView.OnQueryTextListener, ItemClickListener {
    /**
     * Used as the Volley request tag, so onStop cancels only the requests this screen queued.
     */
    public String tag = getClass().getSimpleName();
    public RecyclerView recyclerView;
    public JobCardAdapter adapter;
    /**
     * Holds the last records array from the server. handleResponse rewrites its objects in place
     * and passes this same array to the adapter, so the list sees the formatted values.
     */
    public JSONArray recordArray;
    public String baseUrl = "";
    public String userId, token, siteId;
    public MaterialRippleLayout backIcon;
    public ImageView filterIcon;
    /**
     * Sent as filter_record with every request. It starts as "none" and is replaced by whatever
     * the filter screen returns.
     */
    public String filterRecord = "none";
    /**
     * Holds the filter definitions from the last response, which are passed as a string to the
     * filter screen. It stays null until a response carries a non-empty filter array.
     */
    public JSONArray filterRecords;
    public ArrayList<JSONObject> records;
    public SharedPreferences prefs;
    public BroadcastReceiver sessionReceiver;    public SwipeRefreshLayout swipeRefreshLayout;
    public SearchView searchView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jobcardlist);
        recyclerView = findViewById(R.id.recyclerView);
        baseUrl = getPrefs().getString("main_url", "");
        userId = getPrefs().getString("user_id", "");
        token = getPrefs().getString("token", "");
        backIcon = findViewById(R.id.backicon);
        filterIcon = findViewById(R.id.filter);
        swipeRefreshLayout = findViewById(R.id.swipeView);
        swipeRefreshLayout.setOnRefreshListener(this);
        backIcon.setOnClickListener(this::onNavigationClicked);
        filterIcon.setOnTouchListener(this);

        // handleResponse sends this same action on response code 3, so this screen's own receiver
        // finishes it when the server reports the session as ended.
        IntentFilter filter = new IntentFilter("ACTION_SESSION_EXPIRED");
         sessionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();  // Close the current Activity when the session expires
            }
        };
        // From Android 14 on, a receiver registered at runtime must state whether it is exported,
        // so the flag is passed only on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(sessionReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(sessionReceiver, filter);
        }
        // getParams reads the token from prefs, so prefs must be set before the first fetch, which
        // onResume starts after onCreate.
        prefs = getSharedPreferences(getString(R.string.my_shared_prefs), android.content.Context.MODE_PRIVATE);
        baseUrl = getPrefs().getString("main_url", "");
        userId = getPrefs().getString("user_id", "");
        // siteId is assigned only here, so it keeps the value read when the activity was created.
        siteId = getPrefs().getString("lastsiteid", "");

        adapter = new JobCardAdapter();
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter calls back onItemClick with the tapped record.
        adapter.setListener(this);
        setupSearch();

    }

    @SuppressLint({"ClickableViewAccessibility", "CheckResult"})
    public final void setupSearch() {
        searchView = findViewById(R.id.searchbox);
        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(ContextCompat.getColor(this, R.color.radiobuttonUnChecked));
        searchEditText.setHintTextColor(ContextCompat.getColor(this, R.color.radiobuttonUnChecked));
        searchView.setOnTouchListener(this::onSearchTouch);
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setIconifiedByDefault(true);
        // Waits until the text has been unchanged for 400 ms, then delivers the query to
        // performSearch on the main thread.
        RxSearchView.queryTextChanges(searchView)
                .debounce(400, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(JobcardListActivity::performSearch);

    }

    /**
     * Expands the search field when the finger lifts, so a tap anywhere on the view opens it.
     * Returning true consumes every touch event on the view.
     */
    private boolean onSearchTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            searchView.onActionViewExpanded();
        }
        return true;
    }

    // Debounced search text is currently not acted upon
    public static void performSearch(CharSequence query) throws Exception {
    }

    /**
     * Shows a progress dialog and queues a POST to the job card list endpoint. handleResponse or
     * handleError dismisses the dialog.
     */
    public void fetchJobcardList() {
        showProgressDialog("");

        records = new ArrayList<>();
        String url = baseUrl + "/app/api.php?s=get_jobcard_list";

        VolleyStringRequest searchRequest = new VolleyStringRequest(Request.Method.POST, url,
                this::handleResponse,
                this::handleError) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("user_id", userId != null ? userId : "");
                paramsMap.put("site_id", siteId);
                // Re-reads the token when Volley builds the body instead of using the field, so a
                // token saved after onCreate is still sent.
                token = prefs.getString("token","");
                paramsMap.put("token", token);
                paramsMap.put("filter_record",filterRecord);
                paramsMap = GeneralUtility.sanitizeParams(paramsMap);

                return paramsMap;
            }
        };
        searchRequest.setTag(tag);
        // Sets a 30 s timeout with one retry. Volley grows the timeout by 30000 × 1.0, so the
        // retry waits up to 60 s.
        searchRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0f));
        MyApplicationClass.getInstance().getRequestQueue().add(searchRequest);
    }

    /**
     * Branches on res_code. Code 1 fills the list, 0 shows res_msg, and 3 shows res_msg and ends
     * the session. Any other code only dismisses the dialog.
     */
    private void handleResponse(String response) {
        dismissProgressDialog();

        try {
            JSONObject server_response = new JSONObject(response);
            String resCode = server_response.getString("res_code");
            String message = server_response.getString("res_msg");

            switch (resCode) {
                case "1":
                    recordArray = server_response.getJSONArray("records");
                    if (recordArray.length() == 0) {
                        View tv = findViewById(R.id.no_records_available);
                        showNoRecordsAvailable(tv);
                    } else {

                        // Overwrites each record in place, so the raw values of these keys are
                        // lost. For example, service_sno "12" and serviceno "345" become serviceno
                        // "12-345".
                        for (int i = 0; i < recordArray.length(); i++) {
                            JSONObject record = recordArray.getJSONObject(i);
                            record.put("serviceno", record.getString("service_sno") + "-" + record.getString("serviceno"));
                            // A null or blank service type falls back to "N.A.", wrapped as a grey
                            // label and a black value in font tags.
                            record.put("servicetype", "<font color=#888888>Service. type: </font> <font color=#000000>" + (!record.isNull("servicetype") && !TextUtils.isEmpty(record.getString("servicetype").trim()) ? record.getString("servicetype") : "N.A.") + "</font>");
                            // is_closed "Y" in any letter case becomes "Yes"; any other value
                            // becomes "No".
                            record.put("is_closed", "<font color=#888888>Job Card Done: </font> <font color=#000000>" + (record.getString("is_closed").equalsIgnoreCase("Y") ? "Yes" : "No") + "</font>");
                            // A null or blank total shows as "0" after the currency label taken
                            // from resources.
                            record.put("totalamount", "<font color=#888888>"+getString(R.string.rs_)+" </font> <font color=#000000>" + (!record.isNull("totalamount") && !TextUtils.isEmpty(record.getString("totalamount").trim()) ? record.getString("totalamount") : "0") + "</font>");

                        }

                        View tv = findViewById(R.id.no_records_available);
                        hideNoRecordsAvailable(tv);
                    }

                    // Shows the icon only when filter_record is a non-empty array and hides it
                    // only when the key is absent. A value of "none" leaves the icon as it was.
                    if (server_response.has("filter_record")) {
                        if (!server_response.getString("filter_record").equalsIgnoreCase("none") && server_response.getJSONArray("filter_record").length() != 0) {
                            filterRecords = server_response.getJSONArray("filter_record");
                            filterIcon.setVisibility(View.VISIBLE);
                        }
                    } else
                        filterIcon.setVisibility(View.INVISIBLE);

                    // Runs for both empty and non-empty results, so the adapter always gets the
                    // newest array.
                    showRecords();
                    break;
                case "0":
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    break;
                case "3":
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    // sessionReceiver catches this broadcast and finishes this activity, while the
                    // PIN entry screen is started.
                    sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                    startActivity(new Intent(this, EnterCpin.class));
            }


        } catch (JSONException e) {
            dismissProgressDialog();
            e.printStackTrace();
        }
    }

    private void handleError(VolleyError error) {
        dismissProgressDialog();
        // The snackbar's retry action reruns the whole fetch through onRetry.
        showErrorSnackbar(error, this::onRetry);
    }

    private void onRetry(View view) {
        fetchJobcardList();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        //Finish the activity with the custom animation(e.g. slide-right)
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    private void onNavigationClicked(View view) {
        onBackPressed();
    }

    public final void showRecords() {

        adapter.setJobCards(recordArray);
    }

    @Override
    public void onStop() {
        super.onStop();

        EventBus.getDefault().unregister(this);

        // Cancelling by tag drops replies that would arrive while the screen is hidden. onResume
        // fetches again when the screen returns.
        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(tag);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onActivityResult runs before onResume, so a filter just chosen is already in
        // filterRecord when this fetch builds its parameters.
        fetchJobcardList();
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
    public void onRefresh() {
        fetchJobcardList();
        // Clears the pull spinner at once; the progress dialog shows the loading instead.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN) {

            if (view.getId() == R.id.filter) {
                Intent filterIntent = new Intent(this, DynamicFilterPage.class);
                filterIntent.putExtra("filter_control", filterRecords.toString());
                // Request code 1 is the code matched in onActivityResult.
                startActivityForResult(filterIntent, 1);
            }
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // The returned filter replaces the previous one, and a cancelled result keeps
                    // the old one.
                    filterRecord = intent.getStringExtra("filter");
                }
        }
    }

    @Override
    public void onItemClick(Object item) {
        // Items are objects from recordArray, so these fields hold the HTML strings built in
        // handleResponse. For example, the title becomes "Jobcard No.-12-345".
        JSONObject record = (JSONObject) item;

        Intent intent = new Intent(this, JobCardDetail.class);

        try {
            intent.putExtra("title", "Jobcard No.-" + record.getString("serviceno"));
            intent.putExtra("is_closed", record.getString("is_closed"));
            intent.putExtra("servicetype", record.getString("servicetype"));
            intent.putExtra("machine_no", record.getString("machine_no"));
            intent.putExtra("jobcard_detail", record.getString("jobcard_detail"));
            intent.putExtra("totalamount", record.getString("totalamount"));
            intent.putExtra("date", record.getString("servicedate"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        if (sessionReceiver != null)
            unregisterReceiver(sessionReceiver);
    }
}
