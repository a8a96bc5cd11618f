/*
 * Shows a searchable list of districts fetched from the server as the user types. RxSearchView
 * feeds the query through a 500 ms debounce into onSearchTextChanged, and any query of three or
 * more characters calls fetchDistricts. fetchDistricts clears the shared cities list, posts the
 * user id, token and name under the activity's tag, and first cancels any earlier request with
 * that tag. handleDistrictsResponse then appends the returned records to cities and binds a fresh
 * adapter. Pull-to-refresh only stops the spinner.
 */
package com.melrarix.concorderp.activities;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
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

import unnamed.HeadersStringRequest;
import unnamed.SelectCityAdapter;
import com.jakewharton.rxbinding3.appcompat.RxSearchView;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class SelectCity extends CommonBaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Tag for every district request, so cancelAll(tag) in fetchDistricts can drop the previous
     * search before queuing the next.
     */
    public String tag = getClass().getSimpleName();
    public TextView titleView;
    /**
     * Shared between fetchDistricts, which clears it, handleDistrictsResponse, which fills it, and
     * the adapter built in setupRecyclerView.
     */
    public ArrayList<JSONObject> cities;
    public RecyclerView cityRecycler;
    public SelectCityAdapter cityAdapter;
    public SwipeRefreshLayout refreshLayout;
    public String userId;
    public SearchView searchView;
    public String baseUrl = "";
    public SharedPreferences prefs;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);

        prefs =
                getSharedPreferences(getString(R.string.my_shared_prefs),
                        MODE_PRIVATE);
        // Read once here with "" as the fallback; baseUrl prefixes every request URL, so an empty
        // value leaves only the path.
        userId = getPrefs().getString("user_id","");
        baseUrl = getPrefs().getString("main_url","");

        cities = new ArrayList<>();
        titleView=findViewById(R.id.title);
        cityRecycler=findViewById(R.id.recyclerView);
        refreshLayout=findViewById(R.id.swipelayout);

        findViewById(R.id.backicon).setOnClickListener(this::onNavigationClicked);
        refreshLayout.setOnRefreshListener(this);

        titleView.setText(getString(R.string.select_city));

        searchView = findViewById(R.id.searchbox);

        // Must run after searchView is assigned, because observeSearchText uses it at once.
        observeSearchText();

    }

    @SuppressLint("CheckResult")
    public final void observeSearchText() {
        searchView.onActionViewExpanded();
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setIconifiedByDefault(true);

        // The debounce emits only after 500 ms with no further change, so typing "pune" quickly
        // sends one query and not four. debounce works on RxJava's computation scheduler by
        // default, so observeOn brings the handler back to the main thread before it touches
        // views.
        RxSearchView.queryTextChanges(searchView)
        .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSearchTextChanged);
    }

    private void onSearchTextChanged(CharSequence query) throws Exception {
        // Empty text, including a cleared box, is ignored, and the last results stay on screen.
        if (query.length() == 0) {
            return;
        }
        String text = query.toString();

        // Queries shorter than three characters never reach the server: "ab" is dropped and "abc"
        // triggers a fetch.
        if (text.length() >= 3) {
            fetchDistricts(text);
        }
    }

    private void onNavigationClicked(View v) {
        onBackPressed();
    }

    @Override
    public void onRefresh() {
        // Nothing is reloaded here; the gesture only stops the refresh indicator.
        refreshLayout.setRefreshing(false);
    }

    /**
     * Only the dialog is dismissed, so the list stays in whatever state fetchDistricts left it.
     */
    private void handleDistrictsError(VolleyError e) {
        dismissProgressDialog();
    }

    public void fetchDistricts(final String name) {
        // Cleared first so each search replaces the earlier results instead of adding to them.
        cities.clear();
        showProgressDialog("Please wait.. Logging data.");
        final HashMap<String, String> dataParams = new HashMap<String, String>();

        String url = baseUrl + "/app/api.php?s=sales_district";
        dataParams.put("user_id", userId);
        dataParams.put("token", getPrefs().getString("token", ""));
        dataParams.put("name", name);

        System.out.println("api url ========= " + url);
        // the token is left out of the log
        HashMap<String, String> loggedParams = new HashMap<String, String>(dataParams);
        loggedParams.remove("token");
        System.out.println("api params ========= " + loggedParams);

        HeadersStringRequest stringRequest = new HeadersStringRequest(Request.Method.POST, url, this::handleDistrictsResponse, this::handleDistrictsError);
        // The full map, token included, goes to setHeaders; the logged copy above only hides it
        // from the console.
        stringRequest.setHeaders(dataParams);
        stringRequest.setTag(tag);
        // Volley does not deliver responses for cancelled requests, so a slow reply to an older
        // query cannot overwrite the newest one.
        MyApplicationClass.getInstance().getRequestQueue().cancelAll(tag);
        MyApplicationClass.getInstance().getRequestQueue().add(stringRequest);
    }


    private void handleDistrictsResponse(String response) {
        System.out.println("api sales district response ========= " + response);

        try {
            dismissProgressDialog();

            // A missing res_code or res_msg makes getString throw; the catch only prints it, and
            // the dialog has already been dismissed.
            JSONObject resultsJson = new JSONObject(response);
            String resCode = resultsJson.getString("res_code");
            String resMsg = resultsJson.getString("res_msg");

            switch (resCode) {
                case "1":
                    // success
                    if (resultsJson.get("records") instanceof JSONArray) {
                        JSONArray records = resultsJson.getJSONArray("records");
                        for (int i = 0; i < records.length(); i++) {
                            JSONObject jsonObject = records.getJSONObject(i);
                            cities.add(jsonObject);
                        }
                        setupRecyclerView();
                    } else {
                        Toast.makeText(SelectCity.this,"No Data Found",Toast.LENGTH_SHORT).show();
                    }
                    break;

                case "0":
                    // failed
                    Toast.makeText(SelectCity.this, resMsg, Toast.LENGTH_SHORT).show();
                    break;

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public final void setupRecyclerView() {
        // A new adapter is built for each successful response rather than refreshing the existing
        // one.
        cityAdapter = new SelectCityAdapter(SelectCity.this, cities);
        cityRecycler.setAdapter(cityAdapter);
        LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        cityRecycler.setLayoutManager(recyclerViewLayoutManager);
    }
}
