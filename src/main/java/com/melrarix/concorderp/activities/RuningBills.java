/*
 * Shows a list of bill records fetched from the server, with local search, pull-to-refresh and an
 * optional server-driven filter. Every onResume and every refresh calls loadBills, which posts the
 * user id, token and current filter and hands the reply to handleBillsResponse; that fills the
 * shared list field, and showBills passes it to the adapter. The search box filters that same list
 * on the device after a 400 ms pause. The filter icon opens a filter page using the filter_record
 * the server last sent, and the choice comes back through onActivityResult before onResume
 * reloads.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.balysv.materialripple.MaterialRippleLayout;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import com.jakewharton.rxbinding3.appcompat.RxSearchView;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;
import androidx.core.content.ContextCompat;
import unnamed.BillListAdapter;

/**
 * The OnQueryTextListener methods return false and do no filtering; searching runs through the
 * RxSearchView subscription set up in setupSearch.
 */
public class RuningBills extends CommonBaseActivity implements View.OnTouchListener, SwipeRefreshLayout.OnRefreshListener, androidx.appcompat.widget.SearchView.OnQueryTextListener {
    public String baseUrl = "";
    public String token;
    public String userId;
    public RecyclerView recyclerView;
    public MaterialRippleLayout backIcon;
    public ImageView filterIcon;
    public SwipeRefreshLayout swipeRefreshLayout;
    public SharedPreferences prefs;
    public RequestQueue requestQueue;
    /**
     * Holds the rows of the latest load; loadBills replaces the instance rather than clearing it,
     * so search and showBills read whichever list is current.
     */
    public ArrayList<JSONObject> list;
    public androidx.appcompat.widget.SearchView searchView;
    public BillListAdapter adapter;
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Sent as the filter_record request parameter; starts as "none" and is replaced by the string
     * the filter page returns.
     */
    public String filter = "none";
    public String logTag = getClass().getSimpleName();
    /**
     * Set only when a response carries a filter_record array; while null, touching the filter icon
     * opens nothing.
     */
    public JSONArray filterRecord;
    public BroadcastReceiver receiver;


    @SuppressLint({"UnspecifiedRegisterReceiverFlag", "ClickableViewAccessibility"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_runing_bills);

        // Any screen that sends ACTION_SESSION_EXPIRED, this one included on res_code 3, makes
        // every screen registered for it finish.
        IntentFilter filter = new IntentFilter("ACTION_SESSION_EXPIRED");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        // From API 34 a runtime-registered receiver must state an export flag; older versions use
        // the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(receiver, filter,
                    RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        recyclerView = findViewById(R.id.recyclerView);
        token = ((MyApplicationClass) this.getApplication()).getToken();
        baseUrl = ((MyApplicationClass) this.getApplication()).getMainUrl();
        userId = ((MyApplicationClass) this.getApplication()).getUserId();
        backIcon = findViewById(R.id.backicon);
        filterIcon = findViewById(R.id.filter);
        swipeRefreshLayout = findViewById(R.id.swipeView);
        swipeRefreshLayout.setOnRefreshListener(RuningBills.this);

        backIcon.setOnClickListener(RuningBills.this::onNavigationClicked);
        filterIcon.setOnTouchListener(this);

        prefs = getSharedPreferences(getString(R.string.my_shared_prefs), MODE_PRIVATE);
        // These stored preference values replace the ones just read from the application object;
        // the token is re-read from preferences whenever request params are built.
        baseUrl = getPrefs().getString("main_url", "");
        userId = getPrefs().getString("user_id", "");
        // Starts with no items; showBills and filterBills supply them later.
        adapter = new BillListAdapter(this, null);
        recyclerView.setAdapter(adapter);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        // Runs after the adapter exists, because filterBills calls adapter.setItems.
        setupSearch();
    }

    private void handleBillsResponse(String response) {
        System.out.println("response print payment req" + response);

        try {
            JSONObject jsonObject = new JSONObject(response);
            String resCode = jsonObject.getString("res_code");
            String resMsg = jsonObject.getString("res_msg");

            switch (resCode) {
                case "0":
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    break;

                case "1":
                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    // Rows are appended to the list that loadBills created for this load.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject3 = jsonArray.getJSONObject(i);
                        list.add(jsonObject3);
                    }
                    if (jsonArray.length() == 0) {
                        findViewById(R.id.no_records_available).setVisibility(View.VISIBLE);
                    }
                    // filter_record is either "none" or an array; getString on an array returns
                    // its JSON text, which is not "none", so getJSONArray follows. Any other plain
                    // string makes getJSONArray throw, and the catch below handles it.
                    if(jsonObject.has("filter_record")){
                        filterIcon.setVisibility(View.VISIBLE);
                        if (!jsonObject.getString("filter_record").equalsIgnoreCase("none")) {
                            filterRecord = jsonObject.getJSONArray("filter_record");
                        }
                    }
                    showBills();

                    break;

                // Session expired: close open screens and ask for the PIN again
                case "3":
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                    startActivity(new Intent(this, EnterCpin.class));
                    break;


            }
        } catch (JSONException e) {
            reportJsonError(logTag, response, e.toString());
            dismissProgressDialog();
            Toast.makeText(this, e + " " + response, Toast.LENGTH_SHORT).show();
            GeneralUtility.logInfo(e.toString());

            e.printStackTrace();
        }
    }

    private void handleError(VolleyError error) {
        dismissProgressDialog();
        // The snackbar's retry action calls onRetry, which repeats loadBills.
        showErrorSnackbar(error, this::onRetry);
    }

    @Override
    public void onRefresh() {
        loadBills();
        // The indicator is cleared at once because the request is asynchronous; the list updates
        // later, when the response arrives.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling by logTag stops replies arriving while the screen is stopped; onResume loads
        // again anyway.
        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(logTag);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first display and on every return, including the return from the filter page, so
        // a new filter is applied here.
        loadBills();
    }

    public void loadBills() {
        String ITEMS_URL = baseUrl + "/app/api.php?s=prj_rabill_pend";
        // A fresh list per load, and the cancel below of a load still pending, mean repeated loads
        // do not duplicate rows. Until the response arrives, search sees an empty list.
        list = new ArrayList<>();
        requestQueue = MyApplicationClass.getInstance().getRequestQueue();
        Request<String> volleyStringRequest = new StringRequest(Request.Method.POST, ITEMS_URL,
                this::handleBillsResponse, this::handleError) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("user_id", userId != null ? userId : "");
                // Assigns the token field from preferences each time Volley builds the params, so
                // the most recently stored token is sent.
                headers.put("token", token = getPrefs().getString("token", ""));
                // Uses the filter value at the moment the params are built, not when the request
                // was created.
                headers.put("filter_record", filter);

                return GeneralUtility.sanitizeParams(headers);
            }
        };
        volleyStringRequest.setTag(logTag);
        // 30 s timeout, one retry, backoff multiplier 1.0, so the retry also waits 30 s.
        volleyStringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        // Cancels any load still pending, so only one response fills the fresh list.
        requestQueue.cancelAll(logTag);
        requestQueue.add(volleyStringRequest);
    }

    private void onRetry(View view) {
        loadBills();
    }

    @SuppressLint({"ClickableViewAccessibility", "CheckResult"})
    public final void setupSearch() {
        searchView = findViewById(R.id.searchbox);
        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.radiobuttonUnChecked));
        searchEditText.setHintTextColor(ContextCompat.getColor(getApplicationContext(), R.color.radiobuttonUnChecked));
        searchView.setOnTouchListener(this::onSearchTouch);
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setIconifiedByDefault(true);

        // Filter the list 400 ms after the query text stops changing
        RxSearchView.queryTextChanges(searchView)
                .debounce(400L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::filterBills);
    }

    private boolean onSearchTouch(View v, MotionEvent event) {
        // Expands the search box when the finger lifts; returning true consumes every touch on it.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            searchView.onActionViewExpanded();
        }
        return true;
    }

    private void filterBills(CharSequence query) throws Exception {
        if (list != null) {
            // An empty query restores the full list. Otherwise both sides are lowercased before
            // the substring test, so the query "ab" matches an indent_sno of "XAB-1".
            if (query.length() == 0) {
                adapter.setItems(list);
            } else {
                ArrayList<JSONObject> filteredList = new ArrayList<>();
                for (int index = 0; index < list.size(); index++) {
                    JSONObject user = list.get(index);
                    // Each row is expected to have indent_sno; getString throws JSONException if
                    // it is missing.
                    String indent_sno = user.getString("indent_sno");
                    if (indent_sno.toLowerCase().contains(query.toString().toLowerCase()))
                        filteredList.add(user);
                }
                adapter.setItems(filteredList);
            }
        }
    }

    public final void showBills() {
        if (list != null) {
            // A null or empty list shows the no-records view; any rows hide it.
            if (list.size() == 0) {
                findViewById(R.id.no_records_available).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.no_records_available).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.no_records_available).setVisibility(View.VISIBLE);
        }
        adapter.setItems(list);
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
    public boolean onTouch(View v, MotionEvent event) {
        // Acts only on ACTION_DOWN, but returns true for every event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (v.getId()) {

                case R.id.filter:
                    // Does nothing until a response has supplied a filter_record array.
                    if (filterRecord != null) {
                        Intent intent = new Intent(RuningBills.this, DynamicFilterPage.class);
                        intent.putExtra("filter_control",filterRecord.toString());
                        startActivityForResult(intent, 1);
                    }
                    break;

            }
        }
        return true;
    }

    private void onNavigationClicked(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the slide animation to the transition after the activity finishes.
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // onActivityResult is delivered before onResume, so the loadBills call in onResume sends
        // the new filter. Any result other than RESULT_OK keeps the previous filter.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                filter = data.getStringExtra("filter");
            }
        }
    }
}
