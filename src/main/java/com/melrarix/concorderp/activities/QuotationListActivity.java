/*
 * Shows a searchable, filterable list of quotations fetched from the server, and opens a chosen
 * quotation as a PDF. Each resume and pull-to-refresh calls loadQuotations, whose POST response
 * goes to onRecordsResponse; that rewrites each record's number, vendor name and date in place,
 * keeps the array in records and hands it to the adapter. Typing in the search box is debounced,
 * and filterQuotations then narrows the stored records locally. The filter icon opens
 * DynamicFilterPage, and the string it returns is sent as filter_record on later requests. Tapping
 * an item posts its quotation_id and opens the returned PDF link, and a res_code of "3" from
 * either request broadcasts a session-expired action that also finishes this screen.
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
import com.balysv.materialripple.MaterialRippleLayout;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.GeneralUtility;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.content.ContextCompat;
import unnamed.ItemClickListener;
import unnamed.QuotationAdapter;
import com.jakewharton.rxbinding3.appcompat.RxSearchView;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.android.volley.DefaultRetryPolicy;
import unnamed.VolleyStringRequest;

public class QuotationListActivity extends CommonBaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnTouchListener, SearchView.OnQueryTextListener, ItemClickListener {

    /**
     * Every request is tagged with the simple class name so that onStop can cancel all of this
     * screen's pending requests with one cancelAll call.
     */
    public String requestTag = getClass().getSimpleName();
    public MaterialRippleLayout backIcon;
    public String authToken, userId;
    public ImageView filterIcon;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * filterParam starts as "none" and is sent with every request; it changes only when
     * DynamicFilterPage returns RESULT_OK.
     */
    public String baseUrl = "", filterParam = "none";
    /**
     * records holds the last successful list response after its values have been rewritten, and
     * search reads from it; filterRecords holds the filter controls passed to DynamicFilterPage.
     */
    public JSONArray records, filterRecords;
    public RecyclerView quotationRecycler;
    public SharedPreferences prefs;
    /**
     * Only loadQuotations assigns this, always to a new empty list; filterQuotations uses it just
     * as a non-null check, so searching does nothing until a load has started.
     */
    public ArrayList<JSONObject> quotationList;
    public QuotationAdapter quotationAdapter;
    public String siteId;
    public SearchView searchView;

    public BroadcastReceiver sessionReceiver;


    @SuppressLint({"ClickableViewAccessibility", "UnspecifiedRegisterReceiverFlag"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotationlist);

        quotationRecycler = findViewById(R.id.recyclerView);
        baseUrl = getPrefs().getString("main_url", "");
        userId = getPrefs().getString("user_id", "");
        authToken = getPrefs().getString("token", "");
        backIcon = findViewById(R.id.backicon);
        filterIcon = findViewById(R.id.filter);
        swipeRefresh = findViewById(R.id.swipeView);
        swipeRefresh.setOnRefreshListener(this);
        backIcon.setOnClickListener(this::onNavigationClicked);
        filterIcon.setOnTouchListener(this);


        // The same action string is sent by both response handlers on res_code "3", so this screen
        // receives its own broadcast and closes.
        IntentFilter intentFilter = new IntentFilter("ACTION_SESSION_EXPIRED");

        // Close this screen when the session expires
        sessionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };

        // From Android 14, registering a receiver requires an explicit exported or not-exported
        // flag, so the flagged overload is used there and the older one below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(sessionReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(sessionReceiver, intentFilter);
        }

        // prefs must be set before any request is sent, because both getParams overrides read the
        // token from it.
        prefs = getSharedPreferences(getString(R.string.my_shared_prefs), MODE_PRIVATE);
        baseUrl = getPrefs().getString("main_url", "");
        userId = getPrefs().getString("user_id", "");
        // The site id is read once here, so a site chosen elsewhere takes effect only when this
        // activity is created again.
        siteId = getPrefs().getString("lastsiteid", "");

        quotationAdapter = new QuotationAdapter();
        quotationRecycler.setAdapter(quotationAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        quotationRecycler.setLayoutManager(linearLayoutManager);
        quotationAdapter.setItemClickListener(this);
        // setupSearch subscribes to query changes, so it runs after the adapter is attached and
        // the item-click listener is set.
        setupSearch();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is registered unconditionally in onCreate; the null check only matters if
        // onCreate failed before that point.
        if (sessionReceiver != null) {
            unregisterReceiver(sessionReceiver);
        }
    }

    @Override
    public void onRefresh() {
        // The spinner is cleared at once because loadQuotations shows its own progress dialog
        // while the request runs.
        loadQuotations();
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading on every resume also covers returning from DynamicFilterPage, since
        // onActivityResult runs before onResume and the new filterParam is sent.
        loadQuotations();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen cancels all in-flight requests with this tag, so their responses are
        // not delivered after onStop.
        EventBus.getDefault().unregister(this);
        if (MyApplicationClass.getInstance().getRequestQueue() != null) {
            MyApplicationClass.getInstance().getRequestQueue().cancelAll(requestTag);
        }

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // Request code 1 ties this launch to the check in onActivityResult; the filter
            // controls go across as their JSON text.
            if (view.getId() == R.id.filter) {
                Intent myIntent = new Intent(getApplicationContext(), DynamicFilterPage.class);
                myIntent.putExtra("filter_control", filterRecords.toString());
                startActivityForResult(myIntent, 1);
            }
        }
        // Returning true consumes every touch on the filter icon, so only this handler reacts to
        // it.
        return true;
    }

    private void onRecordsRetry(View view) {
        loadQuotations();
    }

    private void onRecordsResponse(String response) {
        // The dialog shown by loadQuotations is dismissed before parsing, so it also goes away
        // when the response is malformed or has an unlisted res_code.
        dismissProgressDialog();
        JSONObject jsonObject;
        String resCode, resMsg;
        try {
            jsonObject = new JSONObject(response);
            resCode = jsonObject.getString("res_code");
            resMsg = jsonObject.getString("res_msg");
            // "1" success, "0" failure message, "3" session expired
            switch (resCode) {
                case "0":
                    Toast.makeText(getApplicationContext(), resMsg, Toast.LENGTH_SHORT).show();
                    break;
                case "1":
                    records = jsonObject.getJSONArray("records");
                    if (records.length() == 0) {
                        showNoRecordsAvailable(findViewById(R.id.no_records_available));
                    } else {
                        boolean badDates = false;
                        // Records are changed in place inside records, so search and the adapter
                        // both see the rewritten values; for example, quotation_no "Q12" with
                        // quotation_sno "3" becomes "Q12-3".
                        for (int i = 0; i < records.length(); i++) {
                            JSONObject vendorPurchaseOrders = records.getJSONObject(i);
                            vendorPurchaseOrders.put("quotation_no", vendorPurchaseOrders.getString("quotation_no") + "-" + vendorPurchaseOrders.getString("quotation_sno"));
                            // A JSON null vendor is replaced with placeholder text, so the field
                            // can be shown and searched as a string.
                            vendorPurchaseOrders.put("account_name", vendorPurchaseOrders.isNull("account_name") ? "Vendor Not Selected" : vendorPurchaseOrders.getString("account_name"));
                            DateFormat outputFormat = getUiDateFormat();
                            DateFormat inputFormat = createDateFormat("yyyy-MM-dd HH:mm:ss");
                            try {
                                // The server sends dates in the input pattern; each is reformatted
                                // to the UI format, and a date that fails to parse keeps its raw
                                // text.
                                Date date = inputFormat.parse(vendorPurchaseOrders.getString("quotation_date"));
                                Objects.requireNonNull(date);
                                vendorPurchaseOrders.put("quotation_date", outputFormat.format(date));
                            } catch (ParseException e) {
                                // A bad date is shown as sent; the other records are still
                                // rewritten and the list is refreshed.
                                e.printStackTrace();
                                badDates = true;
                            }
                        }
                        // A single toast covers any number of unreadable dates, so the user is not
                        // shown one toast per record.
                        if (badDates) {
                            Toast.makeText(getApplicationContext(), "Some quotation dates could not be read", Toast.LENGTH_SHORT).show();
                        }
                        hideNoRecordsAvailable(findViewById(R.id.no_records_available));
                    }
                    if (jsonObject.has("filter_record")) {
                        // The "none" check comes first, so a plain "none" string stops before
                        // getJSONArray would throw; an empty array or "none" leaves the icon's
                        // visibility as it was.
                        if (!jsonObject.getString("filter_record").equalsIgnoreCase("none") && jsonObject.getJSONArray("filter_record").length() != 0) {
                            filterRecords = jsonObject.getJSONArray("filter_record");
                            filterIcon.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // With no filter_record key at all, the icon is hidden, so it cannot be
                        // touched while filterRecords may still be unset.
                        filterIcon.setVisibility(View.INVISIBLE);
                    }
                    // This also runs when the list is empty, so an empty array clears any rows
                    // still showing from an earlier load.
                    showRecords();
                    break;
                case "3":
                    Toast.makeText(getApplicationContext(), resMsg, Toast.LENGTH_SHORT).show();
                    // The broadcast goes out before EnterCpin starts, so this and any other
                    // registered screens finish while the PIN screen opens.
                    Intent intent = new Intent(getApplicationContext(), EnterCpin.class);
                    sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                    startActivity(intent);
                    break;
            }
        } catch (JSONException e) {
            // A malformed body or a missing res_code or res_msg key ends here without any message
            // to the user.
            dismissProgressDialog();
            e.printStackTrace();
        }
    }

    private void onRecordsError(VolleyError volleyError) {
        dismissProgressDialog();
        // The snackbar's retry action reloads the whole list.
        showErrorSnackbar(volleyError, this::onRecordsRetry);
    }

    private boolean onSearchTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // The touch is consumed, and on finger-up the search view is expanded, so tapping
            // anywhere on the collapsed box opens it for typing.
            searchView.onActionViewExpanded();
        }
        return true;
    }

    private void filterQuotations(CharSequence query) throws Exception {
        if (quotationList != null && records != null) {

            // An empty query restores the full stored list, for example after the user clears the
            // box.
            if (query.length() == 0) {
                quotationAdapter.setRecords(records);
            } else {
                JSONArray filterGRN = new JSONArray();

                for (int i = 0; i < records.length(); i++) {
                    JSONObject quotationObject = records.getJSONObject(i);
                    // The match is case-insensitive and on substrings, so the query "ab" matches a
                    // vendor named "Lab Supplies"; the non-short-circuit | reads all three keys
                    // for each record, so each must be present.
                    if (quotationObject.getString("grnno").toLowerCase().contains(query.toString().toLowerCase()) |
                            quotationObject.getString("grnsrno").toLowerCase().contains(query.toString().toLowerCase()) |
                            quotationObject.getString("account_name").toLowerCase().contains(query.toString().toLowerCase())) {

                        filterGRN.put(quotationObject);
                    }
                }

                quotationAdapter.setRecords(filterGRN);
            }
        }
    }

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

    private void onPdfResponse(String response) {
        dismissProgressDialog();
        JSONObject jsonObject;
        String resCode, resMsg;
        try {
            jsonObject = new JSONObject(response);
            resCode = jsonObject.getString("res_code");
            resMsg = jsonObject.getString("res_msg");
            switch (resCode) {
                case "0":
                    Toast.makeText(getApplicationContext(), resMsg, Toast.LENGTH_SHORT).show();
                    break;
                case "1":
                    String filePath = jsonObject.getString("data");
                    // The path is resolved against baseUrl by rewriting its relative prefix; for
                    // example, data "../upload_vchrdoc/a.pdf" becomes baseUrl +
                    // "//upload_vchrdoc/a.pdf".
                    filePath = baseUrl + "/" + filePath.replace("../upload_vchrdoc", "/upload_vchrdoc");
                    Intent intent = new Intent(getApplicationContext(), PDFViewer.class);
                    intent.putExtra("pdf_link", filePath);
                    startActivity(intent);
                    break;
                case "3":
                    Toast.makeText(getApplicationContext(), resMsg, Toast.LENGTH_SHORT).show();
                    // The same session-expired handling as the list response, with the intent
                    // built inline.
                    sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
                    startActivity(new Intent(getApplicationContext(), EnterCpin.class));
                    break;
            }
        } catch (JSONException e) {
            dismissProgressDialog();
            e.printStackTrace();
        }
    }

    private void onPdfError(VolleyError volleyError) {
        dismissProgressDialog();
        // Retrying after a PDF error reloads the list rather than sending the PDF request again.
        showErrorSnackbar(volleyError, this::onDetailsRetry);
    }

    private void onDetailsRetry(View view) {
        loadQuotations();
    }

    public final void showRecords() {
        // The adapter is given the stored array itself, so the search and this method show the
        // same objects.
        quotationAdapter.setRecords(records);
    }

    @Override
    public void onItemClick(Object quotationDetails) {

        // The progress dialog is shown before the key lookup, and the JSONException branch below
        // does not dismiss it.
        showProgressDialog("");
        JSONObject jsonObject = (JSONObject) quotationDetails;

        try {
            String quoteNum = jsonObject.getString("quotation_id");
            String url = baseUrl + "/app/quotation_list_view.php";
            VolleyStringRequest quotationListViewRequest = new VolleyStringRequest(Request.Method.POST, url, this::onPdfResponse, this::onPdfError) {
                @Override
                public Map<String, String> getParams() {
                    HashMap<String, String> param = new HashMap<String, String>();
                    param.put("user_id", userId == null ? "" : userId);
                    param.put("quotation_id", quoteNum);
                    // Volley calls getParams when the request is sent, so the token is read from
                    // prefs at that moment and a token saved since then is used.
                    authToken = prefs.getString("token", "");
                    param.put("token", authToken);
                    param.put("filter_record", filterParam);
                    return GeneralUtility.sanitizeParams(param);
                }
            };
            quotationListViewRequest.setTag(requestTag);
            // Each request times out after 30000 ms and is retried once; Volley grows the timeout
            // by the multiplier, so the retry waits 30000 + 30000 × 1.0 = 60000 ms.
            quotationListViewRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
            MyApplicationClass.getInstance().getRequestQueue().add(quotationListViewRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void loadQuotations() {
        showProgressDialog("");
        quotationList = new ArrayList<>();
        String url = baseUrl + "/app/api.php?s=quotation_list";

        VolleyStringRequest quotationListRequest = new VolleyStringRequest(Request.Method.POST, url, this::onRecordsResponse, this::onRecordsError) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("user_id", userId == null ? "" : userId);
                param.put("site_id", siteId);
                // The token is reread at send time here too, and the shared authToken field is
                // overwritten with it.
                authToken = prefs.getString("token", "");
                param.put("token", authToken);
                param.put("filter_record", filterParam);
                return GeneralUtility.sanitizeParams(param);
            }
        };

        quotationListRequest.setTag(requestTag);
        quotationListRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        MyApplicationClass.getInstance().getRequestQueue().add(quotationListRequest);
    }

    @SuppressLint({"ClickableViewAccessibility", "CheckResult"})
    public final void setupSearch() {
        searchView = findViewById(R.id.searchbox);
        EditText searchEditText = searchView.findViewById(R.id.search_src_text);

        searchEditText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.radiobuttonUnChecked));
        searchEditText.setHintTextColor(ContextCompat.getColor(getApplicationContext(), R.color.radiobuttonUnChecked));
        searchView.setOnTouchListener(this::onSearchTouch);
        // Integer.MAX_VALUE removes the SearchView's default width cap, so the expanded box can
        // fill the toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setIconifiedByDefault(true);

        // Filter the list 400 ms after the user stops typing
        RxSearchView.queryTextChanges(searchView)
                .debounce(400, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::filterQuotations);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // Only the filter string is stored here; it is sent by the reload that onResume
                // starts next.
                filterParam = data.getStringExtra("filter");
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide animation is applied after the system back handling starts the finish, so it
        // replaces the default exit transition.
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }
}
