/*
 * Shows the visitor records the server returns for the "requested_visitor" list, with a delayed
 * text filter over them. initViews reads the server URL, user id and token from preferences, wires
 * the views and calls fetchVisitedList, which resets visitedList and queues a POST on the app's
 * shared Volley queue. handleVisitedResponse fills visitedList from the reply and rebuilds the
 * adapter over that list, while handleVisitedError offers a retry that fetches again.
 * Swipe-to-refresh and the retry both go back through fetchVisitedList, and filterVisitors reads
 * visitedList without changing it.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.melrarix.concorderp.R;
import com.melrarix.concorderp.utility_classes.MyApplicationClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import androidx.core.content.ContextCompat;
import unnamed.HeadersStringRequest;
import unnamed.VisitorActionCallback;
import unnamed.VisitorApprovalAdapter;
import com.jakewharton.rxbinding3.appcompat.RxSearchView;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class VisitedMe extends CommonBaseActivity implements SwipeRefreshLayout.OnRefreshListener, SearchView.OnQueryTextListener {

    /**
     * Used as the Volley request tag and as the source name when reporting server and JSON errors.
     */
    public final String logTag = VisitedMe.class.getSimpleName();
    public String baseUrl;
    public String userId;
    public String token;

    public VisitorApprovalAdapter visitedAdapter;

    public JSONArray visitorRecords;
    public RecyclerView visitedRecycler;
    /**
     * Records from the latest reply; a new list is created at every fetch and passed to the
     * adapter in setupRecyclerView.
     */
    public ArrayList<JSONObject> visitedList;
    public HashMap<String, String> requestParams;
    public SearchView searchBox;
    public LinearLayout searchLayout;

    public TextView foundText;
    public ProgressBar progressBar;
    public SwipeRefreshLayout swipeRefresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visited_me);
        initViews();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    /**
     * The result code picks the outcome. "0" means no records: an adapter over the still-empty
     * list is set, the not-found text shown and the search bar hidden. "1" appends each record to
     * visitedList, then rebuilds the adapter. "3" toasts the message, sends the session-expired
     * broadcast and starts EnterCpin. Any other code only dismisses the dialog.
     */
    private void handleVisitedResponse(String response) {
        dismissProgressDialog();

        try {
            JSONObject jsonObject = new JSONObject(response);
            System.out.println("response printaaa "+jsonObject);

            String resCode = jsonObject.getString(AppConstants.resCode);
            String resMsg = jsonObject.getString(AppConstants.resMsg);

            switch (resCode) {
                case "0":
                    setupRecyclerView();
                    foundText.setVisibility(View.VISIBLE);
                    searchLayout.setVisibility(View.GONE);
                    break;
                case "1":
                    visitorRecords = jsonObject.getJSONArray(AppConstants.records);

                    for (int m = 0; m < visitorRecords.length(); m++) {
                        JSONObject jsonObject1 = visitorRecords.getJSONObject(m);
                        visitedList.add(jsonObject1);
                    }
                    foundText.setVisibility(View.GONE);
                    searchLayout.setVisibility(View.VISIBLE);
                    setupRecyclerView();
                    break;
                case "3":
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent(AppConstants.actionSessionExpired));
                    startActivity(new Intent(this, EnterCpin.class));
                    break;
            }
        } catch (JSONException e) {
            dismissProgressDialog();
            reportJsonError(logTag, response, e.toString());
            Toast.makeText(this, e + " " + response, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * The snackbar's action calls retryFetch, which repeats the whole fetch.
     */
    private void handleVisitedError(VolleyError error) {
        showErrorSnackbar(error, v -> retryFetch(v));
        onServerError(logTag, error.toString());
        dismissProgressDialog();
    }

    /**
     * Returning true consumes every touch, so the SearchView's own touch handling never runs.
     * onActionViewExpanded() is called only on ACTION_UP.
     */
    private boolean onSearchTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            searchBox.onActionViewExpanded();
        }
        return true;
    }

    private void retryFetch(View v) {
        fetchVisitedList();
    }

    /**
     * Filters the last loaded records by case-insensitive substring on three fields. An empty
     * query keeps every record, since contains("") is always true. A record missing any of the
     * three keys is matched on the keys it has. Between a fetch
     * starting and its reply, visitedList is empty, so a filter run then shows nothing.
     */
    private void filterVisitors(CharSequence s) throws Exception {
        if (visitedList != null) {

            if (s.length() == 0) {
                if (visitedAdapter != null) {
                    visitedAdapter.updateData(visitedList);
                }
            }

            ArrayList<JSONObject> items = new ArrayList<>();

            for (int i = 0; i < visitedList.size(); i++) {
                JSONObject jsonObject = visitedList.get(i);
                boolean nameFlag = jsonObject.optString("contact_type_name").toLowerCase().contains(s.toString().toLowerCase());
                boolean mobileFlag = jsonObject.optString("tel_mob").toLowerCase().contains(s.toString().toLowerCase());
                boolean idFlag = jsonObject.optString("industry_name").toLowerCase().contains(s.toString().toLowerCase());

                // Example: the query "AB" matches an industry_name of "Fabrics", since both sides
                // are lowercased and "fabrics" contains "ab".
                if (nameFlag | mobileFlag | idFlag) {
                    items.add(jsonObject);
                }
            }

            if (visitedAdapter != null) {
                visitedAdapter.updateData(items);
            }

        }
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    //This interface to fetch data from serve
    public final void fetchVisitedList() {

        // A new list each fetch, so handleVisitedResponse can append the reply's records without
        // duplicating rows from an earlier load.
        visitedList = new ArrayList<>();

        // The user id, token and list name are handed to the request through setHeaders;
        // "requested_visitor" chooses which list the shared visitor_list endpoint returns.
        requestParams = new HashMap<>();
        requestParams.put(AppConstants.userId, userId);
        requestParams.put(AppConstants.token, token);
        requestParams.put(AppConstants.list, "requested_visitor");

        String url = baseUrl + "/app/api.php?s=visitor_list";
        showProgressDialog(getString(R.string.wait_loading_data));

        HeadersStringRequest headersStringRequest = new HeadersStringRequest(Request.Method.POST, url, this::handleVisitedResponse, this::handleVisitedError);
        // Tagging with logTag lets this screen's requests be found on the queue by tag.
        headersStringRequest.setTag(logTag);
        headersStringRequest.setHeaders(requestParams);
        MyApplicationClass.getInstance().getRequestQueue().add(headersStringRequest);
    }

    //This interface to initialize the views with variables
    @SuppressLint({"ClickableViewAccessibility", "CheckResult"})
    public final void initViews() {
        baseUrl = getPrefs().getString(AppConstants.mainUrl, "");
        userId = getPrefs().getString(AppConstants.userId, "");
        token = getPrefs().getString(AppConstants.token, "");

        findViewById(R.id.backicon).setOnClickListener(v -> onBackClicked(v));

        visitedRecycler = findViewById(R.id.recyclerView);
        swipeRefresh = findViewById(R.id.swipeView);
        progressBar = findViewById(R.id.progress);

        swipeRefresh.setOnRefreshListener(this);

        searchBox = findViewById(R.id.searchbox);
        foundText =findViewById(R.id.found);
        searchLayout =findViewById(R.id.linear_search);

        // search_src_text is the SearchView's inner text field; recolouring it sets the colour of
        // both typed text and hint.
        EditText searchText = searchBox.findViewById(R.id.search_src_text);
        searchText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.radiobuttonUnChecked));
        searchText.setHintTextColor(ContextCompat.getColor(getApplicationContext(), R.color.radiobuttonUnChecked));
        // Integer.MAX_VALUE lifts the SearchView's width cap so it can fill its row.
        searchBox.setMaxWidth(Integer.MAX_VALUE);
        searchBox.setOnQueryTextListener(this);
        searchBox.setOnTouchListener((v, event) -> onSearchTouch(v, event));
        // Filter the list 400 ms after the query stops changing
        RxSearchView.queryTextChanges(searchBox).debounce(400L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> filterVisitors(s));

        fetchVisitedList();

    }

    //This interface to initialize the adapter with the given values
    public void setupRecyclerView() {
        visitedAdapter = new VisitorApprovalAdapter(this, visitedList, new VisitorActionCallback());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        visitedRecycler.setLayoutManager(linearLayoutManager);
        visitedRecycler.setAdapter(visitedAdapter);
    }

    @Override
    public void onRefresh() {
        // The request is queued and answered later, so the pull spinner is cleared at once and the
        // progress dialog covers the wait.
        fetchVisitedList();
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public boolean onQueryTextChange(String s) {
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // False leaves submission to the SearchView's default handling.
        return false;
    }
}
