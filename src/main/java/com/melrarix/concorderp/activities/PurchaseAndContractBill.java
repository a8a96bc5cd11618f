/*
 * Lists bills passed for payment. They are fetched on every resume into a fresh list, which a
 * debounced search box filters by account name. A filter icon appears once a response carries
 * filter_record and opens DynamicFilterPage with those filter controls. The chosen filter comes
 * back through onActivityResult into filterValue and is sent as filter_record on the next fetch,
 * which the following onResume starts. A response code of 3 broadcasts ACTION_SESSION_EXPIRED, and
 * this screen's own receiver answers it by finishing.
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

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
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
import com.android.volley.DefaultRetryPolicy;
import androidx.core.content.ContextCompat;
import unnamed.BillListAdapter;
import unnamed.VolleyStringRequest;

public class PurchaseAndContractBill extends CommonBaseActivity implements View.OnTouchListener, SwipeRefreshLayout.OnRefreshListener {

    public RecyclerView recycler;
    /**
     * Replaced by a new empty list at the start of every fetchBills and filled by onBillsResponse.
     * It is null until the first fetch, which filterBills and updateEmptyState both check for.
     */
    public ArrayList<JSONObject> bills;
    public BillListAdapter billAdapter;
    public SearchView searchView;

    public String tag = getClass().getSimpleName();
    public ImageView filterIcon;
    /**
     * Holds the filter controls from the last response whose filter_record was an array. It stays
     * null until such a response arrives, and the filter icon does nothing while it is null.
     */
    public JSONArray filterRecord;
    public SwipeRefreshLayout swipeRefresh;
    public String baseUrl = "";
    public String token, userId;
    public SharedPreferences prefs;
    public SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Sent as filter_record with every bill request. It starts as "none" and is replaced by the
     * value DynamicFilterPage returns.
     */
    public String filterValue = "none";
    public BroadcastReceiver sessionReceiver;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_and_contract_bill);

        IntentFilter sessionFilter = new IntentFilter("ACTION_SESSION_EXPIRED");
        sessionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish(); // Kill activity if session expires
            }
        };

        // API 34 expects an explicit exported flag for runtime-registered receivers; older
        // versions use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(sessionReceiver, sessionFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(sessionReceiver, sessionFilter);
        }

        recycler = findViewById(R.id.recyclerView);
        findViewById(R.id.backicon).setOnClickListener(this::onNavigationClicked);
        filterIcon = findViewById(R.id.filter);
        swipeRefresh = findViewById(R.id.swipeView);
        swipeRefresh.setOnRefreshListener(this);
        filterIcon.setOnTouchListener(this);

        // Read once per activity instance, so a changed main_url or user id is only picked up
        // after the activity is recreated.
        baseUrl = getPrefs().getString("main_url", "");
        userId = getPrefs().getString("user_id", "");

        prefs = this.getSharedPreferences(
                getString(R.string.my_shared_prefs), MODE_PRIVATE);

        // bills is still null here; rows reach the adapter later through setItems in
        // updateEmptyState and filterBills.
        billAdapter = new BillListAdapter(getApplicationContext(), bills);
        recycler.setAdapter(billAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recycler.setLayoutManager(linearLayoutManager);

        setupSearch();
    }

    /**
     * queryTextChanges emits the current query on subscription, when bills is still null and
     * filterBills does nothing. debounce emits on RxJava's computation scheduler, so observeOn
     * moves each query back to the main thread before filterBills touches the adapter.
     */
    @SuppressLint({"ClickableViewAccessibility", "CheckResult"})
    public final void setupSearch() {
        searchView = findViewById(R.id.searchbox);
        // The text and hint colours are set on SearchView's inner EditText, which is found by the
        // AppCompat id search_src_text.
        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.radiobuttonUnChecked));
        searchEditText.setHintTextColor(ContextCompat.getColor(getApplicationContext(), R.color.radiobuttonUnChecked));

        // Every touch on the search view is consumed by onSearchTouch, which expands the view when
        // the finger is lifted.
        searchView.setOnTouchListener((v, event) -> onSearchTouch(v, event));
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setIconifiedByDefault(true);

        // Filter the list 400 ms after the query text stops changing
        RxSearchView.queryTextChanges(searchView)
                .debounce(400, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> filterBills(charSequence));
    }

    private boolean onSearchTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP)
            searchView.onActionViewExpanded();
        // Returning true consumes the event, so the SearchView's own touch handling does not run.
        return true;
    }

    /**
     * An empty query restores the full list. Otherwise the lowercased query is matched as a
     * substring of the lowercased account_name. A bill without account_name throws a JSONException
     * out to the subscriber.
     */
    private void filterBills(CharSequence charSequence) throws Exception {
        // Between fetchBills and its response, bills is an empty list, so any non-empty query
        // shows nothing.
        if (bills != null) {
            if (charSequence.length() == 0 && billAdapter != null) {
                billAdapter.setItems(bills);
                return;
            }

            ArrayList<JSONObject> filteredList = new ArrayList<>();
            for (int i = 0; i < bills.size(); i++) {
                JSONObject bill = bills.get(i);
                // For example, the query "yard" against account_name "Main Yard Account" becomes
                // "yard" inside "main yard account", so the bill is kept.
                if (bill.getString("account_name").toLowerCase().contains(charSequence.toString().toLowerCase())) {
                    filteredList.add(bill);
                }
            }
            billAdapter.setItems(filteredList);
        }
    }

    private void onNavigationClicked(View v) {
        onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first start and after every return, including from DynamicFilterPage, so a newly
        // chosen filter is applied here.
        fetchBills();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sessionReceiver != null) {
            unregisterReceiver(sessionReceiver);
        }
    }

    public void fetchBills() {
        // Closed in onBillsResponse before parsing and in onBillsError.
        showProgressDialog("Please wait...Loading data");
        String url = baseUrl + "/app/api.php?s=acc_bill_pass_for_pay";
        // A new list for each fetch keeps a refresh from appending to the previous results.
        bills = new ArrayList<>();

        VolleyStringRequest billReq = new VolleyStringRequest(Request.Method.POST, url, this::onBillsResponse, this::onBillsError) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("user_id", userId == null ? "" : userId);
                token = getPrefs().getString("token", "");
                params.put("token", token);
                params.put("filter_record", filterValue);
                return GeneralUtility.sanitizeParams(params);
            }
        };
        billReq.setTag(tag);
        // 30000 ms for the first attempt. With multiplier 1 the single retry gets 30000 + 30000 =
        // 60000 ms.
        billReq.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0F
        ));
        MyApplicationClass.getInstance().getRequestQueue().add(billReq);
    }

    private void onBillsResponse(String response) {
        dismissProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject(response);
            String resCode = jsonObject.getString("res_code");
            String resMsg = jsonObject.getString("res_msg");
            switch (resCode) {
                case "1":
                    JSONArray billsArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < billsArray.length(); i++) {
                        JSONObject bill = billsArray.getJSONObject(i);
                        bills.add(bill);
                    }
                    // An empty data array shows the not-found view at once; updateEmptyState below
                    // reaches the same result.
                    if (billsArray.length() == 0) {
                        findViewById(R.id.found).setVisibility(View.VISIBLE);
                    }
                    // filter_record may be the string "none" or an array. getString returns an
                    // array's JSON text, which is never "none", so only an array reaches
                    // getJSONArray. With "none" the icon still appears, but filterRecord keeps its
                    // previous value.
                    if (jsonObject.has("filter_record")) {
                        filterIcon.setVisibility(View.VISIBLE);
                        if (!jsonObject.getString("filter_record").equalsIgnoreCase("none")) {
                            filterRecord = jsonObject.getJSONArray("filter_record");
                        }
                    }
                    // Pushes the complete list to the adapter, so a query already typed in the
                    // search box is not reapplied to the new results until the text changes.
                    updateEmptyState();
                    break;
                case "0":
                    Toast.makeText(getApplicationContext(), resMsg, Toast.LENGTH_SHORT).show();
                    break;
                case "3":
                    Toast.makeText(getApplicationContext(), resMsg, Toast.LENGTH_SHORT).show();
                    // This activity's own receiver answers the broadcast by finishing, leaving
                    // EnterCpin on top.
                    sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                    startActivity(new Intent(getApplicationContext(), EnterCpin.class));
                    break;
            }
        } catch (JSONException e) {
            dismissProgressDialog();
            GeneralUtility.sendErrorLog(response, e, getApplicationContext());
            GeneralUtility.logInfo(e.toString());
            e.printStackTrace();
        }
    }

    private void onBillsError(VolleyError error) {
        onServerError(tag, error.toString());
        dismissProgressDialog();
    }

    public final void updateEmptyState() {
        // The not-found view is decided from the full bills list, not from what the adapter
        // currently shows.
        if (bills != null && bills.size() > 0) {
            findViewById(R.id.found).setVisibility(View.GONE);
        } else {
            findViewById(R.id.found).setVisibility(View.VISIBLE);
        }
        billAdapter.setItems(bills);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_DOWN on the filter icon opens the filter page, and only once filter controls
        // exist. The event is consumed either way.
        if (event.getAction() == MotionEvent.ACTION_DOWN && view.getId() == R.id.filter && filterRecord != null) {
            Intent intent = new Intent(getApplicationContext(), DynamicFilterPage.class);
            intent.putExtra("filter_control", filterRecord.toString());
            // Request code 1 is the value onActivityResult checks for.
            startActivityForResult(intent, 1);
        }
        return true;
    }

    /**
     * Opens the filter page with no filter_control extra and through startActivity, so no result
     * comes back and filterValue is left unchanged.
     */
    public void filter(View view) {
        Intent intent = new Intent(getApplicationContext(), DynamicFilterPage.class);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This runs before onResume when returning, so the fetchBills that follows already sends
        // the new filter.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String filter = data.getStringExtra("filter");
            filterValue = filter;
        }
    }

    @Override
    public void onRefresh() {
        fetchBills();
        // The fetch is asynchronous, so the swipe spinner stops at once while the progress dialog
        // from fetchBills covers the wait.
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }
}
