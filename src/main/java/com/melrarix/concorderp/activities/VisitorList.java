/*
 * Lists visitor records from the server's "visitor" list and filters them on each keystroke.
 * initViews reads the URL, user id and token from preferences, wires the views and calls
 * fetchVisitorList, which queues a POST on the shared Volley queue; handleListResponse stores the
 * records array and builds the adapter over it. onQueryTextChange scans visitorRecords and hands
 * the matches to the adapter, so it relies on a load with code "1" having set that array.
 * Swipe-to-refresh and the error snackbar's retry both repeat the fetch.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.content.ContextCompat;
import unnamed.AdapterOptions;
import unnamed.HeadersStringRequest;
import unnamed.VisitorListAdapter;

public class VisitorList extends CommonBaseActivity implements SwipeRefreshLayout.OnRefreshListener, SearchView.OnQueryTextListener {

    public final String logTag = VisitorList.class.getSimpleName();

    public String baseUrl;
    public String userId;
    public String token;
    public RecyclerView visitorRecycler;
    public VisitorListAdapter visitorAdapter;
    /**
     * Whole array from the last reply with code "1"; the filter scans this rather than the
     * adapter's filtered rows, so both narrowing and widening the query work.
     */
    public JSONArray visitorRecords;

    public HashMap<String, String> requestParams;

    public SearchView searchBox;
    public LinearLayout searchLayout;
    public TextView foundText;
    public SwipeRefreshLayout swipeRefresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_list);

        initViews();
    }

    /**
     * Code "0" shows the not-found text and hides the search bar but builds no adapter, leaving
     * the recycler's current adapter in place. "1" stores the records and builds a new adapter;
     * "3" toasts the message, broadcasts session expiry and starts EnterCpin. Other codes only
     * dismiss the dialog.
     */
    private void handleListResponse(String response) {
        dismissProgressDialog();

        try {
            JSONObject jsonObject = new JSONObject(response);
            String resCode = jsonObject.getString("res_code");
            String resMsg = jsonObject.getString("res_msg");

            switch (resCode) {
                case "0":
                    foundText.setVisibility(View.VISIBLE);
                    searchLayout.setVisibility(View.GONE);
                    break;
                case "1":
                    visitorRecords = jsonObject.getJSONArray("records");
                    foundText.setVisibility(View.GONE);
                    searchLayout.setVisibility(View.VISIBLE);
                    setupRecyclerView();
                    break;
                case "3":
                    Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent("ACTION_SESSION_EXPIRED"));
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
     * The snackbar's action calls retryFetch, which repeats fetchVisitorList.
     */
    private void handleListError(VolleyError error) {
        showErrorSnackbar(error, v -> retryFetch(v));
        onServerError(logTag, error.toString());
        dismissProgressDialog();
    }

    /**
     * Consumes every touch and expands the search field on finger-up, so a tap anywhere on the
     * SearchView opens it.
     */
    private boolean onSearchTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_UP) {
            searchBox.onActionViewExpanded();
        }

        return true;
    }

    private void retryFetch(View v) {
        fetchVisitorList();
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    public final void fetchVisitorList() {
        requestParams = new HashMap<>();
        // The user id, token and list name are handed to the request via setHeaders; "visitor"
        // picks this list from the same visitor_list endpoint that VisitedMe calls with another
        // list name.
        requestParams.put("user_id", userId);
        requestParams.put("token", token);
        requestParams.put("list", "visitor");

        String url = baseUrl + "/app/api.php?s=visitor_list";

        showProgressDialog(getString(R.string.please_wait));

        HeadersStringRequest headersStringRequest = new HeadersStringRequest(Request.Method.POST, url, this::handleListResponse, this::handleListError);
        headersStringRequest.setTag(logTag);
        headersStringRequest.setHeaders(requestParams);
        MyApplicationClass.getInstance().getRequestQueue().add(headersStringRequest);
    }

    /**
     * Must run after setContentView; it starts the first fetch last, so the views and preference
     * values it sets are in place before any reply arrives.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void initViews() {
        baseUrl = getPrefs().getString("main_url", "");
        userId = getPrefs().getString("user_id", "");
        token = getPrefs().getString("token", "");


        findViewById(R.id.backicon).setOnClickListener(v -> onBackClicked(v));

        visitorRecycler = findViewById(R.id.recyclerView);
        swipeRefresh = findViewById(R.id.swipeView);
        foundText =findViewById(R.id.found);
        swipeRefresh.setOnRefreshListener(this);

        searchLayout =findViewById(R.id.linear_search);
        searchBox = findViewById(R.id.searchbox);
        EditText searchText = searchBox.findViewById(R.id.search_src_text);
        searchText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.radiobuttonUnChecked));
        searchText.setHintTextColor(ContextCompat.getColor(getApplicationContext(), R.color.radiobuttonUnChecked));
        searchBox.setMaxWidth(Integer.MAX_VALUE);
        searchBox.setOnQueryTextListener(this);
        searchBox.setOnTouchListener((v, event) -> onSearchTouch(v, event));
        fetchVisitorList();

    }

    public void setupRecyclerView() {
        visitorAdapter = new VisitorListAdapter(this, visitorRecords, new AdapterOptions());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        visitorRecycler.setLayoutManager(linearLayoutManager);
        visitorRecycler.setAdapter(visitorAdapter);
    }

    @Override
    public void onRefresh() {
        // The fetch is answered later, so the pull spinner is cleared at once and the progress
        // dialog covers the wait.
        fetchVisitorList();
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Runs on every text change. getString throws for a missing key and the catch covers the whole
     * record, so a record lacking fname, contact_name or tel_mob is left out. Example: the query
     * "Ab" matches an fname of "Abcd" because both sides are lowercased. An empty query keeps
     * every record that has all three keys.
     */
    @Override
    public boolean onQueryTextChange(String newQuery) {
        JSONArray jsonArray = new JSONArray();

        for (int i = 0; i < visitorRecords.length(); ++i) {
            try {
                JSONObject jsonObject = visitorRecords.getJSONObject(i);
                boolean nameFlag = jsonObject.getString("fname").toLowerCase().contains(newQuery.toLowerCase());
                boolean cpinFlag = jsonObject.getString("contact_name").toLowerCase().contains(newQuery.toLowerCase());

                boolean cpinFlag2 = jsonObject.getString("tel_mob").toLowerCase().contains(newQuery.toLowerCase());

                if (nameFlag | cpinFlag | cpinFlag2) {
                    jsonArray.put(jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (visitorAdapter != null)
            visitorAdapter.updateList(jsonArray);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // False leaves submission to the SearchView's default handling; filtering already happened
        // as the text changed.
        return false;
    }
}
