/*
 * Lists one account's ledger entries fetched from the server and shows an entry's detail lines in
 * a bottom sheet. onCreate reads the title, account id, site filter, date range and credit and
 * debit totals from the intent. onResume, a swipe refresh and the retry handed to the error
 * snackbar each call loadLedger, which posts these values to the acc_ledger_book endpoint.
 * handleLedgerResponse then fills the list on result code 1, shows the server message on 0, and on
 * 3 broadcasts session expiry and opens the PIN screen. That broadcast also closes this screen
 * through the receiver registered in onCreate, and onStop cancels requests still pending under
 * logTag.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import androidx.core.content.ContextCompat;
import com.android.volley.DefaultRetryPolicy;
import unnamed.DetailsAdapter;
import unnamed.EntryAdapter;
import com.android.volley.RequestQueue;
import unnamed.VolleyStringRequest;

public class CashAccountActivity extends CommonBaseActivity implements View.OnTouchListener,
        SwipeRefreshLayout.OnRefreshListener, SearchView.OnQueryTextListener, EntryAdapter.ItemClickListener {

    /**
     * Site ids from the intent; sent only when non-empty.
     */
    public String filterParam;
    public SharedPreferences prefs;
    public EntryAdapter adapter;
    public RecyclerView recyclerView;
    public ImageView filter;
    public MaterialRippleLayout backicon;
    public SwipeRefreshLayout swipeRefreshLayout;
    public SearchView searchView;
    public TextView title;
    public TextView cr, dr, cr1, dr1;
    /**
     * Date range from the intent; each end is sent only when non-empty.
     */
    public String fromDate, toDate;
    public String ledgerId;

    /**
     * Built on first use in showBottomSheet and reused for later taps, together with
     * bottomRecycler, detailsAdapter and particular.
     */
    public BottomSheetDialog bottomSheetDialog;
    public RecyclerView bottomRecycler;
    public DetailsAdapter detailsAdapter;
    public com.koonat.easyfont.TextView particular;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    public BroadcastReceiver receiver;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_account);

        IntentFilter filter = new IntentFilter(AppConstants.actionSessionExpired);
        // Close this screen when the session-expired broadcast arrives
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        // From Android 14, a receiver registered at runtime must be declared exported or not, so
        // the flag is passed only there; older versions take the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }


        searchView = findViewById(R.id.searchbox);
        title = findViewById(R.id.title);
        cr = findViewById(R.id.cr);
        dr = findViewById(R.id.dr);
        cr1 = findViewById(R.id.cr1);
        dr1 = findViewById(R.id.dr1);

        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.radiobuttonUnChecked));
        searchEditText.setHintTextColor(ContextCompat.getColor(getApplicationContext(), R.color.radiobuttonUnChecked));
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.requestFocusFromTouch();
        searchView.setOnTouchListener(this);
        searchView.setOnQueryTextListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        // Both values come from shared preferences: the server base URL for loadLedger, and the
        // user id sent with each request.
        baseUrl = getPrefs().getString(AppConstants.mainUrl, "");
        authToken = getPrefs().getString(AppConstants.userId, "");
        backicon = findViewById(R.id.backicon);
        this.filter = findViewById(R.id.filter);
        this.filter.setOnTouchListener(this);
        swipeRefreshLayout = findViewById(R.id.swipeView);
        swipeRefreshLayout.setOnRefreshListener(this);
        backicon.setOnClickListener(CashAccountActivity.this::onNavigationClicked);

        if(getIntent() != null) {
            title.setText(getIntent().getStringExtra(AppConstants.title));
            filterParam = getIntent().getStringExtra(AppConstants.siteIds);
            ledgerId = getIntent().getStringExtra(AppConstants.accId);
            fromDate = getIntent().getStringExtra(AppConstants.fromDateLower);
            toDate = getIntent().getStringExtra(AppConstants.toDateLower);
            // The same credit and debit values fill two labels each.
            cr.setText(getIntent().getStringExtra(AppConstants.cr));
            dr.setText(getIntent().getStringExtra(AppConstants.dr));
            cr1.setText(getIntent().getStringExtra(AppConstants.cr));
            dr1.setText(getIntent().getStringExtra(AppConstants.dr));
            // Only the ledger hands a head's totals; a cash or bank book has none to label.
            if (getIntent().getStringExtra(AppConstants.cr) == null) findViewById(R.id.totals).setVisibility(View.GONE);

        }

    }

    /**
     * Clears the swipe spinner at once; loadLedger shows its own progress dialog instead.
     */
    @Override
    public void onRefresh() {
        loadLedger();
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume. The sessionToken set here is overwritten once a request builds its
        // parameters.
        prefs = getSharedPreferences(getString(R.string.my_shared_prefs), Context.MODE_PRIVATE);
        sessionToken = ((MyApplicationClass) getApplication()).getToken();
        loadLedger();
    }

    /**
     * Cancels every request tagged with logTag, so a response that arrives after the screen stops
     * is not delivered to it.
     */
    @Override
    public void onStop() {
        super.onStop();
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

    /**
     * Returns true for every touch, so the search box and the filter icon consume their events.
     * Only a press on the search box does anything, expanding it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN && v.getId() == R.id.searchbox) {
            searchView.onActionViewExpanded();
        }
        return true;
    }

    public String baseUrl = "";
    /**
     * Holds the stored user id, which is sent under AppConstants.userId.
     */
    public String authToken;
    public JSONArray entries;
    public String sessionToken;
    /**
     * The class name, used as the request tag that onStop cancels by.
     */
    public String logTag = getClass().getSimpleName();
    public RequestQueue requestQueue;

    /**
     * Empties entries before each request, so a response without code 1 leaves it empty and the
     * found view appears. The retry policy waits 30 s, allows one retry, and with a backoff
     * multiplier of 1.0 the retry waits 60 s.
     */
    public void loadLedger() {

        entries = new JSONArray();
        showProgressDialog(getString(R.string.wait_loading_data));
        String url = baseUrl + "/app/api.php?s=acc_ledger_book";
        requestQueue = MyApplicationClass.getInstance().getRequestQueue();
        VolleyStringRequest postRequest = new VolleyStringRequest(Request.Method.POST, url,
                response ->
                {
                    handleLedgerResponse(response);
                },
                error -> {
                    handleError(error);
                }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                // A missing user id is sent as an empty string. The token assignment also
                // overwrites sessionToken with the stored token.
                params.put(AppConstants.userId, authToken == null ? "" : authToken);
                params.put(AppConstants.token, sessionToken = getPrefs().getString(AppConstants.token, ""));
                params.put(AppConstants.accId, ledgerId);
                if (!TextUtils.isEmpty(filterParam)) {
                    params.put(AppConstants.siteIds, filterParam);
                }
                if (!TextUtils.isEmpty(fromDate)) {
                    params.put(AppConstants.fromDateLower, fromDate);
                }
                if (!TextUtils.isEmpty(toDate)) {
                    params.put(AppConstants.toDateLower, toDate);
                }
                return GeneralUtility.sanitizeParams(params);
            }
        };
        postRequest.setTag(logTag);
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(postRequest);
    }

    /**
     * Dismisses the progress dialog before parsing, so it also closes on malformed JSON. Code 1
     * replaces entries and rebuilds the adapter. The empty check runs for every code, so code 0 or
     * 3 also shows the found view.
     */
    private void handleLedgerResponse(String response) {
        System.out.println("response print payment req" + response);
        try {
            dismissProgressDialog();
            JSONObject jsonObject = new JSONObject(response);
            String resCode = jsonObject.getString(AppConstants.resCode);
            String resMsg = jsonObject.getString(AppConstants.resMsg);

            if (resCode.equals("1")) {
                entries = jsonObject.getJSONArray(AppConstants.data);
                setupAdapter();
            }
            if (entries.length() == 0) {
                findViewById(R.id.found).setVisibility(View.VISIBLE);
            }
            if (resCode.equals("0")) {
                Toast.makeText(CashAccountActivity.this, resMsg, Toast.LENGTH_SHORT).show();
            } else if (resCode.equals("3")) {
                Toast.makeText(CashAccountActivity.this, resMsg, Toast.LENGTH_SHORT).show();
                // This screen registered for the same action, so the broadcast also finishes it,
                // while the PIN screen started next stays open.
                sendBroadcast(new Intent(AppConstants.actionSessionExpired));
                Intent i = new Intent(CashAccountActivity.this, EnterCpin.class);
                startActivity(i);
            }
        } catch (JSONException e) {
            // A body that is not the expected JSON is reported with the raw response, which is
            // also shown in the toast.
            reportJsonError(logTag, response, e.toString());
            dismissProgressDialog();
            Toast.makeText(CashAccountActivity.this, e + " " + response, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }



    private void handleError(VolleyError error) {
        dismissProgressDialog();
        showErrorSnackbar(error, CashAccountActivity.this::onRetryClick);

    }

    /**
     * Builds a new adapter and layout manager on each successful load, with this activity as the
     * click listener so taps reach onItemClick.
     */
    public final void setupAdapter() {

        adapter = new EntryAdapter(CashAccountActivity.this,entries,CashAccountActivity.this);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
    }

    private void onRetryClick(View view) {
        loadLedger();
    }

    /**
     * Both query callbacks return false without filtering the list, leaving the SearchView's
     * default handling.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    private void onNavigationClicked(View view) {
        onBackPressed();
    }

    @Override
    public void onItemClick(JSONObject jsonObject) {
        showBottomSheet(jsonObject);
    }

    /**
     * Shows nothing when the entry has no details array or an empty one. The dialog and its
     * adapter are built on the first tap only; later taps reuse them, replacing the heading from
     * AppConstants.particular and the detail items.
     */
    public final void showBottomSheet(JSONObject jsonObject){
        JSONArray ledgerArray = null;
        try {
            ledgerArray = jsonObject.getJSONArray(AppConstants.details);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(ledgerArray != null) {
            if (ledgerArray.length()>0) {
                if (bottomSheetDialog == null) {
                    bottomSheetDialog = new BottomSheetDialog(this);
                    bottomSheetDialog.setContentView(R.layout.cash_bottom_layout);
                    bottomRecycler = bottomSheetDialog.findViewById(R.id.recyclerView);
                    particular = bottomSheetDialog.findViewById(R.id.particular);
                    detailsAdapter = new DetailsAdapter(this);
                    bottomRecycler.setLayoutManager(new LinearLayoutManager(this));
                    bottomRecycler.setAdapter(detailsAdapter);
                    detailsAdapter.setItems(ledgerArray);
                    try {
                        particular.setText(jsonObject.getString(AppConstants.particular));
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                } else {
                    try {
                        particular.setText(jsonObject.getString(AppConstants.particular));
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                    detailsAdapter.setItems(ledgerArray);
                }
                bottomSheetDialog.show();
            }
        }


    }

}
